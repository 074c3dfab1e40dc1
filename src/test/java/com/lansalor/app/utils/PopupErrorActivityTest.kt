/*
 * Follows an error from report to dismissal. VuezoneModel.reportUIError starts PopupErrorActivity,
 * and the test builds that activity by hand from the recorded intent. It checks that the title and
 * message are joined by a newline, that a new intent's "content" extra replaces the text, and that
 * a tap on the layout finishes the screen.
 */
package com.lansalor.app.utils

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lansalor.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupErrorActivityTest {

    @Test
    fun reportedErrorIsShownReplacedByTheNextOneAndClosedByATap() {
        // Even after createUIError is given null, the report must still start an activity on the
        // application, because the next line picks up its intent.
        VuezoneModel.createUIError(null)
        VuezoneModel.reportUIError("Offline", "Check the connection")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(PopupErrorActivity::class.java, intent).setup()
        val popup = controller.get()
        val text = popup.findViewById<TextView>(R.id.textViewContent)
        assertEquals("Offline\nCheck the connection", text.text.toString())

        // newIntent reaches the running instance, so the same TextView must now show the new
        // "content" extra.
        controller.newIntent(Intent(intent).putExtra("content", "Try again later"))
        assertEquals("Try again later", text.text.toString())

        popup.findViewById<View>(R.id.popup_error_layout).performClick()
        assertTrue(popup.isFinishing)
        // Runs the remaining lifecycle steps on the finishing activity.
        controller.pause().stop().destroy()
    }
}
