/*
 * Callback that receives either the obtained audio file info list or a report that obtaining it
 * failed.
 */
package com.lansalor.app.utils.qrm

import com.lansalor.devices.doorbell.AudioFileInfo

import java.util.ArrayList

interface QrmFilesObtainedCallback {
    fun onQrmInfoObtained(fileInfoList: ArrayList<AudioFileInfo>)
    fun onQrmObtainFailed()
}
