package com.lansalor.app.settings.friends.domain.adapter

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeature
import com.lansalor.app.camera.friend.FriendFeatureJsonStringConverter
import com.lansalor.base.function.Adapter
import com.lansalor.devices.DeviceUtils
import org.json.JSONObject

/**
 * Request body of an add or edit friend request: name, email, admin flag, the id of an existing
 * friend, the shared devices (unique id to device name) and every feature with its state.
 */
class ManageFriendJsonAdapter(
    private val featureJsonStringConverter: FriendFeatureJsonStringConverter
) : Adapter<Friend, JSONObject> {

    override fun convert(input: Friend): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("email", input.email)
        jsonObject.put("firstName", input.firstName)
        jsonObject.put("lastName", input.lastName)
        jsonObject.put("adminUser", input.isAdminUser)
        // The id is only present for an existing friend, so an add request omits it.
        input.id?.let { jsonObject.put("id", it) }

        val devices = JSONObject()
        // Devices no longer known on this account are left out.
        input.uniqueIds
            .mapNotNull { DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(it) }
            .forEach { devices.put(it.uniqueId, it.deviceName) }
        jsonObject.put("devices", devices)

        val features = JSONObject()
        FriendFeature.values().forEach { feature ->
            features.put(featureJsonStringConverter.convert(feature), input.hasFeature(feature))
        }
        jsonObject.put("features", features)

        return jsonObject
    }
}
