package com.lansalor.app.setup.bellchime.chimev2.softap.exception

/**
 * Description: Occurred when an issue occurred while setting up a SoftAp network
 */
class SoftApNetworkConnectionException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause)
