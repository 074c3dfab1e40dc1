/*
 * Builds the product-tour carousel shown when setting up a video floodlight, and records in
 * preferences that the intro has been shown. getInitialSetupPageModel looks up the selected camera
 * and uses its charger technology and model id to choose which pages go in. Every page follows the
 * same sequence on one shared builder: newPage, the setters, then addPage. Pages are added in
 * order: motion activation, one of two brightness pages, an optional 2K video page, zoom tracking,
 * viewing angle, siren and two-way audio. That gives 6 pages, or 7 for model FB1001B.
 */
package com.lansalor.app.setup.flow

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupCarouselProductTourFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.utils.PreferencesManagerProvider

class SetupVideoFloodlightProductIntroFlow(
    resources: Resources?, setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?, val selectedDeviceId: String?
) : SetupFlow(
    resources, setupSessionModel, setupFlowHandler
) {

    override fun getInitialSetupPageModel(): SetupPageModel {
        // The lookup result is handled as nullable, so an unknown or null selectedDeviceId still
        // builds a tour.
        val currentDevice = DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)
        // A missing device, properties object or chargerTech falls back to an empty string.
        val chargerTech = currentDevice?.propertiesData?.chargerTech ?: ""
        // The comparison ignores case, so "REGULAR" also matches, while an empty or any other
        // value selects the else branch.
        val chargerIsRegular = "Regular".equals(chargerTech, ignoreCase = true)
        val builder = SetupPageModel.CarouselBuilder(
            SetupPageType.wirePowerKitChime,
            SetupCarouselProductTourFragment::class.java
        )

        // The flag is set while the page model is built, before the user has seen any page, so it
        // is stored even if the tour is later left early.
        PreferencesManagerProvider.getPreferencesManager().isVideoFloodlightIntroShown = true

        // First page, always present; it uses an animation rather than a still image.
        builder.newPage()
        builder.setTitle(resources.getString(R.string.a7201ce4499e735e109730c38453a4f9a))
        builder.setDescription(resources.getString(R.string.abee32b18598a3d0f9f32e0a3b3005f97))
        builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_motion_activated))
        builder.setAnimationResourceId(com.lansalor.app.R.raw.video_floodlight_tour_motion_activate)
        builder.setButtonText(resources.getString(R.string.a57160996df0ceca31ac06c55d3960362))
        builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
        builder.addPage()

        // Regular charger technology gets a highest-brightness still image. Any other value gets a
        // different image plus the setup_floodlight_brightness custom layout.
        if (chargerIsRegular) {
            builder.newPage()
            builder.setTitle(resources.getString(R.string.ae69dbfcca7fc24eb18d7eae52691ee5c))
            builder.setDescription(resources.getString(R.string.a9180e21a2fa0ccedee5aa7f4fad9e962))
            builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_highest_brightness_possible))
            builder.setImageResourceId(com.lansalor.app.R.drawable.img_floodlight_highest_brightness)
            builder.setButtonText(resources.getString(R.string.a57160996df0ceca31ac06c55d3960362))
            builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            builder.addPage()
        } else {
            builder.newPage()
            builder.setTitle(resources.getString(R.string.acb5e66524a02075a9b0c30108af1a54e))
            builder.setDescription(resources.getString(R.string.ac21a551da0ebbc19f776da58690b98d5))
            builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_brightness_balanced))
            builder.setImageResourceId(com.lansalor.app.R.drawable.img_floodlight_brightness)
            builder.setCustomContentResourceId(com.lansalor.app.R.layout.setup_floodlight_brightness)
            builder.setButtonText(resources.getString(R.string.a57160996df0ceca31ac06c55d3960362))
            builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            builder.addPage()
        }

        // A null device makes this comparison false, so the extra 2K page is added only when the
        // model id matches exactly.
        if (currentDevice?.modelId == "FB1001B"){
            builder.newPage()
            builder.setTitle(resources.getString(R.string.a92c4dd6da56d362c605c8e4f3cacc104))
            builder.setDescription(resources.getString(R.string.a403fa5439ce8e4054f69e56894d11766))
            builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_clear_2k_video))
            builder.setAnimationResourceId(com.lansalor.app.R.raw.video_floodlight_tour_2k_video)
            builder.setButtonText(resources.getString(R.string.a57160996df0ceca31ac06c55d3960362))
            builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            builder.addPage()
        }

        // The remaining four pages are always added, in this order, after the conditional pages.
        builder.newPage()
        builder.setTitle(resources.getString(R.string.a83f580ad11c0f020655093bac15b4dcb))
        builder.setDescription(resources.getString(R.string.ab810e65b72b3ede86c630647757bcdac))
        builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_auto_zoom_tracking))
        builder.setAnimationResourceId(com.lansalor.app.R.raw.video_floodlight_tour_zoom_tracking)
        builder.setButtonText(resources.getString(R.string.a57160996df0ceca31ac06c55d3960362))
        builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
        builder.addPage()

        builder.newPage()
        builder.setTitle(resources.getString(R.string.afb00dd5e6f8bbe28513550303a743b88))
        builder.setDescription(resources.getString(R.string.ac86960262bc2bafe068b5c9f2d29d80a))
        builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_viewing_angle))
        builder.setAnimationResourceId(com.lansalor.app.R.raw.video_floodlight_tour_view_angle)
        builder.setButtonText(resources.getString(R.string.a57160996df0ceca31ac06c55d3960362))
        builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
        builder.addPage()

        builder.newPage()
        builder.setTitle(resources.getString(R.string.a1358da3ecd773db17619c20b3a773684))
        builder.setDescription(resources.getString(R.string.a19e889130e78dbdd42841c23bbfa41e9))
        builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_emergency_siren))
        builder.setAnimationResourceId(com.lansalor.app.R.raw.video_floodlight_tour_siren)
        builder.setButtonText(resources.getString(R.string.a57160996df0ceca31ac06c55d3960362))
        builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
        builder.addPage()

        // Last page of the carousel.
        builder.newPage()
        builder.setTitle(resources.getString(R.string.ab1e839f3003d7bdc87d4f64b101e90a8))
        builder.setDescription(resources.getString(R.string.a86ace7e607ff7db09a5f303bb91aa816))
        builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_two_way_audio))
        builder.setAnimationResourceId(com.lansalor.app.R.raw.video_floodlight_tour_2way_audio)
        // Only this page uses a different button text resource and the finish content description,
        // so the final button reads differently from the continue buttons on the earlier pages.
        builder.setButtonText(resources.getString(R.string.a756f408d2837818f95c7620efa86bc89))
        builder.setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_finish))
        builder.addPage()

        // The help setting is applied to the whole builder once, after all pages have been added,
        // rather than page by page.
        builder.setHelpVisible(false)

        // create is called only after every addPage, so the model contains all the pages chosen
        // above.
        return builder.create()
    }

    /**
     * Reports VideoFloodlight as the product type for this flow.
     */
    override fun getProductType(): ProductType {
        return ProductType.VideoFloodlight
    }
}
