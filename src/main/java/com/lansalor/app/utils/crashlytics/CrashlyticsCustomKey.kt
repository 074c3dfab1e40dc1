/*
 * Builds key and value pairs for crash reports from a sealed base whose subclasses each fix their
 * own key string. SupportsMultiLocation turns a boolean and a user id into one of three string
 * values, while PushNotificationsEnabled reports its boolean as it is.
 */
package com.lansalor.app.utils.crashlytics

sealed class CrashlyticsCustomKey {
    abstract val key: String
    abstract val value: Any

    data class SupportsMultiLocation(val type: Type) : CrashlyticsCustomKey() {

        override val key: String
            get() = KEY
        override val value: String
            get() = type.value

        enum class Type(val value: String) {
            SUPPORT("true"),
            NOT_SUPPORT("false"),
            UNKNOWN("unknown")
        }

        companion object {
            private const val KEY = "supportsMultiLocation"

            @JvmStatic
            fun create(
                supportsMultiLocation: Boolean,
                userId: String?
            ): SupportsMultiLocation {
                // A null or blank userId always gives UNKNOWN, whatever the flag; for example
                // create(true, " ") gives "unknown" and create(false, "42") gives "false".
                return SupportsMultiLocation(
                    when {
                        supportsMultiLocation ->
                            if (!userId.isNullOrBlank()) Type.SUPPORT else Type.UNKNOWN
                        // These two branches already cover both boolean values, so the else branch
                        // below is never taken.
                        !supportsMultiLocation ->
                            if (!userId.isNullOrBlank()) Type.NOT_SUPPORT else Type.UNKNOWN
                        else -> Type.UNKNOWN
                    }
                )
            }
        }
    }

    data class PushNotificationsEnabled(private val isEnabled: Boolean) : CrashlyticsCustomKey() {

        override val key: String
            get() = KEY
        /**
         * Narrows the inherited Any to Boolean, so the value reaches the report as a boolean
         * rather than a string.
         */
        override val value: Boolean
            get() = isEnabled

        private companion object {
            const val KEY = "isNotificationsEnabled"
        }
    }
}
