package com.lansalor.app.main.details.noncamera.siren

import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.devices.security.siren.SecuritySirenInfo

class SecuritySirenDetailsViewController(
    private val sirenInfo: SecuritySirenInfo,
    private val detailView: SecuritySirenDetailsView,
    actionListener: SecuritySirenDetailsViewContract.ActionListener,
    notificationIndicatorListener: () -> Unit
) : SecuritySirenDetailsViewContract.Controller {

    /**
     * Both listeners are registered once, at construction.
     */
    init {
        detailView.setActionListener(actionListener)
        detailView.setNotificationIndicatorListener(notificationIndicatorListener)
    }

    override fun refresh() {
        // A missing power state or level shows as an empty battery.
        detailView.setBatteryLevel(sirenInfo.powerState?.batteryLevel ?: 0)
        // A null RF state leaves the network indicator unchanged.
        sirenInfo.arloRFState?.let { detailView.setNetworkState(it) }
        detailView.setDeviceOffline(!sirenInfo.isOnline)
    }

    override fun refreshDetails(sirenActivationStatus: SirenActivationStatus) {
        detailView.setSirenActivationStatus(sirenActivationStatus)
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        detailView.setNotificationType(notificationType)
    }
}
