/*
 * Builds the ImageViewItem pages for the Pro5 product tour. Each create method pairs one drawable
 * with two strings read from the held Resources and a fixed identifier string. The factory keeps
 * no state besides resources, so the methods can be called in any order or repeatedly. Each call
 * returns a new item, and the caller decides which items to show and in what order.
 */
package com.lansalor.app.setup.camera.pro5

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem

/**
 * Strings are resolved through this Resources instance on each call, so each item's text follows
 * that instance's current configuration.
 */
class SetupPro5ProductIntroItemsFactory(private val resources: Resources) {
    /**
     * This item's drawable is the only one here without the onboarding_pro5_producttour prefix.
     */
    fun createAutoZoomItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.img_auto_zoom,
            resources.getString(com.lansalor.commonresources.R.string.a83f580ad11c0f020655093bac15b4dcb),
            resources.getString(com.lansalor.commonresources.R.string.ab810e65b72b3ede86c630647757bcdac),
            "productTour_autoZoom"
        )
    }

    /**
     * The argument order matches every other method: drawable, first string, second string, then
     * identifier.
     */
    fun create2kVideoItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.onboarding_pro5_producttour_2k_video_img,
            resources.getString(com.lansalor.commonresources.R.string.ad6566ff86248459189f9656d52a62fef),
            resources.getString(com.lansalor.commonresources.R.string.a342d3af90229fd19884ffa622fc80bef),
            "productTour_clearVideo"
        )
    }

    /**
     * The identifier productTour_fovView is a fixed literal and is not derived from the resources.
     */
    fun createViewingAngleItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.onboarding_pro5_producttour_160degree_view_img,
            resources.getString(com.lansalor.commonresources.R.string.afb00dd5e6f8bbe28513550303a743b88),
            resources.getString(com.lansalor.commonresources.R.string.ac86960262bc2bafe068b5c9f2d29d80a),
            "productTour_fovView"
        )
    }

    fun createMotionActivatedSpotlightItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.onboarding_pro5_producttour_motion_img,
            resources.getString(com.lansalor.commonresources.R.string.a826f8f93543a83f243eb4b993374a8cf),
            resources.getString(com.lansalor.commonresources.R.string.a68be0f7830594ac3ad6f7c07914d267b),
            "productTour_motionSpotlight"
        )
    }

    fun createLowPowerModeItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.onboarding_pro5_producttour_low_power_mode_img,
            resources.getString(com.lansalor.commonresources.R.string.a6fa65f9c68ba417d3e8f9814a744e882),
            resources.getString(com.lansalor.commonresources.R.string.ad80dea17ab7ecbca7b41b4bf99668e5f),
            "productTour_lowPowerMode"
        )
    }

    /**
     * Every identifier here begins with productTour_, which keeps them distinct per page within
     * this tour.
     */
    fun createSecureLinkItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.onboarding_pro5_producttour_secure_link_img,
            resources.getString(com.lansalor.commonresources.R.string.a036abb5c6db6ce78fe4cc62c2c750910),
            resources.getString(com.lansalor.commonresources.R.string.ad151a779ff021767a1175c38774122a2),
            "productTour_dedicatedSecureLink"
        )
    }
}
