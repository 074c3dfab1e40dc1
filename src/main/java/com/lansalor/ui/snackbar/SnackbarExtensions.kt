/*
 * Shows short-duration snackbars anchored to a view, with background and text colors given as
 * color resource IDs and the text set bold. The string-resource overload and the two-argument
 * overloads all lead to the String version, with the text color defaulting to a white color
 * resource.
 */
package com.lansalor.ui.snackbar

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.lansalor.commonresources.R
import com.google.android.material.snackbar.Snackbar

/**
 * Custom Snackbar
 */
fun View.showSnackbar(text: String, background: Int, textColor: Int) {

    Snackbar.make(this, text, Snackbar.LENGTH_SHORT).run {
        // Uses the anchor view's context explicitly, because inside run `this` is the Snackbar.
        view.setBackgroundColor(ContextCompat.getColor(this@showSnackbar.context, background))
        view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).run {
            setTextColor(ContextCompat.getColor(context, textColor))
            setTypeface(typeface, Typeface.BOLD)
        }
        show()
    }
}

fun View.showSnackbar(@StringRes text: Int, background: Int, textColor: Int) {
    showSnackbar(resources.getString(text), background, textColor)
}


fun View.showSnackbar(@StringRes text: Int, background: Int) {
    showSnackbar(text, background, R.color.arlo_white)
}

fun View.showSnackbar(text: String, background: Int) {
    showSnackbar(text, background, R.color.arlo_white)
}
