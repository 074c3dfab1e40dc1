/*
 * Holds the Room type converter registered on the dashboard database.
 */
package com.lansalor.dashboard.database

import androidx.room.TypeConverter
import kotlin.Pair

class DashboardTypeConverter {

    @TypeConverter
    fun <A, B> fromPairToDB(pair: Pair<A, B>) {
    }

}
