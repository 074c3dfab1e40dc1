/*
 * Drives SessionInitializeDialogManager with a state holder that needs no terms or privacy
 * acceptance and varies only the update flags. Results reach the test through the callback given
 * to setCallback before start. The static isNecessaryToShowUpdatePopup decides from
 * timeWhenLastUpdatePopupShown whether an optional update popup is due. The tests check both the
 * results and what happens to that saved time.
 */
package com.lansalor.app.session.initialization.dialog

import android.text.format.DateUtils
import com.lansalor.app.session.initialization.objects.AppUpdateState
import com.lansalor.app.session.initialization.objects.PpAndTosState
import com.lansalor.app.session.initialization.objects.SessionInitializeStateHolder
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionInitializeDialogManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Real preferences backed by Robolectric's application context, so values written here are
     * read back by the manager.
     */
    private val preferences = AppPreferencesManager(context)

    /**
     * Neither terms of service nor privacy policy acceptance is needed, so only the update flags
     * vary.
     */
    private fun session(update: Boolean, enforced: Boolean = false) =
        SessionInitializeStateHolder(true, PpAndTosState(isTOSNeeded = false, isPPNeeded = false), AppUpdateState(update, enforced))

    @Test
    fun sessionWithNothingToAcceptOrUpdateGoesOnAtOnceAndClearsTheUpdateTimer() {
        // The timer is set to a nonzero value first, so the test can see it being reset.
        preferences.timeWhenLastUpdatePopupShown = 12345L
        val results = mutableListOf<SessionInitializeState>()
        val manager = SessionInitializeDialogManager(context, preferences)
        manager.setCallback { results += it }

        manager.start(session(update = false))

        // start calls back synchronously, and exactly once.
        assertEquals(listOf(SessionInitializeState.SUCCESS), results)
        // When no update is offered, the saved popup time is reset to 0.
        assertEquals(0L, preferences.timeWhenLastUpdatePopupShown)
    }

    @Test
    fun optionalUpdatePopupWaitsSixHoursWhileAnEnforcedOneAlwaysShows() {
        val now = System.currentTimeMillis()
        preferences.timeWhenLastUpdatePopupShown = now - DateUtils.HOUR_IN_MILLIS
        // One hour since the last popup is under the six-hour wait, so an optional update gives
        // false while an enforced one gives true.
        assertFalse(SessionInitializeDialogManager.isNecessaryToShowUpdatePopup(false, preferences))
        assertTrue(SessionInitializeDialogManager.isNecessaryToShowUpdatePopup(true, preferences))

        // Within the six hours an optional update does not hold the session: it goes on, timer kept.
        val results = mutableListOf<SessionInitializeState>()
        SessionInitializeDialogManager(context, preferences).apply { setCallback { results += it } }
            .start(session(update = true))
        assertEquals(listOf(SessionInitializeState.SUCCESS), results)
        // The saved time is left as it was.
        assertEquals(now - DateUtils.HOUR_IN_MILLIS, preferences.timeWhenLastUpdatePopupShown)

        // 6 × 3,600,000 + 1000 = 21,601,000 ms ago, just past the six hours, so the optional popup
        // is due again.
        preferences.timeWhenLastUpdatePopupShown = now - 6 * DateUtils.HOUR_IN_MILLIS - 1000
        assertTrue(SessionInitializeDialogManager.isNecessaryToShowUpdatePopup(false, preferences))
    }
}
