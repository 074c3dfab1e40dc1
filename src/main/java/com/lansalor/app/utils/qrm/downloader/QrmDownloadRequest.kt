package com.lansalor.app.utils.qrm.downloader

import android.app.Application

import com.lansalor.devices.doorbell.AudioFileInfo

import java.util.ArrayList

/**
 * The request to start the audio files download
 *
 * @param app the [Application] context
 * @param fileInfoList the [ArrayList] of [AudioFileInfo] for the files to download
 */
data class QrmDownloadRequest(val app: Application, val fileInfoList: ArrayList<AudioFileInfo>)
