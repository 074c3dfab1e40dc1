/*
 * Supplies a fixed salt string, the same on every call.
 */
package com.lansalor.app.setup.security.hub

class EncryptionSalt : () -> String {
    override fun invoke(): String {
        return "ENCRYPTION_SALT_PLACEHOLDER"
    }
}
