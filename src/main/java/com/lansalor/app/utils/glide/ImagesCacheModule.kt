/*
 * Configures Glide for the whole app. It sets up a 10 MB internal disk cache in an "images" folder
 * and an LRU memory cache. Default requests cache everything and re-encode as JPEG at quality 70.
 * Network loads go through an OkHttp loader whose interceptor feeds Last-Modified times into
 * ImageTimestampUtils.timestamps.
 */
package com.lansalor.app.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream
import okhttp3.OkHttpClient

@GlideModule
class ImagesCacheModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, DISC_CACHE_FOLDER_NAME, DEFAULT_DISK_CACHE_SIZE))
        builder.setMemoryCache(LruResourceCache(DEFAULT_MEM_CACHE_SIZE))
        builder.setDefaultRequestOptions(
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeFormat(Bitmap.CompressFormat.JPEG).encodeQuality(DEFAULT_COMPRESS_QUALITY)
        )
        builder.setLogLevel(Log.DEBUG)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // Replaces Glide's default GlideUrl loader, so every GlideUrl, GlideUrlParametersIgnored
        // included, is fetched through this OkHttp client and its interceptor.
        registry.replace(GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(createHttpClient()))
    }

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(
                GlideTimestampInterceptor { url, timestamp ->
                    if (ImageTimestampUtils.timestamps.containsKey(url)) {
                        ImageTimestampUtils.timestamps[url] = timestamp
                    }
                }
            )
            .build()
    }

    /**
     * False stops Glide from scanning the manifest for older module declarations, so this
     * annotated module alone configures it.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    companion object {
        private const val DEFAULT_DISK_CACHE_SIZE = 10L * 1024 * 1024 // 10 MB
        /**
         * 5 * 1024 = 5120, the limit passed to LruResourceCache.
         */
        private const val DEFAULT_MEM_CACHE_SIZE = 5 * 1024L
        private const val DEFAULT_COMPRESS_QUALITY = 70
        private const val DISC_CACHE_FOLDER_NAME = "images"
    }
}
