package com.lansalor.app.setup.bellchime.chimev2.softap.exception

/**
 * Description: Occurred when a response provided by a SoftAp network is invalid
 */
class SoftApResponseException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
