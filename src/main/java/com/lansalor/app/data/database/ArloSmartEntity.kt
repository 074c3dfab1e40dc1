/*
 * Room row storing one model string per userId.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "arloSmart")
data class ArloSmartEntity(@PrimaryKey val userId: String, val arloSmartModelJson: String)
