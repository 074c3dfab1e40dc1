/*
 * Groups a private IP, a public IP and a port into one immutable value.
 */
package com.lansalor.devices.basestation

data class RatlsConfig(val privateIp: String, val publicIp: String, val port: Int)
