/*
 * Marks the camera as setup-active on the server while a progress dialog shows, then runs the base
 * fragment's next step; success and failure are only logged and both continue the same way.
 */
package com.lansalor.app.setup.camera.pro4

import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

class Pro4CameraPositioningFragment : SetupCameraPositionFragment() {

    override fun onNextClick() {
        progressDialogManager.showProgress()

        val cameraInfo = mCameraInfo
        // Each call gets a new transaction id, and a failed call still lets setup advance.
        SetSetupActiveInteractor(
            cameraInfo,
            ArloContext.withNewTransId(),
            onServerResponded = {
                ArloLog.d(
                    getTAG(this),
                    "Camera setupActive finished for ${mCameraInfo.deviceId}"
                )
                onSetupActiveCallFinished(this)
            },
            onServerFailed = {
                ArloLog.w(
                    getTAG(this),
                    "Camera setupActive failed for ${mCameraInfo.deviceId} with $it"
                )
                onSetupActiveCallFinished(this)
            }
        ).execute()
    }

    private fun onSetupActiveCallFinished(fragment: Pro4CameraPositioningFragment) {
        fragment.progressDialogManager.hideProgress()
        // The base next step runs on the UI thread and is skipped when the fragment has no
        // activity.
        fragment.activity?.runOnUiThread({
            super.onNextClick()
        })
    }
}
