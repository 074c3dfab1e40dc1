/*
 * Builds a key per coach mark type: the fixed prefix, a colon, then the type's string form.
 */
package com.lansalor.app.utils.preferences

import com.lansalor.app.widget.coachmarks.CoachMarkType

class CoachMarkPreferenceKeyProvider {
    companion object {
        private const val SHOWN_COACHMARK = "shownCoachmark"
    }

    fun getKey(type: CoachMarkType) = "$SHOWN_COACHMARK:$type"
}
