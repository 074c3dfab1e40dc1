/*
 * Builds the three-item lists shown by the package-detection tutorial and help dialogs. Both lists
 * share the same title, the same three body texts and the same item layout. They differ in their
 * button labels and their fallback images. Strings are resolved from resources on every call, and
 * each call returns a new ArrayList. Every item picks its image when built, from
 * UserLocationsStateUtils.isLocationsEnabled().
 */
package com.lansalor.app.settings.packagedetection

import android.content.res.Resources
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem
import com.lansalor.commonresources.R
import java.util.ArrayList

/**
 * Resources is the only state; nothing is cached between calls.
 */
class TutorialItemsProvider(
    private val resources: Resources
) {

    /**
     * Items for the first-run tutorial, whose last two strings are the set-up and maybe-later
     * labels used by the router's primary and secondary buttons. When locations are enabled, the
     * images are the same blue help drawables the help list uses. Otherwise they are
     * package_detection1 to 3 from the app module.
     */
    fun provideTutorialDialogItems(): ArrayList<ArloSmartTutorialItem> {
        // Unqualified R here is the imported common-resources R, while fallback drawables and the
        // layout name the app module's R explicitly. For example, with locations enabled the first
        // item shows help1_blue; without them it shows img_arlo_smart_package_detection1.
        return arrayListOf(
            ArloSmartTutorialItem(
                resources.getString(R.string.system_settings_label_package_detection),
                resources.getString(R.string.system_settings_info_mount_cam_elevated),
                if (UserLocationsStateUtils.isLocationsEnabled()) R.drawable.img_arlo_smart_package_detection_help1_blue else com.lansalor.app.R.drawable.img_arlo_smart_package_detection1,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                resources.getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)
            ),
            ArloSmartTutorialItem(
                resources.getString(R.string.system_settings_label_package_detection),
                resources.getString(R.string.system_settings_info_make_sure_camera_has_view),
                if (UserLocationsStateUtils.isLocationsEnabled()) R.drawable.img_arlo_smart_package_detection_help2_blue else com.lansalor.app.R.drawable.img_arlo_smart_package_detection2,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                resources.getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)
            ),
            ArloSmartTutorialItem(
                resources.getString(R.string.system_settings_label_package_detection),
                resources.getString(R.string.smart_onboarding_info_make_sure_cam_clear_view),
                if (UserLocationsStateUtils.isLocationsEnabled()) R.drawable.img_arlo_smart_package_detection_help3_blue else com.lansalor.app.R.drawable.img_arlo_smart_package_detection3,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                resources.getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later)
            )
        )
    }

    /**
     * Items for the help dialog, whose buttons read got-it and learn-more. This matches
     * toHelpScreen, where the secondary action dismisses the dialog and then runs the learn-more
     * callback. With locations disabled, the fallback images are the help1 to help3 drawables
     * rather than the tutorial's numbered ones.
     */
    fun provideHelpDialogItems(): ArrayList<ArloSmartTutorialItem> {
        // isLocationsEnabled() is called once per item, three times per list, rather than once for
        // the whole list.
        return arrayListOf(
            ArloSmartTutorialItem(
                resources.getString(R.string.system_settings_label_package_detection),
                resources.getString(R.string.system_settings_info_mount_cam_elevated),
                if (UserLocationsStateUtils.isLocationsEnabled()) R.drawable.img_arlo_smart_package_detection_help1_blue else com.lansalor.app.R.drawable.img_arlo_smart_package_detection_help1,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                resources.getString(R.string.system_arlo_smart_dialog_button_got_it),
                resources.getString(R.string.activity_learn_more)
            ),
            ArloSmartTutorialItem(
                resources.getString(R.string.system_settings_label_package_detection),
                resources.getString(R.string.system_settings_info_make_sure_camera_has_view),
                if (UserLocationsStateUtils.isLocationsEnabled()) R.drawable.img_arlo_smart_package_detection_help2_blue else com.lansalor.app.R.drawable.img_arlo_smart_package_detection_help2,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                resources.getString(R.string.system_arlo_smart_dialog_button_got_it),
                resources.getString(R.string.activity_learn_more)
            ),
            ArloSmartTutorialItem(
                resources.getString(R.string.system_settings_label_package_detection),
                resources.getString(R.string.smart_onboarding_info_make_sure_cam_clear_view),
                if (UserLocationsStateUtils.isLocationsEnabled()) R.drawable.img_arlo_smart_package_detection_help3_blue  else com.lansalor.app.R.drawable.img_arlo_smart_package_detection_help3,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                resources.getString(R.string.system_arlo_smart_dialog_button_got_it),
                resources.getString(R.string.activity_learn_more)
            )
        )
    }
}
