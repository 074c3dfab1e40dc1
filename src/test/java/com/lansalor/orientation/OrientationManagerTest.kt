/*
 * Checks the orientation that OrientationManager requests on an activity. By default it requests
 * portrait, and unlocking puts portrait back. Locking keeps whichever side of landscape or
 * portrait the display currently faces. lockAt sets the shadow display's rotation and then builds
 * a new manager, so each lock reads that rotation.
 */
package com.lansalor.orientation

import android.content.pm.ActivityInfo
import android.view.Surface
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The screen orientation rule of the help-center screens and the live view's lock while streaming full screen. */
@RunWith(RobolectricTestRunner::class)
class OrientationManagerTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun lockAt(rotation: Int): Int {
        shadowOf(activity.windowManager.defaultDisplay).setRotation(rotation)
        OrientationManager.init(activity, false).setOrientationLock(true)
        return activity.requestedOrientation
    }

    @Test
    fun phoneScreensDefaultToPortraitAndUnlockingRestoresIt() {
        val manager = OrientationManager.init(activity)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        // Sensor is set first, so the next assertion shows that unlocking rewrites the request
        // rather than leaving it.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        manager.setOrientationLock(false)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    @Config(qualifiers = "land")
    fun lockInLandscapeKeepsTheSideTheScreenFaces() {
        // Under the land qualifier, rotation 90 maps to landscape and 270 maps to reverse
        // landscape. In the portrait test below, 270 gives portrait and 180 gives reverse
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lockAt(Surface.ROTATION_90))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, lockAt(Surface.ROTATION_270))
    }

    @Test
    fun lockInPortraitKeepsTheSideTheScreenFaces() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lockAt(Surface.ROTATION_270))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, lockAt(Surface.ROTATION_180))
    }
}
