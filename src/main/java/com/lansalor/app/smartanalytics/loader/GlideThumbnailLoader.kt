/*
 * Loads an image from a URL through Glide, either as one bitmap or as a list of GIF frames, and
 * reports the result to a listener. Each public call launches a coroutine on the main dispatcher
 * and switches to IO to run a retry loop. Each attempt in the loop suspends until a Glide target
 * callback resumes it. A failed load becomes an exception that moves the loop to the next,
 * longer-delayed attempt. When every attempt fails the result is null, and the listener gets
 * onFailure.
 */
package com.lansalor.app.smartanalytics.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.lansalor.app.smartanalytics.notification.animated.GifDrawableToGifFrameAdapter
import com.lansalor.app.smartanalytics.notification.animated.GifFrame
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.glide.GlideApp
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GlideThumbnailLoader : ThumbnailLoader {

    /**
     * Both public methods launch here, so onSuccess and onFailure run on the main dispatcher after
     * the IO work returns.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val gifAdapter = GifDrawableToGifFrameAdapter()

    override fun loadBitmap(context: Context, url: String, listener: ThumbnailLoader.OnLoadFinishedListener<Bitmap>) {
        scope.launch {
            // Only the retry loop runs on IO. A null result means every attempt failed.
            val bitmap = withContext(Dispatchers.IO) { loadBitmapWithRetry(context, url) }
            if (bitmap != null) {
                listener.onSuccess(bitmap)
            } else {
                listener.onFailure()
            }
        }
    }

    override fun loadGif(context: Context, url: String?, listener: ThumbnailLoader.OnLoadFinishedListener<List<GifFrame>>) {
        scope.launch {
            // Without a url there is nothing to load, which counts as a failure.
            val gifFrames = url?.let { withContext(Dispatchers.IO) { loadGifFramesWithRetry(context, it) } }
            if (gifFrames != null) {
                listener.onSuccess(gifFrames)
            } else {
                listener.onFailure()
            }
        }
    }

    private suspend fun loadBitmapWithRetry(context: Context, url: String): Bitmap? {
        // With 10 attempts the waits are 0, 200, 400, … 51200 ms, about 102 seconds of waiting in
        // all before giving up.
        for (attempt in 0 until MAX_RETRY_ATTEMPTS) {
            var waitTimeMillis = getAttemptWaitTimeMillis(attempt)
            delay(waitTimeMillis)
            try {
                return loadBitmap(context, url)
            } catch (ex: LoadFailedException) {
                continue
            }
        }
        return null
    }

    private suspend fun loadGifFramesWithRetry(context: Context, url: String): List<GifFrame>? {
        for (attempt in 0 until MAX_RETRY_ATTEMPTS) {
            var waitTimeMillis = getAttemptWaitTimeMillis(attempt);
            delay(waitTimeMillis)
            try {
                // The drawable is turned into frames right after it loads, so the listener
                // receives frames rather than the drawable.
                return gifAdapter.convert(loadGif(context, url))
            } catch (ex: LoadFailedException) {
                continue
            }
        }
        return null
    }

    private suspend fun loadBitmap(context: Context, url: String): Bitmap {
        return suspendCoroutine { cont ->
            val singleResumeContinuation = SingleResumeContinuation<Bitmap>(cont)
            // Glide calls back through this target, and the callback resumes the suspended
            // coroutine with the bitmap or with LoadFailedException.
            GlideApp.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    singleResumeContinuation.resume(resource)
                }

                // Left empty because the target keeps no reference to the resource that clearing
                // would need to drop.
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    singleResumeContinuation.resumeWithException(LoadFailedException())
                }
            })
        }
    }

    private suspend fun loadGif(context: Context, url: String): GifDrawable {
        return suspendCoroutine { cont ->
            val singleResumeContinuation = SingleResumeContinuation<GifDrawable>(cont)
            GlideApp.with(context).asGif().load(url).into(object : CustomTarget<GifDrawable>() {
                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    singleResumeContinuation.resume(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    singleResumeContinuation.resumeWithException(LoadFailedException())
                }
            })
        }
    }

    // Exponential backoff; the first attempt runs without waiting.
    internal fun getAttemptWaitTimeMillis(attempt: Int): Long {
        // For example, attempt 3 waits (1 shl 3) * 100 = 800 ms, and attempt 0 or a negative
        // attempt waits nothing.
        return if (attempt <= 0) {
            0L
        } else {
            (1L shl attempt) * 100
        }
    }

    /**
     * Private, so the retry loops catch only failures reported by their own Glide targets.
     */
    private class LoadFailedException : Exception();

    companion object {
        /**
         * Counts all attempts, including the first one, which has no wait.
         */
        private const val MAX_RETRY_ATTEMPTS = 10
    }
}
