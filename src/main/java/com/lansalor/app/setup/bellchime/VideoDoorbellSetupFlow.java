/*
 * Runs a guided installation for a wired video doorbell as a state machine keyed by SetupPageType:
 * each call to getNextSetupPageModel reads the type of the page now showing and builds the page
 * model that follows it. Answers given on list pages arrive through itemClicked, which stores them
 * in the private choice fields (power source, wire count, terminal labels, door, wedge, direction)
 * and then calls onNext. Later branches read those fields to pick a wiring or mounting carousel.
 * getListItems builds the rows for the same list pages, so its row order must match the position
 * mapping in itemClicked. Secondary and carousel tip actions lead to help pages or skip ahead, and
 * getKbArticleKey tags pages with a help-article key.
 */
package com.lansalor.app.setup.bellchime;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.flow.ISetupListFlow;
import com.lansalor.app.setup.flow.SetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupCarouselFragment;
import com.lansalor.app.setup.fragment.SetupHelpFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.utils.CountryCodeUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryItem;

import java.util.ArrayList;

/**
 * <p>
 * A setup flow for video doorbell
 */

public class VideoDoorbellSetupFlow extends SetupFlow implements ISetupListFlow {
    /**
     * Tag passed with every error this flow logs; it is the simple class name.
     */
    private final static String TAG = VideoDoorbellSetupFlow.class.getSimpleName();

    /**
     * Power source picked on the insideChimeBox list. Only BATTERY changes the route, sending the
     * user to findProfessional; WIRES and BOTH both go on to the wire-count question. It keeps the
     * WIRES default if that list is never answered.
     */
    private ChimePowerType chimePowerType = ChimePowerType.WIRES;
    /**
     * Wire count from the checkChimeNumWires list, stored as 2 to 5 (row position plus 2). The
     * starting value of 0 means no answer has been stored yet. The routing switches only log it
     * and do not route on it.
     */
    private int numWires = 0;
    /**
     * Terminal labelling picked on checkChimeLabels; numWires and this value together choose the
     * wiring carousel or the findProfessional page. It starts as FRONT_TRANS_REAR, so with 4 wires
     * and no stored label choice the label check logs an unhandled type and returns null.
     */
    private ChimeLabelTypeEnum chimeLabelType = ChimeLabelTypeEnum.FRONT_TRANS_REAR;
    /**
     * Which doorbell is being replaced. It is asked only on the 3-wire FRONT_TRANS_REAR path and
     * picks the front-first or rear-first wiring carousel.
     */
    private DoorTypeEnum doorType = DoorTypeEnum.FRONT_DOOR;
    /**
     * Whether the angled plate is used. After optionalMountingPlate it decides whether the
     * direction question is asked. In mountDoorbell a WITHOUT_WEDGE value wins over any stored
     * mountDirection.
     */
    private WedgeInstallType wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE;
    /**
     * Wedge orientation, read after mountingPlateDirection, after attachMountingPlate and in
     * mountDoorbell to pick left or right artwork. The code only reaches those reads on the wedge
     * path.
     */
    private MountDirectionEnum mountDirection = MountDirectionEnum.LEFT;
    /**
     * Set once, when this flow object is built, from the country code VuezoneModel returns; a
     * later change of country is not seen by this instance. When true, the intro carousel has an
     * extra page and a transformer confirmation page comes before locating the chime box.
     */
    private final boolean isOnboardingInEU = CountryCodeUtilsKt.isOnboardingVideoDoorbellInEU(VuezoneModel.getCountryCode());

    /**
     * Hands resources, session and handler to SetupFlow. This class later reads resources for
     * strings, arrays and images, and uses setupFlowHandler to switch screen timeout off and on.
     * The choice fields start at their declared defaults for each new flow object.
     */
    public VideoDoorbellSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    /**
     * Terminal labelling found in the chime box. OTHERS is valid for every wire count: with 2
     * wires it still leads to a wiring carousel, while with 3 or 4 wires it leads to
     * findProfessional.
     */
    private enum ChimeLabelTypeEnum {
        FRONT_TRANS_REAR,   // If numWires is 2 or 3
        ZERO_ONE_TWO_THREE, // If numWires is 4
        OTHERS
    }

    /**
     * Power source of the existing chime. itemClicked maps list rows 0, 1 and 2 to WIRES, BOTH and
     * BATTERY, which is not the order declared here.
     */
    private enum ChimePowerType {
        WIRES,
        BATTERY,
        BOTH;
    }
    /**
     * Chooses between the two 3-wire carousels, which differ in whether the front or the rear
     * terminal is wired first.
     */
    private enum DoorTypeEnum {
        FRONT_DOOR,
        BACK_DOOR
    }
    /**
     * Decides whether the direction and attach pages appear and which mounting artwork
     * mountDoorbell uses.
     */
    private enum WedgeInstallType {
        WITHOUT_WEDGE,
        WITH_WEDGE
    }
    /**
     * Left or right artwork for the wedge attach, release and mounting pages.
     */
    private enum MountDirectionEnum {
        LEFT,
        RIGHT
    }

    /**
     * Builds the first page, an intro carousel of type videoDoorbellIntro. EU onboarding gets four
     * pages (two EU intro layouts, then tools, then install) and other regions get three (intro,
     * tools, install). In both, only the install page carries the Continue button and the optional
     * video ID.
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Screen timeout is switched off when the first page is built. The default branch of
        // getNextSetupPageModel switches it back on when the flow runs out of pages.
        setupFlowHandler.disableScreenTimeout(true);

        // The installation video ID is looked up only when the current language matches "en",
        // ignoring case. In any other locale it stays null, and the install page is built with a
        // null video ID.
        String videoID = null;
        if (LocaleChangeReceiver.getLanguage().equalsIgnoreCase("en")) {
            videoID = getVideoID("installation");
        }

        // EU variant: two intro pages, each with its own EU layout and accessibility text, replace
        // the single intro page; the tools and install pages match the other branch.
        if (isOnboardingInEU) {
            return new SetupPageModel.CarouselBuilder(SetupPageType.videoDoorbellIntro, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.introTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.introDescription))
                    .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device))
                    .setCustomContentResourceId(R.layout.setup_vd_eu_intro_1)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.introTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.introDescription))
                    .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device_next))
                    .setCustomContentResourceId(R.layout.setup_vd_eu_intro_2)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.toolsTitle))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_2)
                    .setContentDescription(resources.getString(R.string.auto_tools_for_the_job))
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.installTitle))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_3)
                    .setContentDescription(resources.getString(R.string.auto_install_alro_device))
                    .setYouTubeID(videoID)
                    .setButtonText(resources.getString(R.string.Continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();

        } else {
            // Non-EU variant; the only difference from the EU branch is a single intro page using
            // the setup_vd_intro_1 layout.
            return new SetupPageModel.CarouselBuilder(SetupPageType.videoDoorbellIntro, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.introTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.introDescription))
                    .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_1)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.toolsTitle))
                    .setContentDescription(resources.getString(R.string.auto_tools_for_the_job))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_2)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.installTitle))
                    .setContentDescription(resources.getString(R.string.auto_install_alro_device))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_3)
                    .setYouTubeID(videoID)
                    .setButtonText(resources.getString(R.string.Continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();
        }
    }

    /**
     * Names the device this flow installs; getDeviceDescription looks up the same constant.
     */
    @Override
    public ProductType getProductType() {
        return ProductType.videoDoorbell;
    }

