/*
 * Compound toolbar for the PIN dialogs that inflates its layout into itself at construction and
 * forwards a title, a back action and a help action to its views.
 */
package com.lansalor.app.settings.securitypin.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.app.databinding.PinDialogToolbarBinding

class PinDialogToolbar: ConstraintLayout {
    /**
     * Inflating with attachToParent true makes the layout this view's children, and it runs after
     * the super constructor, so every constructor path has the views before any setter call.
     */
    val viewBinding: PinDialogToolbarBinding = run {
        val inflater = LayoutInflater.from(context)
        val binding = PinDialogToolbarBinding.inflate(inflater, this, true)
        binding
    }
    /**
     * The custom setter mirrors each new value into the title view; the empty initial value is not
     * pushed, so the layout's own text stays until the first assignment.
     */
    var toolbarTitle: String = ""
        set(value) {
            field = value
            viewBinding.toolbarTitle.text = value
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    fun setBackClickListener(listener: View.OnClickListener) {
        viewBinding.backButton.setOnClickListener(listener)
    }

    fun setActionClickListener(listener: View.OnClickListener) {
        // The action listener is attached to the help view.
        viewBinding.help.setOnClickListener(listener)
    }
}
