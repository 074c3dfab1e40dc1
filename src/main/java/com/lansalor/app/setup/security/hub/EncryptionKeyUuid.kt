/*
 * Supplies the soft AP UUID, read from the flow at each call.
 */
package com.lansalor.app.setup.security.hub

class EncryptionKeyUuid(private val flow: SecurityHubSetupFlow) :
    () -> String {

    override fun invoke(): String {
        return flow.softApDetails.uuid
    }
}
