/*
 * Checks how ArloDeepLinkMapper maps arlo-scheme links to deep link actions depending on login
 * state. Before login, a link becomes a single intent to MainActivity carrying the target page as
 * an ordinal of DeeplinkTargets. A setup link is passed on as a view intent with its Uri
 * unchanged. After login, mfa becomes a custom action. Links with another scheme, or a host in the
 * wrong case, map to null.
 */
package com.lansalor.app.deeplink.arlo

import android.content.Intent
import android.net.Uri
import com.lansalor.app.deeplink.DeepLinkAction
import com.lansalor.app.main.MainActivity
import com.lansalor.app.utils.Constants
import com.lansalor.devices.account.login.LoginStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArloDeepLinkMapperTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun linkOpenedBeforeLoginGoesToTheLoginScreenWithItsTarget() {
        LoginStateHolder.onLoggedOut()

        val action = ArloDeepLinkMapper().mapToDeepLinkAction(context, Uri.parse("arlo://library"))

        val intent = (action as DeepLinkAction.IntentDeepLinkAction).intents.single()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // A missing extra gives -1, which fails the values() lookup instead of matching a page.
        val page = intent.getIntExtra(Constants.DEEPLINK_TARGET_PAGE, -1)
        assertEquals(Constants.DeeplinkTargets.library, Constants.DeeplinkTargets.values()[page])
    }

    @Test
    fun setupWithADeviceTypeAndMfaAfterLoginTakeTheirOwnRoutesAndForeignLinksAreIgnored() {
        val setup = Uri.parse("arlo://newSystemSetup?devType=camera")
        val action = ArloDeepLinkMapper().mapToDeepLinkAction(context, setup) as DeepLinkAction.IntentDeepLinkAction
        assertEquals(Intent.ACTION_VIEW, action.intents.single().action)
        // The query part (devType=camera) stays on the forwarded Uri.
        assertEquals(setup, action.intents.single().data)

        LoginStateHolder.onLoginFinished()
        assertEquals(
            DeepLinkAction.CustomDeepLinkAction(Constants.DeeplinkTargets.mfa),
            ArloDeepLinkMapper().mapToDeepLinkAction(context, Uri.parse("arlo://mfa"))
        )

        assertNull(ArloDeepLinkMapper().mapToDeepLinkAction(context, Uri.parse("https://library")))
        // Host matching is case sensitive: Library is not library.
        assertNull(ArloDeepLinkMapper().mapToDeepLinkAction(context, Uri.parse("arlo://Library")))
    }
}
