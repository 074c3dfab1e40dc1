package com.lansalor.app.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import standin.StartedApp
import standin.StartedApp.EMAIL
import standin.StartedApp.PASSWORD
import standin.StartedApp.mainScreenIntent
import standin.StartedApp.signIn
import standin.StartedApp.start
import standin.StartedApp.tabs
import standin.StartedApp.visibleText
import standin.backend.LocalBackEnd

/**
 * The start as Android runs it: the app, the launcher, the login screen and the main screen, against
 * the stand-in back end on this machine. Also the README's start command: -Dstart.email,
 * -Dstart.password and -Dstart.seed choose the account and the back end's data; the screen reached
 * is printed and saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class)
class AppStartTest {

    /** Each test starts as a new process does: signed out (the app's static model outlives a test). */
    @Before
    fun signedOut() {
        StartedApp.freshStart()
    }

    @Test
    fun launcherRoutesToLoginWhenSignedOut() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun wrongPasswordShowsTheLoginError() {
        val login = signIn(System.getProperty("start.email", EMAIL), "not-the-password")

        assertTrue(visibleText(login).contains("Incorrect email or password."))
    }

    @Test
    fun signInReachesTheMainScreenWithItsTabsAndTheLauncherGoesThereNext() {
        val login = signIn(System.getProperty("start.email", EMAIL), System.getProperty("start.password", PASSWORD))
        val next = mainScreenIntent(login)
        if (next == null) {
            report(login)
            fail("Sign-in did not reach the main screen")
        }
        val main = start(next!!, MainScreenActivity::class.java)
        report(main)

        assertTrue(tabs(main).contains("Devices"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainScreenActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    private fun report(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/start-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val tabs = if (activity is MainScreenActivity) "\nTabs: " + tabs(activity).joinToString(", ") else ""
        println("Screen: ${activity.javaClass.name}$tabs\n${visibleText(activity)}\nScreenshot: target/start-screen.png")
    }
}
