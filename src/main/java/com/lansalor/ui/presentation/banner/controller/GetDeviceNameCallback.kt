package com.lansalor.ui.presentation.banner.controller

/**
 * Interface that can be used by the emergency banner to get device name using the given [uniqueId]
 */
interface GetDeviceNameCallback {
    /**
     * The result is nullable, so callers need a fallback when no name is found.
     */
    fun getDeviceNameByUniqueId(uniqueId: String): String?
}
