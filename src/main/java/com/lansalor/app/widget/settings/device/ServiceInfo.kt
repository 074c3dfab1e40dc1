/*
 * Sealed base for service details; every subtype must expose a ServiceDuration.
 */
package com.lansalor.app.widget.settings.device

sealed class ServiceInfo {
    abstract val duration: ServiceDuration
}
