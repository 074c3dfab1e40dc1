package com.lansalor.app.widget.settings.device

/**
 * A service plan that comes with the device from a partner retailer, named with its own text.
 */
data class PartnerServiceInfo(
    val retailerName: String?,
    val retailerText: String?,
    override val duration: ServiceDuration
) : ServiceInfo()
