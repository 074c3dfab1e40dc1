/*
 * Reacts to device notifications by passing a qualifying base station to
 * RatlsInitializationManager, which itself skips stations that are already initialized or pending.
 */
package com.lansalor.app.storage.remote.initialization

import android.content.Context
import com.lansalor.app.feature.ratls.appaccess.domain.IsRatlsFeatureEnabledInteractor
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener

class RatlsDeviceInitializationObserver(
    private val context: Context
) : INotificationListener {

    override fun onNotification(notification: IBSNotification?) {
        val basestation = notification?.gatewayDevice as? BaseStation ?: return

        if (shouldInitializeRatls(basestation)) {
            RatlsInitializationManager.initialize(context, basestation)
        }
    }

    /**
     * The station must be online, report direct local-storage access support, and have the feature
     * flag on; any missing capability link counts as unsupported.
     */
    private fun shouldInitializeRatls(basestation: BaseStation) =
        basestation.isOnline &&
                (basestation.getDeviceCapabilities()?.localMediaStorage?.directAccess?.isSupported()
                    ?: false) &&
                IsRatlsFeatureEnabledInteractor().invoke()
}
