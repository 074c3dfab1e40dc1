/*
 * Answers whether a coach mark type may be shown: locations must be enabled and the preferences
 * manager must not report it as shown. The locations check comes first, so preferences are not
 * read when it fails.
 */
package com.lansalor.app.widget.coachmarks

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.devices.widget.coachmarks.CoachMarkType

class ShouldShowCoachmarkInteractor(
    private val preferencesManager: AppPreferencesManager
) {
    operator fun invoke(coachMarkType: CoachMarkType): Boolean {
        return UserLocationsStateUtils.isLocationsEnabled()
                && !wasCoachmarkShown(coachMarkType)
    }

    private fun wasCoachmarkShown(coachMarkType: CoachMarkType) =
        preferencesManager.isCoachMarkShown(coachMarkType)
}
