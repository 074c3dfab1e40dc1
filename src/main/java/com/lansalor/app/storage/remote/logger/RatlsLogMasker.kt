package com.lansalor.app.storage.remote.logger

/**
 * Hides secrets in the texts the RATLS client logs: authorization header values, token and
 * password fields of JSON bodies, and PEM blocks (certificates and keys). Everything else is kept.
 */
object RatlsLogMasker {

    private const val MASK = "***"

    private val authorizationHeader = Regex("(?i)(authorization\\s*:\\s*)([^\\r\\n]+)")
    private val secretJsonField = Regex("(?i)(\"[\\w-]*(?:token|password|secret|key)\"\\s*:\\s*\")([^\"]*)(\")")
    private val pemBlock = Regex("-----BEGIN ([A-Z ]+)-----[\\s\\S]*?-----END \\1-----")

    fun maskSensitiveData(message: String?): String? {
        message ?: return null
        return message
            .replace(pemBlock) { "-----BEGIN ${it.groupValues[1]}-----$MASK-----END ${it.groupValues[1]}-----" }
            .replace(authorizationHeader) { "${it.groupValues[1]}$MASK" }
            .replace(secretJsonField) { "${it.groupValues[1]}$MASK${it.groupValues[3]}" }
    }

    /**
     * A copy of the throwable whose message (and its causes' messages) are masked; the stack
     * trace is kept. Null stays null.
     */
    fun maskStackTrace(throwable: Throwable?): Throwable? {
        throwable ?: return null
        val masked = Throwable(
            "${throwable.javaClass.name}: ${maskSensitiveData(throwable.message)}",
            maskStackTrace(throwable.cause?.takeIf { it !== throwable })
        )
        masked.stackTrace = throwable.stackTrace
        return masked
    }
}
