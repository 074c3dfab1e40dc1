/*
 * Opens a chooser of email apps with a mailto URI that carries an encoded subject and body and
 * leaves the recipient blank.
 */
package com.lansalor.feed.ui.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lansalor.commonresources.R

class ShareEmailInteractor(
    private val context: Context,
    private val subject: String,
    private val content: String
) {

    operator fun invoke() {
        // Uri.encode escapes spaces and "&" so the text cannot break the query.
        val uriText = "mailto:?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(content)
        Intent(Intent.ACTION_SENDTO).also {
            it.data = Uri.parse(uriText)
            context.startActivity(Intent.createChooser(it, context.getString(R.string.share_email_link)))
        }
    }
}
