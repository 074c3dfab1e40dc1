package com.lansalor.app.camera.friend

import org.json.JSONObject

/**
 * A friend as the backend's friends list sends it. Missing keys give null, false or empty sets;
 * a feature counts when its key in "features" is true.
 */
class FriendDto(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val id: String?,
    val ownerId: String?,
    val status: String?,
    val isAdminUser: Boolean,
    val uniqueIds: Set<String>,
    val features: Set<String>,
    val emergencyResponseLocationIds: Set<String>,
) {

    constructor(json: JSONObject) : this(
        firstName = json.optStringOrNull("firstName"),
        lastName = json.optStringOrNull("lastName"),
        email = json.optStringOrNull("email"),
        id = json.optStringOrNull("id"),
        ownerId = json.optStringOrNull("ownerId"),
        status = json.optStringOrNull("status"),
        isAdminUser = json.optBoolean("adminUser"),
        uniqueIds = json.optJSONArray("devices")?.let { devices ->
            (0 until devices.length()).mapNotNull { devices.optJSONObject(it)?.optStringOrNull("uniqueId") }.toSet()
        }.orEmpty(),
        features = json.optJSONObject("features")?.let { features ->
            features.keys().asSequence().filter { features.optBoolean(it) }.toSet()
        }.orEmpty(),
        emergencyResponseLocationIds = emptySet(),
    )
}

private fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)
