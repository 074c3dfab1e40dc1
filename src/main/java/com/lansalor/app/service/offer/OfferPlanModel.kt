/*
 * Extends a plan parsed from JSON with the add-ons from addonsAvailableToBeAdded. An absent array
 * yields an empty set, and an element that is not an object makes getJSONObject throw
 * JSONException.
 */
package com.lansalor.app.service.offer

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.devices.utils.extension.json.asSequence

import org.json.JSONException
import org.json.JSONObject

class OfferPlanModel @Throws(JSONException::class) constructor(json: JSONObject) : ServicePlanModel(json) {
    val availableAddons: Set<AddonPlanModel> =
        json.optJSONArray("addonsAvailableToBeAdded")?.asSequence { array, index -> array.getJSONObject(index) }
            ?.map { AddonPlanModel(it) }?.toSet()
            ?: setOf()
}
