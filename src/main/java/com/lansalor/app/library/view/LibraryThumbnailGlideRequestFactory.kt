package com.lansalor.app.library.view

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.lansalor.app.utils.glide.GlideApp
import com.lansalor.app.utils.glide.GlideRequest
import com.lansalor.app.utils.glide.GlideRequests
import com.lansalor.app.utils.glide.GlideUrlParametersIgnored
import com.lansalor.devices.utils.uri.UriUtils
import java.io.File

/**
 * Factory class for [GlideRequest] instances used for library thumbnails.
 */
class LibraryThumbnailGlideRequestFactory {

    /**
     * Based on given url this method will create different [GlideRequest] instances.
     * For a file url it loads the local file, returning null if the url has no path.
     * Otherwise it loads the remote url, ignoring its query parameters.
     */
    fun create(view: View, url: String): GlideRequest<Drawable>? {
        // The request is bound to the view, so Glide ties its lifetime to the lifecycle of
        // whatever hosts that view.
        val requestManager: GlideRequests = GlideApp.with(view)
        val uri = Uri.parse(url)
        return if (UriUtils.isFileUri(uri)) {
            // A file uri with no path gives null instead of a request, so callers must handle a
            // missing thumbnail.
            uri.path?.let { path ->
                requestManager.load(File(path))
            }
        } else {
            requestManager.load(GlideUrlParametersIgnored(url))
        }
    }
}
