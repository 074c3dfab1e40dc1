/*
 * Checks how the logout message adapter turns fast-login failures into text. A failure for an
 * untrusted device maps to a shared resource string, and a token-validation failure passes its own
 * message through. A data-restore failure falls back to the app's generic error.
 */
package com.lansalor.app.account.login

import com.lansalor.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogoutMessageAdapterTest {

    @Test
    fun failedFastLoginShowsItsOwnMessageOrTheUntrustedOrGenericText() {
        val resources = RuntimeEnvironment.getApplication().resources
        val adapter = LogoutMessageAdapter(resources)

        assertEquals(resources.getString(com.lansalor.commonaccount.R.string.cam_device_not_trusted),
            adapter.convert(FastLoginManager.DeviceUntrustedException()))
        assertEquals("token expired", adapter.convert(FastLoginManager.TokenValidationException("token expired")))
        assertEquals(resources.getString(R.string.error_generic), adapter.convert(FastLoginManager.DataRestoreException()))
    }
}
