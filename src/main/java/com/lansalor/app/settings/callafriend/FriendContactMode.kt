package com.lansalor.app.settings.callafriend

/**
 * State of the call-a-friend contact screen: showing the contact, editing it, or edited with
 * changes not yet saved.
 */
enum class FriendContactMode {
    OVERVIEW,
    EDIT,
    MODIFIED
}
