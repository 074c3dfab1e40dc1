/*
 * Room entity that stores one revision number per device, keyed by the pair of location id and
 * device id.
 */
package com.lansalor.routines.data.common.local

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "device_settings_revision",
    primaryKeys = ["locationId", "deviceId"],
)
class DeviceSettingsRevisions(
    @ColumnInfo
    val locationId: String,
    @ColumnInfo
    val deviceId: String,
    @ColumnInfo
    val revision: Long,
)
