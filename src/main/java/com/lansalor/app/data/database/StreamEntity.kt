/*
 * Room row caching a stream's state string and always-listening flag, one per device.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "streams_cache")
data class StreamEntity(
    @PrimaryKey val deviceId: String,
    val userId: String,
    val stateString: String,
    val isAlwaysListening: Boolean
)
