/*
 * Defines the siren details contract. The Controller refreshes by activation status, the View
 * receives device state and an ActionListener, and the ActionListener carries siren taps back.
 */
package com.lansalor.app.main.details.noncamera.siren

import com.lansalor.app.main.details.noncamera.NonCameraDetailsController
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState

interface SecuritySirenDetailsViewContract {

    interface Controller : NonCameraDetailsController {
        /**
         * Adds a siren-specific refresh on top of NonCameraDetailsController.
         */
        fun refreshDetails(sirenActivationStatus: SirenActivationStatus)
    }

    interface View {
        fun setActionListener(actionListener: ActionListener)
        fun setSirenActivationStatus(sirenActivationStatus: SirenActivationStatus)
        fun setBatteryLevel(batteryLevel: Int)
        fun setNetworkState(networkState: NetworkConnectionState.ArloRF)
    }

    interface ActionListener {
        fun onSirenActivated()
    }
}
