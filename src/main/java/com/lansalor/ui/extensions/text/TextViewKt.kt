package com.lansalor.ui.extensions.text

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Adds a drawable to the start of the TextView
 */
fun TextView.setStartDrawable(@DrawableRes drawableId: Int) =
    setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)

/**
 * Adds a drawable to the end of the TextView
 */
fun TextView.setEndDrawable(@DrawableRes drawableId: Int) =
    setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0)
