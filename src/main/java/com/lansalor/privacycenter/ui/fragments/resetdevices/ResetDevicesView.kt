/*
 * Defines what the reset-devices screen offers its presenter. User choices flow back through the
 * ActionsListener passed to init. The presenter pushes in the device list and opens confirmation
 * or action dialogs for one device or for all devices. It then reports results either as single
 * success flags or as lists of pairs that tie each device or local storage to its own outcome. A
 * separate show, progress and hide trio covers the local storage erase.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.domain.model.LocalStorageData
import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter

interface ResetDevicesView : PrivacyCenterView {

    val kbArticlesRouter: KbArticlesRouter

    /**
     * The listener passed here is the channel through which the screen reports user actions, from
     * per-device reset and erase to the help request.
     */
    fun init(listener: ActionsListener)
    fun setArloDevices(devices: List<ArloDevice>)

    fun setDevicesListIsEmpty()

    fun showDialogEraseContent(arloDevice: ArloDevice)
    fun showDialogReset(arloDevice: ArloDevice)
    fun showDialogResetAndErase(arloDevice: ArloDevice)
    fun showActionDialogForDevice(arloDevice: ArloDevice)
    fun showDialogEraseWithLocalContent(arloDevice: ArloDevice)

    fun showMessageReset(arloDevice: ArloDevice, isResetSuccess: Boolean)
    fun showMessageErase(arloDevice: ArloDevice, isEraseSuccess: Boolean)
    fun showMessageResetAndErase(
        arloDevice: ArloDevice,
        isCloudEraseSuccess: Boolean,
        isResetSuccess: Boolean
    )

    /**
     * Local erase is reported per storage: each pair holds one LocalStorageData and whether
     * erasing it succeeded, while cloud erase and reset stay single flags.
     */
    fun showMessageResetAndEraseWithLocalStorage(
        arloDevice: ArloDevice,
        isCloudEraseSuccess: Boolean,
        isLocalEraseSuccess: List<Pair<LocalStorageData, Boolean>>,
        isResetSuccess: Boolean
    )
    fun showMessageEraseWithLocalStorage(
        arloDevice: ArloDevice,
        isCloudEraseSuccess: Boolean,
        isLocalEraseSuccess: List<Pair<LocalStorageData, Boolean>>
    )

    fun showDialogResetAllDevices()
    fun showDialogEraseContentAllDevices()
    fun showDialogEraseWithLocalContentAllDevices()
    fun showDialogResetAndEraseAllDevices(hasLocalContent: Boolean)
    fun showActionDialogForAllDevices(hasCloudContent: Boolean, hasLocalContent: Boolean)

    fun showMessageResetAllDevices(resetStatus: List<Pair<ArloDevice, Boolean>>)
    fun showMessageEraseAllDevices(isCloudEraseSuccess: Boolean)
    /**
     * Unlike the overload that takes only the cloud flag, this one also carries per-device local
     * storage outcomes.
     */
    fun showMessageEraseAllDevices(localStorageStatus: List<Pair<ArloDevice, Boolean>>, isCloudEraseSuccess: Boolean)
    fun showMessageResetAndEraseAllDevices(
        cloudStorageStatus: List<Pair<ArloDevice, Boolean>>,
        resetStatus: List<Pair<ArloDevice, Boolean>>
    )
    /**
     * Each list pairs a device with its own outcome, so one device can fail a step while the
     * others succeed.
     */
    fun showMessageResetAndEraseWithLocalStorageAllDevices(
        localStorageStatus: List<Pair<ArloDevice, Boolean>>,
        cloudStorageStatus: List<Pair<ArloDevice, Boolean>>,
        resetStatus: List<Pair<ArloDevice, Boolean>>
    )

    fun showLocalStorageIsErasingDialog()
    fun hideLocalStorageIsErasingDialog()
    fun showLocalStorageProgressValue(currentProgress: Int)

    interface ActionsListener {
        fun onResetDevice(arloDevice: ArloDevice)
        fun onEraseDevice(arloDevice: ArloDevice)

        fun onResetAndEraseDevice(arloDevice: ArloDevice)
        fun onArloDeviceItem(arloDevice: ArloDevice)
        fun onDevicesAction(action: DeviceAction)

        fun onEraseAllDevices()
        fun onResetAllDevices()
        fun onResetAndEraseAllDevices()

        fun onResetAndEraseAllButton()
        fun onHelp()
    }
}
