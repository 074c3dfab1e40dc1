/*
 * Takes a photo with the device camera after a camera permission check and gives the caller a
 * content Uri for it, or null. getPhotoFromCamera stores the callback, and launchTakePhotoActivity
 * creates a temp JPEG in the app's external pictures folder, exposes it through FileProvider and
 * launches the TakePicture contract. The launcher registered in init reads the saved photoUri and
 * callback when the result arrives. Because registration happens in the constructor, an instance
 * must be built before its caller is started.
 */
package com.lansalor.ui.filepicker

import android.Manifest.permission.CAMERA
import android.content.ContentValues.TAG
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.lansalor.logger.ArloLog
import com.lansalor.permissions.checker.PermissionsChecker
import java.io.File
import java.io.IOException

class CameraPhotoChooser(
    private val permissionsChecker: PermissionsChecker,
    private val context: Context,
    activityResultCaller: ActivityResultCaller
) {
    private val takePhotoLauncher: ActivityResultLauncher<Uri>
    /**
     * Holds only the latest request's callback, so a second call made before the result arrives
     * replaces it.
     */
    private var cameraPictureCallback: ((Uri?) -> Unit)? = null
    private var photoUri: Uri? = null

    init {
        takePhotoLauncher =
            activityResultCaller.registerForActivityResult(
                ActivityResultContracts.TakePicture()
            ) { result ->

                if (result) {
                    val takenPhotoUri = photoUri

                    // If the capture succeeds but no uri or callback is stored, the result is only
                    // logged and no callback runs.
                    if (takenPhotoUri != null && cameraPictureCallback != null) {
                        cameraPictureCallback?.invoke(takenPhotoUri)
                    } else {
                        ArloLog.e(TAG, "User took picture with camera, but 'photoUri' is not set.")
                    }
                } else {
                    cameraPictureCallback?.invoke(null)
                }
            }
    }

    fun getPhotoFromCamera(resultCallback: (Uri?) -> Unit) {
        permissionsChecker.checkPermissionsAndRun(
            null,
            {
                cameraPictureCallback = resultCallback

                launchTakePhotoActivity()
            },
            { resultCallback(null) },
            CAMERA
        )
    }

    private fun launchTakePhotoActivity() {
        var photoFile: File? = null

        try {
            photoFile = createTempPhotoFile()
        } catch (ex: IOException) {
            ArloLog.e(TAG, "Can't take picture because can't create temp file for it.", ex)
            cameraPictureCallback?.invoke(null)
        }

        // If the temp file could not be created, nothing is launched and the callback reports
        // null.
        if (photoFile != null) {
            val fileProviderUri =
                FileProvider.getUriForFile(
                    context,
                    PickerFileProvider.getName(context),
                    photoFile
                )

            if (fileProviderUri != null) {
                val takePhotoIntent =
                    ActivityResultContracts.TakePicture().createIntent(context, fileProviderUri)
                // When no app can handle the capture intent, nothing is launched and the event is
                // only logged, so the callback is not invoked.
                if (takePhotoIntent.resolveActivity(context.packageManager) != null) {
                    takePhotoLauncher.launch(fileProviderUri)
                } else {
                    ArloLog.i(TAG, "Unable to take a photo because there is no camera on the device.")
                }

                // The launcher's result handler reads this value, so it must hold this file's uri
                // when the capture returns.
                photoUri = fileProviderUri
            }
        }
    }

    @Throws(IOException::class)
    private fun createTempPhotoFile(): File {
        // Gives a prefix such as photo_123456; createTempFile appends random characters and .jpg,
        // so two calls in the same millisecond still get distinct files.
        val fileName = String.format("photo_%s", System.currentTimeMillis())
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        return File.createTempFile(fileName, ".jpg", storageDir)
    }
}
