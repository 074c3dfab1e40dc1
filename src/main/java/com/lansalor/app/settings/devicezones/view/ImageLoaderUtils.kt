package com.lansalor.app.settings.devicezones.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.lansalor.app.utils.glide.GlideApp
import com.lansalor.app.utils.glide.LastImageZoomTransformation
import com.lansalor.devices.camera.CameraInfo
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Load the camera image preview, zoomed for the camera, with the thumbnail shown first
 *
 * @param context Android context
 * @param cameraInfo camera information
 * @param snapshot snapshot image
 * @param thumbnailUrl thumbnail image url
 * @param onImageReady callback invoked when the final image is ready
 */
fun loadCameraImagePreview(
    context: Context,
    cameraInfo: CameraInfo,
    snapshot: Drawable,
    thumbnailUrl: String?,
    onImageReady: (Bitmap) -> Unit
) {
    // One builder carries the zoom transformation for both requests. clone() lets the thumbnail
    // set its own URL without replacing the snapshot model of the main request.
    val requestBuilder = GlideApp.with(context)
        .asBitmap()
        .transform(LastImageZoomTransformation(cameraInfo))

    requestBuilder
        .load(snapshot)
        .thumbnail(requestBuilder.clone().load(thumbnailUrl))
        .into(object : CustomTarget<Bitmap>() {
            // Glide delivers the thumbnail first and then the snapshot, so onImageReady can run
            // twice for one call.
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                onImageReady(resource)
            }

            // Left empty because this target keeps no reference to the bitmap.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * Load simple image
 *
 * @param context Android context
 * @param url image url
 * @param onImageReady callback invoked when the final image is ready
 */
fun loadImage(
    context: Context,
    url: String,
    onImageReady: (Bitmap) -> Unit
) {
    // No transformation and no thumbnail, so onImageReady runs once, with the image as loaded.
    GlideApp.with(context)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                onImageReady(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}
