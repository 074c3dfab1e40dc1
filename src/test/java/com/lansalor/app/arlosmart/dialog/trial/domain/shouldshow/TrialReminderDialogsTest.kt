/*
 * Drives the seven-day and one-day trial reminder interactors, per location and per account,
 * against one AppPreferencesManager whose shown-flags the setter interactors write. Location
 * checks read an AddonPlan built from an expiry time in milliseconds. The account check reads an
 * AddonPlanModel parsed from a JSON "devicesEnabled" array. A flag set inside a test changes that
 * test's later assertions.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow

import com.lansalor.app.arlosmart.dialog.trial.domain.setshown.Set7DaysRemainingDialogShownForLocationInteractor
import com.lansalor.app.arlosmart.dialog.trial.domain.setshown.Set7DaysRemainingDialogShownInteractor
import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.serviceplan.model.EnabledDevice
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrialReminderDialogsTest {

    private val preferences = AppPreferencesManager(RuntimeEnvironment.getApplication())

    // Half a day past the whole days, so the count of days left is not on an edge.
    private fun inDays(days: Int) = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days.toLong()) + TimeUnit.HOURS.toMillis(12)

    private fun trial(expiry: Long?, devices: List<EnabledDevice>? = null) =
        AddonPlan("loc-1", "TRIAL", expiry, null, null, devices, null, null, null)

    private fun sevenDays(plan: AddonPlan?, location: String = "loc-1") =
        ShouldShow7DaysRemainingDialogWithLocationsInteractor(preferences, plan, location)()

    private fun lastDay(plan: AddonPlan?, location: String = "loc-1") =
        ShouldShow1DayRemainingDialogWithLocationsInteractor(preferences, plan, location)()

    @Test
    fun locationTrialEndingWithinAWeekGetsTheWeekReminderAndOnItsLastDayTheDayReminder() {
        // Three and a half days left falls in the week window only.
        assertTrue(sevenDays(trial(inDays(3))))
        assertFalse(lastDay(trial(inDays(3))))

        // Twelve hours left falls in the last-day window only, so the two reminders never fire for
        // the same plan here.
        assertTrue(lastDay(trial(inDays(0))))
        assertFalse(sevenDays(trial(inDays(0))))

        // Too early, already over, or no plan: no reminder.
        assertFalse(sevenDays(trial(inDays(7))))
        // An expiry one second in the past gives no reminder.
        assertFalse(lastDay(trial(System.currentTimeMillis() - 1000)))
        assertFalse(sevenDays(null))

        // A plan without its own end date is reminded of by the first device that ends soon.
        assertTrue(sevenDays(trial(null, listOf(EnabledDevice("cam-1", null, null), EnabledDevice("cam-2", inDays(2), null)))))
    }

    @Test
    fun weekReminderShownAtOneLocationIsNotRepeatedThereButStillShowsAtAnother() {
        // Writes the shown flag for loc-1 only.
        Set7DaysRemainingDialogShownForLocationInteractor(preferences, "loc-1")()

        assertFalse(sevenDays(trial(inDays(3)), "loc-1"))
        assertTrue(sevenDays(trial(inDays(3)), "loc-2"))
        // The test expects the account's 14-day flag to read true after the location flag is
        // written.
        assertTrue(preferences.is14DaysRemainingDialogShown)
    }

    @Test
    fun accountTrialWeekReminderFollowsTheEarliestDeviceEndAndShowsOnce() {
        // Builds the account plan from device end times alone, each device carrying the same id
        // "cam".
        fun plan(vararg deviceEnds: Long) = AddonPlanModel(JSONObject().put("devicesEnabled",
            org.json.JSONArray(deviceEnds.map { JSONObject().put("deviceId", "cam").put("expiryDate", it) })))

        // The earliest device end decides: with 20 and 4 days left, the 4-day device brings the
        // week reminder.
        assertTrue(ShouldShow7DaysRemainingDialogInteractor(preferences, plan(inDays(20), inDays(4)))())
        assertFalse(ShouldShow7DaysRemainingDialogInteractor(preferences, plan(inDays(20)))())
        // A plan with no devices has no end to measure, so no reminder.
        assertFalse(ShouldShow7DaysRemainingDialogInteractor(preferences, plan())())
        assertFalse(ShouldShow7DaysRemainingDialogInteractor(preferences, null)())

        // After the account flag is written, even a device four days from its end shows nothing.
        Set7DaysRemainingDialogShownInteractor(preferences)()
        assertFalse(ShouldShow7DaysRemainingDialogInteractor(preferences, plan(inDays(4)))())
    }
}
