/*
 * Room row caching one user's smart-device settings: optional name, push token, and geo and push
 * flags.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_smart_device_cache")
data class UserSmartDeviceEntity(
    @PrimaryKey val userId: String,
    val name: String?,
    val isGeoEnabled: Boolean,
    val pushToken: String,
    val isPushNotificationEnabled: Boolean,
    val isVoipPushNotificationEnabled: Boolean
)
