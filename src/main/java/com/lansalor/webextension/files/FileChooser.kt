/*
 * Opens a content picker for one file, limited to the listed document and media MIME types, and
 * hands the chosen Uri or null to a callback. getFileFromChooser stores the callback, and
 * pickFileLauncher, registered at construction, later invokes the most recently stored callback
 * with the parsed result.
 */
package com.lansalor.webextension.files

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.lansalor.logger.ArloLog

internal class FileChooser(
    private val activity: AppCompatActivity,
) {
    private var chooserFileCallback: ((Uri?) -> Unit)? = null

    private val ALLOWED_FILE_MIME_TYPES = arrayOf(
        "image/*",
        "video/*",
        "audio/*",
        "text/plain",
        "application/pdf",
        "application/msword",
        "application/vnd.ms-excel",
        "application/vnd.ms-powerpoint"
    )

    private val pickFileContract = object : ActivityResultContract<Unit, Uri?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(Intent.ACTION_GET_CONTENT)
                .apply {
                    type = "*/*" // means "any", "*/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, ALLOWED_FILE_MIME_TYPES)
                }
        }

        override fun parseResult(resultCode: Int, intent: Intent?) =
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK without data is logged and treated like a cancel, so the callback
                // sees null.
                intent?.data ?: run {
                    ArloLog.e("ContentValues", "There is no data in pick file activity result. Intent: $intent")
                    null
                }
            } else {
                null
            }
    }

    private val pickFileLauncher: ActivityResultLauncher<Unit> = activity.activityResultRegistry.register(
        "pickFile",
        activity,
        pickFileContract
    ) { uri ->
        chooserFileCallback?.invoke(uri)
    }

    fun getFileFromChooser(resultCallback: (Uri?) -> Unit) {
        chooserFileCallback = resultCallback
        launchPickFileActivity()
    }

    private fun launchPickFileActivity() {
        pickFileContract.createIntent(activity, Unit)
            .resolveActivity(activity.packageManager)?.also {
                pickFileLauncher.launch(Unit)
            } ?: run {
                ArloLog.i("ContentValues", "Can't pick a file because there is no picker app.")
            }
    }
}
