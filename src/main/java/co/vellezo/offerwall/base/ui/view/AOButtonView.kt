/*
 * Button view whose look is fixed once, in init, from two XML attributes. Style picks the
 * background drawable and text colors, and size picks the minimum height, corner radius, text
 * appearance, padding and drawable spacing. After that only the text and the enabled state can
 * change.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources
import co.vellezo.offerwall.base.ui.AOButtonSize
import co.vellezo.offerwall.base.ui.AOButtonStyle
import co.vellezo.offerwall.base.ui.AoButtonBinding
import co.vellezo.offerwall.base.ui.R
import co.vellezo.offerwall.common.ext.aoDp
import co.vellezo.offerwall.common.view.aoSetCornerOutline

internal class AOButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AoButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both starting values are always overwritten in init.
     */
    var style: AOButtonStyle = AOButtonStyle.PrimaryCustom
        private set
    var size: AOButtonSize = AOButtonSize.Large
        private set

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.AOButtonView, defStyleAttr, 0
        ).run {
            // The attribute value is matched against enum ordinals. The exhaustive when blocks
            // below show three constants, so a value such as 5 matches none and falls back to
            // PrimaryDefault.
            style = getInt(R.styleable.AOButtonView_aoButtonStyle, 0).let { value ->
                AOButtonStyle.values().find { it.ordinal == value } ?: AOButtonStyle.PrimaryDefault
            }
            // Same lookup; an unmatched value falls back to Medium.
            size = getInt(R.styleable.AOButtonView_aoButtonSize, 0).let { value ->
                AOButtonSize.values().find { it.ordinal == value } ?: AOButtonSize.Medium
            }

            // -1 marks a missing drawable and is checked below.
            val drawableStart = getResourceId(R.styleable.AOButtonView_aoDrawableStartCompat, -1)
            val drawableEnd = getResourceId(R.styleable.AOButtonView_aoDrawableEndCompat, -1)
            // Null or empty text is skipped, so the layout's own text stays.
            getText(R.styleable.AOButtonView_android_text)?.takeIf { it.isNotEmpty() }?.also {
                text = it
            }

            // Heights pass through aoDp; for example Medium gives 44.aoDp().
            binding.aoButtonBackground.minHeight = when (size) {
                AOButtonSize.Large -> 56.aoDp()
                AOButtonSize.Medium -> 44.aoDp()
                AOButtonSize.Small -> 32.aoDp()
            }
            binding.aoButtonBackground.setBackgroundResource(
                when (style) {
                    AOButtonStyle.PrimaryCustom -> R.drawable.ao_button_primary_custom_bg
                    AOButtonStyle.PrimaryDefault -> R.drawable.ao_button_primary_default_bg
                    AOButtonStyle.Secondary -> R.drawable.ao_button_secondary_bg
                }
            )
            // Radii are given as plain numbers, unlike the height and padding, which go through
            // aoDp.
            binding.aoButtonBackground.aoSetCornerOutline(
                corner = when (size) {
                    AOButtonSize.Large -> 12
                    AOButtonSize.Medium -> 10
                    AOButtonSize.Small -> 8
                }
            )
            binding.aoButtonText.setTextAppearance(
                when (size) {
                    AOButtonSize.Large,
                    AOButtonSize.Medium -> R.style.AOTextBody1_Semibold
                    AOButtonSize.Small -> R.style.AOTextBody3_Semibold
                }
            )
            binding.aoButtonText.setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    when (style) {
                        AOButtonStyle.PrimaryCustom -> R.color.ao_button_primary_custom_color
                        AOButtonStyle.PrimaryDefault -> R.color.ao_button_primary_default_color
                        AOButtonStyle.Secondary -> R.color.ao_button_secondary_color
                    }
                )
            )

            // Each size gives a horizontal-to-vertical pair that is then passed through aoDp. For
            // example, Medium gives 16 and 10 before conversion.
            val (paddingHorizontal, paddingVertical) = when (size) {
                AOButtonSize.Large -> 20 to 16
                AOButtonSize.Medium -> 16 to 10
                AOButtonSize.Small -> 8 to 6
            }.let { (horizontal, vertical) ->
                horizontal.aoDp() to vertical.aoDp()
            }
            with(binding.aoButtonBackground) {
                setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingVertical
                )
            }
            with(binding.aoButtonText) {
                // The start drawable alone is set here; the end case below may set all four sides
                // again.
                if (drawableStart != -1) {
                    setCompoundDrawablesWithIntrinsicBounds(drawableStart, 0, 0, 0)
                    compoundDrawablePadding = this@AOButtonView.drawablePadding
                }
                // setCompoundDrawablesWithIntrinsicBounds replaces all four drawables, so the
                // start one is passed again. coerceAtLeast(0) turns a missing start (-1) into 0,
                // meaning none. For example, start absent and end set gives (0, 0, end, 0).
                if (drawableEnd != -1) {
                    setCompoundDrawablesWithIntrinsicBounds(drawableStart.coerceAtLeast(0), 0, drawableEnd, 0)
                    // Assigned as is, without aoDp, as a pixel count.
                    compoundDrawablePadding = this@AOButtonView.drawablePadding
                }
            }

            // Released only after every attribute has been read.
            recycle()
        }
    }

    /**
     * The getter reads size each time it is called, so init uses it only after size is set.
     */
    private inline val drawablePadding: Int
        get() = when (size) {
            AOButtonSize.Large,
            AOButtonSize.Medium -> 4
            AOButtonSize.Small -> 2
        }

    /**
     * Has no backing field, so the init block above can use it even though it is declared later.
     */
    var text: CharSequence
        get() = binding.aoButtonText.text
        set(value) {
            binding.aoButtonText.text = value
        }

    /**
     * Both views are toggled, so the background and the text color state lists both show the
     * disabled state. The outer FrameLayout's own enabled flag is left as it is.
     */
    fun setButtonEnabled(value: Boolean) {
        binding.aoButtonBackground.isEnabled = value
        binding.aoButtonText.isEnabled = value
    }
}
