/*
 * Supplies the soft AP password, read from the flow at each call.
 */
package com.lansalor.app.setup.security.hub

class EncryptionKeyPassword(private val flow: SecurityHubSetupFlow) :
    () -> String {

    override fun invoke(): String {
        return flow.softApDetails.password
    }
}
