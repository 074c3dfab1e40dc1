/*
 * Converts org.json arrays and objects into Kotlin collections and reads optional fields as
 * nullable values, with JsonMapper giving Java callers static access to some of them. The set and
 * map builders catch a JSONException per entry, print it and skip that entry. The list mappers
 * cast each element and fail on the first one of the wrong type. The getNullable readers check
 * isNull first, so a missing key or JSON null gives null instead of an exception.
 */
package com.lansalor.devices.utils.parse

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Equal strings collapse into one entry, so the set can be smaller than the array.
 */
fun JSONArray.mapToStringSet(): Set<String> {
    return HashSet<String>(this.length()).also { hashSet ->

        (0 until this.length()).forEach {
            try {
                hashSet.add(this.getString(it))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}

@Throws(JSONException::class)
fun JSONArray.mapToList(): List<Any> {
    return (0 until this.length()).map { this.get(it) }
}

fun JSONArray.mapToListOfJSONObjects(): List<JSONObject> {
    return (0 until this.length()).map { this.get(it) as JSONObject }
}

fun JSONArray.mapToListOfStrings(): List<String> {
    return (0 until this.length()).map { this.get(it) as String }
}

@Throws(JSONException::class)
fun JSONArray.mapToListOfLongs(): List<Long> {
    // Any Number is accepted and toLong truncates, so 2.9 becomes 2.
    return (0 until this.length()).map { (this.get(it) as Number).toLong() }
}

@Throws(JSONException::class)
fun JSONArray.mapToListOfDoubles(): List<Double> {
    // Integer elements are widened, so 3 becomes 3.0.
    return (0 until this.length()).map { (this.get(it) as Number).toDouble() }
}

@Throws(JSONException::class)
fun JSONArray.mapToListOBoolean(): List<Boolean> {
    return (0 until this.length()).map { this.get(it) as Boolean }
}

@JvmOverloads
fun JSONObject.mapToHashMap(keyPrefix: String = ""): HashMap<String, String> {
    return HashMap<String, String>(this.length()).also { hashMap ->
        this.keys().forEach {
            try {
                // The prefix is simply prepended: prefix "a." and key "b" give "a.b".
                val key = keyPrefix + it
                val value = this.getString(it)
                hashMap[key] = value
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}

@Throws(JSONException::class)
fun JSONObject.getNullableString(name: String) = this.takeUnless {
    // isNull covers both an absent key and JSON null; a present value of the wrong type still
    // makes the typed getter throw.
    isNull(name)
}?.getString(name)

@Throws(JSONException::class)
fun JSONObject.getNullableBoolean(name: String) = this.takeUnless {
    isNull(name)
}?.getBoolean(name)

@Throws(JSONException::class)
fun JSONObject.getNullableJSONObject(name: String) = this.takeUnless {
    isNull(name)
}?.getJSONObject(name)

@Throws(JSONException::class)
fun JSONObject.getNullableLong(name: String) = this.takeUnless {
    isNull(name)
}?.getLong(name)

@Throws(JSONException::class)
fun JSONObject.getNullableDouble(name: String) = this.takeUnless {
    isNull(name)
}?.getDouble(name)

/**
 * The mappers as JsonMapper.mapToX(json), the form that Java and Kotlin callers use.
 */
object JsonMapper {
    @JvmStatic fun mapToStringSet(receiver: JSONArray) = receiver.mapToStringSet()
    @JvmStatic fun mapToList(receiver: JSONArray) = receiver.mapToList()
    @JvmStatic fun mapToListOfJSONObjects(receiver: JSONArray) = receiver.mapToListOfJSONObjects()
    @JvmStatic fun mapToListOfStrings(receiver: JSONArray) = receiver.mapToListOfStrings()
    // JvmOverloads gives Java a one-argument overload that uses an empty prefix.
    @JvmStatic @JvmOverloads fun mapToHashMap(receiver: JSONObject, keyPrefix: String = "") = receiver.mapToHashMap(keyPrefix)
    @JvmStatic fun getNullableString(receiver: JSONObject, name: String) = receiver.getNullableString(name)
    @JvmStatic fun getNullableDouble(receiver: JSONObject, name: String) = receiver.getNullableDouble(name)
}
