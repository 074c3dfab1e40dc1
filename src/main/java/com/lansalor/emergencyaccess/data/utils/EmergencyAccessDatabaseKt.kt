/*
 * Builds one shared database instance lazily on the first getDatabase call, using the context from
 * EmergencyAccessConfiguration.current.
 */
@file:JvmName("EmergencyAccessDatabaseKt")

package com.lansalor.emergencyaccess.data.utils

import androidx.room.Room
import com.lansalor.emergencyaccess.EmergencyAccessConfiguration
import com.lansalor.emergencyaccess.data.utils.migrations.EmergencyAccessMigrations

/**
 * By default, lazy is synchronized, so concurrent first calls get the same instance.
 */
private val databaseInstance by lazy {
    EmergencyAccessConfiguration.current.run {
        Room.databaseBuilder(context, EmergencyAccessDatabase::class.java, "arlo-room-database")
            .addMigrations(EmergencyAccessMigrations.from11To12)
            .fallbackToDestructiveMigration()
            .build()
    }
}

fun getDatabase(): EmergencyAccessDatabase = databaseInstance
