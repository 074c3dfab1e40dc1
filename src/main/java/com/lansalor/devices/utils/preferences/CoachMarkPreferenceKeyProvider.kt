/*
 * Builds one preference key per coach mark type by joining a fixed prefix and the type's string
 * form with a colon.
 */
package com.lansalor.devices.utils.preferences

import com.lansalor.devices.widget.coachmarks.CoachMarkType

class CoachMarkPreferenceKeyProvider {
    fun getKey(type: CoachMarkType): String = "${SHOWN_COACHMARK}:${type}"

    companion object {
        private const val SHOWN_COACHMARK = "shownCoachmark"
    }
}
