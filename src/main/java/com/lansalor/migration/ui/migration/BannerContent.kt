/*
 * Holds the drawable resource id shown as a page banner.
 */
package com.lansalor.migration.ui.migration

class BannerContent(val bannerResId: Int)
