package com.lansalor.migration.ui.warnings.model

import com.lansalor.migration.domain.device.ArloDevice

/**
 * This common model generates a UI warning headers with prepared list
 * of devices with a predefined warning status
 */
sealed interface WarningTypeModel {

    /**
     * @property devices - list of [ArloDevice] to show warnings for
     */
    class DeviceWarnings(val devices: List<ArloDevice>) : WarningTypeModel

}
