/*
 * Top-level builders for four floodlight setup steps. Each builder fixes its own page type instead
 * of taking one from the caller. They read only from the Resources they are given and keep no
 * state, so they can be called in any order. The battery step is a carousel built with newPage and
 * addPage that holds one page. The sync page sets clearStackTop. floodlightName is looked up again
 * on every call and formatted into the separate-housing title.
 */
package com.lansalor.app.setup.camera.floodlight

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.commonresources.R as CommonR

/**
 * Pages shared by the video floodlight setup flows (CameraSetupFlow, the Wi-Fi discovery flow and
 * the change-network flow). Each call builds a new page.
 */

private fun floodlightName(resources: Resources) =
    resources.getString(CommonR.string.ad22adede74fabcf0619874e4262094f8)

/**
 * A one-page carousel of type addBattery with the continue button on its page.
 */
fun insertBatteryCarousel(resources: Resources): SetupPageModel =
    SetupPageModel.CarouselBuilder(SetupPageType.addBattery, SetupCarouselFragment::class.java)
        .newPage()
        .setTitle(resources.getString(CommonR.string.setup_cam_title_insert_batteries_into_cam))
        .setDescription(resources.getString(CommonR.string.cam_onboarding_info_insert_battery))
        .setContentDescription(resources.getString(R.string.auto_insert_battery))
        .setImageResourceId(R.drawable.img_floodlight_insert_battery)
        .setButtonText(resources.getString(CommonR.string.cont1))
        .setButtonContentDescription(resources.getString(R.string.auto_continue))
        .addPage()
        .setHelpVisible(true)
        .create()

/**
 * Back navigation is switched on here and on the sync page, but not on the other two builders. The
 * page has one continue button and no help, and its title format takes the floodlight name.
 */
fun separateHousing(resources: Resources): SetupPageModel =
    SetupPageModel.Builder(SetupPageType.separateHousing, SetupInformationalFragment::class.java)
        .setBackNavigationAvailable(true)
        .setTitle(resources.getString(CommonR.string.abc48728df564aab2db7847c6161a0613, floodlightName(resources)))
        .setDescription(resources.getString(CommonR.string.a47667d5f42c8c707517076d2caeeec0c))
        .setContentDescription(resources.getString(R.string.auto_separate_device))
        .setImageResourceId(R.drawable.img_floodlight_straight_on)
        .setButtonText(resources.getString(CommonR.string.cont1))
        .setButtonContentDescription(resources.getString(R.string.auto_continue))
        .create()

/**
 * The secondary action ("LED not blinking") leads the flows to the press-sync page.
 */
fun blinkingBlueLED(resources: Resources): SetupPageModel =
    SetupPageModel.Builder(SetupPageType.blinkingBlue, SetupInformationalFragment::class.java)
        .setTitle(resources.getString(CommonR.string.blinkingBlueTitle))
        .setDescription(resources.getString(CommonR.string.blinkingBlueDescription))
        .setContentDescription(resources.getString(R.string.auto_did_light_on_blue))
        .setImageResourceId(R.drawable.img_floodlight_straight_on)
        .setHelpVisible(true)
        .setButtonText(resources.getString(R.string.action_continue))
        .setButtonContentDescription(resources.getString(R.string.auto_continue))
        .setSecondaryActionText(resources.getString(CommonR.string.blinkingBlueSecondaryAction))
        .setSecondaryActionContentDescription(resources.getString(R.string.auto_led_not_blinking))
        .create()

/**
 * Of type gen5CameraPressSync, the page whose help article key is "syncFloodLight".
 */
fun pressFloodlightSync(resources: Resources): SetupPageModel =
    SetupPageModel.Builder(SetupPageType.gen5CameraPressSync, SetupInformationalFragment::class.java)
        .setBackNavigationAvailable(true)
        .setTitle(resources.getString(CommonR.string.af3acfafc5a70b9949229dd8e3d9bc03c))
        .setDescription(resources.getString(CommonR.string.a232b559facfec08429d5ab4090988024))
        .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
        .setImageResourceId(R.drawable.img_floodlight_insert_battery)
        .setHelpVisible(true)
        .setClearStackTop(true)
        .setButtonText(resources.getString(CommonR.string.cont1))
        .setButtonContentDescription(resources.getString(R.string.auto_continue))
        .create()
