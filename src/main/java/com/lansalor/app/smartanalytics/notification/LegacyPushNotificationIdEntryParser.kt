package com.lansalor.app.smartanalytics.notification

/**
 * Reads the older stored form: notification ids separated by commas, without collapse ids.
 * Entries that are not numbers are dropped, so an empty string gives an empty map.
 */
class LegacyPushNotificationIdEntryParser {

    fun parse(idsString: String): Map<Int, String?> =
        idsString.split(SEPARATOR).asSequence()
            .mapNotNull { it.trim().toIntOrNull() }
            .associateWith { null }

    private companion object {
        private const val SEPARATOR = ","
    }
}
