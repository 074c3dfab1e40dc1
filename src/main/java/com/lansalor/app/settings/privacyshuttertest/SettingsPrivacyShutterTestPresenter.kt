/*
 * Runs a camera privacy-shutter test screen. The view reports each shutter choice through
 * OnPrivacyShutterChangedListener. Each choice starts or stops a position stream, then sends the
 * mode to the device firmware. The firmware callback updates the stored shutter-open flag and
 * tells the view to start or stop video and end its updating indicator. Device notifications are
 * listened to only between onViewVisible and onViewInvisible, and they can close the screen once
 * the test has gone idle.
 */
package com.lansalor.app.settings.privacyshuttertest

import com.lansalor.app.R
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.player.IjkStreamSession
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.privacyshuttertest.PrivacyShutterMode
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.delay
import org.json.JSONObject

class SettingsPrivacyShutterTestPresenter<V : CameraInfo>(protected val device: V?)
    : SettingsPresenter<SettingsPrivacyShutterTestView>(), OnPrivacyShutterChangedListener,
    INotificationListener {
    val TAG = SettingsPrivacyShutterTestPresenter::class.java.getName()
    var mSession: IjkStreamSession? = null
    /**
     * Set on every mode change; onNotification measures inactivity from this time, so a
     * notification arriving within 90 seconds of the last change never closes the screen.
     */
    var lastManualShutterchangeTimeMs: Long = 0

    override fun bind(view: SettingsPrivacyShutterTestView) {
        super.bind(view)
        view.setOnPrivacyShutterChangedListener(this)
    }

    override fun onViewVisible() {
        view?.onUpdatePrivacyShutterUI(true)
        // Opens the shutter in test mode as soon as the screen shows, which also starts the
        // stream.
        onPrivacyShutterChanged(PrivacyShutterMode.TEST_MODE_OPEN)
        DeviceNotificationManager.addNotificationListener(this)
    }

    override fun onViewInvisible() {
        DeviceNotificationManager.removeNotificationListener(this)

        super.onViewInvisible()
    }

    override fun onPrivacyShutterChanged(privacyShutterMode: PrivacyShutterMode) {
        try {
            lastManualShutterchangeTimeMs = System.currentTimeMillis()
            // AUTO is sent when the test is cancelled, where the view shows its own loading state
            // instead of the shutter spinner.
            if (privacyShutterMode != PrivacyShutterMode.AUTO) {
                view?.onShowShutterUpdating()
            }

            if (privacyShutterMode == PrivacyShutterMode.TEST_MODE_OPEN) {
                // The session is kept so the success callback can hand it to the view once the
                // device confirms the open mode.
                mSession = StreamUtils.getInstance().startPosition(
                        if (device != null) device.deviceId else null)
            } else {
                StreamUtils.getInstance().stopPosition(
                        if (device != null) device.deviceId else null)
            }

            // Any exception thrown while building or sending this request is caught by the outer
            // handler and only logged.
            DeviceFirmwareApiUtils.getFirmwareApi(device as BaseArloDeviceModule)
                    .setPrivacyShutterMode(privacyShutterMode, object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    if (privacyShutterMode == PrivacyShutterMode.TEST_MODE_OPEN) {
                        device.getPropertiesData()?.setIsPrivacyShutterOpen(true)
                        view?.onStartVideoStream(device.deviceId, mSession)
                    } else {
                        // AUTO stops the stream and clears the session but leaves the stored
                        // shutter flag unchanged.
                        if (privacyShutterMode == PrivacyShutterMode.TEST_MODE_CLOSED) {
                            device.getPropertiesData()?.setIsPrivacyShutterOpen(false)
                        }
                        view?.onStopVideoStream()
                        mSession = null
                    }
                    view?.onStopShutterUpdating()
                }

                override fun onError(error: DeviceMessengerException) {
                    ArloLog.w(TAG, "setPrivacyShutterMode not successful", error)
                    view?.onStopShutterUpdating()
                    // On failure the stored flag and mSession keep their previous values, and the
                    // user sees a generic test error.
                    VuezoneModel.reportUIError(null, HttpApi.getResourceString(R.string.UI_GLOBAL_TEXT_SETTINGS_ALERT_TEST_PRIVACY_ERROR))
                }
            })
        } catch (e: Exception) {
            ArloLog.e(TAG, "Exception - " + e.message)
        }
    }

    /**
     * Sends AUTO, then holds the loading indicator for five seconds whatever the device answers,
     * since the firmware callback is not awaited.
     */
    override suspend fun onCancelPrivacyShutterTest() {
        view?.startLoading()
        onPrivacyShutterChanged(PrivacyShutterMode.AUTO)


        delay(WAIT_TIME_MS)

        view?.stopLoading()
    }

    override fun onNotification(notification: IBSNotification?) {

        device?.let {
            // Only notifications for this camera, or whose gateway device has the camera's id, are
            // considered.
            if (notification?.deviceId != it.deviceId && notification?.gatewayDevice?.deviceId != it.deviceId) {
                return
            }
            // Closes only when more than 90 seconds have passed since the last mode change and the
            // device reports the test as not running; null properties never equal false, so they
            // keep the screen open.
            if ((System.currentTimeMillis() - lastManualShutterchangeTimeMs) > POSSIBLE_SHUTTER_TIMEOUT_WINDOW
                    && it.getPropertiesData()?.isPrivacyShutterTestRunning() == false) {
                ArloLog.i(TAG, "Privacy Shutter Test has Timed Out due to inactivity. Closing the test.")
                view?.finish()
            }
        }
    }

    companion object {
        /**
         * 1000 × 60 × 1.5 = 90000 ms, the inactivity window used by onNotification.
         */
        const val POSSIBLE_SHUTTER_TIMEOUT_WINDOW = (1000 * 60 * 1.5).toLong()
        /**
         * Five seconds, how long onCancelPrivacyShutterTest keeps the loading state shown.
         */
        const val WAIT_TIME_MS: Long = 5000
    }
}
