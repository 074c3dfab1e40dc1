/*
 * Calls the account SDK's registered event callbacks directly and checks how the app reacts: which
 * screen starts, and what remains of the login state, the tokens and the expiry flag. Each test
 * begins signed in with a stored token, a session token, a finished login and an empty queue of
 * started activities. @After clears the static login state and the session token, which would
 * otherwise carry into the next test. In assertGoLogin's codes, 1006 follows a password change,
 * 1007 an expired session, 1008 an e-mail change and 1010 an untrusted device.
 */
package com.lansalor.app.camsdk

import android.content.Intent
import com.lansalor.app.main.MainActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.Constants
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.Activity.LoginDashboard
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.util.isAccessTokenExpired
import com.lansalor.commonaccount.util.setAccessTokenExpiration
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.LocalBackEnd

/**
 * The account SDK's callbacks, reached as CommonAccountManager reaches them (its registered
 * CamSdkEvents), after the app has started and registered CamSdkEventHandler.
 */
@RunWith(RobolectricTestRunner::class)
class CamSdkEventHandlerTest {

    private val app = AppSingleton.getInstance()
    private val cam = CommonAccountManager.getInstance()
    /**
     * This is a getter, so every use reads the callbacks currently registered with
     * CommonAccountManager.
     */
    private val events get() = cam.camSdkEvents

    @Before
    fun signedIn() {
        LocalBackEnd.installKeyStore()
        cam.accessTokenRepository.saveFullyBakedToken("cam-token", app)
        setAccessTokenExpiration(false)
        VuezoneModel.setToken("session-token", true)
        LoginStateHolder.onLoginFinished()
        // Drains every activity start queued so far, so each test's nextStarted sees only what its
        // callbacks start.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
    }

    @After
    fun signedOut() {
        LoginStateHolder.onLoggedOut()
        VuezoneModel.setToken(null, true)
    }

    /**
     * Each call takes one queued start; it returns null when none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    private fun assertGoLogin(code: Int, reason: String?) {
        // The `!!` fails the test when the callback started nothing.
        val intent = nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Defaults of -1 here and 0 below make a missing extra fail the check rather than pass by
        // chance.
        assertEquals(code, intent.getIntExtra(Constants.RETURNED_DATA, -1))
        assertEquals(reason, intent.getStringExtra(Constants.REASON))
        assertEquals(1, intent.getIntExtra(Constants.RESETDATAMODEL, 0))
    }

    @Test
    fun logoutShowsTheLoginScreenOnlyWhileSigningInAndAccountChangesSendAFinishedSessionToLogin() {
        // Identity check: the SDK's registered callbacks must be the CamSdkEventHandler object
        // itself.
        assertTrue(events === CamSdkEventHandler)

        // A signed-in session ignores the SDK's logout.
        events.onLogout()
        // A finished session ignores the logout: no screen starts and the state stays FINISHED.
        assertNull(nextStarted())
        assertEquals(LoginState.FINISHED, LoginStateHolder.currentLoginState)

        // During sign-in without a stored token the state resets and the login screen opens.
        VuezoneModel.setToken(null, true)
        LoginStateHolder.onLoginStarted()
        // The session token is cleared and sign-in is in progress, so the logout resets the state
        // and opens LoginDashboard.
        events.onLogout()
        assertEquals(LoginState.NONE, LoginStateHolder.currentLoginState)
        assertEquals(LoginDashboard::class.java.name, nextStarted()?.component?.className)

        // A changed password or e-mail ends a finished session with its own code, not one in progress.
        events.onChangePasswordSuccess()
        // The state is NONE here after the logout above, so a password change starts nothing.
        assertNull(nextStarted())
        LoginStateHolder.onLoginFinished()
        // Restores a finished session with its token before the password change is sent again.
        VuezoneModel.setToken("session-token", true)
        events.onChangePasswordSuccess()
        assertGoLogin(1006, null)
        // Sending the finished session to login also clears its session token.
        assertNull(VuezoneModel.getTokenFromStaticStorage())
        // Marked finished again before the e-mail change.
        LoginStateHolder.onLoginFinished()
        events.onChangeEmailSuccess()
        assertGoLogin(1008, null)
    }

    @Test
    fun expiredSessionMarksTheTokenAndSendsOnlyAFinishedSessionToLoginWithoutItsToken() {
        LoginStateHolder.onLoginStarted()
        // During sign-in, expiry still marks the token expired and the device untrusted, but
        // starts no screen and keeps the session token.
        events.onSessionExpire(false)
        assertTrue(isAccessTokenExpired())
        assertFalse(cam.isDeviceTrusted)
        assertNull(nextStarted())
        assertEquals("session-token", VuezoneModel.getTokenFromStaticStorage())

        // The flag is cleared so the next assertion shows that this second call sets it again.
        setAccessTokenExpiration(false)
        LoginStateHolder.onLoginFinished()
        events.onSessionExpire(false)
        assertTrue(isAccessTokenExpired())
        assertGoLogin(1007, null)
        assertNull(VuezoneModel.getTokenFromStaticStorage())
    }

    @Test
    fun untrustedDeviceDropsTheSignInAndOpensLoginWithItsMessage() {
        LoginStateHolder.onLoginStarted()
        events.onDeviceUntrusted()
        // During sign-in an untrusted device starts nothing, and the account token is kept.
        assertNull(nextStarted())
        assertEquals("cam-token", cam.accessToken)

        LoginStateHolder.onLoginFinished()
        events.onDeviceUntrusted()
        assertGoLogin(1010, app.getString(com.lansalor.commonaccount.R.string.cam_device_not_trusted))
        // After a finished session is dropped, the account token reads as an empty string and the
        // user info as null.
        assertEquals("", cam.accessToken)
        assertNull(cam.userInfo)
    }

    @Test
    fun networkErrorKeepsTheSessionAndItsTokens() {
        // A network error touches neither the screen, the login state, either token nor the expiry
        // flag.
        events.onNetworkError(IOException("unreachable"))

        assertNull(nextStarted())
        assertEquals(LoginState.FINISHED, LoginStateHolder.currentLoginState)
        assertEquals("cam-token", cam.accessToken)
        assertEquals("session-token", VuezoneModel.getTokenFromStaticStorage())
        assertFalse(isAccessTokenExpired())
    }
}
