/*
 * Extensions the offerwall views share: dp to pixels, HTML and markdown text, colour strings.
 */
package co.vellezo.offerwall.common.ext

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import androidx.core.text.HtmlCompat
import kotlin.math.roundToInt

/** dp to pixels with the system density (call sites have no Context): 8 gives 24 at 3x. */
fun Int.aoDp(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** dp to pixels with the system density. */
fun Float.aoDp(): Float = this * Resources.getSystem().displayMetrics.density

/** The string read as legacy HTML, e.g. "a<br>b" gives two lines and "&amp;" gives "&". */
fun String.aoFromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** A colour int as "#RRGGBB" (alpha dropped), e.g. 0xFF3366CC gives "#3366CC". */
fun Int.aoToColorHex(): String = String.format("#%06X", this and 0xFFFFFF)

/**
 * The small markdown of notice texts: lines starting "- " become bullets and `**text**` bold; the
 * markers are removed.
 */
fun String.aoApplyMarkdown(): CharSequence {
    val out = SpannableStringBuilder()
    lines().forEachIndexed { index, line ->
        if (index > 0) out.append('\n')
        val lineStart = out.length
        val bullet = line.startsWith("- ")
        val parts = (if (bullet) line.substring(2) else line).split("**")
        parts.forEachIndexed { i, part ->
            val start = out.length
            out.append(part)
            // Odd parts sit between a pair of markers; an unpaired last marker is dropped.
            if (i % 2 == 1 && i < parts.size - 1 && part.isNotEmpty()) {
                out.setSpan(StyleSpan(Typeface.BOLD), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        if (bullet && out.length > lineStart) out.setSpan(BulletSpan(), lineStart, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return out
}
