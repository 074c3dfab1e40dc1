/*
 * Builds the SetupPageModel for each screen of a hub setup flow. The caller passes a
 * SetupPageType, and sometimes a flag or a name, and gets back a model that names the fragment
 * class to show. The model also carries that screen's localized texts, accessibility descriptions,
 * image or animation, button labels, navigation flags and, for some screens, fragment arguments.
 * Every method reads strings from the Resources given to the constructor, feeds them to
 * SetupPageModel.Builder or CarouselBuilder and ends with create(). That Resources reference is
 * the only state kept, so the methods do not depend on each other and can be called in any order.
 */
package com.lansalor.app.setup.security.hub

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupActiveFinishFragment
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupHubScanQRCodeFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupLoadingFragment
import com.lansalor.app.setup.fragment.chimev2.SetupChimeV2NetworkListFragment
import com.lansalor.app.setup.fragment.chimev2.SetupSoftApConnectFragment
import com.lansalor.app.setup.fragment.chimev2.SetupSoftApConnectToInternetFragment
import com.lansalor.app.setup.fragment.guide.GuideItem
import com.lansalor.app.setup.fragment.guide.SetupGuideItemsFragment
import com.lansalor.app.setup.fragment.guide.SetupGuidedItemArgs
import com.lansalor.app.setup.fragment.guide.SetupSecurityHubGuideItemsFragment
import com.lansalor.app.setup.security.hub.mode.SetupSecurityHubModeEducationFragment
import com.lansalor.app.setup.security.hub.mode.SetupSecurityHubModesHowItWorksFragment
import com.lansalor.app.setup.security.hub.mode.SetupSecurityHubModesHowItWorksFragmentArguments
import com.lansalor.app.setup.security.hub.pin.SetupSecurityHubPinFragment
import com.lansalor.app.setup.security.hub.promotion.ProfessionalMonitoringTrialPlanDialogFragment
import com.lansalor.app.setup.widget.AnimationSource
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.animation.SecurityHubAnimations
import com.lansalor.commonresources.R as RStr
import com.lansalor.devices.security.hub.KeypadKey
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.ui.richtext.RichTextConverter
import com.lansalor.ui.richtext.RichTextStyle

/**
 * Each method allocates a fresh builder and returns a fresh model. Texts are resolved through
 * getString at call time, so they follow the configuration of this Resources object at the moment
 * the method runs.
 */
class SecurityHubPageModelFactory(private val resources: Resources) {

