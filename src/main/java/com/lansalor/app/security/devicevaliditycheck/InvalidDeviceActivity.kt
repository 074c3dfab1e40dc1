/*
 * Shows a blocking error dialog when this activity is created, and its single button erases the
 * app's user data through the system activity manager.
 */
package com.lansalor.app.security.devicevaliditycheck

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lansalor.app.R

class InvalidDeviceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-cancelable, together with the outside-touch setting below, so back presses and
        // outside taps leave the dialog up and the button is the only way out.
        val dialog: AlertDialog = AlertDialog.Builder(this).setCancelable(false).create()
        dialog.setTitle(resources.getString(R.string.status_label_error))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(resources.getString(R.string.ae464d1e89310cf41d20de4dc969b77a5))
        dialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            getText(android.R.string.ok)
        ) { _: DialogInterface, _: Int -> clearApplicationUserData(this) }
        dialog.show()
    }

    private fun clearApplicationUserData(context: Context) {
        val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Erases this application's own data on disk, so what the app had stored is gone after the
        // button is pressed.
        activityManager.clearApplicationUserData()
    }
}
