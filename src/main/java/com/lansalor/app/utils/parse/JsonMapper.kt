/*
 * Extension functions turn org.json arrays and objects into Kotlin collections and read optional
 * fields as nullable values. The JsonMapper object forwards some of them as static calls.
 * mapToStringSet and mapToHashMap log an element whose read throws JSONException and skip it. The
 * typed list builders cast each element instead, so one bad element stops the whole conversion.
 */
package com.lansalor.app.utils.parse

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun JSONArray.mapToStringSet(): Set<String> {
    // Duplicate strings collapse, so the set may hold fewer entries than the array's length.
    return HashSet<String>(length()).also { set ->
        for (index in 0 until length()) {
            try {
                set.add(this.getString(index))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}

@Throws(JSONException::class)
fun JSONArray.mapToList(): List<Any> {
    return ArrayList<Any>(length()).also { list ->
        for (index in 0 until length()) {
            // Elements are added as stored, so nested arrays and objects stay JSONArray and
            // JSONObject values.
            list.add(this.get(index))
        }
    }
}

fun JSONArray.mapToListOfJSONObjects(): List<JSONObject> {
    return List<JSONObject>(length()) {
        // A non-object element raises ClassCastException instead of being skipped.
        this[it] as JSONObject
    }
}

fun JSONArray.mapToListOfStrings(): List<String> {
    return List<String>(length()) {
        // There is no coercion: a number element fails the cast, unlike mapToStringSet, which
        // reads through getString.
        this[it] as String
    }
}

/**
 * Any number element is widened to Long, so Integer elements are accepted too.
 */
@Throws(JSONException::class)
fun JSONArray.mapToListOfLongs(): List<Long> {
    return List<Long>(length()) {
        (this[it] as Number).toLong()
    }
}

@Throws(JSONException::class)
fun JSONArray.mapToListOfDoubles(): List<Double> {
    return List<Double>(length()) {
        (this[it] as Number).toDouble()
    }
}

@Throws(JSONException::class)
fun JSONArray.mapToListOBoolean(): List<Boolean> {
    return List<Boolean>(length()) {
        // Only real booleans pass; a string "true" fails the cast.
        this[it] as Boolean
    }
}

@JvmOverloads
fun JSONObject.mapToHashMap(keyPrefix: String = ""): HashMap<String, String> {
    val map = HashMap<String, String>(length())

    for (key in keys()) {
        try {
            // The prefix goes before every key, so prefix "p." and key "id" give "p.id".
            map[keyPrefix + key] = getString(key)
        } catch (e: JSONException) {
            // The key is left out of the map and the loop goes on.
            e.printStackTrace()
        }
    }
    return map
}

/**
 * isNull is true for both an absent key and an explicit JSON null, so either gives null; other
 * type mismatches still throw from the getter.
 */
@Throws(JSONException::class)
fun JSONObject.getNullableString(name: String): String? =
    if (isNull(name)) null else getString(name)

@Throws(JSONException::class)
fun JSONObject.getNullableBoolean(name: String): Boolean? =
    if (isNull(name)) null else getBoolean(name)

@Throws(JSONException::class)
fun JSONObject.getNullableJSONObject(name: String): JSONObject? =
    if (isNull(name)) null else getJSONObject(name)

@Throws(JSONException::class)
fun JSONObject.getNullableLong(name: String): Long? =
    if (isNull(name)) null else getLong(name)

@Throws(JSONException::class)
fun JSONObject.getNullableDouble(name: String): Double? =
    if (isNull(name)) null else getDouble(name)

/**
 * Static forms of the functions above, for callers that write `JsonMapper.mapToHashMap(json)`.
 */
object JsonMapper {
    @JvmStatic
    fun mapToStringSet(array: JSONArray): Set<String> = array.mapToStringSet()

    @JvmStatic
    fun mapToList(array: JSONArray): List<Any> = array.mapToList()

    @JvmStatic
    fun mapToListOfJSONObjects(array: JSONArray): List<JSONObject> = array.mapToListOfJSONObjects()

    @JvmStatic
    fun mapToListOfStrings(array: JSONArray): List<String> = array.mapToListOfStrings()

    // JvmOverloads adds a one-argument Java overload that uses the empty prefix.
    @JvmStatic
    @JvmOverloads
    fun mapToHashMap(json: JSONObject, keyPrefix: String = ""): HashMap<String, String> = json.mapToHashMap(keyPrefix)

    @JvmStatic
    @Throws(JSONException::class)
    fun getNullableString(json: JSONObject, name: String): String? = json.getNullableString(name)
}
