/*
 * Drives PermissionsChecker.checkPermissionsAndRun for the camera permission, and events records
 * whether the run or the denied callback fired. A permission already granted runs the job with no
 * request. A missing one triggers a request whose answer is fed back through answer. When a
 * rationale is due, a dialog with the message comes first, and the request is made only after its
 * positive button.
 */
package com.lansalor.permissions.checker

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Runtime permissions asked before a job that needs them (camera photo, microphone, network scan). */
@RunWith(RobolectricTestRunner::class)
class PermissionsCheckerTest {

    /**
     * Initializers run in order, so the checker is built while the activity is only created; start
     * and resume follow in init.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
    private val activity = controller.get()
    private val checker = PermissionsChecker(activity, activity)
    private val events = mutableListOf<String>()

    init {
        controller.start().resume()
    }

    private fun runWithCamera(message: String?) =
        checker.checkPermissionsAndRun(message, { events += "ran" }, { events += "denied" }, Manifest.permission.CAMERA)

    /** The system's permission screen answers, which ends the activity's pending request. */
    private fun answer(result: Int) {
        // The pending request's permission names go back with one result code each. intArrayOf
        // holds a single entry, which matches the single camera permission.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))
    }

    @Test
    fun grantedPermissionRunsTheJobAtOnce() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)

        runWithCamera("Needed for the photo")

        assertEquals(listOf("ran"), events)
        // No request was recorded, which shows the granted path never asked.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun missingPermissionIsAskedAndTheAnswerDecides() {
        runWithCamera(null)
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("denied"), events)

        runWithCamera(null)
        answer(PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("denied", "ran"), events)

        // After an earlier refusal the explanation comes first; the request follows its OK.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // Captured before the rationale run; the equality check below proves no new request is
        // made while the dialog is up.
        val asked = shadowOf(activity).lastRequestedPermission
        runWithCamera("Needed for the photo")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Needed for the photo", shadowOf(dialog).message.toString())
        assertEquals(asked, shadowOf(activity).lastRequestedPermission)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the request that the click leads to be issued before the system's answer is
        // simulated.
        ShadowLooper.idleMainLooper()
        answer(PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("denied", "ran", "ran"), events)
    }
}
