/*
 * Wraps onboarding slot limits; Gson maps the JSON key "onboarding" to this field.
 */
package com.lansalor.app.service.partner

import com.google.gson.annotations.SerializedName

data class PartnerEnforcements(
    @SerializedName("onboarding")
    val onboardingEnforcement: OnboardingEnforcement?
)
