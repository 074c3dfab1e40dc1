/*
 * Queues one event's media for download through the system DownloadManager into the public
 * Downloads folder. It returns the download id, or DOWNLOAD_NOT_STARTED (-1) when the download
 * cannot start. invoke stops early without a name or device id. Otherwise it derives the file name
 * from the name, the device id, the creation time and the media format, then builds and enqueues
 * the request. A SecurityException from enqueue is logged and also yields -1.
 */
package com.lansalor.feed.ui.share

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.lansalor.commonresources.R
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.getMimeType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.ContentTypeUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DownloadInteractor(
    private val context: Context,
    private val event: Event
) {
    companion object {
        const val DOWNLOAD_NOT_STARTED = -1L
        private val TAG = DownloadInteractor::class.java.name
        /**
         * Hour H is not zero-padded and the default time zone applies, so 9:05:07 formats as
         * ..._90507 and 21:05:07 as ..._210507.
         */
        val dateFormatter = SimpleDateFormat("yyyyMMdd_Hmmss", Locale.ROOT)
    }

    operator fun invoke(): Long {
        // Both values feed the file name, so nothing is built or queued without them.
        if (event.name == null || event.deviceId == null) {
            return DOWNLOAD_NOT_STARTED
        }
        val destinationFileName =
            generateDownloadFileName(
                event.name,
                event.deviceId,
                event.utcCreatedDate,
                ContentTypeUtil.getMediaFormat(event.contentType)
            )

        val downloadTitle = context.getString(R.string.social_sharing_downloading_media) + " " + destinationFileName
        val downloadDescription = context.getString(R.string.lib_recording_description)

        val downloadRequest = DownloadManager.Request(Uri.parse(event.contentUrl))
            .setDescription(downloadDescription)
            .setDescription(downloadDescription)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .also { it.allowScanningByMediaScanner() }
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setMimeType(event.getMimeType())

        // Roaming is disabled here, and the title and destination are attached just before
        // enqueue.
        return try {
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
                downloadRequest.setAllowedOverRoaming(false)
                    .setTitle(downloadTitle)
                    .setDescription(downloadDescription)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationFileName)
            )
        } catch (e: SecurityException) {
            ArloLog.e(TAG, "Could not download file [$destinationFileName]", e, true)
            DOWNLOAD_NOT_STARTED
        }
    }

    private fun generateDownloadFileName(
        deviceName: String,
        deviceId: String,
        createdDate: Long,
        storageFormat: String
    ): String {
        // The fallback is the last four characters of the device id, e.g. ABC12345 gives 2345; ids
        // shorter than four characters give an empty string.
        val downloadFileNameLast4DigitsSource = if (deviceId.length >= 4) {
            deviceId.substring(deviceId.length - 4)
        } else {
            ""
        }
        // Actual file name, get rid of illegal characters in deviceName
        val deviceNameFileNameNotFull =
            sanitiseFileName(deviceName, downloadFileNameLast4DigitsSource)

        val uniqueDateTimeFileName = dateFormatter.format(Date(createdDate))
        val mediaFormat = storageFormat

        // Filename format: deviceName_yyyyMMdd_Hmmss.<mediaFormat>
        return "${deviceNameFileNameNotFull}_$uniqueDateTimeFileName.$mediaFormat"
    }

    private fun sanitiseFileName(deviceName: String, fallbackFileName: String): String {
        // Spaces are kept
        val deviceNameFileNameNotFull = deviceName.replace(
            Regex("[.\"*#$%!{}+&@=/:<>?|'\\\\]"), ""
        )

        // A name made only of stripped characters, e.g. "..", falls back to the device-id suffix;
        // if that is also empty, the file name starts with an underscore.
        return if (deviceNameFileNameNotFull.isNotEmpty()) deviceNameFileNameNotFull else fallbackFileName
    }
}
