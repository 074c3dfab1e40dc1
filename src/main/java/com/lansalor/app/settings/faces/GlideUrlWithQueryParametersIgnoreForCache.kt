/*
 * Wraps a URL so Glide caches by the part before the first '?', ignoring query parameters.
 */
package com.lansalor.app.settings.faces

import com.bumptech.glide.load.model.GlideUrl

class GlideUrlWithQueryParametersIgnoreForCache(val url: String) : GlideUrl(url) {
    private var mSourceUrl = getSourceUrl(url)
    private fun getSourceUrl(url: String): String {
        // A URL with no '?' yields one element, the whole URL.
        val splitArray = url.split("?").toTypedArray()
        return splitArray[0]
    }

    override fun getCacheKey(): String {
        return mSourceUrl
    }

    override fun toString(): String {
        return mSourceUrl
    }
}
