/*
 * Parcelable upload request holding the file name, download URL, video title, description and edit
 * data, so it can be passed through Bundles.
 */
package com.lansalor.app.youtube

import android.os.Parcelable
import com.lansalor.app.videoeditor.EditData
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadData(val fileName: String, val downloadUrl: String, val videoName: String, val videoDescription: String, val editData: EditData) : Parcelable
