/*
 * Adds a plan id and name on top of AddonPlanModel, which receives the plan's raw JSON.
 */
package com.lansalor.app.service.partner

import com.lansalor.app.service.AddonPlanModel

import org.json.JSONObject

class PartnerPlan(
    val planId: String,
    val planName: String,
    planJson: JSONObject
) : AddonPlanModel(planJson)
