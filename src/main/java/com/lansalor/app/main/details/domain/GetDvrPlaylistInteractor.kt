/*
 * Turns the callback-based DVR playlist request into a suspend call. The callback resumes the
 * coroutine with the day's playlists or with an exception, and cancelling the coroutine cancels
 * the request.
 */
package com.lansalor.app.main.details.domain

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.timeline.TimelineDayPlaylists
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class GetDvrPlaylistInteractor(val current_yyyyMMdd: String?, val cameraInfo: CameraInfo) {

    suspend operator fun invoke(): TimelineDayPlaylists? = suspendCancellableCoroutine { continuation ->
        val dvrPlaylist = HttpApi.getInstance().getDVRPlaylist(
            null,
            current_yyyyMMdd,
            cameraInfo,
            object : IAsyncResponseProcessor {

                override fun onHttpFinished(success: Boolean, errnoVal: Int, errDescription: String?) {
                    if (success) {
                        // On success, the result is read from cameraInfo.mapTimelinePlaylists
                        // under current_yyyyMMdd, so it is null when the map has no entry for that
                        // day.
                        val timelineDayPlaylists = cameraInfo.mapTimelinePlaylists[current_yyyyMMdd]
                        continuation.resume(timelineDayPlaylists)
                    } else {
                        // errnoVal is dropped; only errDescription is carried, inside a plain
                        // Exception.
                        continuation.resumeWithException(Exception(errDescription))
                    }
                }
            }
        )

        continuation.invokeOnCancellation {
            dvrPlaylist.cancel(true)
        }
    }
}
