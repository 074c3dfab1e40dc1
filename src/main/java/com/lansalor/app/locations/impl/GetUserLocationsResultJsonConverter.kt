/*
 * Turns the server's locations response into UserLocation models, split into owned and shared
 * groups, with each model paired with the JSON it came from. The private converters read each
 * array entry field by field. Required fields use the throwing getters, and optional fields fall
 * back to null, empty or default values. An entry that fails to parse is logged with its address
 * characters masked and then left out, so one bad entry does not fail the whole response. Device
 * order maps, whether for a group or a whole object, are read the same way, from JSON keys to
 * integer positions.
 */
package com.lansalor.app.locations.impl

import com.lansalor.common.domain.gis.model.LatLng
import com.lansalor.devices.utils.parse.JsonMapper
import com.lansalor.locations.data.converter.parseSerializedTemperatureUnitValue
import com.lansalor.locations.data.store.remote.UserLocationsRemoteDataStore
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.AppSettings
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup
import com.lansalor.logger.ArloLog
import com.lansalor.unit.TemperatureUnit
import org.json.JSONArray
import org.json.JSONObject

class GetUserLocationsResultJsonConverter {

    /**
     * A missing array key gives an empty map for that group. A key that is present with a
     * non-array value makes getJSONArray throw, and that exception is not caught here.
     */
    fun convertUserLocations(json: JSONObject): UserLocationsRemoteDataStore.GetLocationsResult {
        val myLocations = if (json.has("userLocations")) {
            val userLocationsJsonArray = json.getJSONArray("userLocations")
            convertLocationsJsonArray(userLocationsJsonArray)
        } else {
            emptyMap<UserLocation, JSONObject>()
        }
        val sharedLocations = if (json.has("sharedLocations")) {
            val sharedLocationsJsonArray = json.getJSONArray("sharedLocations")
            convertLocationsJsonArray(sharedLocationsJsonArray)
        } else {
            emptyMap<UserLocation, JSONObject>()
        }

        return UserLocationsRemoteDataStore.GetLocationsResult(
            ownedLocations = myLocations,
            sharedLocations = sharedLocations
        )
    }

    // Hides the address characters so the location JSON can be logged.
    private fun maskSensitiveFields(locationJson: JSONObject): JSONObject {
        // Changes locationJson in place. optString returns an empty string, never null, for a
        // missing field, so every listed field is written back, and missing ones are written as
        // empty strings. When there is no address object, put with null removes the address key.
        locationJson.optJSONObject("address")?.let { address ->
            address.optString("addressLine1")
                ?.let { address.put("addressLine1", maskString(it)) }
            address.optString("addressLine2")
                ?.let { address.put("addressLine2", maskString(it)) }
            address.optString("countryCode")
                ?.let { address.put("countryCode", maskString(it)) }
            address.optString("state")
                ?.let { address.put("state", maskString(it)) }
            address.optString("city")
                ?.let { address.put("city", maskString(it)) }
            address.optString("zip")
                ?.let { address.put("zip", maskString(it)) }
        }.let { maskedAddress ->
            locationJson.put("address", maskedAddress)
        }
        return locationJson
    }

    /**
     * Keeps the length and the word breaks: "12 Oak St" becomes "** *** **", and any whitespace
     * character, such as a tab, becomes a plain space.
     */
    private fun maskString(string: String): String {
        return string.fold(StringBuilder()) { accumulator, char ->
            accumulator.apply {
                if (char.isWhitespace()) append(" ") else append("*")
            }
        }.toString()
    }

    /**
     * Treats the top-level keys of json as device ids, read the same way as a group's deviceOrder.
     */
    fun convertDeviceOrder(json: JSONObject): Map<String, Int> {
        return json.provideDeviceOrderMap()
    }

    private fun convertLocationsJsonArray(jsonArray: JSONArray): Map<UserLocation, JSONObject> {
        // Masking happens only in the failure branch, on the JSON of the entry being dropped. If
        // two entries convert to equal UserLocation keys, toMap keeps the later pair.
        return JsonMapper.mapToListOfJSONObjects(jsonArray).mapNotNull { locationJson ->
            try {
                convertUserLocation(locationJson) to locationJson
            } catch (e: Exception) {
                ArloLog.e(TAG, "Can not convert locationJson: \n ${maskSensitiveFields(locationJson).toString(1)}", e)
                null
            }
        }.toMap()
    }

