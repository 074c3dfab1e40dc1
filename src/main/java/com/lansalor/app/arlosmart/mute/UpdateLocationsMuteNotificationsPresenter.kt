/*
 * Drives the per-location mute dialog. On bind it reads the location's mute configuration from the
 * current account, shows the time left (0 if the location has none) and installs itself as the
 * unmute listener. A time watcher created in bind is started and stopped with the view's
 * visibility, and it feeds updated times back through onMuteNotificationTimeLeftChange. Choosing a
 * period sends a mute extension and the unmute entry sends an unmute. Each shows a wait dialog and
 * closes the view when the callback fires.
 */
package com.lansalor.app.arlosmart.mute

import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration
import com.lansalor.app.communication.HttpApi

internal class UpdateLocationsMuteNotificationsPresenter(
        val locationId: String,
        val httpClient: HttpApi)
    : BaseMuteNotificationsPresenter<UnmuteNotificationView>(),
        UnmuteNotificationView.OnUnmuteOptionClickedListener,
        OnLocationsMuteNotificationTimeLeftListener {

    override fun getTimePeriods(): MutableList<Long> {
        return MuteNotificationsTimeRepository.getUpdateMutePeriods()
    }

    /**
     * Created in bind and null until then, so onViewVisible before bind starts nothing.
     */
    private var timeWatcher: LocationMuteNotificationTimeWatcher? = null

    override fun bind(view: UnmuteNotificationView) {
        super.bind(view)
        val configurations: Map<String, LocationsMuteConfiguration> = Account.current().locationsMuteConfiguration

        val timeRemaining: Long

        val configuration: LocationsMuteConfiguration? = configurations[locationId]
        if (configuration == null) {
            timeRemaining = 0
        } else {
            // Can be TIME_INVALID (-1) once the mute has ended, and that value is passed to the
            // view as is.
            timeRemaining = configuration.getTimeLeft()
        }

        view.setTimeRemaining(timeRemaining)
        view.setOnUnmuteOptionClickedListener(this)

        // Receives the same configuration map read above, with this presenter as its listener.
        timeWatcher = LocationMuteNotificationTimeWatcher(configurations, locationId, this)
    }

    override fun onOptionClicked(ms: Long) {
        val serverApi = LocationMuteNotificationClient(httpClient)
        // view is force-unwrapped here, so this must run while bound; the callback uses safe calls
        // because the view may be gone when the request completes.
        view!!.startWaitDialog()
        // Both callback arguments are ignored, so the dialog closes whatever the request's
        // outcome.
        serverApi.muteExtend(ms, locationId) { _, _ ->
            view?.stopWaitDialog()
            view?.finish()
        }
    }

    override fun onMuteNotificationTimeLeftChange(configuration: LocationsMuteConfiguration, millisLeft: Long) {
        view?.setTimeRemaining(millisLeft)
    }

    override fun onUnmuteOptionClicked() {
        val serverApi = LocationMuteNotificationClient(httpClient)
        view?.startWaitDialog()
        serverApi.unmute(locationId) { _, _ ->
            view?.stopWaitDialog()
            view?.finish()
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        timeWatcher?.start()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        timeWatcher?.stop()
    }
}
