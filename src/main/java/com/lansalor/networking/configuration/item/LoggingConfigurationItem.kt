package com.lansalor.networking.configuration.item

/**
 * Pairs a log tag with a Level; neither value is validated here.
 */
data class LoggingConfigurationItem(
    /**
     * The log tag to use
     */
    val tag: String,
    /**
     * The log [Level] to use
     */
    val level: Level
) : NetworkClientConfigurationItem {

    /**
     * Defines the log level
     */
    enum class Level {
        BASIC,
        HEADERS,
        FULL
    }

}
