/*
 * Signals, by its type, that an access token was revoked.
 */
package com.lansalor.devices.utils

class AccessTokenRevokedNetgearException : NetgearException {

    constructor(detailMessage: String) : super(detailMessage)
}
