package com.lansalor.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lansalor.app.R
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.commonaccount.Activity.LoginActivity
import com.lansalor.commonaccount.Activity.LoginDashboard
import java.io.File
import java.io.FileOutputStream
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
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
        VuezoneModel.setLoggedIn(false)
        LoginStateHolder.onLoggedOut()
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
        val started = mutableListOf<Intent>()
        waitFor {
            started += generateSequence { shadowOf(login).nextStartedActivity }
            started.any { it.component?.className == MainScreenActivity::class.java.name } || !login.isFinishing
        }
        val next = started.firstOrNull { it.component?.className == MainScreenActivity::class.java.name }
        if (next == null) {
            report(login)
            fail("Sign-in did not reach the main screen")
        }
        val main = startActivity(next!!, MainScreenActivity::class.java)
        report(main)

        assertTrue(tabs(main).contains("Devices"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainScreenActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    private fun tabs(main: Activity): List<String> {
        val menu = main.findViewById<BottomNavigationView>(R.id.main_screen_bottom_navigation).menu
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
    }

    private fun signIn(email: String, password: String): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = startActivity(shadowOf(splash).nextStartedActivity, MainActivity::class.java)
        val dashboard = startActivity(shadowOf(main).nextStartedActivity, LoginDashboard::class.java)
        views(dashboard.window.decorView).filterIsInstance<Button>().first().performClick()
        val login = startActivity(shadowOf(dashboard).nextStartedActivity, LoginActivity::class.java)
        val fields = views(login.window.decorView).filterIsInstance<EditText>()
        fields[0].setText(email)
        fields[1].setText(password)
        val button = views(login.window.decorView).filterIsInstance<Button>().first()
        button.performClick()
        waitFor { button.isEnabled || login.isFinishing }
        return login
    }

    private fun <T : Activity> startActivity(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun visibleText(activity: Activity): String =
        views(activity.window.decorView).filter { it is TextView && it.isShown && it.text.isNotEmpty() }
            .joinToString("\n") { view ->
                val text = (view as TextView).text
                if (view.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0) "•".repeat(text.length) else text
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

    companion object {
        private const val EMAIL = "owner@example.com"
        private const val PASSWORD = "Start-123"

        @JvmStatic
        @BeforeClass
        fun startBackEnd() {
            val seed = System.getProperty("start.seed")?.let { File(it).readText() }
                ?: AppStartTest::class.java.getResource("/standin/seed.json")!!.readText()
            LocalBackEnd.start(seed)
        }

        @JvmStatic
        @AfterClass
        fun stopBackEnd() {
            LocalBackEnd.stop()
        }
    }
}
