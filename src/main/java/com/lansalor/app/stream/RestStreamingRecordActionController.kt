/*
 * Sends start-record, stop-record and snapshot commands for one camera through the shared HTTP
 * API. The API's success flag selects either the success callback or a logged warning followed by
 * the error callback. The three methods differ only in the command value and the log text, and
 * each ignores the middle value of the response.
 */
package com.lansalor.app.stream

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.stream.communication.StreamingRecordActionController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.VIDEO_COMMAND
import com.lansalor.logger.ArloLog

class RestStreamingRecordActionController(private val cameraInfo: CameraInfo) : StreamingRecordActionController {
    override fun startRecord(callback: () -> Unit, errorCallback: (String?) -> Unit) {
        HttpApi.getInstance().recordCamera(cameraInfo, VIDEO_COMMAND.startRecord) { success, _, error ->
            if (success) {
                callback()
            } else {
                ArloLog.w(TAG, "Record camera call failed with error: $error")
                // The error string can be null, and it reaches the caller unchanged.
                errorCallback(error)
            }
        }
    }

    override fun stopRecord(callback: () -> Unit, errorCallback: (String?) -> Unit) {
        HttpApi.getInstance().recordCamera(cameraInfo, VIDEO_COMMAND.stopRecord) { success, _, error ->
            if (success) {
                callback()
            } else {
                ArloLog.w(TAG, "Stop record camera call failed with error: $error")
                errorCallback(error)
            }
        }
    }

    override fun takeSnapshot(callback: () -> Unit, errorCallback: (String?) -> Unit) {
        // A snapshot goes through the same record call; only the command value differs.
        HttpApi.getInstance().recordCamera(cameraInfo, VIDEO_COMMAND.takeSnapshot) { success, _, error ->
            if (success) {
                callback()
            } else {
                ArloLog.w(TAG, "Take snapshot call failed with error: $error")
                errorCallback(error)
            }
        }
    }
}
