/*
 * Lists five direct dispatch settings states; no behaviour is attached here.
 */
package com.lansalor.app.settings.directdispatch

enum class SettingsDirectDispatchState {
    REGULAR,
    SET_UP_OWNED,
    CONTINUE_SET_UP_OWNED,
    SET_UP_SHARED,
    HIDDEN
}
