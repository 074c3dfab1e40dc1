package com.lansalor.app.stream.error

/**
 * An [Error] for player errors. Includes a [reason] string.
 */
class PlayerError(
    val reason: String,
    @Level level: Int,
) : Error(level)
