/*
 * Offers the shared mute periods; choosing one mutes this location for that period.
 */
package com.lansalor.app.arlosmart.mute

import com.lansalor.app.communication.HttpApi

class SetLocationMuteNotificationsPresenter(
    val locationId: String,
    val httpClient: HttpApi) : BaseMuteNotificationsPresenter<MuteNotificationView>() {

    override fun getTimePeriods(): List<Long> {
        return MuteNotificationsTimeRepository.getMutePeriods()
    }

    override fun onOptionClicked(ms: Long) {
        // Expects an attached view at click time; the callback uses safe calls and always closes
        // the dialog and view, whatever the result.
        view!!.startWaitDialog()
        val client = LocationMuteNotificationClient(httpClient)
        client.muteFor(ms, locationId) { result, error ->
            view?.stopWaitDialog()
            view?.finish()
        }
    }
}
