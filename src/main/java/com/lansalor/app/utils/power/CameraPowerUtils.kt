package com.lansalor.app.utils.power

/**
 * Entries are stored upper-cased so that the lookup below ignores case.
 */
private val modelIdsWithWiredPowerOnly = listOf(
    "VMC2040A",
    "VMC2040B",
    "VMC3040",
    "VMC3040S",
    "AVD1001A",
    "AVD1001B"
).map { it.uppercase() }

/**
 * Checks if the device should be considered as wired-power-only for UI display and functional purposes.
 * Note: There is no other information about actual device power source or battery availability.
 *
 * @return true if the device should be treated as wired-power-only; false otherwise.
 */
fun isDeviceHasWiredPowerOnly(modelId: String?): Boolean {
    // Matching ignores case, so "vmc3040" matches. A null id always returns false.
    return if (modelId != null) {
        modelId.uppercase() in modelIdsWithWiredPowerOnly
    } else {
        // in case modelId is missing
        false
    }
}
