/*
 * Network name and password pair, made serializable through kotlinx.serialization.
 */
package com.lansalor.security.domain.model

import kotlinx.serialization.Serializable

@Serializable
class WifiCredentials(
    val ssid: String,
    val password: String
)
