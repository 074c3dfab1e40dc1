/*
 * Decides whether the CVR timeline applies to one device: the global feature gate must allow it,
 * and the device's plan features must report it enabled.
 */
package com.lansalor.app.timeline

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice

class IsCvrEnabledInteractor(
    private val device: ArloSmartDevice,
    private val arloSmart: ArloSmartModel?
) {

    operator fun invoke(): Boolean {
        if (!FeaturesAccessUtils.isCvrTimelineViewAllowed()) {
            return false
        }
        // A null model, no entry for the device's unique id, or missing plan features all end in
        // false.
        val planFeatures =
            arloSmart?.features?.getModelByIdUniqueId(device.uniqueId)?.planFeatures
        return planFeatures != null && planFeatures.isCvrEnabled
    }
}
