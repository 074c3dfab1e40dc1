/*
 * Glide target that puts a loaded profile bitmap into an ImageView and tells the callback whether
 * a picture was obtained. On failure it shows one of two placeholder drawables, chosen by the
 * toolbar flag.
 */
package com.lansalor.commonaccount.Activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class ProfileImageTarget(private val imageView: ImageView, private val isToolBarIconRequared: Boolean = false, private val onPictureAvailableListener: (isAvailable: Boolean) -> Unit) : CustomViewTarget<ImageView, Bitmap>(imageView) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The listener is told false before the placeholder image is applied.
        onPictureAvailableListener(false);
        if (isToolBarIconRequared) {
            imageView.setImageResource(com.lansalor.commonresources.R.drawable.ic_profile_accent_color);//Commonresources
        } else {
            imageView.setImageResource(com.lansalor.commonaccount.R.drawable.cam_profile_pic_placeholder);  //Commonaccount
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // On success the listener gets true, then the bitmap is shown.
        onPictureAvailableListener(true);
        imageView.setImageBitmap(resource)
    }
}
