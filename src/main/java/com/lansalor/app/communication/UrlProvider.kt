/*
 * Chooses path segments for library requests based on whether face recognition is enabled, checked
 * again on every call.
 */
package com.lansalor.app.communication

import com.lansalor.app.utils.FeatureAvailability

import kotlin.jvm.JvmStatic

class UrlProvider {

    companion object {

        @JvmStatic
        fun provideDayRecordingsPath() = if (FeatureAvailability.isFaceRecognitionEnabled()) {
            arrayOf("library", "v2")
        } else {
            arrayOf("library")
        }

        /**
         * For example, with face recognition on this gives library/metadata/v3, and otherwise
         * library/metadata/v2.
         */
        @JvmStatic
        fun provideMetadataPath() = if (FeatureAvailability.isFaceRecognitionEnabled()) {
            arrayOf("library", "metadata", "v3")
        } else {
            arrayOf("library", "metadata", "v2")
        }
    }
}
