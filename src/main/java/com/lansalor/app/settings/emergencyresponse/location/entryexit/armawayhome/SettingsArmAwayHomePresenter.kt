/*
 * Loads and saves the arm delay settings for one mode at one location. When the view becomes
 * visible, it reads that mode's exit delay and the per-device entry delay list. User edits arrive
 * through the view's action listener and are written back through the repositories. bind must run
 * first, because it creates the router and registers the listener. Each operation runs in
 * presenterScope, wraps its work in startLoading and stopLoading, and pushes a new value to the
 * view only after the write succeeds.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.SettingsEntryExitDelayRouter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome.interactor.GetAllEntryDelayDeviceSettingsInteractor
import com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome.interactor.UpdateEntryDelaySettingsInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.modes.interactor.UpdateModeInteractor
import kotlinx.coroutines.launch

class SettingsArmAwayHomePresenter(
    private val modesRepository: ModesRepository,
    private val automationSettingsRepository: DeviceAutomationSettingsRepository,
    private val locationId: String,
    private val modeType: ModeType
) : SettingsPresenter<SettingsArmAwayHomeView>() {

    companion object {
        private val TAG = SettingsArmAwayHomePresenter::class.java.name
    }

    private var router: SettingsEntryExitDelayRouter? = null

    /**
     * Sends view events to the private setters; onDeviceEntryDelay passes the event's own
     * modeType, which can differ from the constructor's modeType.
     */
    private val viewActionListener = object : SettingsArmAwayHomeView.OnActionListener {
        override fun onExitDelay(delaySecs: Int) {
            setExitDelay(delaySecs)
        }

        override fun onDeviceEntryDelay(modeType: ModeType, deviceId: String, delaySecs: Int, enabled: Boolean) {
            setEntryDelay(modeType = modeType, deviceId = deviceId, delaySecs = delaySecs, enabled = enabled)
        }
    }

    override fun bind(view: SettingsArmAwayHomeView) {
        super.bind(view)

        router = view.createRouter()
        view.setActionListeners(viewActionListener)
    }

    override fun onViewVisible() {
        presenterScope.launch {
            view?.startLoading()

            // The mode and the device list are fetched in the same block, so if the mode lookup
            // throws, the device list is never requested; stopLoading still runs afterwards
            // because the exception is caught here.
            kotlin.runCatching {
                val mode = GetModeByTypeInteractor(modesRepository).invoke(modeType)
                view?.setExitDelay(mode.exitDelay)

                view?.setEntryDelayDevices(
                    GetAllEntryDelayDeviceSettingsInteractor(
                        locationId,
                        modeType,
                        automationSettingsRepository
                    ).invoke()
                )
            }

            view?.stopLoading()
        }
    }

    /**
     * Reads the mode again and saves a copy with only exitDelay changed, so the other mode fields
     * keep their stored values; for example, passing 30 for a mode whose exitDelay is 60 stores 30
     * and then shows 30.
     */
    private fun setExitDelay(delaySecs: Int) {
        presenterScope.launch {
            view?.startLoading()

            val result = runCatching {
                val mode = GetModeByTypeInteractor(modesRepository).invoke(modeType)
                UpdateModeInteractor(mode.copy(exitDelay = delaySecs), modesRepository).invoke()
            }
            // The view gets the new value only after the save succeeds, so a failed write leaves
            // the old value on screen.
            if (result.isSuccess) {
                view?.stopLoading()
                view?.setExitDelay(delaySecs)
            }

            result.onFailure {
                ArloLog.e(TAG, "Failed to set exit delay to $delaySecs", it)
                view?.stopLoading()

                view?.showUpdateFailedError()
            }
        }
    }

    /**
     * Unlike setExitDelay, this reads no mode first; the interactor is given the device, mode,
     * delay and enabled flag directly.
     */
    private fun setEntryDelay(modeType: ModeType, deviceId: String, delaySecs: Int, enabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()

            val result = runCatching {
                UpdateEntryDelaySettingsInteractor(automationSettingsRepository, deviceId, modeType, delaySecs, enabled).invoke()
            }
            // On success, only the affected device row is updated, and the whole list is not
            // reloaded.
            if (result.isSuccess) {
                view?.stopLoading()
                view?.setEntryDelayForDevice(deviceId, delaySecs, enabled)
            }

            result.onFailure {
                ArloLog.e(TAG, "Failed to set exit delay to $delaySecs", it)
                view?.stopLoading()

                view?.showUpdateFailedError()
            }
        }
    }
}
