/*
 * Fetches playlist metadata as a suspend call. An empty list is passed to getPlaylistMetadata; on
 * success the coroutine resumes with that same list, and on failure with an Exception carrying
 * errDescription.
 */
package com.lansalor.app.main.details.domain

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IAsyncResponseProcessor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class GetPlaylistMetadataInteractor(private val cameraInfo: CameraInfo) {

    suspend operator fun invoke(): ArrayList<String> = suspendCancellableCoroutine { continuation ->
        val list = ArrayList<String>()
        val playlistMetadata = HttpApi.getInstance().getPlaylistMetadata(
            null,
            list,
            cameraInfo,
            object : IAsyncResponseProcessor {
                override fun onHttpFinished(success: Boolean, errnoVal: Int, errDescription: String?) {
                    if (success) {
                        continuation.resume(list)
                    } else {
                        continuation.resumeWithException(Exception(errDescription))
                    }
                }
            }
        )

        // If the waiting coroutine is cancelled, the request is cancelled with cancel(true).
        continuation.invokeOnCancellation { playlistMetadata.cancel(true) }
    }
}
