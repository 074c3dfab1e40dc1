package com.lansalor.devices.camera.privacyshuttertest

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * The privacy shutter modes, each identified by an integer value.
 */
enum class PrivacyShutterMode(val value: Int) {
    AUTO(0),
    TEST_MODE_OPEN(1),
    TEST_MODE_CLOSED(2);

    companion object {
        /**
         * Values must stay unique: associateBy keeps only the last mode for a repeated value.
         */
        private val modesMap = values().associateBy(PrivacyShutterMode::value)

        /**
         * Converts the specified `value` to a privacy shutter mode,
         * falling back to [AUTO] for unknown values.
         *
         * @param value  mode value
         */
        fun fromInt(value: Int): PrivacyShutterMode {
            // Unknown values are logged and mapped to AUTO; fromInt(5) returns AUTO.
            if (!modesMap.keys.contains(value)) {
                ArloLog.e(TAG, "Invalid value supplied to PrivacyShutterMode - $value")
                return AUTO
            }

            return modesMap[value]!!
        }
    }
}
