/*
 * Applies a font weight to the text view's current typeface, taken from the aoTextStyle attribute
 * as a FontWeight ordinal. It reads the attribute both from layout XML at construction and from
 * any style passed to setTextAppearance. An unknown ordinal falls back to Regular. On P and above
 * the exact weight is used; below P a weight of 600 or more becomes bold and anything lower
 * becomes normal.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import co.vellezo.offerwall.base.ui.R as AppResources
import co.vellezo.offerwall.base.ui.FontWeight

internal open class AOTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Attributes come from XML and the default style; the array is recycled after use.
        val a = context.obtainStyledAttributes(attrs, AppResources.styleable.AOTextView, defStyleAttr, 0)
        val style = a.getInt(AppResources.styleable.AOTextView_aoTextStyle, 0)
        val fontWeight = FontWeight.entries.find { it.ordinal == style } ?: FontWeight.Regular

        typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(typeface, fontWeight.weight, false)
        } else {
            when {
                fontWeight.weight >= 600 -> Typeface.create(typeface, Typeface.BOLD)
                else -> Typeface.create(typeface, Typeface.NORMAL)
            }
        }

        a.recycle()
    }

    override fun setTextAppearance(resId: Int) {
        // super runs first so the appearance's own typeface is in place before the weight is
        // applied on top of it.
        super.setTextAppearance(resId)
        val a = context.obtainStyledAttributes(resId, AppResources.styleable.AOTextView)
        val style = a.getInt(AppResources.styleable.AOTextView_aoTextStyle, 0)
        val fontWeight = FontWeight.entries.find { it.ordinal == style } ?: FontWeight.Regular

        typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface.create(typeface, fontWeight.weight, false)
        } else {
            when {
                fontWeight.weight >= 600 -> Typeface.create(typeface, Typeface.BOLD)
                else -> Typeface.create(typeface, Typeface.NORMAL)
            }
        }

        a.recycle()
    }
}
