package com.lansalor.app.gcmutils

/**
 * Push message categories that the app handles by their own processor or worker; key is the
 * "category" value of the payload.
 */
enum class NotificationCategory(val key: String) {
    DIRECT_DISPATCH_ALARM("directDispatchAlarm"),
    SECURITY_ACTION_PAUSED("securityActionPaused")
}
