/*
 * Presents the panic-button settings for one location and trigger type. Each time the view becomes
 * visible it loads the panic state mode, checks for devices that can turn lights on, then renders
 * duration, siren and emergency-response values. Each user action copies the cached mode with one
 * field changed, sends it through the update interactor, and caches whatever that call returns.
 * The cached mode is the only source for rendering, so every load or update ends by redrawing from
 * it. bind must run first, because it creates the router and attaches the action listener.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor.GetPanicStateModeInteractor
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor.PanicStateModeInput
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor.UpdatePanicStateModeInput
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor.UpdatePanicStateModeInteractor
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStateTriggerType
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.launch

class SettingsPanicButtonPresenter(
    private val panicStateTriggerType: PanicStateTriggerType,
    private val userIdentifier: String,
    private val locationId: String,
    private val getPanicStateModeInteractor: GetPanicStateModeInteractor,
    private val updatePanicStateModeInteractor: UpdatePanicStateModeInteractor,
    private val getDevicesBySupportedActionTypeInteractor: GetDevicesBySupportedActionTypeInteractor
) : SettingsPresenter<SettingsPanicButtonView>() {

    companion object {
        private val TAG = SettingsPanicButtonPresenter::class.java.name
    }

    /**
     * Holds the last mode returned by the get or update interactor. It stays null if the first
     * load failed, which turns both updates and redraws into no-ops.
     */
    private var panicStatesMode: PanicStatesMode? = null
        private set

    private var router: SettingsPanicButtonRouter? = null

    /**
     * Overriding base class's bind to do some view-related setup
     */
    override fun bind(view: SettingsPanicButtonView) {
        super.bind(view)
        // The router is created on each bind. Until then, onTurnOnLights does nothing because the
        // router is null.
        router = view.createRouter()
        view.setActionListeners(viewActionListener)
    }

    override fun onViewVisible() {
        presenterScope.launch {
            view?.startLoading()

            try {
                panicStatesMode = getPanicStateModeInteractor.execute(
                    PanicStateModeInput(
                        userId = userIdentifier,
                        locationIdentifier = locationId,
                        type = panicStateTriggerType
                    )
                )
            } catch (e: CancellationException) {
                // Cancellation is not logged; loading continues with the light lookup
            } catch (t: Exception) {
                ArloLog.e(TAG, "Failed to get panic settings", t)
            }

            // This lookup runs even when the panic mode fetch failed, so the light option still
            // reflects devices that support LightOn.
            val panicDevices = getDevicesBySupportedActionTypeInteractor.invoke(DeviceActionType.LightOn)

            view?.setHasProvisionedLight(panicDevices.isNotEmpty())

            view?.stopLoading()
            // Draws nothing if the fetch failed and panicStatesMode is still null.
            updateView()
        }
    }

    private val viewActionListener = object : SettingsPanicButtonView.OnActionListener {

        override fun onPanicDuration(duration: Duration) {
            presenterScope.launch {
                updatePanicSettings { settings ->
                    settings.copy(panicDuration = duration)
                }

                view?.apply {
                    // Reapplies the stored duration before showing the warning. After a successful
                    // update this is the value the interactor returned; after a failure it is the
                    // previous value.
                    panicStatesMode?.let { setPanicDuration(it.panicDuration) }
                    showPanicDurationWarning()
                }
            }
        }

        override fun onActivateSiren(enabled: Boolean) {
            presenterScope.launch {
                updatePanicSettings { settings ->
                    settings.copy(isSirensEnabled = enabled)
                }
            }
        }

        override fun onEmergencyResponse(enabled: Boolean) {
            presenterScope.launch {
                // Always wraps the flag in Available, replacing whatever monitoring state was
                // cached.
                updatePanicSettings { settings ->
                    settings.copy(
                        monitoringState = PanicStatesMode.ProfessionalMonitoringState.Available(enabled)
                    )
                }
            }
        }

        override fun onTurnOnLights() {
            router?.showTurnOnLights(locationId, panicStateTriggerType.toPanicTriggerType())
        }
    }

    /**
     * If update returns null, or nothing is cached yet, no update call is made, but loading is
     * still started and stopped and the view redrawn.
     */
    private suspend fun updatePanicSettings(
        update: (PanicStatesMode) -> PanicStatesMode?,
    ) {
        view?.startLoading()

        try {
            panicStatesMode?.let {
                // The interactor's result, not the local copy, becomes the cache. On failure the
                // old cache is kept, so the redraw below returns the view to the last saved
                // values; for example, a siren switch the user turned on goes back to off.
                update(it)?.let { updated ->
                    panicStatesMode = updatePanicStateModeInteractor.execute(
                        input = UpdatePanicStateModeInput(
                            locationIdentifier = locationId,
                            type = panicStateTriggerType,
                            newPanicStateMode = updated
                        )
                    )
                }
            }
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Failed to update panic settings", t)
        }

        view?.stopLoading()
        updateView()
    }

    private fun updateView() {
        val panicStatesMode = panicStatesMode ?: return

        view?.apply {
            setEmergencyResponse(panicStatesMode.monitoringState)
            setActivateSirens(panicStatesMode.isSirensEnabled)
            setPanicDuration(panicStatesMode.panicDuration)
        }
    }

    /**
     * The when covers both constants with no else branch, so adding a trigger type fails to
     * compile until it is mapped here.
     */
    private fun PanicStateTriggerType.toPanicTriggerType(): PanicTriggerType =
        when(this) {
            PanicStateTriggerType.AUTOMATION -> PanicTriggerType.AUTOMATION
            PanicStateTriggerType.MANUAL -> PanicTriggerType.MANUAL
        }
}
