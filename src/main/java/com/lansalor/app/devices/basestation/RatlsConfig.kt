package com.lansalor.app.devices.basestation

/**
 * Relay REST API
 *
 * The following contains Base Station information for Relay REST API.
 *
 * ```
 * {
 *  "RATLS": {
 *          "ipAddress": "10.1.1.16",
 *          "port": "1883",
 *          "publicIpAddress": "203.0.113.166"
 *      }
 * }
 * ```
 *
 * @property   privateIp  Private IP address of the base station. */
data class RatlsConfig(val privateIp: String, val publicIp: String, val port: Int)
