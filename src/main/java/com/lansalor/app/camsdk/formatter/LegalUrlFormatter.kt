package com.lansalor.app.camsdk.formatter

import android.net.Uri

/**
 * The base of the legal pages (terms and conditions, privacy policy): the HTTPS host of the
 * back end's URL, the same base the app's own terms and policy screens put their links on.
 */
fun formatLegalUrlPath(vuezoneUrl: String?): String {
    return "https://" + Uri.parse(vuezoneUrl.orEmpty()).host.orEmpty()
}
