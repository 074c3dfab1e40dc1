package com.lansalor.app.settings.apptheme

/**
 * FollowSystem is the fallback when no mode has been stored.
 */
enum class AppThemeMode {
    /* NOTE: Do not change the name of enum constants. They are used to persist application theme mode */
    FollowSystem,
    Light,
    Dark
}
