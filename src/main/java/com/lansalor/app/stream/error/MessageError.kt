package com.lansalor.app.stream.error

/**
 * An [Error] that includes remote message error information [error] and [httpErrorCode]
 */
class MessageError(
    val error: String,
    val httpErrorCode: String?,
    @Level level: Int,
) : Error(level)
