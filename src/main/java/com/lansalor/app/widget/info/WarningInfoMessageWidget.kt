/*
 * Builds a vertical, centred warning card in code from an icon, a body text and an accent button.
 * The container and the three children are styled first, then text is filled from XML attributes
 * when present, then the children are added. The setters can change the text and click action at
 * any time after construction. Colours and the icon are read from theme attributes, so the look
 * follows the theme the context carries.
 */
package com.lansalor.app.widget.info

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.lansalor.app.R
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.PixelUtil
import com.lansalor.ui.view.ArloTextView

class WarningInfoMessageWidget(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * Declared before the init block, so these views already exist when setupViews and fillViews
     * run there.
     */
    private val logoView = AppCompatImageView(context)
    private val bodyTextView = ArloTextView(context)
    private val button = AppCompatButton(context)

    init {
        setupContainer()
        setupViews()

        attrs?.let {
            // Only read when XML attributes are passed; a view built in code keeps empty text
            // until the setters are called.
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.WarningInfoMessageWidget)

            styledAttrs?.let {
                fillViews(it)

                // Recycled right after reading; the TypedArray must not be used past this point.
                it.recycle()
            }
        }

        // Add order sets the top-to-bottom order in the vertical layout: icon, body text, button.
        addView(logoView)
        addView(bodyTextView)
        addView(button)
    }

    fun setText(text: String?) {
        bodyTextView.text = text
    }

    fun setText(@StringRes resId: Int) {
        bodyTextView.setText(resId)
    }

    fun setButtonText(text: String?) {
        button.text = text
    }

    fun setButtonText(@StringRes resId: Int) {
        button.setText(resId)
    }

    fun setButtonOnClickListener(listener: View.OnClickListener) {
        button.setOnClickListener(listener)
    }

    /**
     * Wraps the lambda so callers need not handle the clicked View.
     */
    fun setButtonOnClickListener(block: () -> Unit) {
        button.setOnClickListener({ _ ->
            block.invoke()
        })
    }

    private fun setupContainer() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(AttrUtil.getColorFromAttr(context, com.lansalor.routines.R.attr.colorSecondary))
        // Applies only to the colour background set above, not to the children; 153 of 255 is 60%
        // opaque.
        background.alpha = CONTAINER_ALPHA
        val padding = PixelUtil.dpToPx(context, CONTAINER_PADDING)
        setPadding(padding, padding,padding, padding)
    }

    private fun setupViews() {
        val logoWidth = resources.getDimensionPixelSize(R.dimen.warning_info_widget_logo_width)
        val logoHeight = resources.getDimensionPixelSize(R.dimen.warning_info_widget_logo_height)
        logoView.layoutParams = LinearLayout.LayoutParams(logoWidth, logoHeight)
        // The drawable id is resolved from the theme's devicesErrorIcon attribute, so each theme
        // can supply its own icon.
        logoView.setImageDrawable(ContextCompat.getDrawable(context, AttrUtil.getDrawableIdFromAttr(context, R.attr.devicesErrorIcon)))

        val padding = PixelUtil.dpToPx(context, LOGO_VIEW_PADDING)
        logoView.setPadding(padding, padding,padding, padding)

        bodyTextView.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        bodyTextView.gravity = Gravity.CENTER
        TextViewCompat.setTextAppearance(bodyTextView, android.R.style.TextAppearance_Small)
        // The tertiary text colour comes from the theme; it is set after the text appearance,
        // which would otherwise set the colour.
        bodyTextView.setTextColor(AttrUtil.getColorFromAttr(bodyTextView.context, android.R.attr.textColorTertiary))

        val layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = PixelUtil.dpToPx(button.context, GOT_IT_BUTTON_MARGIN_TOP)
        }
        button.layoutParams = layoutParams
        button.background = ContextCompat.getDrawable(button.context, com.lansalor.commonresources.R.drawable.selector_button_green_rounded)
        TextViewCompat.setTextAppearance(button, android.R.style.TextAppearance_Material_Medium)

        // The attribute resolves to a resource id that is loaded as a colour state list with the
        // button's theme, so the text colour can vary with button state.
        val colorResId = AttrUtil.getResourceFromAttr(button.context, com.lansalor.commonresources.R.attr.textColorButtonAccent)
        button.setTextColor(ResourcesCompat.getColorStateList(button.resources, colorResId, button.context.theme))
    }

    // Index 0 holds the body text, index 1 the button text.
    private fun fillViews(styledAttrs: TypedArray) {
        // getString returns null for an attribute that is not set, which leaves that view without
        // text.
        bodyTextView.text = styledAttrs.getString(0)
        button.text = styledAttrs.getString(1)
    }

    companion object {
        private const val CONTAINER_ALPHA = 153
        private const val CONTAINER_PADDING = 16
        private const val GOT_IT_BUTTON_MARGIN_TOP = 16
        private const val LOGO_VIEW_PADDING = 6
    }
}
