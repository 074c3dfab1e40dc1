package com.lansalor.routines.utils

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes
import androidx.core.graphics.drawable.DrawableCompat

import com.lansalor.ui.utils.AttrUtil

/**
 * Wraps the drawable and tints it with the color resolved from [attr].
 */
fun Drawable.changeColorTint(context: Context, @AttrRes attr: Int) = DrawableCompat.wrap(this).apply {
    // The tint goes on the wrapped drawable returned by apply, which may not be the receiver
    // itself.
    DrawableCompat.setTint(this, AttrUtil.getColorFromAttr(context, attr))
}
