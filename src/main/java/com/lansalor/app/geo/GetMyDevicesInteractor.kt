package com.lansalor.app.geo

import com.lansalor.commonaccount.CommonAccountManager

/**
 * The smart devices (phones) that belong to the signed-in user, this phone first.
 */
class GetMyDevicesInteractor(
    private val smartDevicesManager: SmartDevicesManager,
    private val commonAccountManager: CommonAccountManager
) {

    operator fun invoke(): List<GeoSmartDevice> {
        val userId = commonAccountManager.userInfo?.id
        return smartDevicesManager.smartDevices.filter { it.ownerId == userId }
    }
}
