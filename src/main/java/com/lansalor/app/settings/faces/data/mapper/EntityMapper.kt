package com.lansalor.app.settings.faces.data.mapper

import org.json.JSONArray
import org.json.JSONObject

interface EntityMapper<T> {
    /**
     * Map a single JSONObject-object to an
     * entity.
     *
     * @param entry The JSONObject-object.
     * @return The entity.
     */
    fun map(entry: JSONObject): T

    /**
     * Map an JSONArray-object to a list of entities.
     *
     * @param entry The JSONArray-object.
     * @return A list of all entities.
     */
    fun map(entry: JSONArray): List<T> {
        // An empty array gives the range 0..-1, which runs no iterations, so the result is an
        // empty list.
        val list = ArrayList<T>()
        for (i in 0..entry.length() - 1) {
            val jsonObject = entry.getJSONObject(i)
            jsonObject?.let {
                list.add(map(it))
            }
        }
        return list
    }
}
