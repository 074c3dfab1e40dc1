package com.lansalor.app.settings.friends.domain

/**
 * What a manage-friend request does: ADD posts a new friend, EDIT puts changes, REMOVE posts a
 * removal.
 */
enum class FriendAction {
    ADD,
    EDIT,
    REMOVE
}
