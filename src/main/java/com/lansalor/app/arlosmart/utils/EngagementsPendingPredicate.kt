/*
 * Reads the pending-engagements data from VuezoneModel.getArloSmart() and returns true when
 * MANAGE_SMART or PACKAGE_DETECTION maps to true. The Unit argument is ignored, and test() passes
 * null for it.
 */
package com.lansalor.app.arlosmart.utils

import com.annimon.stream.function.Predicate
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.utils.VuezoneModel
import kotlin.sequences.sequenceOf

/**
 * A Predicate that returns true if any of the engagements is pending.
 */
class EngagementsPendingPredicate : Predicate<Unit> {

    override fun test(value: Unit?): Boolean {
        val engagementsPending = VuezoneModel.getArloSmart()?.engagementsPending
        var returnValue = false

        for (engagement in sequenceOf(
            Engagement.MANAGE_SMART,
            Engagement.PACKAGE_DETECTION,
        )) {
            // A missing map or entry reads as not pending. The loop stops at the first true.
            if (engagementsPending?.get(engagement) == true) {
                returnValue = true
                break
            }
        }

        return returnValue
    }

    fun test(): Boolean = test(null)
}
