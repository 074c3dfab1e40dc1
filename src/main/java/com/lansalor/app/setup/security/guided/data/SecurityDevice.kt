/*
 * Value holder for one guided-setup security device: its ids, category, an optional parent and
 * name, a pairing flag and a mutable onboard state.
 */
package com.lansalor.app.setup.security.guided.data

import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType

data class SecurityDevice (
    var onboardState: SecurityDeviceOnboardState = SecurityDeviceOnboardState.Unknown,
    val deviceName: String? = null,
    val deviceId: String,
    val modelId: String,
    val categoryType: SecurityCategoryType,
    val parentId: String? = null,
    val isPaired: Boolean = false
)
