/*
 * Builds a two-line text view from an inflated layout and styles it from XML attributes. Init
 * binds both AOTextView lines, reads label position, variant and initial texts, then calls
 * updateTextAppearance to choose each line's style and their shared color. The text properties and
 * setButtonEnabled act on the bound views directly.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import co.vellezo.offerwall.base.ui.LabelPosition
import co.vellezo.offerwall.base.ui.R
import co.vellezo.offerwall.base.ui.TextVariant
import co.vellezo.offerwall.base.ui.TwoLineTextBinding

internal class AOTwoLineTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val binding: TwoLineTextBinding
    /**
     * Assigning labelPosition or variant stores the value without restyling either line, until
     * updateTextAppearance runs.
     */
    var labelPosition: LabelPosition
        get

    var variant: TextVariant
        get

    var bottomText: CharSequence
        get() = binding.aoTwoLineTextBottomText.text
        set(value) {
            // Equal text returns early, so the view's text is not set again.
            if (binding.aoTwoLineTextBottomText.text == value) return
            binding.aoTwoLineTextBottomText.text = value
        }

    var topText: CharSequence
        get() = binding.aoTwoLineTextTopText.text
        set(value) {
            if (binding.aoTwoLineTextTopText.text == value) return
            binding.aoTwoLineTextTopText.text = value
        }

    init {
        // Inflating with attachToRoot false and then calling addView makes the layout root the
        // only child of this FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.ao_two_line_text, this, false)
        addView(view)
        val bottomTextId = R.id.ao_two_line_text_bottom_text
        // A missing id throws a NullPointerException naming the resource, and the cast below
        // requires the layout root to be a ConstraintLayout.
        val bottomTextView = ViewBindings.findChildViewById<AOTextView>(view, bottomTextId)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(bottomTextId))
        val topTextId = R.id.ao_two_line_text_top_text
        val topTextView = ViewBindings.findChildViewById<AOTextView>(view, topTextId)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(topTextId))
        binding = TwoLineTextBinding(view as ConstraintLayout, bottomTextView, topTextView)

        labelPosition = LabelPosition.LabelBottom
        variant = TextVariant.PrimaryCustom

        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.AOTwoLineTextView, defStyleAttr, 0)

        // The attribute is matched to enum ordinals. An absent attribute reads as 0, the first
        // entry, and a value with no entry, e.g. 7 when only two exist, falls back to LabelBottom.
        labelPosition = styledAttrs.getInt(
            R.styleable.AOTwoLineTextView_aoTwoLineLabelPosition, 0,
        ).let { index ->
            LabelPosition.entries.find { it.ordinal == index } ?: LabelPosition.LabelBottom
        }

        variant = styledAttrs.getInt(
            R.styleable.AOTwoLineTextView_aoTwoLineTextVariant, 0,
        ).let { index ->
            TextVariant.entries.find { it.ordinal == index } ?: TextVariant.PrimaryCustom
        }

        // A missing or empty attribute is skipped, leaving the layout's own text in place.
        styledAttrs.getText(R.styleable.AOTwoLineTextView_aoTopText)?.takeIf { it.isNotEmpty() }?.let {
            topText = it
        }

        styledAttrs.getText(R.styleable.AOTwoLineTextView_aoBottomText)?.takeIf { it.isNotEmpty() }?.let {
            bottomText = it
        }

        updateTextAppearance()

        // Recycled only after every read, since a recycled TypedArray cannot be read.
        styledAttrs.recycle()
    }

    internal fun updateTextAppearance() {
        when (labelPosition) {
            LabelPosition.LabelTop -> {
                binding.aoTwoLineTextTopText.setTextAppearance(R.style.AOTextLabel_Regular)
                binding.aoTwoLineTextBottomText.setTextAppearance(R.style.AOTextBody1_Bold)
            }
            LabelPosition.LabelBottom -> {
                binding.aoTwoLineTextTopText.setTextAppearance(R.style.AOTextBody1_Bold)
                binding.aoTwoLineTextBottomText.setTextAppearance(R.style.AOTextLabel_Regular)
            }
        }

        // Color is set after setTextAppearance because an appearance that defines a color would
        // replace it. Set last, the variant's ColorStateList wins for both lines and resolves per
        // view state, such as the enabled flag that setButtonEnabled changes.
        val textColor = when (variant) {
            TextVariant.PrimaryCustom -> R.color.ao_text_primary_custom_color
            TextVariant.PrimaryDefault -> R.color.ao_text_primary_default_color
        }.let { AppCompatResources.getColorStateList(context, it) }

        binding.aoTwoLineTextTopText.setTextColor(textColor)
        binding.aoTwoLineTextBottomText.setTextColor(textColor)
    }

    /** @see View.isEnabled */
    fun setButtonEnabled(value: Boolean) {
        binding.aoTwoLineTextTopText.isEnabled = value
        binding.aoTwoLineTextBottomText.isEnabled = value
    }
}
