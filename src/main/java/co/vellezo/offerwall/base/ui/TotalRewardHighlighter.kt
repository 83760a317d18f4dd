/*
 * Builds the fragment's title from a reward text by coloring everything from the first
 * DIGITS_REGEX match through the end of the text.
 */
package co.vellezo.offerwall.base.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import co.vellezo.offerwall.base.ui.R as AppResources

/**
 * Colors the text from the first match of [BaseAdListFragment.DIGITS_REGEX] to its end
 * and passes the result to the fragment's title.
 */
internal class TotalRewardHighlighter(private val fragment: BaseAdListFragment<*, *>) : suspend (String) -> Unit {
    override suspend fun invoke(text: String) {
        var appliedText: CharSequence = text
        // With no match, the plain string is passed to setTitleText unchanged.
        val match = BaseAdListFragment.DIGITS_REGEX.find(appliedText)
        if (match != null) {
            val start = match.range.first
            // requireContext throws IllegalStateException if the fragment is not attached when
            // this runs.
            val color = ContextCompat.getColor(fragment.requireContext(), AppResources.color.ao_text_normal)
            val spannable = SpannableString(appliedText)
            // The span runs from the match start to text.length. For a 10-character text whose
            // match starts at index 6, characters 6 through 9 are colored, including any text
            // after the digits.
            spannable.setSpan(
                ForegroundColorSpan(color),
                start, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            appliedText = spannable
        }
        fragment.setTitleText(appliedText)
    }
}
