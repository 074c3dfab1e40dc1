/*
 * GlideUrl that still loads the full url but uses only the text before the first '?' as its cache
 * key and string form, so a.jpg?t=5 and a.jpg?t=6 share one cache entry.
 */
package com.lansalor.app.utils.glide

import com.bumptech.glide.load.model.GlideUrl

class GlideUrlParametersIgnored(val url: String) : GlideUrl(url) {
    private var sourceUrl: String

    init {
        sourceUrl = getSourceUrl(url)
    }

    private fun getSourceUrl(url: String): String {
        return url.split("?")[0]
    }

    override fun getCacheKey(): String {
        return sourceUrl
    }

    override fun toString(): String {
        return sourceUrl
    }
}
