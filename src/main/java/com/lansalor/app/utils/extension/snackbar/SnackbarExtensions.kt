/*
 * Shows a short snackbar with a background color and a bold text color, both given as color
 * resource ids. Every overload ends in the String version with three arguments, which builds,
 * styles and shows the snackbar. Resource text is resolved to a string first, and the two-argument
 * forms pass the default white text color.
 */
package com.lansalor.app.utils.extension.snackbar

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lansalor.helpcenter.R
import com.google.android.material.snackbar.Snackbar

/******************************************************
 *
 * Use same method from 'ui-utils' module
 *
 ******************************************************/

@Deprecated(message = "Use same method from 'ui-utils' module")
fun View.showSnackbar(text: String, @ColorRes background: Int, @ColorRes textColor: Int = R.color.arlo_white) {
    val snackbar = Snackbar.make(this, text, Snackbar.LENGTH_SHORT)

    // Color ids are resolved through the view's context when the snackbar is built, not stored as
    // ids.
    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, background))
    // The message view is found by an id from the ui module's R class, not this module's.
    snackbar.view.findViewById<TextView>(com.lansalor.ui.R.id.snackbar_text).apply {
        setTextColor(ContextCompat.getColor(context, textColor))
        // Passing the current typeface keeps its family and only adds bold.
        setTypeface(typeface, Typeface.BOLD)
    }
    snackbar.show()
}

@Deprecated(message = "Use same method from 'ui-utils' module")
fun View.showSnackbar(@StringRes text: Int, @ColorRes background: Int, @ColorRes textColor: Int = R.color.arlo_white) {
    this.showSnackbar(resources.getString(text), background, textColor)
}

/**
 * Same as the default-argument version; kept as an explicit overload.
 */
@Deprecated(message = "Use same method from 'ui-utils' module")
fun View.showSnackbar(@StringRes text: Int, @ColorRes background: Int) = this.showSnackbar(text, background,  R.color.arlo_white)

@Deprecated(message = "Use same method from 'ui-utils' module")
fun View.showSnackbar(text: String, @ColorRes background: Int) = this.showSnackbar(text, background, R.color.arlo_white)
