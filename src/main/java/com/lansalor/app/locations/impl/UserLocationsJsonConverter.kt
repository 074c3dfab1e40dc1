/*
 * Parses a locations JSON response into UserLocations domain objects. convertUserLocations reads
 * the owned and shared arrays and sends each entry through convertUserLocation, which builds its
 * Address, its gateway device id list and its location groups. Both the groups and
 * convertDeviceOrder use provideDeviceOrderMap to turn a JSON object of name-to-number pairs into
 * a map. Required fields are read with get* calls, which throw JSONException when a field is
 * absent, so one malformed location fails the whole conversion.
 */
package com.lansalor.app.locations.impl

import com.lansalor.app.utils.parse.JsonMapper
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup
import com.lansalor.locations.domain.model.UserLocations

import org.json.JSONArray
import org.json.JSONObject

class UserLocationsJsonConverter {

    fun convertUserLocations(json: JSONObject): UserLocations {
        // Either array may be missing and then becomes an empty list, but a key that holds a
        // non-array still throws.
        val userLocations = if (json.has("userLocations")) {
            JsonMapper.mapToListOfJSONObjects(json.getJSONArray("userLocations"))
                .map { convertUserLocation(it) }
        } else {
            emptyList()
        }
        val sharedLocations = if (json.has("sharedLocations")) {
            JsonMapper.mapToListOfJSONObjects(json.getJSONArray("sharedLocations"))
                .map { convertUserLocation(it) }
        } else {
            emptyList()
        }

        return UserLocations(userLocations, sharedLocations)
    }

    /**
     * Treats the whole object as the order map, e.g. {"cam1":0,"cam2":1} gives cam1→0 and cam2→1.
     */
    fun convertDeviceOrder(json: JSONObject): Map<String, Int> {
        return provideDeviceOrderMap(json)
    }

    /**
     * Only e911LocationId and gatewayDevices are optional: the first falls back to optString's
     * default and the second to an empty list, instead of throwing.
     */
    private fun convertUserLocation(json: JSONObject): UserLocation {
        return UserLocation(
            ownerId = json.getString("ownerId"),
            locationId = json.getString("locationId"),
            locationName = json.getString("locationName"),
            address = convertAddress(json.getJSONObject(("address"))),
            locationIcon = json.getString("locationIcon"),
            propertyType = json.getString("propertyType"),
            defaultLocation = json.getBoolean("isDefault"),
            e911LocationId = json.optString("e911LocationId"),
            createdDate = json.getLong("createdDate"),
            gatewayDeviceIds = convertGatewayDevices(json.optJSONArray("gatewayDevices")),
            groups = convertLocationGroups(json.getJSONArray("locationGroups"))
        )
    }

    private fun convertAddress(json: JSONObject): Address {
        return Address(
            addressLine1 = json.getString("addressLine1"),
            addressLine2 = json.getString("addressLine2"),
            countryCode = json.getString("countryCode"),
            state = json.getString("state"),
            city = json.getString("city"),
            zip = json.getString("zip")
        )
    }

    private fun convertGatewayDevices(jsonArray: JSONArray?): List<String> {
        return jsonArray?.let { JsonMapper.mapToListOfStrings(it) } ?: emptyList()
    }

    private fun convertLocationGroups(jsonArray: JSONArray): List<UserLocationGroup> {
        return JsonMapper.mapToListOfJSONObjects(jsonArray)
            .map { convertLocationGroup(it) }
    }

    private fun convertLocationGroup(json: JSONObject): UserLocationGroup {
        return UserLocationGroup(
            groupName = json.getString("groupName"),
            groupId = json.getString("groupId"),
            groupOrder = json.getInt("groupOrder"),
            deviceOrder = provideDeviceOrderMap(json.getJSONObject("deviceOrder")),
        )
    }

    /**
     * names() is null for an empty object, which yields an empty map; each value must convert to
     * an int, or getInt throws.
     */
    private fun provideDeviceOrderMap(orderJson: JSONObject): Map<String, Int> {
        return orderJson.names()
            ?.let { names ->
                JsonMapper.mapToListOfStrings(names)
                    .map { name -> name to orderJson.getInt(name) }
                    .toMap()
            }
            ?: emptyMap()
    }
}
