/*
 * Holds the intensity key used in spotlight requests and in replies.
 */
@file:JvmName("SetSpotlightBrightnessInteractorKt")

package com.lansalor.app.data.devices.light

const val SPOTLIGHT_PROPERTY_INTENSITY = "intensity"