    /**
     * Any missing required field throws JSONException and drops the whole location in
     * convertLocationsJsonArray. This includes locationGroups and any required field inside
     * address or a group.
     */
    private fun convertUserLocation(json: JSONObject): UserLocation {
        return UserLocation(
            ownerId = json.getString("ownerId"),
            ownerFirstName = json.getString("firstName"),
            ownerLastName = json.getString("lastName"),
            locationId = json.getString("locationId"),
            locationName = json.getString("locationName"),
            address = json.optJSONObject("address")?.let { convertAddress(it) },
            locationIcon = json.getString("locationIcon"),
            propertyType = if (!json.has("propertyType")) {
                // A missing propertyType is logged and defaults to RESIDENTIAL. A present one is
                // upper-cased, so "commercial" becomes "COMMERCIAL".
                ArloLog.e(
                    TAG,
                    "There is no propertyType for location ${json.getString("locationName")} (${json.getString("locationId")}). Setting propertyType - residential"
                )
                "RESIDENTIAL"
            } else {
                json.optString("propertyType", "RESIDENTIAL").uppercase()
            },
            isDefault = json.getBoolean("isDefault"),
            e911LocationId = json.optString("e911LocationId"),
            createdDate = json.getLong("createdDate"),
            gatewayDevices = convertGatewayDevices(json.optJSONArray("gatewayDeviceIds")),
            locationGroups = convertLocationGroups(json.getJSONArray("locationGroups")),
            timeZone = json.optJSONObject("timeZone")?.let { convertLocationTimeZone(it) },
            appSettings = json.optJSONObject("appSettings")?.let { convertAppSettings(it) },
            latLng = json.optJSONObject("latLng")?.let { convertUserLocationLatLng(it) }
        )
    }

    private fun convertAppSettings(json: JSONObject): AppSettings? {
        // No AppSettings is built when the temperature unit cannot be parsed, so the location's
        // appSettings stays null.
        return parseRemoteTemperatureUnit(json)?.let { AppSettings(it) }
    }

    private fun parseRemoteTemperatureUnit(json: JSONObject): TemperatureUnit? {
        // A missing temperatureUnit reaches the parser as an empty string, through optString.
        return parseSerializedTemperatureUnitValue(json.optString("temperatureUnit"))
    }

    private fun convertAddress(json: JSONObject): Address {
        // addressLine2 is the only optional address field and defaults to an empty string. Every
        // other field is required.
        return Address(
            addressLine1 = json.getString("addressLine1"),
            addressLine2 = json.optString("addressLine2", ""),
            countryCode = json.getString("countryCode"),
            state = json.getString("state"),
            city = json.getString("city"),
            zip = json.getString("zip")
        )
    }

    private fun convertLocationTimeZone(json: JSONObject): LocationTimeZone? {
        // The has checks are needed because optString returns an empty string for a missing key.
        // Without them, a missing id would become an empty id instead of a null time zone.
        val id = json.optString("id").takeIf { json.has("id") } ?: return null
        val location = json.optString("location").takeIf { json.has("location") } ?: return null
        return LocationTimeZone(id, location)
    }

    private fun convertUserLocationLatLng(json: JSONObject): LatLng? {
        // When either lookup returns null, no LatLng is built, rather than a partial one.
        val lat: Double = JsonMapper.getNullableDouble(json, "lat") ?: return null
        val lng: Double = JsonMapper.getNullableDouble(json, "lng") ?: return null
        return LatLng(lat, lng)
    }

    private fun convertGatewayDevices(jsonArray: JSONArray?): List<String> {
        // A missing gatewayDeviceIds array gives an empty list.
        return jsonArray?.let { JsonMapper.mapToListOfStrings(it) } ?: listOf()
    }

    private fun convertLocationGroups(jsonArray: JSONArray): List<UserLocationGroup> {
        return JsonMapper.mapToListOfJSONObjects(jsonArray).map { locationGroup ->
            convertLocationGroup(locationGroup)
        }
    }

    private fun convertLocationGroup(json: JSONObject): UserLocationGroup {
        return UserLocationGroup(
            groupName = json.getString("groupName"),
            groupId = json.getString("groupId"),
            groupOrder = json.getInt("groupOrder"),
            deviceOrder = json.getJSONObject("deviceOrder").provideDeviceOrderMap()
        )
    }

    private fun JSONObject.provideDeviceOrderMap(): MutableMap<String, Int> {
        // names() returns null for an object with no keys, which gives an empty map. Each key maps
        // to its integer, so {"camA":2,"camB":0} gives camA=2 and camB=0. A value that cannot be
        // read as an int makes getInt throw.
        val deviceIds = names()?.let { JsonMapper.mapToListOfStrings(it) } ?: return mutableMapOf()
        return deviceIds.associateWith { deviceId ->
            getInt(deviceId)
        }.toMutableMap()
    }

    companion object {
        private val TAG = GetUserLocationsResultJsonConverter::class.java.simpleName
    }
}
