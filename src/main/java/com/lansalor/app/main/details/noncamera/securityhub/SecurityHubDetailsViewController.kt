/*
 * Fills a SecurityHubDetailsView from a SecurityHub's current state. The click listener is wired
 * once at construction. Each refresh then launches a coroutine that pushes the power state, the
 * filtered Wi-Fi and LTE states, the sensor statuses and the online status to the view. The two
 * private predicates decide whether each connection is passed through or replaced by null, which
 * hides its icon.
 */
package com.lansalor.app.main.details.noncamera.securityhub

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.main.details.noncamera.NonCameraDetailsController
import com.lansalor.app.main.details.noncamera.NotificationIndicatorType
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.devices.security.hub.SecurityHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Responsible for showing details about a single Security Hub.
 *
 * @property securityHub The [SecurityHub] device to show details for.
 * @property detailView The Detail View used to show hub details.
 */
class SecurityHubDetailsViewController(
    private val securityHub: SecurityHub,
    private val detailView: SecurityHubDetailsView,
    private val statusProvider: SensorStatusProvider,
    private val scope: CoroutineScope,
    notificationIndicatorListener: () -> Unit,
) : NonCameraDetailsController {

    init {
        detailView.setNotificationIndicatorListener(notificationIndicatorListener)
    }

    override fun refresh() {
        // Each call launches a new coroutine on the scope, and earlier ones are not cancelled
        // here.
        scope.launch {
            detailView.setPowerState(securityHub.powerState)

            val wifiState = if (shouldShowWifiConnectionStatus(securityHub)) securityHub.wifiState else null
            detailView.setWifiConnectionState(wifiState)

            val lteState = if (shouldShowLteConnectionStatus(securityHub)) securityHub.lteState else null
            detailView.setLteConnectionState(lteState)

            detailView.setSensorStatus(statusProvider.getSensorStatus(securityHub))

            detailView.setDeviceOffline(!securityHub.isOnline)
        }
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        detailView.setNotificationType(notificationType)
    }

    /**
     * True when the SIM is Activated, or when it is NonKoreNotApplicable and the hub has an LTE
     * state with signal above 0, a battery level above 0 and a power state. A missing data plan
     * gives a null status and so returns false. For example, NonKoreNotApplicable with signal 3
     * and battery 40 shows LTE, but a null signal counts as 0 and hides it.
     */
    private fun shouldShowLteConnectionStatus(securityHub: SecurityHub): Boolean {
        return with(securityHub) {
            val lteDataPlan = ArloSmartUtils.getLteDataPlan(securityHub)
            lteDataPlan?.simStatus == SimState.Activated ||
                    (
                            ArloSmartUtils.getLteDataPlan(securityHub)?.simStatus == SimState.NonKoreNotApplicable
                                    && lteState?.signalStrength?:0 > 0 && batteryLevel > 0
                                    && powerState != null && lteState != null
                            )
        }
    }

    /**
     * Requires a Connected status, a signal above 0 (null counts as 0) and an online hub, so an
     * offline hub hides Wi-Fi even when its last state was Connected.
     */
    private fun shouldShowWifiConnectionStatus(securityHub: SecurityHub): Boolean {
        return with(securityHub) {
            wifiState?.connectionStatus == ConnectionStatus.Connected &&
                wifiState?.signalStrength?:0 > 0 && isOnline
        }
    }
}
