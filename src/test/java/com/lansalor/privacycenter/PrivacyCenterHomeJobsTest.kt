package com.lansalor.privacycenter

import android.content.Intent
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.privacycenter.ui.PrivacyCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/** The privacy center's home: its tabs, as the account's smart features (loaded after sign-in) allow them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.PrivacyCenterHomeJobsTest"])
class PrivacyCenterHomeJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    private fun tabTitles(privacy: PrivacyCenterActivity): List<String> {
        val tabs = views(privacy.window.decorView).filterIsInstance<TabLayout>().firstOrNull() ?: return emptyList()
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun homeShowsTheTabsThatTheAccountsFeaturesAllow() {
        // The main screen as a manage-sessions notification opens it, once sign-in has loaded the user's data.
        val intent = StartedApp.mainScreenIntent(StartedApp.signIn())!!
            .putExtra("PRIVACY_CENTER_FAST_FORWARD_TAG", "FAST_FORWARD_TO_PRIVACY_CENTER_MANAGE_SESSIONS")
        settle(3_000)
        StartedApp.start(Intent(intent), MainScreenActivity::class.java)
        val privacy = next(PrivacyCenterActivity::class.java)
        settle(2_000)
        // Back from the sessions to the privacy center's home.
        @Suppress("DEPRECATION") privacy.onBackPressed()
        waitFor(5_000) { tabTitles(privacy).isNotEmpty() }

        // The account's features allow the overview, content, account and partners tabs.
        assertEquals(
            listOf(R.string.a3b878279a04dc47d60932cb294d96259, R.string.af15c1cae7882448b3fb0404682e17e61,
                R.string.ab6190e3c1191e52c0bf6cbb04a509f7d, R.string.afd6df34ee4e7642c02ced6012028f6b8).map { privacy.getString(it) },
            tabTitles(privacy)
        )
    }
}
