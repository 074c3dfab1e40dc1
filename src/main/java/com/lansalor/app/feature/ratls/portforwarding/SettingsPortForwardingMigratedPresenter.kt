/*
 * Drives a settings screen that turns port forwarding on or off for one base station, shows its
 * internal IP and port, and reports whether the station answers pings. bind registers the
 * presenter as the view's action listener and then pushes the current enabled state and
 * configuration. Each user action shows loading and runs an interactor, and its callback re-reads
 * state from the base station. The pinger starts when the view becomes visible or a notification
 * for this base station arrives, but only if forwarding is enabled; it is cancelled when the view
 * is hidden or forwarding is turned off.
 */
package com.lansalor.app.feature.ratls.portforwarding

import com.lansalor.app.feature.ratls.domain.GetRatlsBasestationConfigurationInteractor
import com.lansalor.app.feature.ratls.portforwarding.domain.RatlsEnablePortForwardingInteractor
import com.lansalor.app.feature.ratls.portforwarding.domain.RatlsPortForwardingEnabledInteractor
import com.lansalor.app.feature.ratls.portforwarding.domain.RatlsRefreshPortInteractor
import com.lansalor.app.feature.ratls.portforwarding.ping.RatlsPinger
import com.lansalor.app.library.domain.ResetLibrarySourceForLocationIfRatlsNotAvailableInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsPortForwardingMigratedPresenter(private val basestation: BaseStation)
    : SettingsPresenter<SettingsPortForwardingMigratedView>(),
    SettingsPortForwardingMigratedView.ActionListener {

    /**
     * Ping results go straight to the view; while no view is bound, `view?` drops them.
     */
    private val pinger = RatlsPinger(basestation) {
        view?.setStatusAvailable(it)
    }

    /**
     * The listener is set before state is pushed, so the view can already forward user actions by
     * the time it shows the initial values.
     */
    override fun bind(view: SettingsPortForwardingMigratedView) {
        super.bind(view)
        view.setActionListener(this)
        refreshPortForwardingEnabled()
        refreshConfiguration()

        // A null device name is passed on as an empty string.
        view.displayPortForwardingExtraNotes(basestation.deviceName.orEmpty())
    }

    private fun refreshPortForwardingEnabled() {
        view?.setPortForwardingEnabled(isPortForwardingEnabled())
    }

    /**
     * Builds and invokes a new interactor on every call rather than caching the result.
     */
    private fun isPortForwardingEnabled(): Boolean {
        return RatlsPortForwardingEnabledInteractor(basestation)()
    }

    /**
     * Gives null when the base station has no RATLS config. Both ports come from config.port, so a
     * port of 8443 shows as 8443 internal and 8443 external.
     */
    private fun getConnectionConfiguration(): SettingsPortForwardingMigratedView.Configuration? {
        val config = basestation.ratlsConfig ?: return null
        return SettingsPortForwardingMigratedView.Configuration(
            internalIp = config.privateIp,
            internalPort = config.port,
            externalPort = config.port
        )
    }

    private fun refreshConfiguration() {
        val config = getConnectionConfiguration()
        view?.setConfiguration(config)
    }

    /**
     * Both callbacks stop the loading indicator. On success the enabled flag is read again from
     * the base station instead of reusing `enabled`.
     */
    override fun onPortForwardingEnabledChange(enabled: Boolean) {
        view?.startLoading()
        RatlsEnablePortForwardingInteractor(
            basestation = basestation,
            isEnabled = enabled,
            callback = {
                view?.stopLoading()
                refreshPortForwardingEnabled()
                if (enabled) {
                    // Shows the configuration the station holds now, then asks for a new one.
                    refreshConfiguration()
                    GetRatlsBasestationConfigurationInteractor(basestation)() // request configuration after port forwarding is enabled
                } else {
                    // The pinger is stopped first. The reset runs in presenterScope with its
                    // failures logged, and the alert is shown without waiting for it.
                    cancelPinger()
                    // Reset the library source for the current location now that ratls is disabled
                    presenterScope.launch  {
                        try {
                            ResetLibrarySourceForLocationIfRatlsNotAvailableInteractor(basestation, getCurrentLocationId())()
                        } catch (exception: Throwable) {
                            ArloLog.e(TAG, "Error while reset library source", exception)
                        }
                    }
                    view?.showPortForwardingDisabledAlert()
                }
            },
            errorCallback = {
                view?.stopLoading()
                it?.let { error -> view?.displayError(error) }
            }
        ).invoke()
    }

    /**
     * Uses the same loading pattern; on success only the configuration is re-read, because the
     * port may have changed.
     */
    override fun onPortRefreshRequested() {
        view?.startLoading()
        RatlsRefreshPortInteractor(
            basestation = basestation,
            callback = {
                view?.stopLoading()
                refreshConfiguration()
            },
            errorCallback = {
                view?.stopLoading()
                it?.let { error -> view?.displayError(error) }
            }
        )()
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
        if (isPortForwardingEnabled()) {
            pinger.start()
        }
    }

    private fun cancelPinger() {
        pinger.cancel()
    }

    /**
     * Null when no selected location is cached.
     */
    internal fun getCurrentLocationId(): String? =
        GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        )()?.locationId

    override fun onNotification(notification: DeviceNotification?) {
        // A null notification gives a null gateway, which never equals the non-null basestation.
        if (notification?.gatewayDevice == basestation) {
            refreshConfiguration()
            startPingerIfNeeded()
        }
    }
}
