/*
 * Indicator kinds. Callers pass null to show no indicator.
 */
package com.lansalor.app.main.details.noncamera

enum class NotificationIndicatorType {
    Warning,
    Info
}
