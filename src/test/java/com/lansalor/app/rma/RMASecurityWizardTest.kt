/*
 * Drives RMASecurityWizard for one base station on a bare Robolectric activity and inspects each
 * step through ShadowDialog.getLatestDialog, which returns the dialog shown last. Starting the
 * wizard shows a notice, and tapping its "don't have access" view closes the notice and opens the
 * MAC entry dialog. The next button there stays disabled until the MAC field holds valid text. The
 * station's model id decides the notice wording and whether the link to the MAC entry is offered
 * at all.
 */
package com.lansalor.app.rma

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.setup.widget.EditTextVerified
import com.lansalor.devices.camera.BaseStation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.backend.LocalBackEnd

/** The wizard shown for a disabled (returned) base station: the notice, then the router MAC entry. */
@RunWith(RobolectricTestRunner::class)
class RMASecurityWizardTest {

    /**
     * A plain Activity taken through its setup lifecycle; it only hosts the wizard's dialogs.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Only the model id and the device name are set; the name shows up in the notice text checked
     * below.
     */
    private fun station(model: String) = BaseStation().apply { modelId = model; deviceName = "Front" }

    @Test
    fun noticeLeadsToTheMacEntryWhoseNextWaitsForValidInput() {
        RMASecurityWizard(activity, station("VMB4000")).start()
        val notice = ShadowDialog.getLatestDialog()
        // For this model the notice uses the base station wording and includes the device name.
        assertTrue(notice.findViewById<TextView>(R.id.rma_dialog_text_view).text.contains("bs disabled Front"))

        notice.findViewById<View>(R.id.rma_dialog_dont_have_access_text_view).performClick()
        val macEntry = ShadowDialog.getLatestDialog()
        assertFalse(notice.isShowing)
        assertTrue(macEntry.isShowing)
        val next = macEntry.findViewById<View>(R.id.rma_dialog_next_button)
        // With the MAC field still empty, next is disabled.
        assertFalse(next.isEnabled)
        // Setting six colon-separated hex pairs is enough for the field's verification to enable
        // next.
        macEntry.findViewById<EditTextVerified>(R.id.rma_dialog_mac_id_edit_text).setText("A0:B1:C2:D3:E4:F5")
        assertTrue(next.isEnabled)
    }

    @Test
    fun builtInCameraModelsGetCameraTextsAndTheLteCameraNoMacEntry() {
        RMASecurityWizard(activity, station("VML4030")).start()
        val lte = ShadowDialog.getLatestDialog()
        assertTrue(lte.findViewById<TextView>(R.id.rma_dialog_text_view).text.contains("cam disabled"))
        // This model gets the camera wording, and its link is GONE, so this wizard offers no way
        // to reach the MAC entry.
        assertEquals(View.GONE, lte.findViewById<View>(R.id.rma_dialog_dont_have_access_text_view).visibility)

        // A third model id also gets the camera wording, but keeps the link visible with its own
        // text.
        RMASecurityWizard(activity, station("abc1000")).start()
        val baby = ShadowDialog.getLatestDialog()
        assertTrue(baby.findViewById<TextView>(R.id.rma_dialog_text_view).text.contains("cam disabled"))
        val link = baby.findViewById<TextView>(R.id.rma_dialog_dont_have_access_text_view)
        assertEquals(View.VISIBLE, link.visibility)
        assertTrue(link.text.contains("ask dont have access"))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun keyStore() {
            // Same once-per-class key store setup as in the other tests.
            LocalBackEnd.installKeyStore()
        }
    }
}
