/*
 * Loads a face group's image into an ImageView for the rename dialog and its hint rows. The image
 * is cropped to a circle, a spinner shows while it loads, and a gray broken-image icon appears
 * when there is no URL or the load fails.
 */
package com.lansalor.app.settings.faces.rename

import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.lansalor.app.R
import com.lansalor.app.utils.CircularProgressUtils
import com.lansalor.app.utils.glide.GlideUrlParametersIgnored
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

fun loadFaceGroupImageForRenameDialog(
    imageUrl: String?,
    imageView: ImageView,
    requestManager: RequestManager
) {
    // A null URL shows the broken-image icon at once and starts no Glide request.
    if (imageUrl == null) {
        imageView.setImageResource(R.drawable.ic_broken_image_gray)
    } else {
        val progressDrawable: CircularProgressDrawable =
            CircularProgressUtils.createProgressDrawable(
                imageView.context,
                imageView.context.resources.getDimensionPixelSize(R.dimen.rename_smart_face_dialog_image_placeholder_radius),
                imageView.context.resources.getDimensionPixelSize(R.dimen.rename_smart_face_dialog_image_placeholder_stroke_width)
            )
        // The progress drawable stays as the placeholder until the load ends, and a failed load
        // shows the same icon as the null case. DiskCacheStrategy.ALL keeps both the source and
        // the transformed image on disk.
        requestManager.load(GlideUrlParametersIgnored(imageUrl))
            .apply(
                RequestOptions()
                    .placeholder(progressDrawable)
                    .error(R.drawable.ic_broken_image_gray)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
            )
            .into(imageView)
    }
}
