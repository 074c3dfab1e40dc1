package com.lansalor.app.logger.encryption

import java.io.File

/**
 * The encrypted log archive and the key that opens it, itself encrypted for the support team's
 * public key. Both files are needed to read the logs.
 */
data class EncryptedLogs(
    val key: File,
    val data: File
)
