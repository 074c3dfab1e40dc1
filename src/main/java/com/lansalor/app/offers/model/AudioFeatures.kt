/*
 * Holds four on/off flags, one for each audio feature.
 */
package com.lansalor.app.offers.model

data class AudioFeatures(
    val dailySummary: Boolean,
    val smokeCOAlarm: Boolean,
    val otherAudio: Boolean,
    val glassBreakDetection: Boolean
)
