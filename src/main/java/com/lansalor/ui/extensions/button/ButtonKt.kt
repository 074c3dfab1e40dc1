/*
 * Resolves a color resource through ContextCompat with the button's context, so the context's
 * theme applies, before setting it as the text color.
 */
package com.lansalor.ui.extensions.button

import android.widget.Button
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Button.setTextColorExt(
    @ColorRes color: Int,
) = this.setTextColor(
    ContextCompat.getColor(
        getContext(),
        color,
    ),
)
