/*
 * Puts a fixed link string on the system clipboard as plain text each time the instance is
 * invoked.
 */
package com.lansalor.feed.ui.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class CopyLinkInteractor(
    private val context: Context,
    private val copyLink: String
) {

    operator fun invoke() {
        // The link is both the clip label and its text.
        val clip = ClipData.newPlainText(copyLink, copyLink)
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(clip)
    }
}
