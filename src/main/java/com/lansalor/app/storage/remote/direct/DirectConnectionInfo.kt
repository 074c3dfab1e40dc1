package com.lansalor.app.storage.remote.direct

/**
 * A direct (local or public) address and port of a base station's storage service.
 */
data class DirectConnectionInfo(
    val ip: String,
    val port: Int
)
