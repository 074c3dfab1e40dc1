/*
 * Checks where VuezoneModel keeps the session token. After setToken with true, the plain
 * preferences hold no token, while the static storage and a newly built
 * PreferencesSessionDataStore both return it. AppSingleton's reset(true) then clears the in-memory
 * token and the stored one alike. The key store is installed once, before any test in the class.
 */
package com.lansalor.app.utils

import com.lansalor.app.utils.preferences.repository.datasources.installerdeeplink.PreferencesSessionDataStore
import com.lansalor.devices.utils.PreferencesManagerProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.LocalBackEnd

@RunWith(RobolectricTestRunner::class)
class SessionTokenStorageTest {

    @Test
    fun storedTokenOutlivesTheProcessAndLogoutClearsTheSession() {
        VuezoneModel.setToken("tok-123", true)

        // The plain preferences must not see the token, so the saved copy that the data store
        // finds has to come from the sensitive preferences.
        assertNull(PreferencesManagerProvider.getPreferencesManager().token)
        assertEquals("tok-123", VuezoneModel.getTokenFromStaticStorage())
        assertEquals("tok-123", storeAsANewProcessReadsIt().token)

        AppSingleton.getInstance().reset(true)

        assertNull(VuezoneModel.getToken())
        assertNull(VuezoneModel.getTokenFromStaticStorage())
    }

    /**
     * A data store built anew over the same managers reads what was saved, as a later process
     * would.
     */
    private fun storeAsANewProcessReadsIt() = PreferencesSessionDataStore(
        PreferencesManagerProvider.getSensitivePreferencesManager(), PreferencesManagerProvider.getPreferencesManager())

    companion object {
        // JUnit calls @BeforeClass methods as statics, so this companion function needs
        // @JvmStatic.
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            LocalBackEnd.installKeyStore()
        }
    }
}
