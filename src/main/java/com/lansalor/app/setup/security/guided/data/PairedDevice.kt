/*
 * Holds one paired device with its parent, model and onboarding flag.
 */
package com.lansalor.app.setup.security.guided.data

data class PairedDevice(val parentId: String, val deviceId: String, val modelId: String, var isOnboarded: Boolean = false)
