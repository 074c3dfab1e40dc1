/*
 * Shows an error dialog that cannot be cancelled and whose only button wipes the app's user data
 * through ActivityManager. The activity sets no layout of its own.
 */
package com.lansalor.app.activity

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.app.R

/**
 * Activity, shows an error message and asks user to clear user data.
 */
class InvalidDeviceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setCancelable(false) blocks the back button and setCanceledOnTouchOutside(false) blocks
        // taps outside, so the neutral button is the only way out of the dialog.
        val alertDialogBuilder = AlertDialog.Builder(this).setCancelable(false)
        val dlg = alertDialogBuilder.create()
        dlg.setTitle(resources.getString(R.string.status_label_error))
        dlg.setCanceledOnTouchOutside(false)
        val msg = resources.getString(R.string.ae464d1e89310cf41d20de4dc969b77a5)
        dlg.setMessage(msg)
        // Clearing user data also kills the app's process, so nothing runs after this callback.
        dlg.setButton(DialogInterface.BUTTON_NEUTRAL, getText(android.R.string.ok)) { _, _ -> clearApplicationUserData(this@InvalidDeviceActivity) }
        dlg.show()
    }

    @Suppress("DEPRECATION")
    private fun clearApplicationUserData(context: Context) {
        (context.getSystemService(ACTIVITY_SERVICE) as ActivityManager).apply {
            // Clears User Application Data
            clearApplicationUserData()
        }
    }
}
