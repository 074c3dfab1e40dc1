/*
 * Drives the geo smart devices settings screen. On bind it loads the user's own devices and
 * friends' devices into the view. It also tracks edit mode and a list of devices waiting to be
 * removed. addToRemovalList queues devices, and removeDevices removes them in one batch. On back,
 * the presenter leaves the screen, asks for confirmation while removals are queued, or else just
 * exits edit mode.
 */
package com.lansalor.app.geo.view

import com.lansalor.app.geo.BatchGeoSmartDeviceRemovalInteractor
import com.lansalor.app.geo.GeoSmartDevice
import com.lansalor.app.geo.GetFriendDevicesInteractor
import com.lansalor.app.geo.GetMyDevicesInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager

class GeoSmartDevicesPresenter : SettingsPresenter<GeoSmartDevicesView>() {

    /**
     * Starts false, and only toggleEditMode changes it.
     */
    private var isEditMode = false
    private val devicesToRemove: MutableList<GeoSmartDevice> = mutableListOf()

    override fun bind(view: GeoSmartDevicesView) {
        super.bind(view)
        view.bindPresenter(this)

        refreshContent()
    }

    fun refreshContent() {
        val smartDeviceManager = AppSingleton.getInstance().smartDevicesManager
        val friendLibrary = AppSingleton.getInstance().friendLibrary

        view?.setDevices(
            GetMyDevicesInteractor(smartDeviceManager, CommonAccountManager.getInstance())(),
            GetFriendDevicesInteractor(smartDeviceManager, friendLibrary)()
        )

        // Each refresh drops any queued removals, so reloading discards pending edits.
        devicesToRemove.clear()
    }

    fun toggleEditMode() {
        isEditMode = !isEditMode
        view?.setEditMode(isEditMode)
    }

    fun addToRemovalList(device: GeoSmartDevice) {
        devicesToRemove.add(device)
    }

    /**
     * For example, in edit mode with two devices queued, back shows the exit confirmation instead
     * of leaving.
     */
    fun handleBackAction() {
        if (!isEditMode) {
            view?.onBack()
        } else if (devicesToRemove.isNotEmpty()) {
            view?.showExitConfirmation()
        } else {
            toggleEditMode()
        }
    }

    fun removeDevices() {
        // With nothing queued, no loading state or removal request starts.
        if (devicesToRemove.isEmpty()) return

        view?.startLoading()
        BatchGeoSmartDeviceRemovalInteractor(devicesToRemove) { _, error ->
            view?.stopLoading()
            error?.let { view?.showError(it) }
            // The queue is cleared after both success and error; the device lists are not reloaded
            // here.
            devicesToRemove.clear()
        }.invoke()
    }
}
