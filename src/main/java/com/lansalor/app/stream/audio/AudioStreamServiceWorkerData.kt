/*
 * Holds the one flag the worker passes to AudioStreamService.start when it starts the service.
 */
package com.lansalor.app.stream.audio

data class AudioStreamServiceWorkerData(
    val isInBackground: Boolean,
)
