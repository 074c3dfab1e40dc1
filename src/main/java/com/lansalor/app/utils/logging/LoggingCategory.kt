/*
 * Enumerates logging categories; User_Engagement is the only constant.
 */
package com.lansalor.app.utils.logging

enum class LoggingCategory {
    User_Engagement
}
