/*
 * Builds the step lists for two baby-camera guided tours, one over the sound player and one over
 * the air-sensor timeline. Each step is a BabyCamTutorialItem. It takes its layout, title,
 * description and button text from the injected Resources. It also takes the measurements of the
 * on-screen view it points at, read from the optional VideoViewLayout. Each call builds and
 * returns a new list.
 */
package com.lansalor.app.main.details.camera

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.educational.BabyCamTutorialItem
import com.lansalor.app.educational.EducationalLayerItem
import com.lansalor.app.widget.player.record.VideoViewLayout

/**
 * videoViewLayout may be null. Every anchor lookup goes through safe calls, so the steps are still
 * built, just with a null anchor view.
 */
class BabyCamTutorialDataFactory(private val resources: Resources, private val videoViewLayout: VideoViewLayout?)
{
    /**
     * Returns two steps, playlist first and timer second. The first uses the bbc_tour_cta_next
     * label and the second uses bbc_tour_cta_ok, so reordering the steps means swapping their
     * button texts too.
     */
    fun getSoundPlayerItems(): ArrayList<BabyCamTutorialItem>
    {
        val list = ArrayList<BabyCamTutorialItem>()

        val firstItem = BabyCamTutorialItem()
        firstItem.layoutId = R.layout.educational_babycam_tutorial_sound_player_playlist
        firstItem.imageResourceId = R.drawable.ic_sound_player_playlist
        firstItem.title = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_sound_player_pg_title_playlist)
        firstItem.description = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_sound_player_pg_label_see_the_list)
        firstItem.buttonTitle1 = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_cta_next)
        // The anchor passed here is null when either videoViewLayout or its soundPlayerWidget is
        // null.
        firstItem.setMeasurementsForAnchor(videoViewLayout?.soundPlayerWidget?.playlistButton)
        firstItem.type = EducationalLayerItem.EducationalLayerItemType.BBCPlaylist
        list.add(firstItem)

        val secondItem = BabyCamTutorialItem()
        secondItem.layoutId = R.layout.educational_babycam_tutorial_sound_player_timer
        secondItem.imageResourceId = R.drawable.ic_sound_player_timer
        secondItem.title = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_sound_player_pg_title_auto_timer)
        secondItem.description = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_sound_player_pg_label_set_a_countdown)
        secondItem.buttonTitle1 = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_cta_ok)
        secondItem.setMeasurementsForAnchor(videoViewLayout?.soundPlayerWidget?.timerButton)
        secondItem.type = EducationalLayerItem.EducationalLayerItemType.BBCTimer
        list.add(secondItem)

        return list
    }

    /**
     * Returns a single step with no imageResourceId set, anchored on the sensors overlay inside
     * babycamControls; its only button uses the ok label.
     */
    fun getAirSensorItems(): ArrayList<BabyCamTutorialItem>
    {
        val list = ArrayList<BabyCamTutorialItem>()

        val item = BabyCamTutorialItem()
        item.layoutId = R.layout.educational_babycam_tutorial_sensor_timeline
        item.title = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_sensor_timeline_pg_title)
        item.description = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_sensor_timeline_pg_label_tap_on_these)
        item.buttonTitle1 = resources.getString(com.lansalor.commonresources.R.string.bbc_tour_cta_ok)
        item.setMeasurementsForAnchor(videoViewLayout?.babycamControls?.imageSensorsOverlay)
        item.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline
        list.add(item)

        return list
    }
}
