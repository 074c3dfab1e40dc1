package com.lansalor.devices.camera.predicate

import java.util.Locale

/**
 * Entries must be separated by exactly a comma and space; both sides are uppercased, so "vmc3040s"
 * also matches.
 */
private val modelIdsWithoutAutomationSupport = ("VMB3500, VML4030, MR1100, RBR50, ABC1000, VMC3040, "
        + "VMC3040S").split(", ").map { it.uppercase(Locale.getDefault()) }

/**
 * Checks if the device identified by the `modelId` supports
 * automations.
 *
 * @param modelId The model ID to check.
 * @return `true` if the device identified by the
 * `modelId` supports automations,
 * otherwise `false` (also for a `null` model ID).
 */
fun isDeviceHasAutomationSupport(modelId: String?) =
    modelId != null && !modelIdsWithoutAutomationSupport.contains(modelId.uppercase(Locale.getDefault()))
