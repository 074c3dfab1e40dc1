/*
 * Tints a drawable with a color read from a theme attribute through getColorFromAttr.
 */
package com.lansalor.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.changeColorTint(context: Context, @AttrRes attr: Int): Drawable {
    val wrapped = DrawableCompat.wrap(this)

    val tintColor = context.getColorFromAttr(attr)
    DrawableCompat.setTint(wrapped, tintColor)

    // Callers must use the returned wrapper, since the tint is set on it.
    return wrapped
}
