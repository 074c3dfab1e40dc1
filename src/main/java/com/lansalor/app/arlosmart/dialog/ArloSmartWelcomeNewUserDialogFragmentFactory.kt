/*
 * Builds the welcome tutorial dialog for new users. An ordered list of tutorial pages goes into
 * the fragment's arguments bundle, and a listener sends button clicks on to the caller's
 * callbacks. The two availability flags decide whether the E911 and emergency response pages
 * appear. Each page picks its blue image when locations are enabled. The primary button on the
 * emergency response page runs its own callback, the primary button on any other page runs the
 * smart setup callback, and the secondary button only closes the dialog.
 */
package com.lansalor.app.arlosmart.dialog

import android.content.Context
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem
import com.lansalor.app.settings.arlosmart.OnArloSmartDialogListener
import com.lansalor.app.utils.feature.access.domain.HasEmergencyResponseBoughtInteractor
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R as CommonR

/**
 * The default for isEmergencyResponseAvailable is followed by parameters that have no default, so
 * a Kotlin caller who skips the flag must pass the later arguments by name.
 */
class ArloSmartWelcomeNewUserDialogFragmentFactory(
    private val context: Context,
    private val isE911Available: Boolean,
    private val isEmergencyResponseAvailable:Boolean = HasEmergencyResponseBoughtInteractor().invoke(),
    private val smartSetupActionCallback: () -> Unit,
    private val emergencyResponseSetupActionCallback: () -> Unit
) : Factory<ArloSmartTutorialDialogFragment> {
    /**
     * Gives a positional signature without the emergency response flag; it runs the interactor
     * once, when the factory is built, as the primary constructor's default does.
     */
    constructor(context:Context,
                isE911Available: Boolean,
                smartSetupActionCallback: () -> Unit,
                emergencyResponseSetupActionCallback: () -> Unit) : this(context,isE911Available,HasEmergencyResponseBoughtInteractor().invoke(),smartSetupActionCallback,emergencyResponseSetupActionCallback)

    /**
     * Each page is built on first access and the same instance is returned from then on, so
     * isLocationsEnabled is read once per page per factory, not on each create call.
     */
    private val videoAndAudioDetectionItem: ArloSmartTutorialItem by lazy {
        // The third argument joins two resource strings directly, with nothing inserted between
        // them.
        ArloSmartTutorialItem(
            context.getString(CommonR.string.a9d81064121c1b32a40dabe68de7924ac),
            context.getString(R.string.auto_arlo_can_identify_difference),
            context.getString(CommonR.string.smart_setup_welcome_info_arlo_can_identify) +
                    context.getString(CommonR.string.a18f8a83104207054a069e2ad23f72db0),
            if (UserLocationsStateUtils.isLocationsEnabled()) CommonR.drawable.img_arlo_smart_welcome_new_user1_blue else R.drawable.img_arlo_smart_welcome_new_user1,
            R.layout.settings_arlo_smart_tutorial_item,
            context.getString(CommonR.string.settings_manage_arlo_smart_subtitle_set_up),
            context.getString(CommonR.string.system_arlo_smart_dialog_button_got_it)
        )
    }

    /**
     * Listed only when isE911Available is true.
     */
    private val e911Item: ArloSmartTutorialItem by lazy {
        ArloSmartTutorialItem(
            context.getString(CommonR.string.a9d81064121c1b32a40dabe68de7924ac),
            context.getString(R.string.auto_setup_welcome_info_be_prepared),
            context.getString(CommonR.string.smart_setup_welcome_info_be_prepared),
            if (UserLocationsStateUtils.isLocationsEnabled()) CommonR.drawable.img_arlo_smart_welcome_new_user2_blue else R.drawable.img_arlo_smart_welcome_new_user2,
            R.layout.settings_arlo_smart_tutorial_item,
            context.getString(CommonR.string.settings_manage_arlo_smart_subtitle_set_up),
            context.getString(CommonR.string.system_arlo_smart_dialog_button_got_it)
        )
    }

    /**
     * A primary click compares against this item to choose the emergency response callback.
     * Reading it at 185 builds it even when the flag kept it out of the list. Its second and third
     * arguments use the same string resource.
     */
    private val emergencyResponseItem: ArloSmartTutorialItem by lazy {
        ArloSmartTutorialItem(
            context.getString(CommonR.string.a9d81064121c1b32a40dabe68de7924ac),
            context.getString(CommonR.string.a1b88dd6f81461c98e4386aab4aa9df62),
            context.getString(CommonR.string.a1b88dd6f81461c98e4386aab4aa9df62),
            if (UserLocationsStateUtils.isLocationsEnabled()) CommonR.drawable.img_emergency_response_popup_blue else R.drawable.img_emergency_response_popup,
            R.layout.settings_arlo_smart_tutorial_item,
            context.getString(CommonR.string.settings_manage_arlo_smart_subtitle_set_up),
            context.getString(CommonR.string.system_arlo_smart_dialog_button_got_it)
        )
    }

    private val notificationsItem: ArloSmartTutorialItem by lazy {
        ArloSmartTutorialItem(
            context.getString(CommonR.string.a9d81064121c1b32a40dabe68de7924ac),
            context.getString(R.string.auto_setup_welcome_info_smart_notifications),
            context.getString(CommonR.string.smart_setup_welcome_info_smart_notifications),
            if (UserLocationsStateUtils.isLocationsEnabled()) CommonR.drawable.img_arlo_smart_welcome_new_user3_blue else R.drawable.img_arlo_smart_welcome_new_user3,
            R.layout.settings_arlo_smart_tutorial_item,
            context.getString(CommonR.string.settings_manage_arlo_smart_subtitle_set_up),
            context.getString(CommonR.string.system_arlo_smart_dialog_button_got_it)
        )
    }

    private val activityZonesItem: ArloSmartTutorialItem by lazy {
        ArloSmartTutorialItem(
            context.getString(CommonR.string.a9d81064121c1b32a40dabe68de7924ac),
            context.getString(R.string.auto_setup_welcome_info_highlight_specific_area),
            context.getString(CommonR.string.smart_setup_welcome_info_highlight_specific_area),
            if (UserLocationsStateUtils.isLocationsEnabled()) CommonR.drawable.img_arlo_smart_welcome_new_user4_blue else R.drawable.img_arlo_smart_welcome_new_user4,
            R.layout.settings_arlo_smart_tutorial_item,
            context.getString(CommonR.string.settings_manage_arlo_smart_subtitle_set_up),
            context.getString(CommonR.string.system_arlo_smart_dialog_button_got_it)
        )
    }

    /**
     * Declared after activityZonesItem, but createTutorialItems places it before that page.
     */
    private val animatedPreviewsItem: ArloSmartTutorialItem by lazy {
        ArloSmartTutorialItem(
            context.getString(CommonR.string.a9d81064121c1b32a40dabe68de7924ac),
            context.getString(CommonR.string.ae95f3166bbf54d871c223577be1e0e1c),
            context.getString(CommonR.string.ae95f3166bbf54d871c223577be1e0e1c),
            if (UserLocationsStateUtils.isLocationsEnabled()) CommonR.drawable.img_arlo_smart_animated_preview_blue else R.drawable.img_arlo_smart_animated_preview,
            R.layout.settings_arlo_smart_tutorial_item,
            context.getString(CommonR.string.settings_manage_arlo_smart_subtitle_set_up),
            context.getString(CommonR.string.system_arlo_smart_dialog_button_got_it)
        )
    }

    /**
     * Each call makes a new fragment and listener but reuses the page instances held by this
     * factory.
     */
    override fun create(): ArloSmartTutorialDialogFragment {
        // set arguments

        val dialogFragment = ArloSmartTutorialDialogFragment.newInstance(
            bundleOf(
                "com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST" to createTutorialItems()
            )
        ).apply {

            // The listener is attached inside apply, before the fragment is returned, so the
            // caller never holds a fragment without it.
            setOnArloSmartListener(object : OnArloSmartDialogListener {
                override fun onPrimaryActionClick(
                    dialogFragment: ArloSmartTutorialDialogFragment,
                    item: ArloSmartTutorialItem
                ) {
                    // Dismisses before running a callback, so the dialog is already closing when
                    // setup starts.
                    dialogFragment.dismiss()

                    // Any page other than the emergency response page, including the E911 page,
                    // falls through to the smart setup callback.
                    if (item == emergencyResponseItem) {
                        emergencyResponseSetupActionCallback()
                    } else {
                        smartSetupActionCallback()
                    }
                }

                // The secondary button runs no callback and only dismisses, whatever the page.
                override fun onSecondaryActionClick(
                    dialogFragment: ArloSmartTutorialDialogFragment,
                    item: ArloSmartTutorialItem
                ) {
                    dialogFragment.dismiss()
                }
            })
        }


        return dialogFragment
    }

    /**
     * Sets the page order. With both flags false the list has four pages: detection,
     * notifications, animated previews, activity zones. With both flags true it has six, with E911
     * and then emergency response inserted after detection.
     */
    private fun createTutorialItems(): ArrayList<ArloSmartTutorialItem> {
        return arrayListOf<ArloSmartTutorialItem>().apply {
            add(videoAndAudioDetectionItem)

            if (isE911Available) {
                add(e911Item)
            }

            if (isEmergencyResponseAvailable) {
                add(emergencyResponseItem)
            }

            add(notificationsItem)

            add(animatedPreviewsItem)

            add(activityZonesItem)
        }
    }
}
