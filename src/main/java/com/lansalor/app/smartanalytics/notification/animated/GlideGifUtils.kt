/*
 * Reaches a GifDrawable's decoder by reflection, looking up private fields by class name and field
 * name and opening them with isAccessible. Every step runs inside runCatching. A missing class or
 * field, an access error or a failed cast is rethrown as CouldNotBeObtainedException with the
 * original error as its cause.
 */
package com.lansalor.app.smartanalytics.notification.animated

import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.resource.gif.GifDrawable

private const val GIF_DRAWABLE_CLASS_NAME = "com.bumptech.glide.load.resource.gif.GifDrawable\$GifState"
private const val GIF_DRAWABLE_FRAME_LOADER_FIELD_NAME = "frameLoader"

private const val GIF_FRAME_LOADER_CLASS_NAME = "com.bumptech.glide.load.resource.gif.GifFrameLoader"
private const val GIF_FRAME_LOADER_GIF_DECODER_FIELD_NAME = "gifDecoder"

// Reads Glide's private GifDecoder through reflection: GifState.frameLoader -> GifFrameLoader.gifDecoder
@Throws(CouldNotBeObtainedException::class)
fun GifDrawable.obtainGifDecoder(): GifDecoder {
    val result = kotlin.runCatching {
        val frameLoaderField = Class.forName(GIF_DRAWABLE_CLASS_NAME)
            .getDeclaredField(GIF_DRAWABLE_FRAME_LOADER_FIELD_NAME)

        frameLoaderField.isAccessible = true

        // The frameLoader field is declared on GifState, so it is read from the drawable's
        // constantState rather than from the drawable itself.
        val frameLoaderInstance = frameLoaderField.get(this.constantState)

        val gifDecoderField = Class.forName(GIF_FRAME_LOADER_CLASS_NAME)
            .getDeclaredField(GIF_FRAME_LOADER_GIF_DECODER_FIELD_NAME)

        gifDecoderField.isAccessible = true

        return@runCatching gifDecoderField.get(frameLoaderInstance) as GifDecoder
    }
    result.exceptionOrNull()?.let {
        throw CouldNotBeObtainedException("Could not obtain GifDecoder instance", it)
    }

    // This line is reached only when runCatching succeeded, so getOrThrow returns the decoder.
    return result.getOrThrow()
}
