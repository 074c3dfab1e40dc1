package com.lansalor.app.main.navigation

/**
 * Pages of [MainScreenPagerAdapter]; the ordinal is the page position, so the order must match the
 * pages.
 */
enum class Tab {
    DEVICES,
    LIBRARY,
    MODE
}
