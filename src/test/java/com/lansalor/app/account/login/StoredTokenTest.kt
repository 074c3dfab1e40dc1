package com.lansalor.app.account.login

import android.content.Intent
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.session.initialization.SessionReinitializeInteractor
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.Constants
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.Activity.LoginDashboard
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Model.OneCloud.Data
import com.lansalor.commonaccount.Controller.RestController
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.StartedApp
import standin.StartedApp.EMAIL
import standin.StartedApp.PASSWORD
import standin.StartedApp.waitFor
import standin.backend.LocalBackEnd

/**
 * A stored token against the stand-in back end: the launch that uses it (MainActivity's fast-login
 * path) and the session rebuild after expiry (CamSdkEventHandler.onSessionExpire(true)). Each test
 * signs in first, as the login form does.
 *
 * The sign-in address is read once per Robolectric sandbox (CamSdkConfiguration), so this class
 * keeps to a sandbox of its own (instrumentedPackages is part of the sandbox key) where it is the
 * first to start the app.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend"])
class StoredTokenTest {

    private val app = AppSingleton.getInstance()
    private val started = mutableListOf<Intent>()

    /** Each test starts as a new process does: signed out (the app's static model outlives a test). */
    @Before
    fun signedOut() {
        StartedApp.freshStart()
    }

    @Test
    fun storedTokenOpensTheMainScreenWithoutTheLoginForm() {
        signIn()

        relaunch()

        assertTrue(startedScreens().contains(MainScreenActivity::class.java.name))
        assertTrue(startedScreens().none { it.startsWith(LoginDashboard::class.java.`package`!!.name) })
        assertEquals(LoginState.FINISHED, LoginStateHolder.currentLoginState)
    }

    @Test
    fun refusedTokenGoesBackToTheLoginScreenWithItsMessage() {
        signIn()
        CommonAccountManager.getInstance().accessTokenRepository.saveFullyBakedToken("revoked-token", app)

        relaunch()

        val back = started.last { it.component?.className == MainActivity::class.java.name }
        assertEquals(1000, back.getIntExtra(Constants.RETURNED_DATA, -1))
        val reason = back.getStringExtra(Constants.REASON)!!
        assertTrue(reason.isNotEmpty())
        val main = Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginDashboard::class.java.name, login.component?.className)
        assertEquals(reason, login.getStringExtra(LoginDashboard.EXTRA_ERROR_MESSAGE))
        assertEquals(LoginState.STARTED, LoginStateHolder.currentLoginState)
    }

    @Test
    fun rebuildGoesOnWithAValidTokenAndElseSendsLoginTheCauseCode() {
        signIn()
        val token = VuezoneModel.getTokenFromStaticStorage()
        generateSequence { shadowOf(app).nextStartedActivity }.count()

        // A token the back end still accepts rebuilds the session in place.
        assertEquals(emptyMap<Int, String?>(), reinitialize(token, null))

        // A refused token goes to login with the generic cause and the failure's text (the HTTP
        // layer's own 401 logout, 1002, may come too).
        assertNotNull(reinitialize("revoked-token", null)[1000])

        // An installer link the back end no longer grants goes to login with its own code.
        AppPreferencesManager(app).isVerisureEnabled = true
        assertEquals(setOf(1009), reinitialize(token, "expired-link").keys)
    }

    /**
     * Runs the session rebuild as onSessionExpire(true) does; gives the codes and reasons that
     * login was opened with.
     */
    private fun reinitialize(token: String, installerDeepLink: String?): Map<Int, String?> {
        val job = GlobalScope.launch(Dispatchers.Default) {
            SessionReinitializeInteractor(token, VuezoneModel.getCountryCode(), installerDeepLink, app,
                app.moduleProvider.deviceCommunicationModule, HttpApi.getInstance())()
        }
        waitFor { job.isCompleted }
        assertEquals(true, job.isCompleted)
        return generateSequence { shadowOf(app).nextStartedActivity }
            .filter { it.component?.className == MainActivity::class.java.name }
            .associate { it.getIntExtra(Constants.RETURNED_DATA, -1) to it.getStringExtra(Constants.REASON) }
    }

    /** Signs in as the login form does, and waits until the session has started. */
    private fun signIn() {
        CommonAccountManager.getInstance().login(EMAIL, PASSWORD, object : RestController.MethodsCallback<Data> {
            override fun success(response: Data?) {}
            override fun failure(throwable: Throwable?) {}
            override fun error(errorMessage: String?) {}
        })
        waitFor { LoginStateHolder.currentLoginState == LoginState.FINISHED }
        assertEquals(LoginState.FINISHED, LoginStateHolder.currentLoginState)
    }

    /** The launcher's next start, in a new process: the model is signed out, the stored token kept. */
    private fun relaunch() {
        VuezoneModel.setLoggedIn(false)
        LoginStateHolder.onLoggedOut()
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        waitFor {
            started += generateSequence { shadowOf(app).nextStartedActivity }
            LoginStateHolder.currentLoginState == LoginState.FINISHED ||
                started.any { it.getIntExtra(Constants.RETURNED_DATA, -1) == 1000 }
        }
    }

    private fun startedScreens() = started.mapNotNull { it.component?.className }

}
