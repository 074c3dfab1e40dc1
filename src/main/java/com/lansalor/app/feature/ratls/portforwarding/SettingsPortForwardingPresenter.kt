/*
 * Drives the port-forwarding settings screen for one base station. On bind it registers itself as
 * the view's action listener and pushes the enabled flag, a configuration built from the station's
 * ratlsConfig, and the extra notes. Toggling and port refresh each run an interactor that shows
 * loading until its success or error callback fires. Disabling also stops the pinger, resets the
 * library source inside presenterScope and shows an alert. The pinger runs only while the view is
 * visible and forwarding is enabled, and notifications for this base station refresh the
 * configuration and may start it again.
 */
package com.lansalor.app.feature.ratls.portforwarding

import com.lansalor.app.feature.ratls.domain.GetRatlsBasestationConfigurationInteractor
import com.lansalor.app.feature.ratls.portforwarding.domain.RatlsEnablePortForwardingInteractor
import com.lansalor.app.feature.ratls.portforwarding.domain.RatlsPortForwardingEnabledInteractor
import com.lansalor.app.feature.ratls.portforwarding.domain.RatlsRefreshPortInteractor
import com.lansalor.app.feature.ratls.portforwarding.ping.RatlsPinger
import com.lansalor.app.library.domain.ResetLibrarySourceForLocationIfRatlsNotAvailableInteractor
import com.lansalor.app.library.domain.ResetLibrarySourceIfRatlsNotAvailableInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsPortForwardingPresenter(internal val basestation: BaseStation) :
    SettingsPresenter<SettingsPortForwardingView>(), SettingsPortForwardingView.ActionListener {

    /**
     * The pinger reports reachability through this lambda; view is read with ?. so the result is
     * dropped when no view is bound.
     */
    private val pinger = RatlsPinger(basestation) { isAvailable ->
        view?.setStatusAvailable(isAvailable)
    }

    override fun bind(view: SettingsPortForwardingView) {
        super.bind(view)

        view.setActionListener(this)
        refreshPortForwardingEnabled()
        refreshConfiguration()
        // A null deviceName is passed on as an empty string, since the view method takes a
        // non-null String.
        view.displayPortForwardingExtraNotes(basestation.deviceName.orEmpty())
    }

    private fun refreshPortForwardingEnabled() = view?.setPortForwardingEnabled(
        isPortForwardingEnabled()
    )

    /**
     * A new interactor is built on every call, so bind, the enable callback, visibility changes
     * and notifications each get a freshly evaluated answer.
     */
    private fun isPortForwardingEnabled(): Boolean = RatlsPortForwardingEnabledInteractor(basestation).invoke()

    /**
     * This is null when ratlsConfig is null, and the view accepts that; the external port mirrors
     * the internal one, so a config with port 443 shows 443 for both.
     */
    private fun getConnectionConfiguration() = basestation.ratlsConfig?.run {
        SettingsPortForwardingView.Configuration(
            internalIp = privateIp,
            internalPort = port,
            externalPort = port
        )
    }

    private fun refreshConfiguration() {
        val config = getConnectionConfiguration()
        view?.setConfiguration(config)
    }

    override fun onPortForwardingEnabledChange(enabled: Boolean) {
        // Loading is stopped in both the success and the error callback, so either outcome clears
        // it.
        view?.startLoading()

        RatlsEnablePortForwardingInteractor(
            basestation,
            enabled,
            callback = {
                view?.stopLoading()
                refreshPortForwardingEnabled()

                if (!enabled) {
                    // Pinging stops as soon as forwarding is off rather than waiting for the view
                    // to become invisible.
                    cancelPinger()
                    // With locations enabled, the reset is scoped to the cached selected location
                    // id, which may be null.
                    if (UserLocationsStateUtils.isLocationsEnabled()){
                        presenterScope.launch {
                            // Failures of the reset are only logged and never reach the view.
                            try {
                                ResetLibrarySourceForLocationIfRatlsNotAvailableInteractor(basestation, getCurrentLocationId()).invoke()
                            } catch (e: Throwable) {
                                ArloLog.e(getTAG(this), "Error while reset library source", e)
                            }
                        }
                    }
                    else {
                        presenterScope.launch {
                            try {
                                ResetLibrarySourceIfRatlsNotAvailableInteractor(basestation).invoke()
                            } catch (e: Throwable) {
                                ArloLog.e(getTAG(this), "Error while resetting library source ${e.message}", e)
                            }
                        }
                    }
                    // The alert is shown right after the reset coroutine is launched, without
                    // waiting for it to finish.
                    view?.showPortForwardingDisabledAlert()
                } else {
                    // The pinger is not started here; it starts only on the next visibility change
                    // or a notification for this station.
                    refreshConfiguration()
                    GetRatlsBasestationConfigurationInteractor(basestation).invoke()
                }
            },
            errorCallback = { error ->
                view?.stopLoading()

                if (error != null) {
                    view?.displayError(error)
                }
            }
        ).invoke()
    }

    /**
     * This returns null when the cache interactor yields no selected location.
     */
    internal fun getCurrentLocationId(): String? {
        return GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        ).invoke()?.locationId
    }

    override fun onPortRefreshRequested() {
        view?.startLoading()

        RatlsRefreshPortInteractor(
            basestation,
            callback = {
                view?.stopLoading()
                refreshConfiguration()
            },
            errorCallback = { error ->
                view?.stopLoading()

                if (error != null) {
                    view?.displayError(error)
                }
            })
            .invoke()
    }

    override fun onViewVisible() {
        super.onViewVisible()

        startPingerIfNeeded()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()

        cancelPinger()
    }

    private fun startPingerIfNeeded() {
        // This guard keeps the pinger from running while forwarding is disabled, including when a
        // notification arrives.
        if (isPortForwardingEnabled()) {
            pinger.start()
        }
    }

    private fun cancelPinger() = pinger.cancel()

    override fun onNotification(notification: DeviceNotification?) {
        // Null notifications and those from other gateways fail this equality check and are
        // ignored.
        if (notification?.gatewayDevice == basestation) {
            refreshConfiguration()

            startPingerIfNeeded()
        }
    }
}
