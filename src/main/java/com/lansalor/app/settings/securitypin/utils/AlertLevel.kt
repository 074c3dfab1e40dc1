/*
 * Severity values a MessageAlert carries in its alertLevel field.
 */
package com.lansalor.app.settings.securitypin.utils

enum class AlertLevel {
    INFO,
    WARNING,
    ERROR,
    URGENT
}
