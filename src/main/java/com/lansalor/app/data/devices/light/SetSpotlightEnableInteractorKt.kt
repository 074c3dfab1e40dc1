/*
 * Holds the spotlight object key and its enabled-flag key, used by both spotlight interactors.
 */
@file:JvmName("SetSpotlightEnableInteractorKt")

package com.lansalor.app.data.devices.light

const val SPOTLIGHT_PROPERTY_NAME = "spotlight"
const val SPOTLIGHT_PROPERTY_ON = "enabled"
