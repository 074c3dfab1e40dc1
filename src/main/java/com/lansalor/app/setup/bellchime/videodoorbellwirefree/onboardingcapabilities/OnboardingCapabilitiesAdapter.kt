/*
 * Maps the onboarding capabilities JSON onto OnboardingCapabilities, one boolean per key.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.onboardingcapabilities

import com.lansalor.base.function.Adapter
import org.json.JSONObject

class OnboardingCapabilitiesAdapter : Adapter<JSONObject, OnboardingCapabilities> {
    /**
     * optBoolean gives false for absent or non-boolean keys, so no field is ever null; the string
     * "true" also counts as true.
     */
    override fun convert(input: JSONObject): OnboardingCapabilities =
        OnboardingCapabilities(
            input.optBoolean("isAPSupported"),
            input.optBoolean("isBSSupported"),
            input.optBoolean("isQRCodeSupported")
        )
}
