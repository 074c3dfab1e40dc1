/*
 * Runs a settings screen that detaches a device from a doorbell module. bind fills the view,
 * offers camera re-pairing only for the paired camera, and registers itself as the view's
 * listener. A disconnect runs the matching unpair interactor on IO, shows loading meanwhile, and
 * goes back on success or shows the error message on failure. bind must run before
 * onChangePairedCamera, because bind creates the router.
 */
package com.lansalor.app.settings.doorbell.pair

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.doorbell.action.UnpairCameraFromDoorbellInteractor
import com.lansalor.app.setup.bellchime.chimev2.pairing.UnpairChimeFromDoorbellInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.DEVICE_TYPE
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsDisconnectFromDoorbellModulePresenter(
    private val deviceType: DEVICE_TYPE,
    private val device: ArloSmartDevice,
    private val doorbellModule: DoorbellModule
)
    : SettingsPresenter<SettingsDisconnectFromDoorbellModuleView>(), SettingsDisconnectFromDoorbellModuleView.ActionListener {

    private lateinit var router: SettingsDisconnectFromDoorbellModuleRouter

    override fun bind(view: SettingsDisconnectFromDoorbellModuleView) {
        super.bind(view)
        val navigator = view.navigator
        this.router = SettingsDisconnectFromDoorbellModuleRouter(navigator)
        view.setData(doorbellModule, device, deviceType)

        // Only the group's camera can be swapped for another; any other device is handled as a
        // chime.
        val isCamera = isPairedAsCamera(doorbellModule, device)
        view.setCameraChangeAvailable(isCamera)

        view.actionListener = this
    }

    override fun onDisconnectFromDoorbellModule() {
        getView()?.run {
            presenterScope.launch(Dispatchers.Main) {
                // runCatching also catches coroutine cancellation, so the failure branch rethrows
                // CancellationException instead of showing it as an error.
                runCatching {
                    startLoading()
                    // Unpairing runs on IO, then execution resumes on Main for the loading and
                    // navigation calls.
                    withContext(Dispatchers.IO) {
                        disconnectDevice()
                    }
                }.onSuccess {
                    stopLoading()
                    onBack()
                }.onFailure { e ->
                    if (e is CancellationException) throw e
                    stopLoading()
                    displayError(e.message)
                }
            }
        }
    }

    override fun onChangePairedCamera() {
        router.toCameraPairing(doorbellModule)
    }

    /**
     * Uses the same camera check as bind. A camera is unpaired through the doorbell module alone;
     * any other device is cast to ChimeInfo, and a failed cast reaches the caller's failure
     * branch.
     */
    private suspend fun disconnectDevice() {
        if (isPairedAsCamera(this@SettingsDisconnectFromDoorbellModulePresenter.doorbellModule, device)) {
            UnpairCameraFromDoorbellInteractor(this@SettingsDisconnectFromDoorbellModulePresenter.doorbellModule).invoke()
        } else {
            UnpairChimeFromDoorbellInteractor(device as ChimeInfo, this@SettingsDisconnectFromDoorbellModulePresenter.doorbellModule).invoke()
        }
    }

    // The device is the doorbell's paired camera when its id matches the camera of the doorbell's chime group.
    private fun isPairedAsCamera(doorbellModule: DoorbellModule, device: ArloSmartDevice): Boolean {
        // The !! throw when either id source is null; with no group found, the result is true only
        // if the device id is also null.
        return DoorbellChimesGroup.getGroupByDoorbell(doorbellModule.parentBasestation!!, doorbellModule.deviceId!!)?.cameraID == device.deviceId
    }
}
