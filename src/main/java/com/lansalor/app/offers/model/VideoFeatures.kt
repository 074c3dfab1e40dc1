/*
 * Holds six independent Boolean flags for video features, compared and copied as one value.
 */
package com.lansalor.app.offers.model

data class VideoFeatures (
        val otherVideo: Boolean,
        val personDetection: Boolean,
        val animalDetection: Boolean,
        val faceRecognition: Boolean,
        val packageDetection: Boolean,
        val vehicleDetection: Boolean
)
