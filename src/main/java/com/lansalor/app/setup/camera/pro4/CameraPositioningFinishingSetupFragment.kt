/*
 * Camera-positioning setup page that, when the user presses next, sends a setup-active call for
 * the camera and continues to the base page's next step once the call ends. It continues whether
 * the call succeeds or fails, and a progress dialog covers the wait.
 */
package com.lansalor.app.setup.camera.pro4

import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

class CameraPositioningFinishingSetupFragment : SetupCameraPositionFragment() {
    override fun onNextClick() {
        progressDialogManager.showProgress()

        SetSetupActiveInteractor(
            mCameraInfo as ArloSmartDevice, ArloContext.withNewTransId(),
            {
                ArloLog.d(TAG, "Camera setupActive finished for ${mCameraInfo.deviceId}")
                onSetupActiveCallFinished()
            },
            { reason ->
                ArloLog.w(TAG, "Camera setupActive failed for ${mCameraInfo.deviceId} with $reason")
                onSetupActiveCallFinished()
            }
        ).invoke()
    }

    private fun onSetupActiveCallFinished() {
        progressDialogManager.hideProgress()
        // The base navigation is posted to the UI thread because both interactor callbacks call
        // this method; with no attached activity the step is skipped.
        activity?.runOnUiThread {
            super.onNextClick()
        }
    }
}
