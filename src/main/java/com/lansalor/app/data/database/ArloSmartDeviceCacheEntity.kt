/*
 * Room row recording a languageTag for each unique cache id.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "arloSmartDeviceCache")
data class ArloSmartDeviceCacheEntity(@PrimaryKey val uniqueId: String, val languageTag: String)
