/*
 * Tints an image view's drawable or background in place, and does nothing when that drawable is
 * null. Two of the helpers first pass the id through AttrUtil.getResourceFromAttr, while
 * applyBackgroundTintColor resolves the id directly as a color.
 */
@file:JvmName("ImageViewKt")

package com.lansalor.ui.extensions.view

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lansalor.ui.utils.AttrUtil

fun ImageView.applyTint(@ColorRes tint: Int) {
    val drawable = this.drawable ?: return
    DrawableCompat.setTint(drawable, ContextCompat.getColor(this.context, AttrUtil.getResourceFromAttr(this.context, tint)))
}

fun ImageView.applyBackgroundTint(@ColorRes tint: Int) {
    val background = this.background ?: return
    DrawableCompat.setTint(background, ContextCompat.getColor(this.context, AttrUtil.getResourceFromAttr(this.context, tint)))
}

fun ImageView.applyBackgroundTintColor(@ColorRes tint: Int) {
    val background = this.background ?: return
    DrawableCompat.setTint(background, ContextCompat.getColor(this.context, tint))
}
