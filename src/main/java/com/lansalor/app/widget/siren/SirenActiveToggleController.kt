/*
 * The controller links SirenActiveToggleWidget to the siren interactors. Building it hooks the
 * widget's turn-off callback to turnOff. refresh rebuilds the list of sirens that are on from
 * DeviceUtils and posts it to the widget. The result of every turn-off, success or failure,
 * triggers another refresh. With a null widget, refresh does nothing and no callback is hooked.
 */
package com.lansalor.app.widget.siren

import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenState
import com.lansalor.logger.ArloLog

/**
 * Keeps the active sirens widget in step with the provisioned sirens: a siren that is on (and not
 * already switching off) is listed, and turning its switch off sends the off request.
 */
class SirenActiveToggleController(private val widget: SirenActiveToggleWidget?) {

    /**
     * Starts as true. While it is false, refresh posts an empty list, and that hides the widget.
     */
    private var isEnabled = true

    init {
        widget?.onSirenTurnOffListener = { turnOff(it) }
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        refresh()
    }

    fun refresh() {
        val widget = widget ?: return
        val activeSirens = if (isEnabled) {
            DeviceUtils.getInstance().provisionedSirenModules
                .filter { it.isOn && !it.isSwitchingToOff }
                .toList()
        } else {
            emptyList()
        }
        // Posting through the widget makes setSirens run on its UI thread, whatever thread refresh
        // was called from, including an interactor callback.
        widget.post { widget.setSirens(activeSirens) }
    }

    private fun turnOff(sirenModule: SirenModule) {
        SetSirenStateInteractor(
            SirenManualActivationEventInteractor(AppSingleton.getLogger()),
            UpdateSirenSwitchingToStateInteractor()
        ).invoke(sirenModule, SirenState.off, object : Callback<Unit> {
            override fun onSuccess(result: Unit) {
                refresh()
            }

            override fun onFailure(throwable: Throwable) {
                ArloLog.e(TAG, "Siren state actuation unsuccessful", throwable)
                refresh()
            }
        })
    }
}
