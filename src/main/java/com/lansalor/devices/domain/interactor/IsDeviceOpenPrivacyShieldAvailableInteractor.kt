/*
 * Returns true only when the camera's user role is OWNER or ADMIN, checked against a fixed
 * EnumSet; any other role gives false.
 */
package com.lansalor.devices.domain.interactor

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.USER_ROLE

import java.util.EnumSet

class IsDeviceOpenPrivacyShieldAvailableInteractor {

    operator fun invoke(cameraInfo: CameraInfo): Boolean =
        cameraInfo.userRole in CAN_OPEN_PRIVACY_SHIELD_WHITE_LIST

    private companion object {
        val CAN_OPEN_PRIVACY_SHIELD_WHITE_LIST = EnumSet.of(USER_ROLE.OWNER, USER_ROLE.ADMIN)
    }
}
