/*
 * Checks the feature flags that the remote config repository exposes, reached through the app
 * singleton's module provider. Defaults set directly on FirebaseRemoteConfig are read back through
 * the repository's typed properties, some of them parsed from JSON strings into lists. Calling
 * initialize on the module afterwards changes what the repository returns.
 */
package com.lansalor.app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lansalor.app.utils.AppSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.LocalBackEnd

/** Remote feature flags as the app reads them after its start: its own defaults, then values set over them. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigModuleTest {

    /**
     * A getter, so each use asks AppSingleton for its current module instead of keeping the one
     * found when the test class was built.
     */
    private val module get() = AppSingleton.getInstance().moduleProvider.remoteConfigModule

    @Test
    fun valuesSetOverTheDefaultsAreReadByTheirKeysUntilTheModuleStartsAgain() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "isRouteThisEnabled" to true,
            "isEssential2Enabled" to true,
            "isArloNfcPassEnabled" to true,
            "verisureCountriesList" to """["NO"]""",
            "blockedCountriesListForMarketingOptInAutoSelection" to " "))
        val repo = module.remoteConfigRepo

        assertTrue(repo.isRouteThisEnabled)
        assertTrue(repo.isEssential2Enable)
        assertTrue(repo.isArloNfcPassEnabled)
        // No default is set here for this flag, and it reads false.
        assertFalse(repo.isMarketingOptInAutoSelectionEnabled)
        // The JSON array text is parsed into a one-element list.
        assertEquals(listOf("NO"), repo.verisureCountriesList)
        assertEquals(emptyList<String>(), repo.blockedCountriesListForMarketingOptInAutoSelection)

        // After initialize the repository gives values that differ from the defaults above: the
        // country list holds "CH" and the opt-in flag turns true.
        module.initialize()
        assertTrue("CH" in module.remoteConfigRepo.verisureCountriesList)
        assertTrue(module.remoteConfigRepo.isMarketingOptInAutoSelectionEnabled)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun keyStore() {
            // Runs once before any test in the class; JUnit needs a @BeforeClass method to be
            // static, hence @JvmStatic in the companion.
            LocalBackEnd.installKeyStore()
        }
    }
}
