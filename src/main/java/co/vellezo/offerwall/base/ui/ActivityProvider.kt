/*
 * Returns the fragment's host activity cast to AOBaseActivity. It throws if the fragment is
 * detached or the activity is another type.
 */
package co.vellezo.offerwall.base.ui

internal class ActivityProvider(private val fragment: BaseOfferwallFragment): () -> AOBaseActivity {
    override fun invoke(): AOBaseActivity {
        return fragment.requireActivity() as AOBaseActivity
    }
}
