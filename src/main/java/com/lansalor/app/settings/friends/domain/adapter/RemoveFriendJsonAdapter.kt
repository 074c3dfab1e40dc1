/*
 * Builds a request body for a friend with a single field, its email, and no other Friend data.
 */
package com.lansalor.app.settings.friends.domain.adapter

import com.lansalor.app.camera.friend.Friend
import com.lansalor.base.function.Adapter
import org.json.JSONObject

class RemoveFriendJsonAdapter : Adapter<Friend, JSONObject> {

    override fun convert(input: Friend): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("email", input.email)

        return jsonObject
    }
}
