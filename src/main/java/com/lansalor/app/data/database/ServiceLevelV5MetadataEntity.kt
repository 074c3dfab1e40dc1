/*
 * Room row caching service-level metadata as raw JSON, one row per user.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "service_level_v5_metadata_cache")
data class ServiceLevelV5MetadataEntity(
    @PrimaryKey val userId: String,
    val serviceLevelV5MetadataJson: String
)
