/*
 * Extensions the offerwall views share: dp to pixels and HTML text.
 */
package co.vellezo.offerwall.common.ext

import android.content.res.Resources
import android.text.Spanned
import androidx.core.text.HtmlCompat
import kotlin.math.roundToInt

/** dp to pixels with the system density (call sites have no Context): 8 gives 24 at 3x. */
fun Int.aoDp(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** dp to pixels with the system density. */
fun Float.aoDp(): Float = this * Resources.getSystem().displayMetrics.density

/** The string read as legacy HTML, e.g. "a<br>b" gives two lines and "&amp;" gives "&". */
fun String.aoFromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
