package com.lansalor.app.geo

import com.lansalor.app.camera.friend.FriendLibrary

/**
 * The smart devices (phones) that belong to the user's friends.
 */
class GetFriendDevicesInteractor(
    private val smartDevicesManager: SmartDevicesManager,
    private val friendLibrary: FriendLibrary
) {

    operator fun invoke(): List<GeoSmartDevice> {
        val friendIds = friendLibrary.friends.mapNotNull { it.id }.toSet()
        return smartDevicesManager.smartDevices.filter { it.ownerId in friendIds }
    }
}
