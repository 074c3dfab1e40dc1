package com.lansalor.ui.filepicker

import android.content.Context
import androidx.core.content.FileProvider

/**
 * Shares the photos that CameraPhotoChooser has the camera app write.
 */
class PickerFileProvider : FileProvider() {
    companion object {
        /**
         * Authority string passed to getUriForFile, derived from the package name like the web
         * extension's provider.
         */
        fun getName(context: Context) =
            "${context.packageName}.filepicker.file_provider"
    }
}
