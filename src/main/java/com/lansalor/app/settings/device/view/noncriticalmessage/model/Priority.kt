/*
 * Two message priority levels, NORMAL and CRITICAL, used by NonCriticalMessageModel.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.model

enum class Priority {
    NORMAL, CRITICAL
}
