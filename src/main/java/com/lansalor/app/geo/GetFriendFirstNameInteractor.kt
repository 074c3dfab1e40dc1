/*
 * Returns the first name of the first friend whose id equals ownerId, or null when no friend
 * matches.
 */
package com.lansalor.app.geo

import com.lansalor.app.camera.friend.FriendLibrary

internal class GetFriendFirstNameInteractor(
    private val ownerId: String,
    private val friendLibrary: FriendLibrary
) {

    operator fun invoke(): String? {
        return friendLibrary.friends
            .firstOrNull { it.id == ownerId }
            ?.firstName
    }
}
