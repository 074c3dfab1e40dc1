/*
 * Holds four resolution strings: cloud and local live streaming, event and local recording.
 */
package com.lansalor.app.offers.model

data class Resolutions(val cloudLiveStreamingResolution: String, val eventRecordingResolution: String,
                       val localRecordingResolution: String, val localLiveStreamingResolution: String)
