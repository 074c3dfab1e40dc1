package com.lansalor.app.pager

/**
 * Pages of a product introduction that are a screen of their own rather than an image.
 */
enum class CustomPagerFragmentType {
    PRIVACY_SHUTTER_TEST
}
