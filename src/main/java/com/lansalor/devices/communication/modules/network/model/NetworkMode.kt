/*
 * Enumerates the cellular modes carried by the Lte state's networkMode.
 */
package com.lansalor.devices.communication.modules.network.model

enum class NetworkMode {
    Auto, LteOnly, WcdmaOnly;
}
