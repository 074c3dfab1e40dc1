/*
 * Turns a partner JSON object into a PartnerData. The "partner" object is required and becomes
 * PartnerInfo. "partnerPlans" and "partnerEnforcements" are optional and are left null when their
 * key is absent. Each helper reads one nested level with strict getters, so a missing required key
 * or a wrong type raises JSONException. The public entry point rethrows that as
 * IllegalArgumentException. Plans also hand their whole JSON to the AddonPlanModel base.
 */
package com.lansalor.app.service.partner

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PartnerDataParser {

    /**
     * Callers must handle IllegalArgumentException: any bad field aborts the whole parse, and no
     * partial PartnerData is returned.
     */
    @Throws(IllegalArgumentException::class)
    fun parsePartnerData(partnerDataJson: JSONObject): PartnerData {
        return try {
            val partnerInfo = parsePartnerInfo(
                partnerDataJson.getJSONObject("partner")
            )
            // has() only checks that the key exists, so a present key holding a non-array value
            // still throws and fails the whole parse.
            val partnerPlans = if (partnerDataJson.has("partnerPlans")) {
                parsePartnerPlans(partnerDataJson.getJSONArray("partnerPlans"))
            } else {
                ArloLog.d(
                    TAG,
                    "There no \"partnerPlans\" data inside partnerData"
                )
                null
            }
            // When present, this object must contain "onboarding" with both integer slot counts,
            // or parsing fails.
            val partnerEnforcements = if (partnerDataJson.has("partnerEnforcements")) {
                parsePartnerEnforcements(
                    partnerDataJson.getJSONObject("partnerEnforcements")
                )
            } else {
                ArloLog.d(
                    TAG,
                    "There no \"partnerEnforcements\" data inside partnerData"
                )
                null
            }

            PartnerData(partnerInfo, partnerPlans, partnerEnforcements)

        } catch (exception: JSONException) {
            // The JSONException is kept as the cause, so the failing key stays visible.
            throw IllegalArgumentException(exception)
        }
    }

    /**
     * All four fields are mandatory strings, and a missing one throws.
     */
    private fun parsePartnerInfo(partnerInfoJson: JSONObject): PartnerInfo {
        val id = partnerInfoJson.getString("id")
        val name = partnerInfoJson.getString("name")
        val phone = partnerInfoJson.getString("phone")
        val uri = partnerInfoJson.getString("uri")

        return PartnerInfo(id, name, phone, uri)
    }

    private fun parsePartnerEnforcements(partnerInfoJson: JSONObject): PartnerEnforcements {
        val onboardingJson = partnerInfoJson.getJSONObject("onboarding")
        val onboardingEnforcement = parseOnboardingEnforcement(onboardingJson)

        return PartnerEnforcements(onboardingEnforcement)
    }

    private fun parseOnboardingEnforcement(partnerInfoJson: JSONObject): OnboardingEnforcement {
        val maxOnboardingSlots = partnerInfoJson.getInt("maxOnboardingSlots")
        val availableOnboardingSlots = partnerInfoJson.getInt("availableOnboardingSlots")

        return OnboardingEnforcement(maxOnboardingSlots, availableOnboardingSlots)
    }

    /**
     * Keeps array order. An empty array yields an empty list rather than null, so callers can tell
     * an absent key from an empty one.
     */
    private fun parsePartnerPlans(partnerPlansJson: JSONArray): List<PartnerPlan> {
        val partnerPlans = mutableListOf<PartnerPlan>()

        for (index in 0 until partnerPlansJson.length()) {
            val partnerJson = partnerPlansJson.getJSONObject(index)
            partnerPlans.add(parsePartnerPlan(partnerJson))
        }

        return partnerPlans
    }

    /**
     * optString lets a plan without planId or planName parse instead of failing the parse.
     */
    private fun parsePartnerPlan(partnerPlanJson: JSONObject): PartnerPlan {
        val planId = partnerPlanJson.optString("planId")
        val planName = partnerPlanJson.optString("planName")

        return PartnerPlan(planId, planName, partnerPlanJson)
    }
}
