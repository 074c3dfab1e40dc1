/*
 * Resets stored preference flags so coach marks appear again: the first function clears all three
 * coach-mark flags, the second clears only the connection one.
 */
package com.lansalor.app.setup.camera.kingfisher

import com.lansalor.devices.utils.PreferencesManagerProvider

fun setShowCoachMarks() {
    PreferencesManagerProvider.getPreferencesManager().hasGoV2ConnectionCoachMarkBeenShown = false
    PreferencesManagerProvider.getPreferencesManager().hasGoV2ShowLteConnectedCoachMarkBeenShown = false
    PreferencesManagerProvider.getPreferencesManager().hasGoV2SetupLteCoachMarkBeenShown = false
}

fun setShowConnectionCoachMarks() {
    PreferencesManagerProvider.getPreferencesManager().hasGoV2ConnectionCoachMarkBeenShown = false
}
