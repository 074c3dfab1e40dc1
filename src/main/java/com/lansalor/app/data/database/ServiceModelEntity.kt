/*
 * Room row caching the service model as JSON, keyed by user id.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "service_cache")
data class ServiceModelEntity(
    @PrimaryKey val userId: String,
    val serviceModelJson: String
)
