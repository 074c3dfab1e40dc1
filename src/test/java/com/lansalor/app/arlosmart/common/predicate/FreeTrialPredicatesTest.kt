/*
 * Checks the two free-trial predicates. One tests a model name against an eligibility list, and
 * "vmc5040" shows that case is ignored. The other tests whether a trial end date falls between now
 * and thirteen days ahead.
 */
package com.lansalor.app.arlosmart.common.predicate

import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FreeTrialPredicatesTest {

    @Test
    fun freeTrialGoesToListedModelsAndEndsSoonWithinThirteenDays() {
        assertTrue(isFreeTrialEligible("VMC4030P"))
        assertTrue(isFreeTrialEligible("vmc5040"))
        assertFalse(isFreeTrialEligible("VMC9999"))
        assertFalse(isFreeTrialEligible(""))

        // A trial counts as ending soon only within the next thirteen days.
        fun inDays(days: Long) = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days))

        assertTrue(inDays(1).isFreeTrialExpiringSoon())
        // One minute short of thirteen days still counts. The minute keeps the date inside the
        // window despite the clock moving between building it and testing it.
        assertTrue(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(13) - 60_000).isFreeTrialExpiringSoon())
        assertFalse(inDays(14).isFreeTrialExpiringSoon())
        // A date already past is not "expiring soon", so the window starts at now.
        assertFalse(inDays(-1).isFreeTrialExpiringSoon())
    }
}
