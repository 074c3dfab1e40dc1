package com.lansalor.app.communication.device

/**
 * A provider that provides a [DeviceCommunicationModule].
 */
interface DeviceCommunicationModuleProvider {
    /**
     * Gives callers the whole module, not just its messenger or pinger.
     */
    val deviceCommunicationModule: DeviceCommunicationModule
}
