/*
 * A ConstraintLayout that inflates a toolbar layout into itself and exposes the title text, the
 * back-button click handler and bold title styling.
 */
package com.lansalor.settings.emergency.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.settingsemergencyresponse.databinding.DialogToolbarViewBinding

class DialogToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defaultStyleRes: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr, defaultStyleRes) {
    val viewBinding = DialogToolbarViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The getter returns the stored field, so it reflects only titles set through this property;
     * it starts empty without writing to the text view.
     */
    var title: String = ""
        set(value) {
            field = value
            viewBinding.titleTextView.text = value
        }

    fun setBackClickListener(l: OnClickListener) = viewBinding.backButton.setOnClickListener(l)

    fun setTitleBold() = viewBinding.titleTextView.setTypeface(null, Typeface.BOLD)
}
