package com.lansalor.migration

import android.os.Looper
import android.content.DialogInterface
import android.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.migration.ui.MigrationHostDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd
import java.time.Duration

/** The account migration from the main screen's migration check: explained, run against the back end, its warnings and result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.MigrationJobsTest"])
class MigrationJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The migration dialog's screen (its own window). */
    private fun migrationScreen(main: MainScreenActivity): View? =
        fragments(main.supportFragmentManager).filterIsInstance<MigrationHostDialog>().firstOrNull()?.dialog?.window?.decorView

    private fun shownText(view: View?): String =
        if (view == null) "" else views(view).filter { it is TextView && it.isShown }.joinToString("\n") { (it as TextView).text }

    private fun tap(main: MainScreenActivity, id: Int) {
        waitFor(10_000) { migrationScreen(main)?.let { screen -> views(screen).any { it.id == id && it.isShown } } == true }
        val view = views(migrationScreen(main)!!).lastOrNull { it.id == id && it.isShown }
            ?: throw AssertionError("No ${main.resources.getResourceEntryName(id)} on\n" + shownText(migrationScreen(main)))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle(1_000)
    }

    /** The account as the back end's session answer gives it. */
    private fun session(): JsonObject {
        val url = java.net.URL("https://localhost:${LocalBackEnd.start().port()}/hmsweb/users/session/v2")
        val connection = url.openConnection() as java.net.HttpURLConnection
        connection.setRequestProperty("Authorization", com.lansalor.app.utils.VuezoneModel.getToken())
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject["data"].asJsonObject
    }

    @Test
    fun accountWithoutLocationsMigratesFromTheMainScreensBanner() {
        val main = StartedApp.mainScreen("migrate@example.com")
        StartedApp.tapTab(main, "Devices")
        val upgrade = main.getString(com.lansalor.commonresources.R.string.marketing_label_upgrade_now)
        waitFor(10_000) { views(main.window.decorView).any { it is Button && it.isShown && it.text == upgrade } }
        views(main.window.decorView).first { it is Button && it.isShown && it.text == upgrade }.performClick()
        waitFor(3_000) { migrationScreen(main) != null }

        // The education pages explain the upgrade; its button shows once the last one has been seen.
        val dots = views(migrationScreen(main)!!).filterIsInstance<TabLayout>().first()
        dots.getTabAt(dots.tabCount - 1)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tap(main, R.id.startUpgrade)

        // The offline base station will not work after the upgrade: the warnings list it.
        waitFor(5_000) { shownText(migrationScreen(main)).contains("Old Base Station") }
        assertTrue(shownText(migrationScreen(main)), shownText(migrationScreen(main)).contains("Old Base Station"))
        tap(main, R.id.startUpgrade)
        // Upgrading anyway is confirmed.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The back end migrated the account: it now has a location and may not migrate again.
        waitFor(10_000) { views(migrationScreen(main)!!).any { it.id == R.id.finish && it.isShown } }
        assertTrue(session()["supportsMultiLocation"].asBoolean)
        assertFalse(session()["canUserMigrate"].asBoolean)

        // Finishing opens the main screen anew.
        tap(main, R.id.finish)
        next(MainScreenActivity::class.java)
    }
}
