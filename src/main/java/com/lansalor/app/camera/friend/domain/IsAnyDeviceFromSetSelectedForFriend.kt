/*
 * Reports true only if the set, when present, shares an id with the friend.
 */
package com.lansalor.app.camera.friend.domain

import com.lansalor.app.camera.friend.Friend

class IsAnyDeviceFromSetSelectedForFriend(
    private val friend: Friend,
    private val uniqueIds: Set<String>?
) {
    /**
     * A null or empty set gives false.
     */
    operator fun invoke(): Boolean =
        uniqueIds?.any { friend.uniqueIds.contains(it) } ?: false
}
