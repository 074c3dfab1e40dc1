package com.lansalor.logger.loggers.file

/**
 * Data class used to hold the information required to be stored in a file
 */
data class LogData(
    val time: String,
    val level: Int,
    val tag: String,
    val message: String?,
    val throwable: Throwable? = null
)
