package com.lansalor.app.locations.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * An address field whose suggestion list stays open while the user types, even while the
 * suggestions are being replaced. The list closes when a suggestion is picked, when the field
 * loses focus or when the view leaves the window.
 */
class AutoCompleteTextViewWithoutAutoCloseDropdown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    private var isCompleting = false

    override fun replaceText(text: CharSequence?) {
        // Called when a suggestion is picked; the dismiss that follows is let through.
        isCompleting = true
        super.replaceText(text)
    }

    override fun onDetachedFromWindow() {
        // The view is leaving the window; the dismiss that follows is let through.
        isCompleting = true
        super.onDetachedFromWindow()
        isCompleting = false
    }

    override fun dismissDropDown() {
        if (isCompleting || !hasFocus() || !isAttachedToWindow) {
            isCompleting = false
            super.dismissDropDown()
        }
    }
}
