/*
 * Translates WebView permission resource strings into Android manifest permission names, one for
 * one and in the same order.
 */
package com.lansalor.helpcenter.ui.sipcall

import android.Manifest
import android.webkit.PermissionRequest
import com.lansalor.base.function.Adapter

/**
 * Maps WebView permission resources to Android manifest permissions
 */
class WebkitPermissionAdapter : Adapter<Array<String>, Array<String>> {
    /**
     * Permission adapter for Android
     */
    override fun convert(input:  Array<String>): Array<String> {
        return input.map {
            when (it) {
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> return@map Manifest.permission.RECORD_AUDIO
            }
            // Only audio capture has a mapping, so any other resource, such as video capture,
            // reaches this throw and fails the whole conversion.
            throw IllegalArgumentException("Could not convert $it. Manifest permission is not specified")
        }.toTypedArray()
    }
}
