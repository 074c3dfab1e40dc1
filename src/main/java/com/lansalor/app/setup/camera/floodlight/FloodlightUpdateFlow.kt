/*
 * Runs the firmware-update step of device setup on top of the base station update flow, marked as
 * a wifi flow. It requests the device's current state through HttpApi, applies the response to
 * mBaseStation, and then either starts the update check at once or waits for the device to come
 * online. When the device is online and not already updating, the update check starts right away.
 * Otherwise a background thread looks the device up once a second for up to 120 tries until it
 * reports idle. Flow advances and the timeout failure are posted to mainHandler, and
 * floodlightTransId carries the request id into baseTransId.
 */
package com.lansalor.app.setup.camera.floodlight

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncSSEResponseProcessor
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.getTAG
import org.json.JSONArray
import org.json.JSONObject

class FloodlightUpdateFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    serialNumber: String,
    followingProductType: ProductType
) :
    BaseStationUpdateFlow(resources, setupSessionModel, setupFlowHandler, serialNumber, followingProductType) {

    /**
     * Holds the transaction id returned by getBasestation. It is cleared when the request finishes
     * or fails without a timeout, and is copied into baseTransId when the update check is
     * triggered for an online device.
     */
    var floodlightTransId: String? = null
    /**
     * Only one polling thread is referenced here; each waitForDeviceOnline call interrupts and
     * drops the previous one before starting its own.
     */
    private var deviceOnlineThread: Thread? = null


    init {
        // Runs after the superclass constructor, so the wifi flow type overrides whatever the base
        // class set.
        flowType = BaseOrWifiSelectionSetupFlow.FlowType.wifi
    }

    override fun getFWUpdatingDescription(): String {
        return resources.getString(
            R.string.a1d5203ffe8020f311ee8da215b61c223,
            resources.getString(R.string.ad22adede74fabcf0619874e4262094f8)
        )
    }

    override fun getFWUpdateUnneccessaryTitle(): String {
        return resources.getString(R.string.setup_firmware_title_arlo_device_up_to_date)
    }

    override fun getFWUpdateSucceededDescription(): String {
        return resources.getString(
            R.string.a3f1e623e61208e047fd71e057b57970f,
            resources.getString(R.string.ad22adede74fabcf0619874e4262094f8)
        )
    }

    override fun startUpdateProcess(proceedToFWUpdateFlow: Boolean) {
        ArloLog.i(getTAG(), "APD startUpdateProcess: Checking to see if basestation needs to be upgraded.")
        // When false, no request is made and the flow simply advances on the main thread.
        if (proceedToFWUpdateFlow) {
            startFloodlightUpdateProcess(proceedToFWUpdateFlow)
        } else {
            ArloLog.d(getTAG(), "APD startUpdateProcess: FW update flow is finished for video floodlight")
            mainHandler.post {
                mFlowHandler.onNext()
            }
        }
    }

    private fun startFloodlightUpdateProcess(proceedToFWUpdateFlow: Boolean) {
        ArloLog.i(getTAG(), "APD startFloodlightUpdateProcess", true)
        floodlightTransId = HttpApi.getInstance().getBasestation(mBaseStation, object : IAsyncSSEResponseProcessor {

            override fun parseJsonResponseArray(arr: JSONArray) {}

            override fun parseJsonResponseObject(obj: JSONObject) {
                // The response is applied to mBaseStation before proceedOnceBSOnline reads its
                // connectivity status and update state.
                mBaseStation.deviceResourcesDiscoverer.parseJsonResponseObject(obj)
                if (proceedToFWUpdateFlow) {
                    ArloLog.d(
                        getTAG(),
                        "APD Sucessfully parsed get basestation response, determined if online"
                    )
                    proceedOnceBSOnline(true)
                } else {
                    ArloLog.d(
                        getTAG(),
                        "APD startUpdateProcess: FW update flow is finished for video floodlight"
                    )
                    mainHandler.post {
                        mFlowHandler.onNext()
                    }
                }
            }

            override fun onHttpSSEFailed(isTimeout: Boolean, id: Int, str: String?, requestID: String?) {
                // A timeout is treated like a failed finish, so the flow still goes on to wait for
                // the device. Any other SSE failure only clears the id and takes no further step.
                if (isTimeout) {
                    onHttpFinished(false, id, str)
                } else {
                    floodlightTransId = null
                }
            }

            override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                floodlightTransId = null
                // A failed request does not abort the flow; it falls through to the online check,
                // which polls if the status is not online. On success nothing happens here,
                // because parseJsonResponseObject already moved the flow on.
                if (!success) {
                    if (proceedToFWUpdateFlow) {
                        proceedOnceBSOnline(true)
                    } else {
                        mainHandler.post { mFlowHandler.onNext() }
                    }


                }

            }
        })

    }

    override fun proceedOnceBSOnline(performUpdateCheck: Boolean) {
        ArloLog.i(getTAG(), "APD proceedOnceBSOnline proceedToFWUpdateFlow: $performUpdateCheck", true)
        // All three conditions must hold: a check was requested, the status is online, and no
        // update is running. Any other case, including performUpdateCheck being false, goes to
        // polling.
        if (performUpdateCheck && mBaseStation.connectivityStatus != null && mBaseStation.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online && !mBaseStation.isDeviceUpdating) {
            ArloLog.d(getTAG(), "APD Floodlight is online, triggering update check.")
            // The transaction id is handed to the base flow and isUpdateCheckTriggered is set
            // before triggerUpdateCheck runs.
            baseTransId = floodlightTransId
            isUpdateCheckTriggered = true
            triggerUpdateCheck()
            return
        } else {
            waitForDeviceOnline()
        }
    }


    private fun waitForDeviceOnline() {
        ArloLog.d(getTAG(), "APD waitForDeviceOnline")
        if (deviceOnlineThread != null) {
            // Interrupting the old thread makes its sleep throw, and that thread then returns
            // without posting a timeout.
            deviceOnlineThread!!.interrupt()
            deviceOnlineThread = null
        }

        // Poll once a second, up to 120 times, until the floodlight reports idle
        val runnable = Runnable {
            var responded = false
            var i = 0
            // At 1000 ms per sleep, 120 tries give roughly two minutes before the timeout path
            // runs. The device is looked up fresh by uniqueId on every pass.
            while (i < 120) {
                val device = DeviceUtils.getInstance()
                    .getDeviceByUniqueId(mBaseStation.uniqueId, BaseStation::class.java)
                if (device == null) {
                    ArloLog.e(getTAG(), "Floodlight " + mBaseStation.uniqueId + " cannot be found!")
                    // A missing device ends the loop with responded still false, so the timeout
                    // failure is posted at once.
                    break
                }

                // Idle activity state counts as online. Note that triggerUpdateCheck is called
                // here from the polling thread, not from the main thread.
                if (device.activityState != null && device.activityState == ActivityState.idle) {
                    responded = true
                    ArloLog.d(getTAG(), "Floodlight device is now online!")
                    triggerUpdateCheck()
                    break
                }
                // Logs on tries 0, 10, … 110, which gives 12 messages over the full wait.
                if (i % 10 == 0) {
                    ArloLog.d(getTAG(), "Waiting for floodlight to be online...", true)
                }
                try {
                    Thread.sleep(1000L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    return@Runnable
                }
                i++
            }
            if (!responded) {
                mainHandler.post(Runnable {
                    ArloLog.d(getTAG(), "Online check for floodlight timed out!", true)
                    // The failure status is set before onNext, so the next step sees
                    // FWUpdateCheckFailed.
                    mStatus = BaseStationUpdateFlow.FWUpdateStatusEnum.FWUpdateCheckFailed
                    mFlowHandler.onNext()
                })

            }
        }
        deviceOnlineThread = Thread(runnable)
        deviceOnlineThread!!.start()
    }

    override fun getFwUpdateImageId(): Int {
        return R.drawable.img_floodlight_insert_battery
    }

    override fun requiresCountryCodeCheck(): Boolean {
        return false
    }
}