    /**
     * Page shown while the device is searched for. Back navigation is allowed, the searching
     * animation plays and setClearStackTop(true) is set. No button or secondary action is
     * configured.
     */
    fun createDiscoverySetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RStr.string.cw_Connecting))
            .setDescription(resources.getString(RStr.string.af516cf495aa0faad60ec5221a41ad45c))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * Makes exactly the same builder calls, with the same strings and animation, as
     * createDiscoverySetupPageModel; only the page type passed in differs. Editing one of the two
     * methods leaves the other screen unchanged.
     */
    fun createChangeWifiConnectingSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RStr.string.cw_Connecting))
            .setDescription(resources.getString(RStr.string.af516cf495aa0faad60ec5221a41ad45c))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * Result page for a search that found nothing. wifiName is passed to getString as a format
     * argument for the title, so it appears only where that resource has a matching placeholder.
     * Back navigation is off, so the way forward is the retry button or the secondary help action.
     */
    fun createDiscoveryFailedSetupPageModel(pageType: SetupPageType, wifiName: String): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(false)
            .setTitle(resources.getString(RStr.string.a83747a8bc403e1f7c31c8c40bdc4e1bf, wifiName))
            .setDescription(resources.getString(RStr.string.bridge_setup_info_ensure_network_password))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setButtonText(resources.getString(RStr.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(RStr.string.system_setup_powered_cam_label_info_camera_telling_me))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()
    }

    /**
     * Naming page shown in SetupDeviceNameFragment. Only the title, description and content
     * description are set here, with no button, image or navigation flag.
     */
    fun createNameDeviceSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(RStr.string.ab5b5624937d3b97bb493b07e08e6d0a0))
            .setDescription(resources.getString(RStr.string.a05a11575b43e0c01103727a218af23e9))
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()
    }

    /**
     * Final success page with the positive search animation. It sets only a title, with no
     * description or content description.
     */
    fun createSetupCompletedSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupActiveFinishFragment::class.java)
            .setTitle(resources.getString(RStr.string.a554d856029a35bbd70fe8fb3039866b5))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .create()
    }

    /**
     * QR scan page whose description is a converted rich-text value rather than a plain string.
     * RichTextConverter receives the object from AppSingleton.getInstance() and the resource text,
     * gets a Text style bounded by the {startStyle} and {endStyle} tokens, and convert() yields
     * what setDescription receives.
     */
    fun createScanWifiSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupHubScanQRCodeFragment::class.java)
            .setTitle(resources.getString(RStr.string.ace401bba520adfab5390ef9cd5e6ceba))
            .setContentDescription(resources.getString(R.string.auto_scan_qr))
            .setDescription(
                RichTextConverter(
                    AppSingleton.getInstance(),
                    resources.getString(RStr.string.a1559f4f5ce4ad2d7b0c4734026b23c4e)
                )
                    .addStyle(RichTextStyle.Text("{startStyle}", "{endStyle}", null))
                    .convert()
            )
            .setImageResourceId(R.drawable.img_onboarding_securityhub_qrcode)
            .create()
    }

    /**
     * Three-step guide page. The GuideItem list is wrapped in SetupGuidedItemArgs and handed over
     * through setSetupFlowArgs, while no page description is set. The second item has a title and
     * a null description, so the fragment receives a mix of full and title-only steps.
     */
    fun createChangeWifiPlatformPreparationSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupGuideItemsFragment::class.java)
            .setTitle(resources.getString(RStr.string.a433fd565bfa268c85599c0d37611a99a))
            .setContentDescription(resources.getString(R.string.auto_maple_hub_change_wifi_platform_prep_title))
            .setSetupFlowArgs(
                SetupGuidedItemArgs(
                    listOf(
                        GuideItem(
                            title = resources.getString(RStr.string.a5c64b9cef77a1340204790961e2e8915),
                            description = resources.getString(RStr.string.maple_security_hub_change_wifi_platform_prep_guide_1_desc)
                        ),
                        GuideItem(
                            title = resources.getString(RStr.string.a17c4a7e9e5d457c6b6d8b75f093068da),
                            description = null
                        ),
                        GuideItem(
                            title = resources.getString(RStr.string.maple_security_hub_change_wifi_platform_prep_guide_3_title),
                            description = resources.getString(RStr.string.maple_security_hub_change_wifi_platform_prep_guide_3_desc)
                        )
                    )
                )
            )
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Power-on check page using a static image. The description embeds an inline icon: the {image}
     * token in the resource text is paired with a drawable and a size dimension, and the converted
     * result becomes the description. A secondary action sits beside the continue button.
     */
    fun createPowerDeviceOnHomekitSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.afbcbd60b31e0d6838f340dac502e5220))
            .setDescription(
                RichTextConverter(
                    AppSingleton.getInstance(),
                    resources.getString(RStr.string.ab4c2efb688c483532d7d2beb5416da11)
                ).addStyle(
                    RichTextStyle.Image(
                        "{image}",
                        RStr.drawable.maple_hub_check_icon,
                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                    )
                ).convert()
            )
            .setContentDescription(resources.getString(R.string.auto_plug_your_device))
            .setImageResourceId(R.drawable.maple_security_hub_power_on_check)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RStr.string.a3a6af1a0c1232041c0e0dc3f9fec926d))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_power_device_no_lights))
            .create()
    }

    /**
     * Same texts, inline icon and buttons as createPowerDeviceOnHomekitSetupPageModel, but shown
     * in SetupSoftApConnectFragment. It also adds a raw pulse animation at a fixed
     * SetupAnimationPosition plus the PowerOn asset animation.
     */
    fun createPressCheckSoftApConnectSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupSoftApConnectFragment::class.java)
            .setTitle(resources.getString(RStr.string.a5e5c89d938190e72282f5dca121e4ae9))
            .setDescription(
                RichTextConverter(
                    AppSingleton.getInstance(),
                    resources.getString(RStr.string.aae38de644d04230e34499e0e66f1df92)
                ).addStyle(
                    RichTextStyle.Image(
                        "{image}",
                        RStr.drawable.maple_hub_check_icon,
                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                    )
                ).convert()
            )
            .setContentDescription(resources.getString(R.string.auto_plug_your_device))
            .setImageResourceId(R.drawable.maple_security_hub_power_on_check)
            .setSecondaryAnimation(
                AnimationSource.RawResource(R.raw.anim_pulse, SetupAnimationPosition(0.54f, 0.85f))
            )
            .setAssetAnimation(SecurityHubAnimations.PowerOn())
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RStr.string.a3a6af1a0c1232041c0e0dc3f9fec926d))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_power_device_no_lights))
            .create()
    }

    /**
     * Simpler power-on page with a plain-text description, the PowerOn asset animation and a
     * yes-continue button label. No image or secondary action is set.
     */
    fun createPowerDeviceOnSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.a04fb1499087b0e105c2e3311d99427c7))
            .setDescription(resources.getString(RStr.string.aecaf943760fb74823587e1c0e0a117aa))
            .setContentDescription(resources.getString(R.string.auto_plug_your_device))
            .setAssetAnimation(SecurityHubAnimations.PowerOn())
            .setButtonText(resources.getString(RStr.string.activity_yes_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue_yes))
            .create()
    }

    /**
     * Reset instructions shown as a two-item guide whose items have null titles. The first item's
     * description is rich text with two inline icons, {image1} and {image2}, each mapped to its
     * own drawable at the same size dimension. The second item is plain text. Both a page
     * description and the guide arguments are set.
     */
    fun createResetDeviceSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupGuideItemsFragment::class.java)
            .setTitle(resources.getString(RStr.string.afe8b9311f1687b14a91ebabd56e10d72))
            .setContentDescription(resources.getString(R.string.auto_reset_device))
            .setDescription(resources.getString(RStr.string.a9e5c81286e3f57bac91a572f1ba166f6))
            .setSetupFlowArgs(
                SetupGuidedItemArgs(
                    listOf(
                        GuideItem(
                            title = null,
                            description = RichTextConverter(
                                AppSingleton.getInstance(),
                                resources.getString(RStr.string.ad925d46c62f2edaa051a960803d7bc0f)
                            )
                                .addStyle(
                                    RichTextStyle.Image(
                                        "{image1}",
                                        RStr.drawable.maple_hub_check_icon,
                                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                                    )
                                )
                                .addStyle(
                                    RichTextStyle.Image(
                                        "{image2}",
                                        RStr.drawable.maple_hub_close_icon,
                                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                                    )
                                )
                                .convert()
                        ),
                        GuideItem(title = null, description = resources.getString(RStr.string.af5addf77a7791a67b32b67ce1ad0136b))
                    )
                )
            )
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Network list page for SetupChimeV2NetworkListFragment. Continue is the primary button, and a
     * secondary action is labelled for entering a network by hand.
     */
    fun createSelectWifiNetworkSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupChimeV2NetworkListFragment::class.java)
            .setTitle(resources.getString(RStr.string.ac1d17a53edcdd7b103c7de506d0d27b2))
            .setDescription(resources.getString(RStr.string.abf0b74065460f58edb690d1453dcb521))
            .setContentDescription(resources.getString(R.string.auto_select_wifi_network))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RStr.string.setup_wifi_select_btn_manually_enter))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_enter_network))
            .create()
    }

    /**
     * Failure page for the internet connection step. It is the only page here that calls
     * setAddToBackStack(false), and it also turns back navigation off. Its single button is
     * labelled for the Wi-Fi settings.
     */
    fun createConnectToInternetSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupSoftApConnectToInternetFragment::class.java)
            .setTitle(resources.getString(RStr.string.aefc3746c0bed2cd259d6ea43c0629c89))
            .setDescription(resources.getString(RStr.string.chime_v2_label_could_not_restore_connection))
            .setImageResourceId(R.drawable.ic_onboarding_failure_x)
            .setContentDescription(resources.getString(R.string.auto_connect_to_internet))
            .setAddToBackStack(false)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(RStr.string.setup_bs_connect_wifi_subtitle_visit_wifi_settings))
            .setButtonContentDescription(resources.getString(R.string.auto_go_to_wifi_settings))
            .create()
    }

    /**
     * Four-slide intro carousel; each slide is opened with newPage(), configured, then committed
     * with addPage() before the final create(). The first slide's title nests one resource string
     * as the format argument of another and appends a period. isEmergencyResponseAvailable changes
     * only the first two slides. The third slide's title always ends in an asterisk and always
     * carries the tip, so each starred line in this carousel comes with the tip text on its slide.
     * Only the fourth slide sets the continue button.
     */
    fun createIntroSetupPageModel(setupPageType: SetupPageType, isEmergencyResponseAvailable: Boolean): SetupPageModel {
        return SetupPageModel.CarouselBuilder(setupPageType, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle("${resources.getString(RStr.string.afdae25e34472f78488cd4a369942066e, resources.getString(RStr.string.a6ff5c075bfc92b31f419c54af2e3e214))}.")
            .setContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_meet_your_hub))
            .setImageResourceId(R.drawable.img_onboarding_securityhub_intro1)
            .also {
                // also runs this block and then hands on the same builder, so the chain continues
                // with the same slide either way. Example: true gives slide one a starred
                // description plus the tip text; false gives the without_er description and no
                // tip.
                if (isEmergencyResponseAvailable) {
                    // The asterisk is appended here in code, not taken from the string resource.
                    it.setDescription("${resources.getString(RStr.string.ae62eaa882f24a7c1cfca8c2abac7a582)}*")
                    it.setTipText(resources.getString(RStr.string.a9120f173b22d519175a57d97640ec5bd))
                } else {
                    it.setDescription(resources.getString(RStr.string.maple_hub_onboarding_intro_page1_description_without_er))
                }
            }
            .addPage()
            .newPage()
            .setTitle(resources.getString(RStr.string.a02a79f28fc8604ab67496d9980a5d0a1))
            .setContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_intro_page2))
            .setImageResourceId(R.drawable.img_onboarding_securityhub_intro2)
            .also {
                // The second slide follows the same flag rule as the first, with its own
                // description resources and the same tip string.
                if (isEmergencyResponseAvailable) {
                    it.setDescription("${resources.getString(RStr.string.a5408417276fca3e6a659964fe42df8b2)}*")
                    it.setTipText(resources.getString(RStr.string.a9120f173b22d519175a57d97640ec5bd))
                } else {
                    it.setDescription(resources.getString(RStr.string.maple_hub_onboarding_intro_page2_description_without_er))
                }
            }
            .addPage()
            .newPage()
            .setTitle("${resources.getString(RStr.string.a92ecf474c5159b4ddeed1553b996e31d)}*")
            .setContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_intro_page3))
            .setImageResourceId(R.drawable.img_onboarding_securityhub_intro3)
            .setTipText(resources.getString(RStr.string.a9120f173b22d519175a57d97640ec5bd))
            .addPage()
            .newPage()
            .setTitle(resources.getString(RStr.string.a82d63d9bbd2465cce979697c721e442b, resources.getString(RStr.string.aa433c85132a09ec5af0c8dfd0a518ee8)))
            .setContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_find_location))
            .setDescription(resources.getString(RStr.string.a754cc0025f997262c88da1af5043fe80))
            .setImageResourceId(R.drawable.img_onboarding_securityhub_intro4)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .create()
    }

    /**
     * Checking-for-updates page. Back navigation is off and keep-screen-on is requested while the
     * big pulse animation runs over the firmware image. No button text is set.
     */
    fun createCheckFirmwareUpdatesSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.aaf7aa0c3aa7ef9cbafd8487ba84b2e87))
            .setDescription(resources.getString(RStr.string.abe1bdf31d4f80ad8d33460613f2f2591))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))
            .setImageResourceId(R.drawable.img_onboarding_securityhub_firmwareupdate)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Up-to-date page set to advance on its own. setGoNextOnTimeout(true) is paired with
     * setPageDisplayTimeout, which receives timeoutNextPageMillis unchanged; for example, 3000 is
     * passed as 3000. No button is set and back navigation is off.
     */
    fun createFirmwareUpToDateSetupPageModel(setupPageType: SetupPageType, timeoutNextPageMillis: Int): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.a5c998cbd34a9cc8ebbe0f3511fa960a4))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(R.drawable.img_onboarding_securityhub_firmwareupdate)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(timeoutNextPageMillis)
            .create()
    }

    /**
     * Same setup as the checking page (firmware image, big pulse, no back navigation, screen kept
     * on) but with the updating texts.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_updating_fw))
            .setDescription(resources.getString(RStr.string.a291be09275ba422aa85342564e412bad))
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setImageResourceId(R.drawable.img_onboarding_securityhub_firmwareupdate)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Update failure page with a retry button and a secondary action for trying later. Back
     * navigation is off, so these two actions are the ways forward.
     */
    fun createFirmwareUpdateFailedSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_fw_update_incompleted))
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(RStr.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(RStr.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create()
    }

    /**
     * Success counterpart of createFirmwareUpToDateSetupPageModel. It uses the same timeout setup
     * driven by timeoutNextPageMillis, with the success image and its own texts.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(setupPageType: SetupPageType, timeoutNextPageMillis: Int): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_fw_update_completed))
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(timeoutNextPageMillis)
            .create()
    }

    /**
     * Bare page: only the page type and SetupLoadingFragment are given, with no text, image or
     * button set.
     */
    fun createLoadingPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupLoadingFragment::class.java)
            .create()
    }

    /**
     * Three-slide carousel in which every slide is SetupSecurityHubModesHowItWorksFragment with
     * its own ModeType, in the order ArmAway, ArmHome, Standby. isEmergencyResponseAvailable goes
     * into every slide's arguments and also decides whether the first two slides get the tip text.
     * Only the Standby slide sets the continue button.
     */
    fun createHowItWorksPageModel(setupPageType: SetupPageType, isEmergencyResponseAvailable: Boolean): SetupPageModel {
        return SetupPageModel.CarouselBuilder(setupPageType, SetupCarouselFragment::class.java)
            .newPage()
            .setCustomFragment(
                SetupSecurityHubModesHowItWorksFragment::class.java,
                SetupSecurityHubModesHowItWorksFragmentArguments(
                    ModeType.ArmAway,
                    isEmergencyResponseAvailable
                )
            )
            .also {
                // With the flag false this block adds nothing, and the slide keeps only its custom
                // fragment.
                if (isEmergencyResponseAvailable) {
                    it.setTipText(resources.getString(RStr.string.a9120f173b22d519175a57d97640ec5bd))
                }
            }
            .addPage()
            .newPage()
            .setCustomFragment(
                SetupSecurityHubModesHowItWorksFragment::class.java,
                SetupSecurityHubModesHowItWorksFragmentArguments(
                    ModeType.ArmHome,
                    isEmergencyResponseAvailable
                )
            )
            .also {
                // Same flag rule for the ArmHome slide; the Standby slide after it never gets the
                // tip.
                if (isEmergencyResponseAvailable) {
                    it.setTipText(resources.getString(RStr.string.a9120f173b22d519175a57d97640ec5bd))
                }
            }
            .addPage()
            .newPage()
            .setCustomFragment(
                SetupSecurityHubModesHowItWorksFragment::class.java,
                SetupSecurityHubModesHowItWorksFragmentArguments(
                    ModeType.Standby,
                    isEmergencyResponseAvailable
                )
            )
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .create()
    }

    /**
     * PIN creation page. guideDescription is built as one string: the lead text followed by three
     * lines, each starting with a newline and a bullet. With lead L and items A, B, C the result
     * is L, then a newline, a bullet, a space and A, and so on for B and C.
     */
    fun createSecurityPinPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupSecurityHubPinFragment::class.java)
            .setTitle(resources.getString(RStr.string.ab0a6a8df27493a6f96ec5fd67cadb72e))
            .setContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_crete_pin))
            .setDescription(resources.getString(RStr.string.a9c7adeaa7e7c1e18008fce95d41927c8))
            .setSetupFlowArgs(
                SetupSecurityHubPinFragment.Arguments(
                    guideDescription = resources.getString(RStr.string.a9a759ff4b26a758a5b3f576e750e2b4f) +
                            "\n• ${resources.getString(RStr.string.abb51350d94d6a0d306808aab6c142251)}" +
                            "\n• ${resources.getString(RStr.string.abb2d8910f82f5921294cfeb9f346f832)}" +
                            "\n• ${resources.getString(RStr.string.ad82fc06bf245d089be99ecea64ec3c5d)}"
                )
            )
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonDisabledText(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * PIN confirmation page using the same fragment. guideDescription is null and no page
     * description is set, which together with its texts separates it from the creation page.
     */
    fun createReEnterSecurityPinPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupSecurityHubPinFragment::class.java)
            .setTitle(resources.getString(RStr.string.a94862ba5e6390d8f45abceb1e44996cb))
            .setContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_re_enter_pin))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonDisabledText(resources.getString(R.string.auto_continue))
            .setSetupFlowArgs(
                SetupSecurityHubPinFragment.Arguments(
                    guideDescription = null
                )
            )
            .create()
    }

    /**
     * Maps the tested keypad key to three texts and passes the key itself on as the fragment's
     * mode. Only ArmAway, ArmHome and Disarm are accepted. Any other key, KeypadKey.Panic
     * included, reaches the else branch and throws IllegalArgumentException before a builder is
     * made; Panic pages come from createPanicModeEducationSetupPageModel instead.
     */
    fun createModeEducationSetupPageModel(setupPageType: SetupPageType, testedModeKey: KeypadKey): SetupPageModel {
        // Inside with, this is testedModeKey, so the when below switches on it and mode = this
        // forwards the caller's key unchanged.
        with(testedModeKey) {
            // These three are declared without values. Each accepted branch assigns all three, and
            // the throwing else branch lets the compiler treat them as set before use.
            val title: String
            val description: String
            val contentDescription: String
            when (this) {
                // Each branch reads a title, description and content description specific to that
                // key.
                KeypadKey.ArmAway -> {
                    title = resources.getString(RStr.string.ab618a36c99125cf4c0279339b81d6458)
                    description = resources.getString(RStr.string.aeedd89c989b5247ca23a8211093ec14c)
                    contentDescription = resources.getString(R.string.auto_maple_hub_onboarding_test_the_system_arm_away)
                }
                KeypadKey.ArmHome -> {
                    title = resources.getString(RStr.string.a0b761a75a54c85ae6b65a143a3100f9a)
                    description = resources.getString(RStr.string.aad56b29481cdcac8b4007b0507457d9a)
                    contentDescription = resources.getString(R.string.auto_maple_hub_onboarding_test_the_system_arm_home)
                }
                KeypadKey.Disarm -> {
                    title = resources.getString(RStr.string.a6968d3d5d0d0d48c14d65ae5500ea9d9)
                    description = resources.getString(RStr.string.a2b3794b510bcbb6204acc12ddee6a289)
                    contentDescription = resources.getString(R.string.auto_maple_hub_onboarding_test_the_system_disarm)
                }
                else -> throw IllegalArgumentException("Unsupported tested mode key - $testedModeKey")
            }

            // Back navigation is off and the continue button is the same for every accepted key;
            // only the texts and mode differ.
            return SetupPageModel.Builder(setupPageType, SetupSecurityHubModeEducationFragment::class.java)
                .setTitle(title)
                .setDescription(description)
                .setContentDescription(contentDescription)
                .setSetupFlowArgs(
                    SetupSecurityHubModeEducationFragment.Arguments(
                        mode = this
                    )
                )
                .setBackNavigationAvailable(false)
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create()
        }
    }

    /**
     * Panic variant of the mode education page, with mode fixed to KeypadKey.Panic.
     * isEmergencyResponseAvailable picks the description resource and decides whether the tip text
     * is added. Example: true gives the first description plus the tip; false gives the without_er
     * description and no tip.
     */
    fun createPanicModeEducationSetupPageModel(setupPageType: SetupPageType, isEmergencyResponseAvailable: Boolean): SetupPageModel {
        val description = if (isEmergencyResponseAvailable) {
            resources.getString(RStr.string.ad8775560d97fed586c2d1d08fff6c2ee)
        } else {
            resources.getString(RStr.string.maple_hub_onboarding_test_your_system_panic_description_without_er)
        }

        return SetupPageModel.Builder(setupPageType, SetupSecurityHubModeEducationFragment::class.java)
            .setTitle(resources.getString(RStr.string.a7195b5f59b61fe735506b73abdf8549e))
            .setDescription(description)
            .setContentDescription(resources.getString(R.string.auto_maple_hub_onboarding_test_the_system_panic))
            .setSetupFlowArgs(
                SetupSecurityHubModeEducationFragment.Arguments(
                    mode = KeypadKey.Panic
                )
            )
            .also {
                // also returns the same builder, so the back-navigation and button setters after
                // it apply whether or not the tip was added.
                if (isEmergencyResponseAvailable) {
                    it.setTipText(resources.getString(RStr.string.a9120f173b22d519175a57d97640ec5bd))
                }
            }
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Sync page shown in SetupSoftApConnectFragment. The title formats the product_security_hub
     * string into its resource. The description carries three inline icons mapped to {image1},
     * {image2} and {image3}, each with its own drawable and the shared size dimension.
     */
    fun createChangeNetworkPressSyncSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSoftApConnectFragment::class.java)
            .setTitle(resources.getString(RStr.string.a51d12b7fb73d775a76bef39b45c59679, resources.getString(R.string.product_security_hub)))
            .setDescription(
                RichTextConverter(
                    AppSingleton.getInstance(),
                    resources.getString(RStr.string.maple_hub_settings_change_wifi_sync_desc)
                ).addStyle(
                    RichTextStyle.Image(
                        "{image1}",
                        RStr.drawable.maple_hub_check_icon,
                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                    )
                ).addStyle(
                    RichTextStyle.Image(
                        "{image2}",
                        RStr.drawable.maple_hub_zero_icon,
                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                    )
                ).addStyle(
                    RichTextStyle.Image(
                        "{image3}",
                        RStr.drawable.maple_hub_close_icon,
                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                    )
                ).convert()
            )
            .setContentDescription(resources.getString(R.string.auto_press_button_to_sync))
            .setImageResourceId(R.drawable.security_hub_change_wifi_press_sync_btns)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Help page. kbArticleURL may be null and is passed to setKbArticleUrl as is, with no check
     * here.
     */
    fun createHubSetupHelpPage(pageType: SetupPageType, kbArticleURL: String?): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupHelpFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_need_expert))
            .setKbArticleUrl(kbArticleURL)
            .create()
    }

    /**
     * Trial offer page with back navigation off. deviceName may be null and goes unchanged into
     * the fragment's Arguments.
     */
    fun createProfessionalMonitoringTrialPageModel(setupPageType: SetupPageType, deviceName: String?): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, ProfessionalMonitoringTrialPlanDialogFragment::class.java)
            .setTitle(resources.getString(RStr.string.a3420826e0d6cfc3116ea99d6b5ebd040))
            .setContentDescription(resources.getString(R.string.auto_professional_monitoring_trial_starts))
            .setButtonText(resources.getString(RStr.string.share_client_label_get_started))
            .setButtonDisabledText(resources.getString(R.string.auto_get_started))
            .setSetupFlowArgs(
                ProfessionalMonitoringTrialPlanDialogFragment.Arguments(
                    deviceName = deviceName
                )
            )
            .setBackNavigationAvailable(false)
            .create()
    }

    /**
     * Network-name entry page in SetupNetworkCredentialFragment. No flow arguments are set, which
     * separates it from createVerifyNetworkPasswordPageModel, which uses the same fragment.
     */
    fun createEnterNetworkNamePageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupNetworkCredentialFragment::class.java)
            .setTitle(resources.getString(RStr.string.setup_network_title_enter_network_name))
            .setContentDescription(resources.getString(R.string.auto_setup_network_title_enter_network_name))
            .setDescription(resources.getString(RStr.string.a94bf4bc7c1d9d8eedfb2a089054a74d1))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonDisabledText(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Password page for the given networkName. isNetworkManual defaults to false, so callers that
     * omit it pass false into the fragment's Arguments alongside the network name.
     */
    fun createVerifyNetworkPasswordPageModel(setupPageType: SetupPageType, networkName: String, isNetworkManual: Boolean = false): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupNetworkCredentialFragment::class.java)
            .setTitle(resources.getString(RStr.string.setup_wifi_title_verify_wifi_password))
            .setContentDescription(resources.getString(R.string.auto_setup_wifi_title_verify_wifi_password))
            .setDescription(resources.getString(RStr.string.a94bf4bc7c1d9d8eedfb2a089054a74d1))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonDisabledText(resources.getString(R.string.auto_continue))
            .setSetupFlowArgs(
                SetupNetworkCredentialFragment.Arguments(
                    selectedNetworkName = networkName,
                    isNetworkManual = isNetworkManual
                )
            )
            .create()
    }

    /**
     * Naming failure page with back navigation allowed, the failure image and a retry button.
     */
    fun createNamingDeviceErrorPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RStr.string.maple_keypad_naming_device_error_title))
            .setDescription(resources.getString(RStr.string.maple_keypad_naming_device_error_desc))
            .setContentDescription(resources.getString(R.string.auto_maple_keypad_naming_device_error_title))
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(RStr.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()
    }

    /**
     * Builds the same three guide items as createChangeWifiPlatformPreparationSetupPageModel
     * again, with the same title. It renders them in SetupSecurityHubGuideItemsFragment and adds
     * setMainContentDivider(true). Editing the steps in one method leaves the other page
     * unchanged.
     */
    fun createWiFiEnableSetupPageModel(setupPageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupSecurityHubGuideItemsFragment::class.java)
            .setTitle(resources.getString(RStr.string.a433fd565bfa268c85599c0d37611a99a))
            .setContentDescription(resources.getString(R.string.auto_maple_hub_change_wifi_platform_prep_title))
            .setSetupFlowArgs(
                SetupGuidedItemArgs(
                    listOf(
                        GuideItem(
                            title = resources.getString(RStr.string.a5c64b9cef77a1340204790961e2e8915),
                            description = resources.getString(RStr.string.maple_security_hub_change_wifi_platform_prep_guide_1_desc)
                        ),
                        GuideItem(
                            title = resources.getString(RStr.string.a17c4a7e9e5d457c6b6d8b75f093068da),
                            description = null
                        ),
                        GuideItem(
                            title = resources.getString(RStr.string.maple_security_hub_change_wifi_platform_prep_guide_3_title),
                            description = resources.getString(RStr.string.maple_security_hub_change_wifi_platform_prep_guide_3_desc)
                        )
                    )
                )
            )
            .setMainContentDivider(true)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }
}
