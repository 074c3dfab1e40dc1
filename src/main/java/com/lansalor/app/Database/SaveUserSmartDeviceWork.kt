/*
 * Copies a user smart device's user id, name, geo flag, push token and both push settings into an
 * entity and inserts it through the app DAO on invoke.
 */
package com.lansalor.app.Database

import com.lansalor.app.account.UserSmartDevice
import com.lansalor.app.data.database.UserSmartDeviceEntity

class SaveUserSmartDeviceWork(val userSmartDevice: UserSmartDevice, val controller: DatabaseModelController) {
    suspend operator fun invoke() {
        // Errors from this insert are not caught here and reach the caller.
        controller.appDatabase.appDao.insertUserSmartDevice(
            UserSmartDeviceEntity(
                userSmartDevice.userId,
                userSmartDevice.name,
                userSmartDevice.isGeoEnabled,
                userSmartDevice.pushToken,
                userSmartDevice.isPushNotificationEnabled,
                userSmartDevice.isVoipPushNotificationEnabled
            )
        )
    }
}
