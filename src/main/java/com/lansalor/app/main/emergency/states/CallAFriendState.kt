/*
 * Possible outcomes of the call-a-friend check, from usable to not shown.
 */
package com.lansalor.app.main.emergency.states

enum class CallAFriendState {
    AVAILABLE,
    PURCHASE_REQUIRED,
    SET_UP_REQUIRED,
    HIDDEN
}
