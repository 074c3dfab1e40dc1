/*
 * Takes a photo with an external camera app after a CAMERA permission check and passes the saved
 * image's content Uri, or null, to a callback. getPhotoFromCamera stores the callback, creates a
 * temporary JPEG, exposes it through the WebExtensionFileProvider authority and starts the
 * TakePicture launcher registered at construction. Its result handler then reads the photoUri and
 * callback set before launch.
 */
package com.lansalor.webextension.files

import android.Manifest
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.lansalor.permissions.checker.PermissionsChecker
import java.io.File
import java.io.IOException

internal class CameraPhotoChooser(
    private val permissionsChecker: PermissionsChecker,
    private val activity: AppCompatActivity,
) {

    private var photoUri: Uri? = null

    private var cameraPictureCallback: ((Uri?) -> Unit)? = null

    /**
     * Registering with the activity as lifecycle owner must happen before the activity reaches
     * STARTED, so this object has to be constructed early in the activity's lifecycle.
     */
    private val takePhotoLauncher: ActivityResultLauncher<Uri> = activity.activityResultRegistry.register(
        "takePhoto",
        activity,
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            photoUri?.let { safePhotoUri ->
                cameraPictureCallback?.invoke(safePhotoUri)
            } ?: Log.e("ContentValues", "User took picture with camera, but 'photoUri' is not set.")
        } else {
            cameraPictureCallback?.invoke(null)
        }
    }

    fun getPhotoFromCamera(resultCallback: (Uri?) -> Unit) {
        // On denial the callback gets null at once and the stored cameraPictureCallback is left as
        // it was.
        permissionsChecker.checkPermissionsAndRun(
            message = null,
            runnable = {
                cameraPictureCallback = resultCallback
                launchTakePhotoActivity()
            },
            onPermissionsDenied = {
                resultCallback.invoke(null)
            },
            permissions = arrayOf(Manifest.permission.CAMERA),
        )
    }

    private fun launchTakePhotoActivity() {
        // If the temp file cannot be created, nothing is launched and the callback gets null.
        val photoFile = try {
            createTempPhotoFile()
        } catch (e: IOException) {
            Log.e("ContentValues", "Can't take picture because can't create temp file for it.", e)
            cameraPictureCallback?.invoke(null)
            null
        }

        photoFile?.also { safePhotoFile ->
            photoUri = FileProvider.getUriForFile(activity, WebExtensionFileProvider.getName(activity), safePhotoFile)
            val takePictureContract = ActivityResultContracts.TakePicture()
            val takePictureIntent = takePictureContract.createIntent(activity, photoUri!!)

            // Verify that there is camera app which can capture a picture.
            takePictureIntent.resolveActivity(activity.packageManager)?.also {
                takePhotoLauncher.launch(photoUri)
            } ?: run {
                Log.i("ContentValues", "Unable to take a photo because there is no camera on the device.")
            }
        }
    }

    private fun createTempPhotoFile(): File {
        // Create an image file name.
        val timestamp = System.currentTimeMillis()
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // createTempFile adds random characters after the prefix, so two photos in the same
        // millisecond still get distinct names.
        return File.createTempFile("photo_" + timestamp, ".jpg", storageDir)
    }
}
