/*
 * Toolbar with a title, a back button and a support button that has an icon form and a text form.
 * Its XML attributes set the starting title and icon visibility, and the global Vellezo config
 * then picks which support form shows. Callers wire the taps through configure, directly or
 * through one of its three wrapper forms. Each call replaces the listeners set before it.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.VellezoButtonType
import co.vellezo.offerwall.base.ui.AoBaseToolbarBinding
import co.vellezo.offerwall.base.ui.R

class AOBaseToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated layout to this FrameLayout, so the toolbar's views are
     * its children.
     */
    private val binding = AoBaseToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val sa = context.obtainStyledAttributes(
            attrs, R.styleable.AOBaseToolbar, defStyleAttr, 0
        )

        // Sets the title only when the attribute is given; otherwise the layout's own text stays.
        sa.getString(R.styleable.AOBaseToolbar_aoTitle)?.also(::setTitle)
        // Defaults to true, so the icon shows unless the XML turns it off.
        setSupportVisible(sa.getBoolean(R.styleable.AOBaseToolbar_aogSupportVisible, true))

        // The typed array is released before the config block, which reads no attributes.
        sa.recycle()

        // Adjust navigation help button display
        when (Vellezo.config.navigationHelpButtonType) {
            // This runs after the attribute read, so with Icon the icon becomes visible even when
            // aogSupportVisible is false. For any other type neither view is touched here.
            VellezoButtonType.Icon -> {
                binding.aoToolbarSupportText.visibility = View.GONE
                binding.aoToolbarSupport.visibility = View.VISIBLE
            }
            VellezoButtonType.Text -> {
                binding.aoToolbarSupportText.visibility = View.VISIBLE
                binding.aoToolbarSupport.visibility = View.GONE
            }
            else -> Unit
        }
    }

    fun setOnBackClickListener(onClick: () -> Unit) {
        binding.aoToolbarBack.setOnClickListener {
            onClick()
        }
    }

    fun setOnSupportClickListener(onClick: () -> Unit) {
        // setOnClickListener replaces any earlier listener, so only the latest callback runs.
        binding.aoToolbarSupport.setOnClickListener {
            onClick()
        }
        // The text form of the support button (VellezoButtonType.Text) takes the same tap.
        binding.aoToolbarSupportText.setOnClickListener { onClick() }
    }

    fun setSupportVisible(visible: Boolean) {
        // Only the icon form is changed; the text form keeps whatever visibility the config block
        // gave it.
        binding.aoToolbarSupport.isVisible = visible
    }

    fun setTitle(title: String) {
        binding.aoToolbarTitle.text = title
    }

    /**
     * The resource id is resolved to a string through this view's context.
     */
    fun setTitle(@StringRes title: Int) {
        setTitle(context.getString(title))
    }

    /**
     * supportVisible defaults to true, so bindToolbar and update always make the icon visible.
     */
    fun configure(
        title: String?,
        supportVisible: Boolean = true,
        onBackClick: () -> Unit,
        onSupportClick: () -> Unit,
    ) {
        // A null title leaves the current title as it is.
        title?.also(::setTitle)
        setSupportVisible(supportVisible)
        setOnBackClickListener(onBackClick)
        setOnSupportClickListener(onSupportClick)
    }

    /** The detail screens' form: the support slot holds [supportAction]. */
    fun bindToolbar(titleBar: String?, backAction: () -> Unit, supportAction: () -> Unit) =
        configure(titleBar, onBackClick = backAction, onSupportClick = supportAction)

    /** The list pager's form; this toolbar has no menu, so [menuOptions] changes nothing. */
    fun update(title: String?, menuOptions: Boolean, backClick: () -> Unit, infoClick: () -> Unit) =
        configure(title, onBackClick = backClick, onSupportClick = infoClick)

    /** The web list's form; the support button shows while [supportVisible] is set. */
    fun setup(title: String?, supportVisible: Boolean, onClickBack: () -> Unit, onClickSupport: () -> Unit) =
        configure(title, supportVisible, onClickBack, onClickSupport)
}
