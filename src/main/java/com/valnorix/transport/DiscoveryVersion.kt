package com.valnorix.transport

/**
 * How a device can be found during setup, with the number the device reports for it in the
 * claim status "version" field.
 */
enum class DiscoveryVersion(val version: Int) {
    TRADITIONAL(1),
    SOFT_AP(2);

    companion object {
        /**
         * A missing or unknown value means a device that knows only the soft AP discovery.
         */
        fun fromString(value: String?): DiscoveryVersion =
            values().firstOrNull { it.version.toString() == value?.trim() } ?: SOFT_AP
    }
}
