/*
 * Room row holding one mode string per device, tagged with its user.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "quick_stream_modes")
data class QuickStreamModeEntity(
    @PrimaryKey val deviceId: String,
    val userId: String,
    val modeString: String
)
