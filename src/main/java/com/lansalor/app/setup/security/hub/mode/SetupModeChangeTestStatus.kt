/*
 * The stages of the mode-change test, where only ModeSet enables Continue.
 */
package com.lansalor.app.setup.security.hub.mode

enum class SetupModeChangeTestStatus {
    None, SettingMode, ModeSet,
}
