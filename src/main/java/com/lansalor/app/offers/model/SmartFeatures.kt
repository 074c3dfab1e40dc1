/*
 * Groups the video and audio feature flags into one immutable value.
 */
package com.lansalor.app.offers.model

data class SmartFeatures(
        val videoFeatures: VideoFeatures,
        val audioFeatures: AudioFeatures
)
