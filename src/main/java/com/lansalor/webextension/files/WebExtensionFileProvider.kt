/*
 * FileProvider subclass whose authority is the package name plus a fixed suffix.
 */
package com.lansalor.webextension.files

import android.content.Context
import androidx.core.content.FileProvider

class WebExtensionFileProvider : FileProvider() {
    companion object {
        fun getName(context: Context) =
            "${context.packageName}.webextension.file_provider"
    }
}
