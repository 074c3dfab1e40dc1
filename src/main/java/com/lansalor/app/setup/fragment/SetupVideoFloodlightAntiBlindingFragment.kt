/*
 * When the content view is created, this fragment gets the setup-active devices from the flow. For
 * each device that resolves to a camera, it runs SetSetupActiveInteractor. All calls in one pass
 * share a single transaction context. A progress dialog is shown for each call and hidden on
 * success or on error.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor
import com.lansalor.app.setup.interactor.GetSetupActiveDevicesInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

import org.json.JSONObject

class SetupVideoFloodlightAntiBlindingFragment : SetupInformationalFragment() {
    /**
     * Null until onCreateContentView runs; if it is null or empty, no interactor runs.
     */
    private var foundDevices: List<ArloSmartDevice>? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateContentView(inflater, container, savedInstanceState).also {
            // This runs after super has built the view, and the view is returned unchanged.
            foundDevices = GetSetupActiveDevicesInteractor(setupFlow).invoke()
            enableFloodlight()
        }
    }

    private fun enableFloodlight() {
        val setUserSetupActive = JSONObject()
        try {
            setUserSetupActive.put("setupActive", false)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // Every interactor call and warning log in this pass uses this same context from
        // withNewTransId.
        val context = ArloContext.withNewTransId()
        foundDevices?.forEach { device ->
            val currentDevice: CameraInfo? = DeviceUtils.getInstance().getCamera(device.deviceId)
            currentDevice?.let { d ->
                progressDialogManager.showProgress()
                SetSetupActiveInteractor(d, context, {
                    progressDialogManager.hideProgress()
                }, { error ->
                    progressDialogManager.hideProgress()
                    // A null error is not logged.
                    error?.let { ArloLog.w(TAG, it, null, false, context) }
                }).invoke()
            }

        }
    }
}
