/*
 * Marks one coach mark type, fixed at construction, as shown in the given preferences manager each
 * time it is invoked.
 */
package com.lansalor.app.widget.coachmarks

import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.devices.widget.coachmarks.CoachMarkType

class SetShownCoachmarkInteractor(
    private val preferencesManager: AppPreferencesManager,
    private val coachMarkType: CoachMarkType
) {
    operator fun invoke() {
        preferencesManager.setCoachMarkShown(coachMarkType)
    }
}
