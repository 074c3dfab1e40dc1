package com.lansalor.app.settings.floodlight.domain.model

/**
 * Value class representing the floodlight duration value.
 */
@JvmInline
value class FloodLightDurationValue(val value: Int)
