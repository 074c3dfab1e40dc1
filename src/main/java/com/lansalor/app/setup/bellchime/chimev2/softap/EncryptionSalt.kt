package com.lansalor.app.setup.bellchime.chimev2.softap

/**
 * Salt passed to the encryption key factory.
 */
internal val encryptionSalt: String get() = "ENCRYPTION_SALT_PLACEHOLDER"
