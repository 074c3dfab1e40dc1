/*
 * Checks that playing live view from a camera with its privacy shutter closed waits for the user's
 * authentication, while an open shutter plays at once. The test gives the camera's model a shutter
 * capability and marks the shutter explanation as already shown. A fake caller view captures each
 * authentication request, so the test can fail and then pass that listener by hand and check the
 * play count after each step.
 */
package com.lansalor.app.main

import androidx.fragment.app.FragmentActivity
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.utils.PreferencesManagerProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PrivacyShutterHelperTest {

    @Test
    fun liveViewBehindAClosedShutterPlaysOnlyAfterAuthentication() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Registering capabilities under the model id lets the helper see that this camera has a
        // privacy shutter. The camera below uses the same model id.
        DeviceCapabilities.setDeviceCapabilities("VMC9998", null, null, DeviceCapabilities().apply {
            parseJsonResponseObject(JSONObject("""{"Capabilities":{"PrivacyShutter":{}}}"""))
        })
        val camera = CameraInfo().apply { deviceId = "cam-1"; modelId = "VMC9998"; propertiesData.setIsPrivacyShutterOpen(false) }
        // The one-time explanation was already shown (its placeholder layout lacks the dialog's buttons).
        PreferencesManagerProvider.getPreferencesManager().hasShutterDialogBeenShown = true
        // Each authentication request lands here; single() below then proves the closed-shutter
        // call asked exactly once.
        val asked = mutableListOf<AuthenticationHelper.OnUserAuthenticationListener>()
        val view = object : AuthenticationCallerView {
            override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) { asked += listener }
        }
        var played = 0

        PrivacyShutterHelper.provideShutterAction(screen.supportFragmentManager, screen.resources, camera, view) { played++ }
        ShadowLooper.idleMainLooper()
        // Idling first runs any posted fragment work, so a missing tag shows that no explanation
        // dialog was added.
        assertNull(screen.supportFragmentManager.findFragmentByTag("SHUTTER INFORMATION"))
        // A failed authentication must not start playback, so played stays at 0; the success that
        // follows plays once.
        asked.single().onAuthenticationFail()
        assertEquals(0, played)
        asked.single().onAuthenticationSuccess()
        assertEquals(1, played)

        // With the shutter open, no authentication is asked.
        camera.propertiesData.setIsPrivacyShutterOpen(true)
        PrivacyShutterHelper.provideShutterAction(screen.supportFragmentManager, screen.resources, camera, view) { played++ }
        ShadowLooper.idleMainLooper()
        assertEquals(2, played)
        // The list still holds one listener, so the second call, with the shutter open, asked for
        // none.
        assertEquals(1, asked.size)
        assertNull(screen.supportFragmentManager.findFragmentByTag("SHUTTER INFORMATION"))
    }
}
