/*
 * True when owned devices exist or the friend count is positive; friends are checked only when no
 * device is owned.
 */
package com.lansalor.app.main.account.domain

import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.devices.DeviceUtils

class IsGrantAccessAvailableInteractor(
    private val deviceUtils: DeviceUtils,
    private val friendLibrary: FriendLibrary
) {
    operator fun invoke() = deviceUtils.hasOwnedDevices() || friendLibrary.friendsCount > 0
}
