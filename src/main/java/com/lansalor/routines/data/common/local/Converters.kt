/*
 * Room type converters: they map ModeType to and from fixed string ids, and store string lists as
 * JSON text through Gson.
 */
package com.lansalor.routines.data.common.local

import androidx.room.TypeConverter
import com.lansalor.routines.domain.modes.ModeType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class Converters {

    private val gson = Gson()

    @TypeConverter
    fun fromModeTypeToModeId(modeType: ModeType): String {
        // The when covers each ModeType with no else branch, so a new ModeType value will not
        // compile until it is given an id here.
        return when (modeType) {
            ModeType.Standby -> STANDBY_MODE_ID
            ModeType.ArmAway -> ARM_AWAY_MODE_ID
            ModeType.ArmHome -> ARM_HOME_MODE_ID
        }
    }

    @TypeConverter
    fun fromModeIdToModeType(modeId: String): ModeType {
        return when (modeId) {
            STANDBY_MODE_ID -> ModeType.Standby
            ARM_AWAY_MODE_ID -> ModeType.ArmAway
            ARM_HOME_MODE_ID -> ModeType.ArmHome
            else -> throw IllegalArgumentException("Unexpected modeId - $modeId")
        }
    }

    @TypeConverter
    fun fromListOfStringsToString(value: List<String>): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun fromStringToListOfStrings(value: String): List<String> {
        // The reified token keeps the String element type at runtime, so Gson builds a
        // List<String> rather than an untyped list.
        val type = getListToken<String>()
        return gson.fromJson(value, type)
    }

    private inline fun <reified T : Any> getListToken(): Type = object : TypeToken<List<T>>() {}.type

    companion object {
        private const val STANDBY_MODE_ID = "standby"
        private const val ARM_AWAY_MODE_ID = "armaway"
        private const val ARM_HOME_MODE_ID = "armhome"
    }
}
