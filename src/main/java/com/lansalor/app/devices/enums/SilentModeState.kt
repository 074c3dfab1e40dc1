/*
 * Three-valued silent-mode setting; unknown is declared first, so its ordinal is 0.
 */
package com.lansalor.app.devices.enums

enum class SilentModeState {
    unknown,
    off,
    on
}
