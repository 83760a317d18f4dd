/*
 * Reads the birth year from the activity's webViewModel on each call.
 */
package co.vellezo.offerwall.base.ui

internal class BirthYearProvider(private val activity: WebBaseActivity): () -> Int {
    override fun invoke(): Int {
        return activity.webViewModel.birthYear
    }
}
