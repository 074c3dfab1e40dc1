package com.lansalor.app.setup

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.CAMERAS
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.DOORBELLS
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.ESSENTIAL
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.ESSENTIAL_2_DOORBELL
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.ESSENTIAL_INDOOR
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.GO_2
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.PRO
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.PRO_5
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.SECURITY_SYSTEM
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.WIRE_FREE_DOORBELL
import com.lansalor.app.setup.FlaggedProductsSetupJobsTest.Companion.reopen
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * With the remote config server's flags off (before the app's first fetch in its sandbox), the
 * entries that they open stay hidden while their families' pages show the other products.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.FlaggedProductsOffSetupJobsTest"])
class FlaggedProductsOffSetupJobsTest {

    @Before
    fun fresh() {
        // The app's first fetch (at its start) has its answer before the back end takes the seed anew.
        StartedApp.waitFor { FirebaseRemoteConfig.getInstance().info.lastFetchStatus != FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET }
        StartedApp.freshStart()
    }

    @Test
    fun flaggedProductsStayHiddenWhileTheirFlagsAreOff() {
        val (main, first) = openSetup()
        assertHidden(first, SECURITY_SYSTEM)
        tapText(first, CAMERAS)
        assertHidden(first, GO_2)
        tapText(first, PRO)
        assertHidden(first, PRO_5)

        val essential = reopen(main, first)
        tapText(essential, CAMERAS)
        tapText(essential, ESSENTIAL)
        assertHidden(essential, ESSENTIAL_INDOOR)
        assertHidden(essential, ESSENTIAL_2_DOORBELL)

        val doorbells = reopen(main, essential)
        tapText(doorbells, DOORBELLS)
        assertHidden(doorbells, WIRE_FREE_DOORBELL)
    }

    private fun assertHidden(setup: SetupActivity, title: String) =
        assertNull("\"$title\" offered with its flag off", scrollTo(setup, title))

    companion object {
        /** The remote config server holds the flags off when the sandbox's first app fetches. */
        @JvmStatic
        @BeforeClass
        fun flagsOff() {
            LocalBackEnd.remoteConfig(listOf("isMapleEnabled", "isKingfisherEnabled", "isPhoenixEnabled", "isSparrowEnabled",
                "isEssential2Enabled", "isMacawEnabled").associateWith { false })
        }
    }
}
