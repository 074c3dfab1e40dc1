package com.lansalor.app.logger.encryption

import com.lansalor.app.logger.encryption.data.LogsDataEncryptor
import com.lansalor.app.logger.encryption.key.LogsKeyEncryptor
import java.io.File

/**
 * Encrypts a log file with a new random key, then encrypts that key with the public RSA key. The
 * two results are written next to the log file.
 */
class LogsEncryptor(
    private val keyEncryptor: LogsKeyEncryptor,
    private val dataEncryptor: LogsDataEncryptor
) {
    fun encrypt(logs: File): EncryptedLogs {
        val secretKey = dataEncryptor.generateKey()
        val data = dataEncryptor.encrypt(logs, secretKey, File(logs.parentFile, logs.name + DATA_SUFFIX))
        val key = keyEncryptor.encrypt(secretKey, File(logs.parentFile, logs.name + KEY_SUFFIX))
        return EncryptedLogs(key = key, data = data)
    }

    companion object {
        private const val DATA_SUFFIX = ".enc"
        private const val KEY_SUFFIX = ".key"
    }
}
