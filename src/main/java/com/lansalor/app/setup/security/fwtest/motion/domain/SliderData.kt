/*
 * Holds a slider's value, bounds, step and optional end labels.
 */
package com.lansalor.app.setup.security.fwtest.motion.domain

data class SliderData(
    val startDescription: String? = null,
    val endDescription: String? = null,
    val value: Float,
    val min: Float,
    val max: Float,
    val step: Float,
)
