/*
 * Three severity levels a banner can be shown at, from error down to info.
 */
package com.lansalor.app.main

enum class BannerLevel {
    BANNER_LEVEL_ERROR,
    BANNER_LEVEL_WARNING,
    BANNER_LEVEL_INFO
}
