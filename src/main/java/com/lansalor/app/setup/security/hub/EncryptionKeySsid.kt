/*
 * Supplies the soft AP SSID, read from the flow at each call.
 */
package com.lansalor.app.setup.security.hub

class EncryptionKeySsid(private val flow: SecurityHubSetupFlow) :
    () -> String {

    override fun invoke(): String {
        return flow.softApDetails.ssid
    }
}
