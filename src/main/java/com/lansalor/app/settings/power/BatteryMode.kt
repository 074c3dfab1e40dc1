package com.lansalor.app.settings.power

/**
 * Camera power management choices, from best video to lowest power use.
 */
enum class BatteryMode {
    BEST_VIDEO,
    OPTIMIZED,
    BEST_BATTERY_LIFE,
    LOW_POWER_MODE
}
