/*
 * Holds the details of a file to share. `@Parcelize` makes it Parcelable, so it can be passed in a
 * Bundle or Intent.
 */
package com.lansalor.app.feed.ui.share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareFileRequest(
    val uniqueId: String,
    val thumbnailUrl: String,
    val contentUrl: String,
    val contentType: String,
    val localCreatedDate: Long,
    val mediaDurationSec: Int,
    val storageFormat: String
) : Parcelable
