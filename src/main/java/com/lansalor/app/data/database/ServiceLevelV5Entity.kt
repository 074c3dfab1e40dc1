/*
 * Room row caching a service-level JSON string, one row per user.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "service_level_v5_cache")
data class ServiceLevelV5Entity(
    @PrimaryKey val userId: String,
    val serviceLevelV5Json: String
)