    /**
     * Works out the page after the current one. SetupFlow is asked first and wins whenever it
     * returns a page. Otherwise the switch keys on the current page's type, and each case builds
     * the page of the next type: the case label is where the user is, and the builder's first
     * argument is where they go. Fields set by itemClicked steer the branching cases. A null
     * return means no further page.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        // A non-null page from the base class takes priority, so page types it handles never reach
        // the switch below.
        SetupPageModel setupPageModel = super.getNextSetupPageModel();
        if (setupPageModel != null) {
            return setupPageModel;
        }

        // Example path, non-EU, wires, 3 wires, FRONT_TRANS_REAR, back door: videoDoorbellIntro,
        // locateChimeBox, turnOffBreaker, findPowerKit, removeChimeBox, insideChimeBox,
        // checkChimeNumWires, checkChimeLabels, whichDoorbellReplacing, then a rear-first
        // wirePowerKitChime carousel, summary, removeOldDoorbell and optionalMountingPlate, then
        // the mounting steps, turnOnBreaker and ledLight.
        switch (currentSetupPageModel.getSetupPageType()) {
            case videoDoorbellIntro:
                // EU users must first confirm that a transformer is installed. That page's
                // secondary action opens the vacTransformer help article through
                // getSecondaryActionSetupPageModel. Other regions go straight to the shared
                // locateChimeBox page.
                if (isOnboardingInEU) {
                    return new SetupPageModel.Builder(SetupPageType.confirmTransformerInstalled, SetupSimpleFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.confirmTransformerTitle))
                            .setTitleIcon(R.drawable.ic_alert_filled)
                            .setCustomContentResourceId(R.layout.setup_vd_vac_installed)
                            .setContentDescription(resources.getString(R.string.auto_confirm_transformer))
                            .setNoMargins(true)
                            .setHelpVisible(true)
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.transformerContinueText))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
                            .create();
                } else {
                    return getLocateChimeBoxSetupPageModel();
                }
            // After the EU transformer confirmation the flow rejoins the shared path at the same
            // locateChimeBox page that non-EU users reach from the intro.
            case confirmTransformerInstalled:
                return getLocateChimeBoxSetupPageModel();

            // Builds the turn-off-power page with its shock-hazard tip. Every later wiring step
            // comes after it. The matching turn-on page comes only after mounting, or early
            // through the findProfessional secondary action.
            case locateChimeBox:
                return new SetupPageModel.Builder(SetupPageType.turnOffBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_turn_off_power))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_turn_off_power))
                        .setContentDescription(resources.getString(R.string.auto_turn_off_power))
                        .setAnimationResourceId(R.raw.breaker_02)
                        .setHelpVisible(true)
                        .setTipText(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_shock_hazard))
                        .setTipIcon(com.lansalor.commonresources.R.drawable.ic_caution_yellow)
                        .setButtonText(resources.getString(R.string.Continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            case turnOffBreaker:
                // The find-power-kit page is the only page in this flow built with the
                // clear-stack-top flag set.
                return new SetupPageModel.Builder(SetupPageType.findPowerKit, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.findPowerKitTitle))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.findPowerKitDescription))
                        .setContentDescription(resources.getString(R.string.auto_find_power_kit))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_powerkit_front)
                        .setClearStackTop(true)
                        .setTipText(resources.getString(com.lansalor.commonresources.R.string.turnOffTipText))
                        .setButtonText(resources.getString(R.string.Continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // Leads to the remove-cover page. Its picture is the same cover image shown on the
            // last page of every wiring carousel.
            case findPowerKit:
                return new SetupPageModel.Builder(SetupPageType.removeChimeBox, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.resStringFindPowerKitTitle))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.removeCoverDescription))
                        .setContentDescription(resources.getString(R.string.auto_remove_cover))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                        .setButtonText(resources.getString(R.string.Continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // Leaving the remove-cover page opens the insideChimeBox list. Its rows come from
            // buildInsideChimeList through getListItems, and the tapped row sets chimePowerType in
            // itemClicked.
            case removeChimeBox:
                return new SetupPageModel.Builder(SetupPageType.insideChimeBox, SetupListSelectionFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.removeChimeBoxTitle))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.lookLikeBoxDescription))
                        .setContentDescription(resources.getString(R.string.auto_look_like_box))
                        .setHelpVisible(true)
                        .create();

            case insideChimeBox:
                // Only a battery-only chime is sent to the not-compatible findProfessional page.
                // Its secondary action carries the Finish label, but like every findProfessional
                // page it is resolved in getSecondaryActionSetupPageModel, which goes to
                // turnOnBreaker.
                if (chimePowerType == ChimePowerType.BATTERY) {
                    return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                            .setNoMargins(true)
                            .setCustomContentResourceId(R.layout.setup_vd_not_compatible)
                            .setContentDescription(resources.getString(R.string.auto_need_expert))
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.findProfessionalButtonText))
                            .setButtonContentDescription(resources.getString(R.string.auto_find_professional))
                            .setSecondaryActionText(resources.getString(R.string.Finish))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_finish))
                            .create();
                } else {
                    // Wires or both continue to the wire-count list, whose rows come from
                    // num_wires_array through getListItems.
                    return new SetupPageModel.Builder(SetupPageType.checkChimeNumWires, SetupListSelectionFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.howManyWiresTitle))
                            .setContentDescription(resources.getString(R.string.auto_how_many_wires))
                            .setHelpVisible(true)
                            .create();
                }

            // Routes on the stored wire count. Counts 2, 3 and 4 all lead to checkChimeLabels,
            // whose rows buildChimeLabelList picks by the same count. Two wires gets its own title
            // plus the box description; 3 and 4 build identical pages. Five wires skips the label
            // question.
            case checkChimeNumWires:
                switch(numWires) {
                    case 2:
                        return new SetupPageModel.Builder(SetupPageType.checkChimeLabels, SetupListSelectionFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.twoWireLabelsTitle))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.lookLikeBoxDescription))
                                .setContentDescription(resources.getString(R.string.auto_terminal_labeled))
                                .setHelpVisible(true)
                                .create();

                    case 3:
                        return new SetupPageModel.Builder(SetupPageType.checkChimeLabels, SetupListSelectionFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.terminalLabelTitle))
                                .setContentDescription(resources.getString(R.string.auto_terminal_labeled))
                                .setHelpVisible(true)
                                .create();

                    case 4:
                        return new SetupPageModel.Builder(SetupPageType.checkChimeLabels, SetupListSelectionFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.terminalLabelTitle))
                                .setContentDescription(resources.getString(R.string.auto_terminal_labeled))
                                .setHelpVisible(true)
                                .create();

                    // Five wires is sent straight to findProfessional with the professional-help
                    // layout. Its secondary action is labelled for an already installed power kit
                    // and, in getSecondaryActionSetupPageModel, goes to turnOnBreaker.
                    case 5:
                        return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                                .setNoMargins(true)
                                .setCustomContentResourceId(R.layout.setup_vd_professional_help)
                                .setContentDescription(resources.getString(R.string.auto_need_expert))
                                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.findProfessionalButtonText))
                                .setButtonContentDescription(resources.getString(R.string.auto_find_professional))
                                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.secondaryPowerKitText))
                                .setSecondaryActionContentDescription(resources.getString(R.string.auto_installed_power_kit))
                                .create();

                    // With numWires still at its starting 0, this logs, the label check below also
                    // logs, and the door-type switch then returns the front-door 3-wire carousel,
                    // because doorType still holds FRONT_DOOR.
                    default:
                        ArloLog.e(TAG, "checkChimeNumWires: Unhandled number of wires: " + numWires);
                        break;
                }

                // An unhandled number of wires falls through to the label check

            case checkChimeLabels:
                // Picks the wiring page from numWires and chimeLabelType together. For 2 wires,
                // FRONT_TRANS_REAR gives twoWiresFTR and OTHERS gives twoWiresOther. For 3 wires,
                // FRONT_TRANS_REAR asks which doorbell is being replaced and OTHERS goes to
                // findProfessional. For 4 wires, ZERO_ONE_TWO_THREE gives fourWires0123 and OTHERS
                // goes to findProfessional. A label type that does not fit the count is logged and
                // returns null.
                if (numWires == 2) {
                    if (chimeLabelType == ChimeLabelTypeEnum.FRONT_TRANS_REAR) {
                        return twoWiresFTR();
                    } else if (chimeLabelType == ChimeLabelTypeEnum.OTHERS) {
                        return twoWiresOther();
                    } else {
                        ArloLog.e(TAG, "2 wires. Unhandled chimeLabelType: " + chimeLabelType.name());
                        return null;
                    }
                } else if (numWires == 3) {
                    // Three wires with front/trans/rear labels need one more answer, which door
                    // the old bell served, before a carousel can be chosen.
                    if (chimeLabelType == ChimeLabelTypeEnum.FRONT_TRANS_REAR) {
                        return new SetupPageModel.Builder(SetupPageType.whichDoorbellReplacing, SetupListSelectionFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.whichDoorbellTitle))
                                .setContentDescription(resources.getString(R.string.auto_which_device_replacing))
                                .setHelpVisible(true)
                                .create();
                    } else if (chimeLabelType == ChimeLabelTypeEnum.OTHERS) {
                        // The 3-wire and 4-wire OTHERS cases share the chime_is_complex layout and
                        // the same two buttons as the 5-wire page, which uses a different layout.
                        return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                                .setNoMargins(true)
                                .setCustomContentResourceId(R.layout.setup_vd_chime_is_complex)
                                .setContentDescription(resources.getString(R.string.auto_need_expert))
                                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.findProfessionalButtonText))
                                .setButtonContentDescription(resources.getString(R.string.auto_find_professional))
                                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.secondaryPowerKitText))
                                .setSecondaryActionContentDescription(resources.getString(R.string.auto_installed_power_kit))
                                .create();
                    } else {
                        ArloLog.e(TAG, "3 wires. Unhandled chimeLabelType: " + chimeLabelType.name());
                        return null;
                    }
                } else if (numWires == 4) {
                    if (chimeLabelType == ChimeLabelTypeEnum.ZERO_ONE_TWO_THREE) {
                        return fourWires0123();
                    } else if (chimeLabelType == ChimeLabelTypeEnum.OTHERS) {
                        return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                                .setNoMargins(true)
                                .setCustomContentResourceId(R.layout.setup_vd_chime_is_complex)
                                .setContentDescription(resources.getString(R.string.auto_need_expert))
                                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.findProfessionalButtonText))
                                .setButtonContentDescription(resources.getString(R.string.auto_find_professional))
                                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.secondaryPowerKitText))
                                .setSecondaryActionContentDescription(resources.getString(R.string.auto_installed_power_kit))
                                .create();
                    } else {
                        ArloLog.e(TAG, "4 wires. Unhandled chimeLabelType: " + chimeLabelType.name());
                        return null;
                    }
                } else {
                    ArloLog.e(TAG, "checkChimeLabels: Unhandled number of wires: " + numWires);
                }

            // An unhandled number of wires falls through to the door type check
            case whichDoorbellReplacing:
                // Chooses the 3-wire carousel by the stored door. Both builders produce a
                // wirePowerKitChime page, so the summary follows either way.
                switch (doorType) {
                    case FRONT_DOOR:
                        return threeWiresFTR_FrontDoor();
                    case BACK_DOOR:
                        return threeWiresFTR_BackDoor();
                    default:
                        ArloLog.e(TAG, "Unhandled doorType " + doorType.name());
                }

            // Every wiring carousel (twoWiresFTR, twoWiresOther, both 3-wire builders and
            // fourWires0123) is typed wirePowerKitChime, so all wiring routes meet here at the
            // summary page.
            case wirePowerKitChime:
                return new SetupPageModel.Builder(SetupPageType.summary, SetupSimpleFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.installTitle))
                        .setCustomContentResourceId(R.layout.setup_vd_summary)
                        .setContentDescription(resources.getString(R.string.auto_install_alro_device))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.Continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // The summary leads to a two-page carousel on removing the old doorbell; only its
            // second page has the Continue button.
            case summary:
                return new SetupPageModel.CarouselBuilder(SetupPageType.removeOldDoorbell, SetupCarouselFragment.class)
                        .newPage()
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_remove_old_db))
                        .setContentDescription(resources.getString(R.string.auto_remove_device_from_wall))
                        .setImageResourceId(R.drawable.img_onboarding_vd_removeolddoorbell_1)
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.disconnectWireTitle))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.disconnectWireDescription))
                        .setContentDescription(resources.getString(R.string.auto_disconnect_wire_fall_wall))
                        .setImageResourceId(R.drawable.img_onboarding_vd_removeolddoorbell_2)
                        .setButtonText(resources.getString(R.string.Continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .addPage()
                        .setHelpVisible(true)
                        .create();

            // The second page of the optional-plate carousel sets the has-list flag. Its two rows
            // come from buildOptionalMountingPlateList, and the tapped row sets wedgeInstallType
            // before onNext.
            case removeOldDoorbell:
                return new SetupPageModel.CarouselBuilder(SetupPageType.optionalMountingPlate, SetupCarouselFragment.class)
                        .newPage()
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.optionalMountingPlateTitle))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.optionalMountingPlateDescription))
                        .setContentDescription(resources.getString(R.string.auto_need_optional_mounting_plate))
                        .setCustomContentResourceId(R.layout.setup_vd_optional_mounting_plate)
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.optionalMountingPlateTitle))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.optionalMountingPlateDescription))
                        .setContentDescription(resources.getString(R.string.auto_need_optional_mounting_plate_confirm))
                        .setAnimationResourceId(R.raw.video_doorbell_camera_angle)
                        .setHasList(true)
                        .addPage()
                        .setHelpVisible(true)
                        .create();

            // With the wedge, the user is asked for a direction first. Without it the flow goes
            // straight to the release-pin page with the no-wedge image, skipping
            // mountingPlateDirection and attachMountingPlate.
            case optionalMountingPlate:
                if (wedgeInstallType == WedgeInstallType.WITH_WEDGE) {
                    return new SetupPageModel.Builder(SetupPageType.mountingPlateDirection, SetupListSelectionFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.whichDirectionTitle))
                            .setContentDescription(resources.getString(R.string.auto_which_direction))
                            .setHelpVisible(true)
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.removeMountingPlate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.releasePinTitle))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.releasePinDescription))
                            .setContentDescription(resources.getString(R.string.auto_release_pin_to_remove))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_release)
                            .setButtonText(resources.getString(R.string.Continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                }

            // The attach page's layout follows the direction just chosen. Both variants share the
            // title, description and the attachMountingPlate type.
            case mountingPlateDirection:
                if (mountDirection == MountDirectionEnum.LEFT) {
                    return new SetupPageModel.Builder(SetupPageType.attachMountingPlate, SetupSimpleFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.attachMountingPlateTitle))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.attachMountingPlateDescription))
                            .setContentDescription(resources.getString(R.string.auto_mounting_plate))
                            .setHelpVisible(true)
                            .setCustomContentResourceId(R.layout.setup_vd_installwithwedge_left_stick)
                            .setButtonText(resources.getString(R.string.Continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.attachMountingPlate, SetupSimpleFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.attachMountingPlateTitle))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.attachMountingPlateDescription))
                            .setContentDescription(resources.getString(R.string.auto_mounting_plate))
                            .setHelpVisible(true)
                            .setCustomContentResourceId(R.layout.setup_vd_installwithwedge_right_stick)
                            .setButtonText(resources.getString(R.string.Continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                }

            // Builds the release-pin page again, this time with a left or right wedge image. The
            // no-wedge route builds the same removeMountingPlate type from optionalMountingPlate,
            // so both routes reach the next case.
            case attachMountingPlate:
                if (mountDirection == MountDirectionEnum.LEFT) {
                    return new SetupPageModel.Builder(SetupPageType.removeMountingPlate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.releasePinTitle))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.releasePinDescription))
                            .setContentDescription(resources.getString(R.string.auto_release_pin_to_remove))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_release)
                            .setButtonText(resources.getString(R.string.Continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.removeMountingPlate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.releasePinTitle))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.releasePinDescription))
                            .setContentDescription(resources.getString(R.string.auto_release_pin_to_remove))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_release)
                            .setButtonText(resources.getString(R.string.Continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                }

            // mountDoorbell() reads wedgeInstallType and mountDirection to choose among three
            // four-page mounting carousels.
            case removeMountingPlate:
                return mountDoorbell();

            // After mounting, power goes back on. The next page asks whether the LED lit: its yes
            // button continues and its no label is the secondary action.
            case mountDoorbell:
                return new SetupPageModel.Builder(SetupPageType.turnOnBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_turn_on_power))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_turn_on_power))
                        .setContentDescription(resources.getString(R.string.auto_turn_power_on))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.breaker_01)
                        .setButtonText(resources.getString(R.string.Continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // ledLight is the last page this switch builds on the install path. Its primary button
            // comes back here with ledLight as the current type, which has no case, so it ends in
            // default. Its secondary action opens the ledBehaviour article.
            case turnOnBreaker:
                return new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.ledLightTitle))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.ledLightDescription))
                        .setContentDescription(resources.getString(R.string.auto_did_light_on))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_db_con_lightflash_3)
                        .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_yes_continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue_yes))
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.continueNoText))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_continue_no))
                        .create();

            // The primary button on any findProfessional page opens a help page with the
            // knowledge-base URL for the current page. getKbArticleKey files findProfessional
            // under professionalHelpInstall.
            case findProfessional:
                String kbArticleURLForCurrentPage = getKbArticleURLForCurrentPage();
                return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
                        .setContentDescription(resources.getString(R.string.auto_need_expert))
                        .setKbArticleUrl(kbArticleURLForCurrentPage)
                        .create();

            // Any type without a case, such as ledLight or the help page built above, ends up
            // here. It re-enables screen timeout, undoing the call made when the first page was
            // built.
            default:
                // Exit flow, disable no screen time out flag
                setupFlowHandler.disableScreenTimeout(false);
                return null;
        }
    }

    /**
     * Resolves the secondary button or link for the current page; unlisted page types get null.
     * Every findProfessional page, whatever its secondary label, jumps to the same turnOnBreaker
     * page that the normal path reaches after mounting, which skips the wiring and mounting steps.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        switch (currentSetupPageModel.getSetupPageType()) {
            case confirmTransformerInstalled:
                // getDeviceDescription supplies the device's article table, and vacTransformer is
                // the key looked up in it.
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("vacTransformer"));

            case findProfessional:
                return new SetupPageModel.Builder(SetupPageType.turnOnBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_turn_on_power))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_turn_on_power))
                        .setContentDescription(resources.getString(R.string.auto_turn_power_on))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.breaker_01)
                        .setButtonText(resources.getString(R.string.Continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // The LED page's no option opens the ledBehaviour article instead of ending the flow.
            case ledLight:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("ledBehaviour"));

            // The secondary action on checkChimeWired goes to a finish page titled with the
            // device-might-not-work text, with a single Finish button.
            case checkChimeWired:
                return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.deviceNotWorkTitle))
                        .setContentDescription(resources.getString(R.string.auto_device_might_not_work_your_home))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.Finish))
                        .setButtonContentDescription(resources.getString(R.string.auto_finish))
                        .create();

            default:
                return null;
        }
    }

    /**
     * Shared by the non-EU intro branch and the EU confirmTransformerInstalled case, so both
     * regions see the same locateChimeBox page.
     */
    private SetupPageModel getLocateChimeBoxSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.locateChimeBox, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.locateChimeBoxTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.locateChimeBoxDescription))
                .setContentDescription(resources.getString(R.string.auto_locate_existing_box))
                .setHelpVisible(true)
                .setAnimationResourceId(R.raw.anim_locate_chime)
                .setButtonText(resources.getString(R.string.Continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create();
    }

    /**
     * The switch has only a default, so no page type has a tertiary action in this flow and the
     * result is always null.
     */
    @Override
    public SetupPageModel getTertiaryActionSetupPageModel() {
        switch (currentSetupPageModel.getSetupPageType()) {

            default:
                return null;
        }
    }

    /**
     * Adds nothing to SetupFlow's handling; tip taps on single pages are resolved entirely by the
     * base class.
     */
    @Override
    public SetupPageModel getTipTextActionSetupPageModel() {
        return super.getTipTextActionSetupPageModel();
    }

    /**
     * Fetches the videoDoorbell description from the DeviceSupport singleton on every call. The
     * secondary and carousel tip actions use it to look up article URLs by key, such as
     * ledBehaviour.
     */
    @Override
    protected DeviceSupport.DeviceDescription getDeviceDescription() {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
    }

    /**
     * Only the mountDoorbell carousel has its own tip handling. Pager position 1 is the
     * secure-plate page and position 2 the connect-wires page, the two pages with tips, and they
     * open the installWallAnchors and installWireExtensions articles. Positions 0 and 3 leave the
     * inner switch without returning and reach the default, which gives the base-class result.
     */
    @Override
    public SetupPageModel getCarouselTipTextActionSetupPageModel(int pagerPosition) {
        switch (currentSetupPageModel.getSetupPageType()) {
            case mountDoorbell:
                switch (pagerPosition) {
                    case 1:
                        return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("installWallAnchors"));
                    case 2:
                        return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("installWireExtensions"));
                }
            default:
                return super.getCarouselTipTextActionSetupPageModel(pagerPosition);
        }
    }

    /**
     * Maps a page type to the key of its help article. Unlisted types, and removeChimeBox listed
     * explicitly, get null; that includes summary, locateChimeBox, turnOffBreaker and
     * findPowerKit. Several pages share one key.
     */
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            // Pages from removing the old bell through the LED check share installVideoDoorbell,
            // but summary, which comes before them, is not in this group.
            case removeOldDoorbell:
            case optionalMountingPlate:
            case mountDoorbell:
            case turnOnBreaker:
            case ledLight:
                return "installVideoDoorbell";

            // These five power-kit pages, from the chime box questions through the wiring
            // carousels, all use installPowerKit.
            case checkChimeNumWires:
            case whichDoorbellReplacing:
            case insideChimeBox:
            case checkChimeLabels:
            case wirePowerKitChime:
                return "installPowerKit";

            // The wedge attach page and the release-pin page share mountingWedge. The no-wedge
            // release page has the same removeMountingPlate type, so it gets this key too.
            case attachMountingPlate:
            case removeMountingPlate:
                return "mountingWedge";

            case findProfessional:
            case mountingPlateDirection:
                return "professionalHelpInstall";

            case removeChimeBox:
            default:
                return null;
        }
    }

    /**
     * Builds the rows for whichever list page is showing. Each builder's row order is the position
     * contract that itemClicked decodes for the same page type. Page types with no list get an
     * empty list, not null.
     */
    @Override
    public ArrayList<EntryItem> getListItems() {
        ArrayList<EntryItem> entryItems = new ArrayList<>();

        switch (currentSetupPageModel.getSetupPageType()) {
            case insideChimeBox:
                entryItems = buildInsideChimeList();
                break;

            case checkChimeLabels:
                entryItems = buildChimeLabelList();
                break;

            case whichDoorbellReplacing:
                // Door and wire-count rows come from string arrays. The -1 means there is no
                // subtitle array, and the accessibility array gives one description per row.
                entryItems = buildEntryItemList(R.array.doors_array, -1, R.array.auto_doors_array);
                break;

            case optionalMountingPlate:
                entryItems = buildOptionalMountingPlateList();
                break;

            case mountingPlateDirection:
                entryItems = buildMountingPlateDirection();
                break;

            case checkChimeNumWires:
                entryItems = buildEntryItemList(R.array.num_wires_array, -1, R.array.auto_num_wires_array);
                break;
        }
        return entryItems;
    }

    /**
     * Stores the answer for the tapped row, then calls onNext. Storing first means any page built
     * after onNext sees the new value. Positions outside a page's range leave the stored value
     * unchanged and onNext still runs. Most cases log them, but checkChimeLabels ignores them
     * silently.
     */
    @Override
    public void itemClicked(int position) {
        switch (currentSetupPageModel.getSetupPageType()) {
            case insideChimeBox:
                // Row order matches buildInsideChimeList: wires, then wires and batteries, then
                // batteries.
                switch (position) {
                    case 0: chimePowerType = ChimePowerType.WIRES; break;
                    case 1: chimePowerType = ChimePowerType.BOTH; break;
                    case 2: chimePowerType = ChimePowerType.BATTERY; break;
                    default: ArloLog.e(TAG, "insideChimeBox. Unhandled position " + position); break;
                }
                onNext();
                break;

            case checkChimeNumWires:
                // A row maps to its position plus 2 wires; for example the third row (position 2)
                // stores 4. The rows of num_wires_array must stay in this ascending order to
                // match.
                switch (position) {
                    case 0: numWires = 2; break;
                    case 1: numWires = 3; break;
                    case 2: numWires = 4; break;
                    case 3: numWires = 5; break;
                    default: ArloLog.e(TAG, "checkChimeNumWires. Unhandled position " + position); break;
                }
                onNext();
                break;

            case checkChimeLabels:
                // A row's meaning depends on the wire count, as in buildChimeLabelList. For 2 or 3
                // wires row 0 is FRONT_TRANS_REAR; for 4 wires row 0 is ZERO_ONE_TWO_THREE; row 1
                // is OTHERS in both. Any other position leaves chimeLabelType as it was.
                switch (numWires) {
                    case 2:
                    case 3:
                        switch (position) {
                            case 0: chimeLabelType = ChimeLabelTypeEnum.FRONT_TRANS_REAR; break;
                            case 1: chimeLabelType = ChimeLabelTypeEnum.OTHERS; break;
                        }

                        onNext();
                        break;

                    case 4:
                        switch (position) {
                            case 0: chimeLabelType = ChimeLabelTypeEnum.ZERO_ONE_TWO_THREE; break;
                            case 1: chimeLabelType = ChimeLabelTypeEnum.OTHERS; break;
                        }

                        onNext();
                        break;

                    // With an unsupported wire count no label is stored, but onNext is still
                    // called.
                    default:
                        ArloLog.e(TAG, "checkChimeLabels. Unhandled number of wires: " + numWires);
                        onNext();
                        break;
                }

                break;

            case whichDoorbellReplacing:
                // Row order follows doors_array: row 0 front door, row 1 back door.
                switch (position) {
                    case 0: doorType = DoorTypeEnum.FRONT_DOOR; break;
                    case 1: doorType = DoorTypeEnum.BACK_DOOR; break;
                    default: ArloLog.e(TAG, "whichDoorbellReplacing. Unhandled position " + position); break;
                }
                onNext();
                break;

            case optionalMountingPlate:
                // Row 0 is the yes (angled plate) row and row 1 the no row from
                // buildOptionalMountingPlateList.
                switch (position) {
                    case 0: wedgeInstallType = WedgeInstallType.WITH_WEDGE; break;
                    case 1: wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE; break;
                    default: ArloLog.e(TAG, "optionalMountingPlate. Unhandled position " + position); break;
                }
                onNext();
                break;

            case mountingPlateDirection:
                // Row 0 is left and row 1 is right, matching buildMountingPlateDirection.
                switch (position) {
                    case 0: mountDirection = MountDirectionEnum.LEFT; break;
                    case 1: mountDirection = MountDirectionEnum.RIGHT; break;
                    default: ArloLog.e(TAG, "optionalMountingPlate. Unhandled position " + position); break;
                }
                onNext();
                break;
        }
    }

    /**
     * Builds one arrow row per entry of the titleResource string array; that array's length alone
     * sets the row count. Subtitles and content descriptions come by index from parallel arrays.
     * Passing -1 for either skips that array, and a parallel array shorter than the titles leaves
     * the extra rows with null. For example, four titles with three descriptions give the fourth
     * row a null description.
     */
    private ArrayList<EntryItem> buildEntryItemList(int titleResource, int subtitleResourceId, int contentDesResource) {
        ArrayList<EntryItem> entryItems = new ArrayList<>();

        String[] title = resources.getStringArray(titleResource);

        String[] subTitleArr = null;

        if (subtitleResourceId != -1) {
            subTitleArr = resources.getStringArray(subtitleResourceId);
        }

        String[] contentDesArr = null;

        if (contentDesResource != -1) {
            contentDesArr = resources.getStringArray(contentDesResource);
        }

        for (int i = 0; i < title.length; i++) {
            String subTitle = null;

            if ((subTitleArr != null) && (i < subTitleArr.length)) {
                subTitle = subTitleArr[i];
            }

            String contentDes = null;

            if ((contentDesArr != null) && (i < contentDesArr.length)) {
                contentDes = contentDesArr[i];
            }

            EntryItem wireItem = new EntryItem(title[i], subTitle);
            wireItem.setContentDescription(contentDes);
            wireItem.setArrowVisible(true);

            entryItems.add(wireItem);
        }

        return entryItems;
    }

    /**
     * Three rows with no subtitle and no arrow, each using list_item_entry_larger_image with its
     * own picture of the chime type.
     */
    private ArrayList<EntryItem> buildInsideChimeList() {
        ArrayList<EntryItem> entryItems = new ArrayList<>();

        EntryItem wireItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.wiresEntryTitle), null);
        wireItem.setDrawableId(R.drawable.img_onboarding_doorbell_chimetype_wire);
        wireItem.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        wireItem.setContentDescription(resources.getString(R.string.auto_wires));
        entryItems.add(wireItem);

        EntryItem bothItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.wiresBatteriesEntryTitle), null);
        bothItem.setDrawableId(R.drawable.img_onboarding_doorbell_chimetype_both);
        bothItem.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        bothItem.setContentDescription(resources.getString(R.string.auto_wires_batteries));
        entryItems.add(bothItem);

        EntryItem batteryItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.batteriesEntryTitle), null);
        batteryItem.setDrawableId(R.drawable.img_onboarding_doorbell_chimetype_battery);
        batteryItem.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        batteryItem.setContentDescription(resources.getString(R.string.auto_batteries));
        entryItems.add(batteryItem);

        return entryItems;
    }

    /**
     * Rows depend on numWires. For 2 or 3 wires it builds a front/trans/rear row and an others
     * row, each with a subtitle and picture. For 4 wires it builds a 0-1-2-3 row with a picture
     * and a plain others row with no subtitle, image or custom layout. Any other count gives an
     * empty list.
     */
    private ArrayList<EntryItem> buildChimeLabelList() {
        ArrayList<EntryItem> entryItems = new ArrayList<>();

        switch (numWires) {
            case 2:
            case 3:
                EntryItem frontTransRearItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.frontTransRearTitle), resources.getString(com.lansalor.commonresources.R.string.frontTransRearSubtitle));
                frontTransRearItem.setDrawableId(R.drawable.img_onboarding_vd_chimelabel_ftr);
                frontTransRearItem.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
                frontTransRearItem.setContentDescription(resources.getString(R.string.auto_front_trans_rear));
                entryItems.add(frontTransRearItem);

                EntryItem otherItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.othersTitle), resources.getString(com.lansalor.commonresources.R.string.othersSubtitle));
                otherItem.setDrawableId(R.drawable.img_onboarding_vd_chimelabel_other);
                otherItem.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
                otherItem.setContentDescription(resources.getString(R.string.auto_others));
                entryItems.add(otherItem);
                break;

            case 4:
                EntryItem wireItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.zeroOneTwoThreeTitle), resources.getString(com.lansalor.commonresources.R.string.zeroOneTwoThreeSubtitle));
                wireItem.setDrawableId(R.drawable.img_onboarding_vd_chimelabel_0123);
                wireItem.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
                wireItem.setContentDescription(resources.getString(R.string.auto_zero_one_two_three));
                entryItems.add(wireItem);

                EntryItem othersItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.othersTitle), null);
                othersItem.setContentDescription(resources.getString(R.string.auto_others));
                entryItems.add(othersItem);
                break;
        }

        return entryItems;
    }

    /**
     * Two text rows, yes then no, with multiline titles and arrows and no images.
     */
    private ArrayList<EntryItem> buildOptionalMountingPlateList() {
        ArrayList<EntryItem> entryItems = new ArrayList<>();

        EntryItem yesItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.yesAngledPlateTitle), null);
        yesItem.setContentDescription(resources.getString(R.string.auto_yes_need_angled_mounting_plate));
        yesItem.setTitleMultiline(true);
        yesItem.setArrowVisible(true);
        entryItems.add(yesItem);

        EntryItem noItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.noAngledPlateTitle), null);
        noItem.setContentDescription(resources.getString(R.string.auto_no_need_angled_mounting_plate));
        noItem.setTitleMultiline(true);
        noItem.setArrowVisible(true);
        entryItems.add(noItem);

        return entryItems;
    }

    /**
     * Left then right, each with an extra-large picture and an arrow.
     */
    private ArrayList<EntryItem> buildMountingPlateDirection() {
        ArrayList<EntryItem> entryItems = new ArrayList<>();

        EntryItem leftItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.leftTitle), null);
        leftItem.setDrawableId(R.drawable.img_onboarding_vd_installwithwedge_direction_left);
        leftItem.setCustomLayoutResource(R.layout.list_item_entry_xlarge_image);
        leftItem.setArrowVisible(true);
        leftItem.setContentDescription(resources.getString(R.string.auto_left));
        entryItems.add(leftItem);

        EntryItem rightItem = new EntryItem(resources.getString(com.lansalor.commonresources.R.string.rightTitle), null);
        rightItem.setDrawableId(R.drawable.img_onboarding_vd_installwithwedge_direction_right);
        rightItem.setCustomLayoutResource(R.layout.list_item_entry_xlarge_image);
        rightItem.setArrowVisible(true);
        rightItem.setContentDescription(resources.getString(R.string.auto_right));
        entryItems.add(rightItem);

        return entryItems;
    }

    /**
     * Nine-page carousel for a 2-wire chime with front/trans/rear labels: loosen, connect and
     * tighten at the front terminal, the same three at trans, a wired-correctly check, a placement
     * animation and the cover replacement. Only the last page has the Continue button. Each page
     * before it shows a tip: the shared power-kit tip, except the placement page, which uses its
     * own.
     */
    private SetupPageModel twoWiresFTR() {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenFrontScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_front_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_1)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectWireFrontTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_wire_powerkit_front))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_2)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenFrontTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_front))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_3)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenTransScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_trans_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_4)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectWireTransTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_wire_powerkit_trans))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_5)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenTransTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_trans))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_6)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_powerkit_wired_correctly))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_7)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.placePowerKitDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_place_powerkit))
                .setAnimationResourceId(R.raw.video_doorbell_2w_ftr_placement)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.replaceCoverTitle))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                .setContentDescription(resources.getString(R.string.auto_replace_cover))
                .setButtonText(resources.getString(R.string.Continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Same nine-page shape for a 2-wire chime with other labels, with steps naming one terminal
     * and then the other. The placement page reuses the 2-wire FTR placement animation with no
     * tip, and the cover page reuses the FTR cover image.
     */
    private SetupPageModel twoWiresOther() {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenOneTerminalTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_screw_of_one_terminal))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_1)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectEitherWireTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_either_wire_to_powerkit))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_2)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tighterScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighter_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_3)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenOtherScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_other_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_4)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectOtherWireTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_other_wire))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_5)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenTransTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_trans))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_6)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_powerkit_wired_correctly))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_7)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.placePowerKitDescription))
                .setContentDescription(resources.getString(R.string.auto_place_powerkit))
                .setAnimationResourceId(R.raw.video_doorbell_2w_ftr_placement)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.replaceCoverTitle))
                .setContentDescription(resources.getString(R.string.auto_replace_cover))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                .setButtonText(resources.getString(R.string.Continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Nine pages for 3 wires at the front door: the front terminal is wired first, then trans,
     * using the 3-wire front images and the front placement animation. Chosen when doorType is
     * FRONT_DOOR.
     */
    private SetupPageModel threeWiresFTR_FrontDoor() {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenFrontScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_front_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_1)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectWireFrontTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_wire_powerkit_front))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_2)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenFrontTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_front))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_3)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenTransScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_trans_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_4)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectWireTransTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_wire_powerkit_trans))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_5)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenTransTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_trans))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_6)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_powerkit_wired_correctly))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_7)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.placePowerKitDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_place_powerkit))
                .setAnimationResourceId(R.raw.video_doorbell_3w_ftr_front_placement)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.replaceCoverTitle))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                .setContentDescription(resources.getString(R.string.auto_replace_cover))
                .setButtonText(resources.getString(R.string.Continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Matches the front-door carousel but with the rear terminal in place of the front one, rear
     * images and the rear placement animation; the trans steps use the same strings.
     */
    private SetupPageModel threeWiresFTR_BackDoor() {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenRearScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_rear_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_1)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectRearWireTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_wire_powerkit_rear))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_2)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenRearTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_rear))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_3)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenTransScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_trans_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_4)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectWireTransTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_wire_powerkit_trans))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_5)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenTransTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_trans))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_6)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_powerkit_wired_correctly))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_7)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.placePowerKitDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_place_powerkit))
                .setAnimationResourceId(R.raw.video_doorbell_3w_ftr_rear_placement)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.replaceCoverTitle))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                .setContentDescription(resources.getString(R.string.auto_replace_cover))
                .setButtonText(resources.getString(R.string.Continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Nine pages for a 4-wire chime with 0-1-2-3 labels. The steps name terminal 0 and then
     * terminal 3, and the carousel ends with the 4-wire placement animation and the shared cover
     * image.
     */
    private SetupPageModel fourWires0123() {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenZeroScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_0_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_1)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectZeroWireTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_0_wire_to_powerkit))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_2)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenZeroTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_0))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_3)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.loosenThreeScrewTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_loosen_3_screw))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_4)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.connectThreeWireTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_connect_3_wire_to_powerkit))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_5)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.tightenThreeTitle))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_tighten_3))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_6)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.powerKitWiredDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.powerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_powerkit_wired_correctly))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_7)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTitle))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.placePowerKitDescription))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.placePowerKitTipText))
                .setContentDescription(resources.getString(R.string.auto_place_powerkit))
                .setAnimationResourceId(R.raw.video_doorbell_4w_placement)
                .addPage().newPage()

                .setTitle(resources.getString(com.lansalor.commonresources.R.string.replaceCoverTitle))
                .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                .setContentDescription(resources.getString(R.string.auto_replace_cover))
                .setButtonText(resources.getString(R.string.Continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Builds the four-page mounting carousel (position plate, secure plate, connect wires, mount
     * device), choosing artwork by wedge and direction. WITHOUT_WEDGE is tested first, so
     * mountDirection matters only with the wedge. Pages 1 and 2 have tips whose taps are resolved
     * in getCarouselTipTextActionSetupPageModel, and the last page has the Continue button.
     */
    private SetupPageModel mountDoorbell() {
        if (wedgeInstallType == WedgeInstallType.WITHOUT_WEDGE) {
            return new SetupPageModel.CarouselBuilder(SetupPageType.mountDoorbell, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.positionMountingPlateTitle))
                    .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
                    .setCustomContentResourceId(R.layout.setup_vd_position_mounting_plate_no_wedge)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.securePlateTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.securePlateDescription))
                    .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_2)
                    .setTipText(resources.getString(com.lansalor.commonresources.R.string.mountTipText))
                    .setTipTextColor(resources.getColor(R.color.arlo_purple))
                    .setTipIcon(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_connect_db))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.connectWiresDescription))
                    .setContentDescription(resources.getString(R.string.auto_connect_wires_from_wall))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_3)
                    .setTipText(resources.getString(com.lansalor.commonresources.R.string.connectTipText))
                    .setTipTextColor(resources.getColor(R.color.arlo_purple))
                    .setTipIcon(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.mountDeviceTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.mountDeviceDescription))
                    .setContentDescription(resources.getString(R.string.auto_mount_device))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_4)
                    .setButtonText(resources.getString(R.string.Continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();
        } else if (mountDirection == MountDirectionEnum.LEFT) {
            // Wedge with LEFT chosen; the RIGHT branch below differs only in its layout and image
            // resources.
            return new SetupPageModel.CarouselBuilder(SetupPageType.mountDoorbell, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.positionMountingPlateTitle))
                    .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
                    .setCustomContentResourceId(R.layout.setup_vd_position_mounting_plate_wedge_left)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.securePlateTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.securePlateDescription))
                    .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_2)
                    .setTipText(resources.getString(com.lansalor.commonresources.R.string.mountTipText))
                    .setTipTextColor(resources.getColor(R.color.arlo_purple))
                    .setTipIcon(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_connect_db))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.connectWiresDescription))
                    .setContentDescription(resources.getString(R.string.auto_connect_wires_from_wall))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_3)
                    .setTipText(resources.getString(com.lansalor.commonresources.R.string.connectTipText))
                    .setTipTextColor(resources.getColor(R.color.arlo_purple))
                    .setTipIcon(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.mountDeviceTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.mountDeviceDescription))
                    .setContentDescription(resources.getString(R.string.auto_mount_device))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_4)
                    .setButtonText(resources.getString(R.string.Continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();
        } else {
            return new SetupPageModel.CarouselBuilder(SetupPageType.mountDoorbell, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.positionMountingPlateTitle))
                    .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
                    .setCustomContentResourceId(R.layout.setup_vd_position_mounting_plate_wedge_right)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.securePlateTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.securePlateDescription))
                    .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_2)
                    .setTipText(resources.getString(com.lansalor.commonresources.R.string.mountTipText))
                    .setTipTextColor(resources.getColor(R.color.arlo_purple))
                    .setTipIcon(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_connect_db))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.connectWiresDescription))
                    .setContentDescription(resources.getString(R.string.auto_connect_wires_from_wall))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_3)
                    .setTipText(resources.getString(com.lansalor.commonresources.R.string.connectTipText))
                    .setTipTextColor(resources.getColor(R.color.arlo_purple))
                    .setTipIcon(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon)
                    .addPage().newPage()

                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.mountDeviceTitle))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.mountDeviceDescription))
                    .setContentDescription(resources.getString(R.string.auto_mount_device))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_4)
                    .setButtonText(resources.getString(R.string.Continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();
        }
    }
}
