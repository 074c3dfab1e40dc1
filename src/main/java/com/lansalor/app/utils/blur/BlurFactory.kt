/*
 * Blurs images through the Blurry library and builds a matching Glide blur transformation, with
 * radius 20 and sampling 7 as shared defaults and a transparent tint unless the caller overrides
 * them. A bitmap input is blurred into a throwaway ImageView, and that view's drawable is
 * returned. A view input is captured straight to a blurred bitmap and, for the drawable variant,
 * wrapped with the context's resources.
 */
package com.lansalor.app.utils.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import jp.wasabeef.blurry.Blurry
import jp.wasabeef.glide.transformations.BlurTransformation

class BlurFactory(private val context: Context) {

    companion object {
        private const val BLUR_RADIUS_DEFAULT: Int = 20
        private const val BLUR_SAMPLING_DEFAULT: Int = 7
    }

    fun createDrawable(bitmap: Bitmap, radiusPx: Int = BLUR_RADIUS_DEFAULT, sampling: Int = BLUR_SAMPLING_DEFAULT,
                       @ColorInt tintColor: Int = Color.TRANSPARENT): Drawable {
        // The ImageView exists only as a target for Blurry; its drawable is read right after
        // into() and the view is then dropped.
        val imageView = ImageView(context)
        Blurry.with(context)
            .radius(radiusPx)
            .sampling(sampling)
            .color(tintColor)
            .from(bitmap)
            .into(imageView)

        return imageView.drawable
    }

    fun createBitmap(view: View, radiusPx: Int = BLUR_RADIUS_DEFAULT, sampling: Int = BLUR_SAMPLING_DEFAULT,
                    @ColorInt tintColor: Int = Color.TRANSPARENT): Bitmap {
        // get() returns the blurred capture directly, so no target view is needed here.
        return Blurry.with(context)
            .radius(radiusPx)
            .sampling(sampling)
            .color(tintColor)
            .capture(view)
            .get()
    }

    fun createDrawable(view: View, radiusPx: Int = BLUR_RADIUS_DEFAULT, sampling: Int = BLUR_SAMPLING_DEFAULT,
                       @ColorInt tintColor: Int = Color.TRANSPARENT): Drawable {
        // All arguments are forwarded unchanged, so both createDrawable overloads blur alike for
        // equal settings.
        val bitmap: Bitmap = createBitmap(view = view, radiusPx = radiusPx, sampling = sampling, tintColor = tintColor)
        return BitmapDrawable(context.resources, bitmap)
    }

    fun createBlurTransformation(): BlurTransformation {
        // The constructor arguments are radius then sampling; this variant takes no overrides.
        return BlurTransformation(BLUR_RADIUS_DEFAULT, BLUR_SAMPLING_DEFAULT)
    }

}
