/*
 * One paired device reported for a gateway; its name and onboarded flag stay mutable.
 */
package com.lansalor.app.setup.security.guided.data.paired

data class PairedDevice(
    var deviceName: String? = null,
    val parentId: String,
    val deviceId: String,
    val modelId: String,
    var isOnboarded: Boolean = false
)
