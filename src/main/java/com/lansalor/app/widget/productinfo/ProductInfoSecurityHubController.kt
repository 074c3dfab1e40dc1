/*
 * Extends the base product-info refresh for a security hub by pushing the hub's network, power,
 * audio and motion states into the widget inside a block handed to post.
 */
package com.lansalor.app.widget.productinfo

import com.lansalor.app.widget.settings.device.ArloSettingsProductInfoWidget
import com.lansalor.devices.communication.modules.network.interop.NetworkConnectionStateAdapter
import com.lansalor.devices.security.hub.SecurityHub

class ProductInfoSecurityHubController(
        widget: ArloSettingsProductInfoWidget?,
        device: SecurityHub) : ProductInfoController<SecurityHub>(widget, device) {

    override fun refresh() {
        super.refresh()
        post {
            widget?.let { widget ->
                widget.setNetworkState(device.activeNetworkConnectionState?.let { NetworkConnectionStateAdapter().convert(it) })
                widget.setPowerState(device.powerState)
                widget.setAudioState(device.audioState)
                widget.setMotionState(device.motionState)
            }
        }

    }
}
