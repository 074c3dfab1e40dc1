/*
 * Binds a security keypad's state to a SecurityHubDetailsView. Construction wires the notification
 * indicator click listener once, refresh copies power, network and online state from the
 * KeypadInfo into the view inside a coroutine on the given scope, and setNotificationType passes
 * straight through.
 */
package com.lansalor.app.main.details.noncamera.keypad

import com.lansalor.app.main.details.noncamera.NonCameraDetailsController
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.main.details.noncamera.securityhub.SecurityHubDetailsView
import com.lansalor.devices.security.keypad.KeypadInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SecurityKeypadDetailsViewController(
    private val keypadInfo: KeypadInfo,
    private val detailView: SecurityHubDetailsView,
    private val scope: CoroutineScope,
    notificationIndicatorListener: () -> Unit
) : NonCameraDetailsController {

    init {
        detailView.setNotificationIndicatorListener(notificationIndicatorListener)
    }

    override fun refresh() {
        // The view is updated inside the launched coroutine, so refresh returns before the view
        // changes, and the KeypadInfo values are read when the coroutine runs.
        scope.launch {
            with(detailView) {
                setPowerState(keypadInfo.powerState)
                // A null arloRFState skips the call, leaving whatever network state the view
                // already shows.
                keypadInfo.arloRFState?.let { setNetworkState(it) }
                setDeviceOffline(!keypadInfo.isOnline)
            }
        }
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        detailView.setNotificationType(notificationType)
    }
}
