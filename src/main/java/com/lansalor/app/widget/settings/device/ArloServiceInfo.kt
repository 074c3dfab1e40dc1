package com.lansalor.app.widget.settings.device

/**
 * A service plan sold by the app's own service; [isTrial] when it is a trial plan.
 */
data class ArloServiceInfo(
    val isTrial: Boolean,
    override val duration: ServiceDuration
) : ServiceInfo()
