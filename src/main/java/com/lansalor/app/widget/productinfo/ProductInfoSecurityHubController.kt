package com.lansalor.app.widget.productinfo

import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.modules.network.interop.NetworkConnectionStateAdapter
import com.lansalor.devices.security.hub.SecurityHub

class ProductInfoSecurityHubController(
        widget: ArloSettingsProductInfoWidget?,
        device: SecurityHub) : ProductInfoController<SecurityHub>(widget, device as ArloSmartDevice) {

    override fun refresh() {
        super.refresh()
        // Widget fields are set in the posted block after the base refresh. If the widget is null
        // by then, nothing is set.
        post {
            widget?.let { widget ->
                widget.networkState = NetworkConnectionStateAdapter().convert(device.activeNetworkConnectionState)
                widget.powerState = device.powerState
                widget.audioState = device.audioState
                widget.motionState = device.motionState
            }
        }

    }
}
