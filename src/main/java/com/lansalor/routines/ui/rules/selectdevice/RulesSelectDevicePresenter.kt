/*
 * Drives a device-picking screen for rules of one mode type. When the view becomes visible, it
 * loads the mode, fetches each of that mode's rules and passes them to the available-devices
 * interactor; the result is shown as the device list. Picking a device stores it, refreshes the
 * list and enables Next. Next then routes to rule creation with the mode type and the device id.
 * The view's action listener is set on bind and cleared on unbind.
 */
package com.lansalor.routines.ui.rules.selectdevice

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.rules.interactor.GetRuleAvailableDevicesInteractor
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

internal class RulesSelectDevicePresenter(
    private val modeType: ModeType,
    private val getRuleInteractor: GetRuleInteractor,
    private val getModeInteractor: GetModeByTypeInteractor,
    private val getRuleAvailableDevicesInteractor: GetRuleAvailableDevicesInteractor,
) : RulesSelectDeviceContract.Presenter(), RulesSelectDeviceContract.ActionListener {

    /**
     * Stays null until the user picks a device; Next is enabled and navigation happens only when
     * this is non-null.
     */
    private var selectedDevice: ArloDevice? = null
    private var devicesWithoutRules: List<ArloDevice> = emptyList()

    override fun bind(view: RulesSelectDeviceContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        // Cleared before super.unbind, while getView() can still return the view.
        getView()?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()

        getPresenterScope().launch {
            try {
                // If the mode lookup fails, an error is shown and mode stays null, so neither the
                // device list nor the view is updated.
                val mode = runCatching {
                    getModeInteractor.invoke(modeType)
                }.onFailure {
                    getView()?.showErrorMessage()
                    ArloLog.e(TAG, "Error when getting details of $modeType")
                }.getOrNull()

                if (mode != null) {
                    // awaitAll rethrows the first failed fetch, so one failure empties the whole
                    // list: with 3 rules and 1 failing, the interactor gets an empty list, not 2
                    // rules.
                    val rules = runCatching {
                        // Rules are fetched in parallel; a failing fetch does not cancel the others
                        supervisorScope {
                            mode.rules
                                .map { ruleId -> async { getRuleInteractor.invoke(ruleId.value) } }
                        }.awaitAll()
                    }.onFailure {
                        getView()?.showErrorMessage()
                        ArloLog.e(TAG, "Error when getting rule", it)
                    }.getOrElse { emptyList() }

                    // A failure here skips updateView and is only logged by the catch below; no
                    // error message is shown.
                    devicesWithoutRules = getRuleAvailableDevicesInteractor.invoke(rules)
                    updateView()
                }
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "Error when getting devices", throwable)
            }
        }
    }

    override fun onDeviceSelected(device: ArloDevice) {
        selectedDevice = device
        updateView()
    }

    private fun updateView() {
        getView()?.run {
            setNextEnabled(selectedDevice != null)
            setDevices(devicesWithoutRules, selectedDevice)
        }
    }

    override fun onNext() {
        // Does nothing when no device has been selected.
        selectedDevice
            ?.let {
                getView()?.getRouter()?.toRuleCreation(modeType, it.deviceId.value)
            }
    }
}
