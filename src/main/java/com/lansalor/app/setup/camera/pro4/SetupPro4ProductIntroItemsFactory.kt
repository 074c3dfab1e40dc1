/*
 * Creates the slides of the setup product tour. Each method returns a new ImageViewItem that pairs
 * a drawable with a localized title and description read from resources, plus a fixed string key.
 * The methods share only resources, so call order doesn't matter, and every call builds a separate
 * item.
 */
package com.lansalor.app.setup.camera.pro4

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.commonresources.R.string as RString

class SetupPro4ProductIntroItemsFactory(private val resources: Resources) {

    /**
     * Each of the six methods passes its own distinct literal as the fourth argument, such as
     * productTour_clearVideo here, so items can be told apart by that key.
     */
    fun create2kVideoItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.img_clear_2k,
            resources.getString(RString.clear_2k_title),
            resources.getString(RString.clear_2k_description),
            "productTour_clearVideo"
        )
    }

    fun createAutoZoomItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.img_auto_zoom,
            resources.getString(RString.auto_zoom_title),
            resources.getString(RString.auto_zoom_description),
            "productTour_autoZoom"
        )
    }

    fun createViewingAngleItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.img_160_view,
            resources.getString(RString.viewing_angle_title),
            resources.getString(RString.viewing_angle_description),
            "productTour_fovView"
        )
    }

    fun createMotionActivatedSpotlightItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.img_motion_activated,
            resources.getString(RString.motion_spotlight_title),
            resources.getString(RString.motion_spotlight_description),
            "productTour_motionSpotlight"
        )
    }

    fun create2WayAudioItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.img_2way_audio,
            resources.getString(RString.two_way_audio_title),
            resources.getString(RString.two_way_audio_description),
            "productTour_twoWayAudio"
        )
    }

    /**
     * Same shape as the other items; only the drawable, the two string ids and the key differ.
     */
    fun createEmergencySirenItem(): ImageViewItem {
        return ImageViewItem(
            R.drawable.img_emergency_siren,
            resources.getString(RString.siren_title),
            resources.getString(RString.siren_description),
            "productTour_siren"
        )
    }
}
