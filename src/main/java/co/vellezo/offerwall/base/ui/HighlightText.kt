/*
 * Renders text carrying <mark>…</mark> pairs into a TextView, stripping the tags and colouring
 * each marked run with the primary-variant colour, and reports whether an activity's configuration
 * is in night mode.
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

internal fun TextView.applyMarkHighlight(macroText: String) {
    val highlightColor = ContextCompat.getColor(context, R.color.colorVellezoPrimaryVariant)
    val regex = Regex("<mark>(.*?)</mark>") // <mark> 태그 감지
    val matches = regex.findAll(macroText).toList()
    if (matches.isEmpty()) {
        text = macroText
        return
    }

    val cleanString = macroText.replace("<mark>", "").replace("</mark>", "")
    val spannable = SpannableString(cleanString)

    var offset = 0
    for (match in matches) {
        val startOffset = match.range.first - offset
        val content = match.groupValues[1]
        val endOffset = startOffset + content.length

        spannable.setSpan(
            ForegroundColorSpan(highlightColor),
            startOffset,
            endOffset,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Each match removes its two tags from the clean string, so later positions shift left by
        // this running total; e.g. "a<mark>bc</mark>d" gives start 1, end 3, then offset 11.
        offset += match.value.length - content.length
    }

    text = spannable
}

internal fun Activity.isDarkMode(): Boolean {
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
}
