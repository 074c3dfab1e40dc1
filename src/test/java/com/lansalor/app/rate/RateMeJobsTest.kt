package com.lansalor.app.rate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/**
 * The rate-me prompt (the remote config's RateMeDialog flag is on in the seed): the Devices tab
 * counts each of its starts as a launch, in RateMeMaybe's own preferences, and asks for a rating on
 * the tenth launch once five days have passed since the first (then ten launches and five days
 * after the last prompt). "Rate" opens the store's page and ends the prompts, as "Never" does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.RateMeJobsTest"])
class RateMeJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun theTenthLaunchFiveDaysOnAsksForARatingAndRateOpensTheStorePage() {
        usedBefore(launches = 9, days = 6)
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")

        val prompt = prompt()
        assertNotNull("No rate-me prompt over the Devices tab", prompt)
        answer(prompt!!, DialogInterface.BUTTON_POSITIVE)

        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val store = started.firstOrNull { it.action == Intent.ACTION_VIEW }
        assertEquals("market://details?id=${main.packageName}", store?.dataString)
        assertTrue(preferences().getBoolean("dont_show_again", false))
    }

    @Test
    fun notNowAsksAgainOnlyTenLaunchesAndFiveDaysAfterThePrompt() {
        val screen = screen()
        usedBefore(launches = 9, days = 6)
        launch(screen)
        answer(prompt()!!, DialogInterface.BUTTON_NEUTRAL)
        assertFalse(preferences().getBoolean("dont_show_again", false))

        // Ten more launches the same day: the days since the prompt are too few.
        repeat(10) { launch(screen) }
        assertEquals(null, prompt())

        // Five days later the next launch (the eleventh since the prompt) asks again.
        preferences().edit().putLong("last_prompt_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)).commit()
        launch(screen)
        assertNotNull(prompt())
    }

    @Test
    fun neverEndsThePrompts() {
        val screen = screen()
        usedBefore(launches = 9, days = 6)
        launch(screen)
        answer(prompt()!!, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(preferences().getBoolean("dont_show_again", false))

        preferences().edit().putLong("last_prompt_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30))
            .putInt("launches_since_last_prompt", 20).commit()
        launch(screen)

        assertEquals(null, prompt())
    }

    @Test
    fun manyLaunchesInTheFirstFiveDaysAskNothing() {
        val screen = screen()
        usedBefore(launches = 30, days = 4)
        launch(screen)

        assertEquals(null, prompt())
    }

    /** RateMeMaybe's preferences, as the app keeps them on the phone. */
    private fun preferences() =
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_me_maybe", Context.MODE_PRIVATE)

    /** The app's own count of its earlier use on this phone: these launches, the first so many days ago, no prompt yet. */
    private fun usedBefore(launches: Int, days: Long) {
        preferences().edit()
            .putInt("launch_count", launches)
            .putInt("launches_since_last_prompt", launches)
            .putLong("first_launch_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
            .commit()
    }

    /** A screen of the app, once the app holds the remote config server's values (its fetch at the start). */
    private fun screen(): Activity {
        val remoteConfig = AppSingleton.getInstance().moduleProvider.remoteConfigModule.remoteConfigRepo
        waitFor { remoteConfig.isRateMeDialogEnabled }
        assertTrue(remoteConfig.isRateMeDialogEnabled)
        return Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** One launch as the Devices tab counts it (CameraViewFragment's prompt minimums). */
    private fun launch(screen: Activity) {
        RateMeMaybe(screen).apply {
            setPromptMinimums(10, 5, 10, 5)
            setRunWithoutPlayStore(true)
        }.run()
        waitFor(300) { false }
    }

    /** Taps the prompt's button; the dialog hands the tap on through the main looper. */
    private fun answer(prompt: AlertDialog, button: Int) {
        prompt.getButton(button).performClick()
        settle(500)
    }

    /** The rate-me prompt that shows, if one does. */
    private fun prompt(): AlertDialog? {
        waitFor(2_000) { showing() != null }
        return showing()
    }

    private fun showing(): AlertDialog? {
        val rate = RuntimeEnvironment.getApplication().getString(R.string.rate_me_maybe_button_rate)
        return ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && it.getButton(DialogInterface.BUTTON_POSITIVE)?.text?.toString() == rate }
    }
}
