package com.lansalor.app.utils.qrm.downloader

import com.lansalor.devices.doorbell.AudioFileInfo

import java.util.ArrayList

/**
 * Contains the download result data
 *
 * @param result one of the [QrmDownloader.Result] values
 * @param fileInfoList the [ArrayList] of [AudioFileInfo] of the downloaded files
 */
class QrmDownloadResponse(
        val result: QrmDownloader.Result,
        val fileInfoList: ArrayList<AudioFileInfo>
)
