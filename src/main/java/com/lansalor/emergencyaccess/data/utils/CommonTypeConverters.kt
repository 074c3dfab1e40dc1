/*
 * Room type converters that store a List<String> column as a JSON array string and read it back
 * with Gson.
 */
package com.lansalor.emergencyaccess.data.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CommonTypeConverters {

    @TypeConverter
    fun fromListOfStringsToString(strings: List<String>): String = Gson().toJson(strings)

    @TypeConverter
    fun stringToListOfStrings(stringsString: String): List<String> {
        // The anonymous TypeToken keeps the List<String> element type, which a plain class literal
        // would lose to erasure.
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(stringsString, listType)
    }
}
