/*
 * Immutable description of one coach mark: its type, its message text and a string resource id for
 * an action label, which stays 0 unless set.
 */
package com.lansalor.app.widget.coachmarks

import com.lansalor.devices.widget.coachmarks.CoachMarkType

data class CoachMark (
    val coachMarkType: CoachMarkType,
    val message: String = "",
    val actionText: Int = 0
    )
