package com.lansalor.ratls.connection

/**
 * Where a base station's storage service answers: its address and port.
 */
data class ConnectionInfo(
    val ip: String,
    val port: Int
)
