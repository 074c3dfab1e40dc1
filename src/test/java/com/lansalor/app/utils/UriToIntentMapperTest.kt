/*
 * Feeds VIEW intents carrying links in the app's own scheme into UriToIntentMapper, then reads
 * what it started from the shadow application. A page link ends at MainActivity with the target
 * page ordinal, a reset flag of 1 and the SSO token taken from the query. A setup link with a
 * device type is started again as a VIEW intent. Unknown hosts, web links and other schemes start
 * nothing.
 */
package com.lansalor.app.utils

import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.lansalor.app.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UriToIntentMapperTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns null when the mapper started no activity, which the last three assertions rely on.
     */
    private fun dispatch(uri: String): Intent? {
        UriToIntentMapper(app, IntentHelper()).dispatchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun deepLinkOpensLoginEntryWithTargetPageAndToken() {
        val intent = dispatch("arlo://subscriptions?token=sso-1")!!

        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The target page travels as the enum constant's ordinal, so reordering DeeplinkTargets
        // changes the expected number.
        assertEquals(Constants.DeeplinkTargets.subscriptions.ordinal,
            intent.getIntExtra("com.lansalor.app.DEEPLINK_TARGET_PAGE", -1))
        assertEquals(1, intent.getIntExtra("com.lansalor.app.RESETDATAMODEL", 0))
        assertEquals("sso-1", intent.getStringExtra("com.lansalor.app.LOGIN_SSO_TOKEN"))
    }

    @Test
    fun setupLinkWithDeviceTypeIsReDispatchedAndUnknownLinksAreIgnored() {
        val setup = dispatch("arlo://newSystemSetup?devType=camera")!!
        assertEquals(Intent.ACTION_VIEW, setup.action)
        assertEquals("camera", setup.data!!.getQueryParameter("devType"))

        assertNull(dispatch("arlo://nowhere"))
        assertNull(dispatch("https://lansalor.com/home"))
        assertNull(dispatch("aircard:nowhere"))
    }
}
