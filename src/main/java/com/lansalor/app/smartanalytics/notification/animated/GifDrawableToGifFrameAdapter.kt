/*
 * Turns a Glide GifDrawable into bitmap frames with per-frame delays. It steps through the decoder
 * that obtainGifDecoder pulls out of the drawable.
 */
package com.lansalor.app.smartanalytics.notification.animated

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.bumptech.glide.load.resource.gif.GifDrawable

class GifDrawableToGifFrameAdapter: Adapter<GifDrawable, List<GifFrame>> {
    override fun convert(input: GifDrawable): List<GifFrame> {
        return try {
            val gifDecoder = input.obtainGifDecoder()
            val frameCount = input.frameCount
            val result = mutableListOf<GifFrame>()
            for (index in 0 until frameCount) {
                // Stops early when the decoder yields no bitmap, so the list can be shorter than
                // frameCount.
                val bitmap = gifDecoder.nextFrame ?: break
                val delay = gifDecoder.getDelay(index)
                result.add(
                    GifFrame(
                        bitmap = bitmap,
                        durationMillis = delay.toLong()
                    )
                )
                // Advances only after the current frame and its delay are read, so each bitmap
                // stays paired with its own delay.
                gifDecoder.advance()
            }
            result.toList()
        } catch (exception: Exception) {
            ArloLog.e(TAG, "Gif parsing failed with exception", exception)
            emptyList()
        }
    }
}
