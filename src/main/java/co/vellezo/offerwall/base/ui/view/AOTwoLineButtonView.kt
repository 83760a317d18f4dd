/*
 * A two-line button built from an inflated layout: a background container with a top and a bottom
 * AOTextView. The child views are looked up by hand, and construction fails with the missing
 * view's resource name if either is absent. XML attributes pick a style, which decides which line
 * gets the label appearance and which gets the caption, and optionally give initial texts. Corner
 * outline and a shared text color list are applied at the end.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import co.vellezo.offerwall.base.ui.AOTwoLineButtonBinding
import co.vellezo.offerwall.base.ui.R as AppResources
import co.vellezo.offerwall.base.ui.TwoLineButtonStyle
import co.vellezo.offerwall.common.view.aoSetCornerOutline

class AOTwoLineButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var topText: CharSequence
        get() = binding.aoButtonTopText.text
        set(value) {
            // Assignment is skipped when the value is equal, so setting the same text again
            // changes nothing.
            if (binding.aoButtonTopText.text != value) {
                binding.aoButtonTopText.text = value
            }
        }

    var bottomText: CharSequence
        get() = binding.aoButtonBottomText.text
        set(value) {
            if (binding.aoButtonBottomText.text != value) {
                binding.aoButtonBottomText.text = value
            }
        }

    /**
     * All three views change together, so any state-dependent drawables and colors stay in step.
     */
    fun setButtonEnabled(value: Boolean) {
        binding.aoButtonBackground.isEnabled = value
        binding.aoButtonTopText.isEnabled = value
        binding.aoButtonBottomText.isEnabled = value
    }

    internal val binding: AOTwoLineButtonBinding

    init {
        val view =
            LayoutInflater.from(context).inflate(AppResources.layout.ao_two_line_button, this, false)
        addView(view)
        val root = view as ConstraintLayout

        // viewId always holds the ID last searched for, so the error names the view that was
        // missing: the bottom ID if bottom failed, otherwise the top ID.
        var viewId = AppResources.id.ao_button_bottom_text
        val bottomTextView = ViewBindings.findChildViewById<AOTextView>(view, viewId)
        val topTextView = if (bottomTextView != null) {
            viewId = AppResources.id.ao_button_top_text
            ViewBindings.findChildViewById<AOTextView>(view, viewId)
        } else {
            null
        }
        if (bottomTextView == null || topTextView == null) {
            val missingId = view.resources.getResourceName(viewId)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }

        binding = AOTwoLineButtonBinding(
            root,
            root,
            bottomTextView,
            topTextView,
        )
        val a = context.obtainStyledAttributes(
            attrs, AppResources.styleable.AOTwoLineButtonView, defStyleAttr, 0
        )
        val ordinal =
            a.getInt(AppResources.styleable.AOTwoLineButtonView_aoTwoLineButtonStyle, 0)
        // An unknown ordinal falls back to LabelBottom.
        val buttonStyle = TwoLineButtonStyle.entries.find { it.ordinal == ordinal }
            ?: TwoLineButtonStyle.LabelBottom

        var value = a.getText(AppResources.styleable.AOTwoLineButtonView_aoButtonTopText)
        // Empty or absent attribute text leaves the layout's own text in place.
        if (value != null && value.isNotEmpty()) {
            topText = value
        }

        value = a.getText(AppResources.styleable.AOTwoLineButtonView_aoButtonBottomText)
        if (value != null && value.isNotEmpty()) {
            bottomText = value
        }

        binding.aoButtonBackground.aoSetCornerOutline(8f)

        // These calls reach AOTextView.setTextAppearance, so each style's font weight is applied
        // too.
        when (buttonStyle) {
            TwoLineButtonStyle.LabelTop -> {
                binding.aoButtonTopText.setTextAppearance(AppResources.style.AOTextLabel_Semibold)
                binding.aoButtonBottomText.setTextAppearance(AppResources.style.AOCaption)
            }

            TwoLineButtonStyle.LabelBottom -> {
                binding.aoButtonTopText.setTextAppearance(AppResources.style.AOCaption)
                binding.aoButtonBottomText.setTextAppearance(AppResources.style.AOTextLabel_Semibold)
            }
        }

        // Set after the text appearances, which may carry their own text color and would otherwise
        // override this tint.
        val tintColor: ColorStateList? = AppCompatResources.getColorStateList(
            context, AppResources.color.ao_button_primary_custom_color
        )
        binding.aoButtonTopText.setTextColor(tintColor)
        binding.aoButtonBottomText.setTextColor(tintColor)

        a.recycle()
    }
}
