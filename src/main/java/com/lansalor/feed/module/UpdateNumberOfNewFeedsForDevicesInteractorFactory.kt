/*
 * Both methods return nothing; the per-device one accepts a null device ID.
 */
package com.lansalor.feed.module

interface UpdateNumberOfNewFeedsForDevicesInteractorFactory {
    fun getUpdateNewFeedsNumberForDeviceInteractor(deviceId: String?)

    fun getUpdateNewFeedsNumberForAllDevicesInteractor()
}
