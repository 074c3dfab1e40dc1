package com.lansalor.app.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.lansalor.ui.utils.PixelUtil

object BitmapUtil {

    /**
     * The drawable drawn at the given size in dp, so a text field's end icon keeps that size
     * whatever the drawable's own size is.
     */
    @JvmStatic
    fun getDrawableWithFixedSize(context: Context, @DrawableRes drawableId: Int, widthDp: Int, heightDp: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        val bitmap = drawable.toBitmap(
            PixelUtil.dpToPx(context, widthDp),
            PixelUtil.dpToPx(context, heightDp)
        )
        return BitmapDrawable(context.resources, bitmap)
    }
}
