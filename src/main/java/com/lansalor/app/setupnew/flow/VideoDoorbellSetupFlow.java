/*
 * Runs a step-by-step installation guide for a wired video doorbell, building each screen as a
 * SetupPageModel and choosing the next one from the type of the page now shown plus the answers
 * given on list pages. List pages get their rows from getListItems; itemClicked stores the tapped
 * row into one of six fields (chime power, wire count, label style, door, wedge use, mount side)
 * and then asks the handler to advance. getNextSetupPageModel reads those fields to branch between
 * wiring carousels, professional-help exits and the wedge or no-wedge mounting paths, which merge
 * again before power is restored. The screen timeout is switched off when the first page is built
 * and switched back on only in the default branch of the next-page switch. The secondary, tertiary
 * and tip-text methods add side exits, mostly to help articles.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.EntryItem;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupCarouselFragment;
import com.lansalor.app.setupnew.fragments.SetupHelpFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.fragments.SetupListSelectionFragment;
import com.lansalor.app.setupnew.fragments.SetupSimpleFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.utils.LocaleChangeReceiver;

import java.util.ArrayList;

/**
 * As an ISetupListFlow, the list-selection pages built here are filled by getListItems and
 * answered through itemClicked. All branching state lives in the private answer fields below,
 * which getNextSetupPageModel and buildChimeLabelList read when a later page is built.
 */
public class VideoDoorbellSetupFlow extends SetupFlow implements ISetupListFlow {

    /**
     * Simple class name used as the tag for every error this flow logs.
     */
    private static final String TAG = VideoDoorbellSetupFlow.class.getSimpleName();

    /**
     * Answer from the insideChimeBox list. Only BATTERY changes the route, to the not-compatible
     * professional-help page; WIRES and BOTH both go on to the wire-count question. Rows map to
     * values explicitly in itemClicked (wires, both, battery as positions 0, 1, 2), so the
     * declaration order here does not have to match the row order.
     */
    private enum ChimePowerType
    {
        WIRES,
        BATTERY,
        BOTH
    }

    /**
     * Label style chosen on the checkChimeLabels page. FRONT_TRANS_REAR is offered for two and
     * three wires, ZERO_ONE_TWO_THREE only for four, and OTHERS for all three counts. A pairing
     * the label switch does not accept for the current count is logged and yields a null page.
     */
    private enum ChimeLabelTypeEnum
    {
        FRONT_TRANS_REAR,
        ZERO_ONE_TWO_THREE,
        OTHERS
    }

    /**
     * Asked only on the three-wire FRONT_TRANS_REAR route, where it picks the front-door or
     * rear-door wiring carousel.
     */
    private enum DoorTypeEnum
    {
        FRONT_DOOR,
        BACK_DOOR
    }

    /**
     * Chosen on the second page of the optionalMountingPlate carousel. WITH_WEDGE adds the
     * direction and attach pages before the release page; WITHOUT_WEDGE goes straight to the
     * release page and makes mountDoorbell() ignore mountDirection.
     */
    private enum WedgeInstallType
    {
        WITHOUT_WEDGE,
        WITH_WEDGE
    }

    /**
     * Side chosen on the mountingPlateDirection page; it selects left or right layouts and images
     * on the attach, release and mount pages, and is read only when the wedge is used.
     */
    private enum MountDirectionEnum
    {
        LEFT,
        RIGHT
    }

    /**
     * Each field keeps its starting value until the matching list page is answered, so a route
     * that never asks a question uses these defaults: wired power, front/trans/rear labels, front
     * door, no wedge, left side.
     */
    private ChimePowerType chimePowerType = ChimePowerType.WIRES;
    /**
     * Zero until the count page is answered; itemClicked assigns 2 to 5 from list positions 0 to
     * 3. Zero, or any other value, matches no case in the count and label switches and is only
     * logged there.
     */
    private int numWires = 0;
    private ChimeLabelTypeEnum chimeLabelType = ChimeLabelTypeEnum.FRONT_TRANS_REAR;
    private DoorTypeEnum doorType = DoorTypeEnum.FRONT_DOOR;
    private WedgeInstallType wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE;
    private MountDirectionEnum mountDirection = MountDirectionEnum.LEFT;

    /**
     * Everything is handed to SetupFlow; the resources, setupFlowHandler and currentSetupPageModel
     * fields used throughout this class are inherited, not declared here.
     */
    public VideoDoorbellSetupFlow (Resources res, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(res, setupSessionModel, setupFlowHandler);
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel()
    {
        // Kept off for the whole guide so the display stays lit while the user works on wiring;
        // the default branch of getNextSetupPageModel is the only place in this class that turns
        // it back on.
        setupFlowHandler.disableScreenTimeout(true);
        String videoID;
        // The installation video is attached only when the app language equals "en", ignoring
        // case; for any other language the third intro page is given a null video ID.
        if(LocaleChangeReceiver.getLanguage().equalsIgnoreCase("en")) {
            videoID = getVideoID("installation");
        } else {
            videoID = null;
        }
        // Three-page intro carousel typed videoDoorbellIntro. Only the last page carries the video
        // and the Continue button, and its page type is what getNextSetupPageModel matches to move
        // on to locateChimeBox.
        return new SetupPageModel.CarouselBuilder(SetupPageType.videoDoorbellIntro, SetupCarouselFragment.class)
                .newPage()
                    .setTitle(resources.getString(R.string.a269af85301c1813f7c50d2f3c32034af))
                    .setDescription(resources.getString(R.string.a2ce80faf8fe602b136cb886a31b046c8))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_1)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a23a6d4263cf916a22c1b08239da7b528))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_2)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a12b98c40496a5a8f0d75bb7ec1b51ffa))
                    .setCustomContentResourceId(R.layout.setup_vd_intro_3)
                    .setYouTubeID(videoID)
                    .setButtonText(resources.getString(R.string.activity_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Maps pages to four help-article keys: chime and wiring questions share installPowerKit, the
     * physical install and power steps share installVideoDoorbell, the wedge attach and release
     * pages share mountingWedge, and the direction and professional-help pages share
     * professionalHelpInstall. Every unlisted page, such as the intro, summary or either
     * breaker-off step, gets null.
     */
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType)
    {
        switch (setupPageType)
        {
            case insideChimeBox:
            case checkChimeNumWires:
            case checkChimeLabels:
            case whichDoorbellReplacing:
            case wirePowerKitChime:
                return "installPowerKit";
            case removeOldDoorbell:
            case optionalMountingPlate:
            case mountDoorbell:
            case turnOnBreaker:
            case ledLight:
                return "installVideoDoorbell";
            case attachMountingPlate:
            case removeMountingPlate:
                return "mountingWedge";
            case mountingPlateDirection:
            case findProfessional:
                return "professionalHelpInstall";
            default:
                return null;
        }
    }

    @Override
    public ProductType getProductType()
    {
        return ProductType.videoDoorbell;
    }

    /**
     * Builds the page that follows the current one. A page supplied by the superclass takes
     * priority whenever it is non-null; otherwise the current page type picks the next page,
     * reading the answer fields on branching pages. The type given to each returned page is what
     * the next call switches on, so a new page must be created with the type that its intended
     * successor's case expects. Example: with chimePowerType BATTERY, insideChimeBox yields a page
     * typed findProfessional, whose primary button then leads to the help page.
     */
    @Override
    public SetupPageModel getNextSetupPageModel()
    {
        SetupPageModel globalPage = super.getNextSetupPageModel();
        if (globalPage != null)
        {
            return globalPage;
        }

        // Case order matters here: several inner switches break instead of returning, and control
        // then drops into the case written after them, so moving or inserting a case changes what
        // those unmatched values end up returning.
        switch (currentSetupPageModel.getSetupPageType())
        {
            case videoDoorbellIntro:
                // The steps from the intro to removeChimeBox form a straight chain with no answers
                // read; each case returns the single page that follows the named one.
                return new SetupPageModel.Builder(SetupPageType.locateChimeBox, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.a92c5714fe85d1c01f0fc7d8708bce430))
                        .setDescription(resources.getString(R.string.a73b4d4bbe210d6579484ebff5fc3bc60))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.anim_locate_chime)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case locateChimeBox:
                // Power-off step; the yellow caution icon and tip are set only on this page of the
                // chain.
                return new SetupPageModel.Builder(SetupPageType.turnOffBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_turn_off_power))
                        .setDescription(resources.getString(R.string.db_setup_info_turn_off_power))
                        .setAnimationResourceId(R.raw.breaker_02)
                        .setHelpVisible(true)
                        .setTipText(resources.getString(R.string.db_setup_info_shock_hazard))
                        .setTipIcon(R.drawable.ic_caution_yellow)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case turnOffBreaker:
                return new SetupPageModel.Builder(SetupPageType.findPowerKit, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.a28cf424aa9ff083da61416c745c35437))
                        .setDescription(resources.getString(R.string.a962f726c85802ab8e532decf585fe527))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_powerkit_front)
                        .setClearStackTop(true)
                        .setTipText(resources.getString(R.string.aca4dd60f294d7f40e49fcb388668038f))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case findPowerKit:
                return new SetupPageModel.Builder(SetupPageType.removeChimeBox, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.a780fa42a5bb531d46781db64f49a91c9))
                        .setDescription(resources.getString(R.string.a33aa663a13efcf0ab8d448fbf9d9604d))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case removeChimeBox:
                // Chime-type list page with no button of its own: its rows come from
                // buildInsideChimeList and a tap goes through itemClicked, which stores
                // chimePowerType and advances.
                return new SetupPageModel.Builder(SetupPageType.insideChimeBox, SetupListSelectionFragment.class)
                        .setTitle(resources.getString(R.string.aa36a75c4f5498c90006338920f836408))
                        .setDescription(resources.getString(R.string.aa0a5a3b7e4d1351e2ea3d212c756423f))
                        .setHelpVisible(true)
                        .create();

            case insideChimeBox:
                // Only the battery answer diverts. The not-compatible page is typed
                // findProfessional so it shares that type's primary action (help article) and
                // secondary action (jump to turnOnBreaker) with the other professional-help pages.
                if (chimePowerType == ChimePowerType.BATTERY)
                {
                    Bundle bundle = SetupSimpleFragment.createBundleForNoMarginMainContentView();
                    return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                            .setExtras(bundle)
                            .setCustomContentResourceId(R.layout.setup_vd_not_compatible)
                            .setButtonText(resources.getString(R.string.a961cde02c93616b7e3c19240d7e90a65))
                            .setSecondaryActionText(resources.getString(R.string.activity_finish))
                            .create();
                }
                else
                {
                    // Wired and both-powered chimes continue to the wire-count list, whose rows
                    // come from R.array.num_wires_array.
                    return new SetupPageModel.Builder(SetupPageType.checkChimeNumWires, SetupListSelectionFragment.class)
                            .setTitle(resources.getString(R.string.a4ab392164ad928833973b2c34be2e03a))
                            .setHelpVisible(true)
                            .create();
                }

            // numWires was set by itemClicked just before the handler advanced. Two to four wires
            // all lead to checkChimeLabels, with a description only for two wires; five wires
            // leads to a professional-help page. Example: tapping the second row (position 1) sets
            // 3, producing the label page with the title shared by three and four wires.
            case checkChimeNumWires:
                switch (numWires)
                {
                    case 2:
                        return new SetupPageModel.Builder(SetupPageType.checkChimeLabels, SetupListSelectionFragment.class)
                                .setTitle(resources.getString(R.string.a9f9902c479cd9a7a7f897a8ceb7582d3))
                                .setDescription(resources.getString(R.string.aa0a5a3b7e4d1351e2ea3d212c756423f))
                                .setHelpVisible(true)
                                .create();

                    // Three and four wires get the same title; the rows still differ by count
                    // because buildChimeLabelList switches on numWires.
                    case 3:
                        return new SetupPageModel.Builder(SetupPageType.checkChimeLabels, SetupListSelectionFragment.class)
                                .setTitle(resources.getString(R.string.ab6d54c79b571d3f3d427c5a39db1e1c8))
                                .setHelpVisible(true)
                                .create();

                    case 4:
                        return new SetupPageModel.Builder(SetupPageType.checkChimeLabels, SetupListSelectionFragment.class)
                                .setTitle(resources.getString(R.string.ab6d54c79b571d3f3d427c5a39db1e1c8))
                                .setHelpVisible(true)
                                .create();

                    // Five wires is not handled by any wiring carousel; its page is typed
                    // findProfessional and uses the professional-help layout with a different
                    // secondary label than the not-compatible page.
                    case 5:
                        Bundle bundle = SetupSimpleFragment.createBundleForNoMarginMainContentView();
                        return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                                .setExtras(bundle)
                                .setCustomContentResourceId(R.layout.setup_vd_professional_help)
                                .setButtonText(resources.getString(R.string.a961cde02c93616b7e3c19240d7e90a65))
                                .setSecondaryActionText(resources.getString(R.string.a13a3a7575de0a2e3581eb380dbe28110))
                                .create();

                    // Reached with numWires 0 or any value outside 2 to 5; after logging, control
                    // continues into the label switch of the next case.
                    default:
                        ArloLog.e(TAG, "checkChimeNumWires: Unhandled number of wires: " + numWires);
                        break;
                }
                // Falls through to the next step
            case checkChimeLabels:
                // Picks the next step from the count and label pair. Example: 2 wires with
                // FRONT_TRANS_REAR returns twoWiresFTR(), 2 with OTHERS returns twoWiresOther(), 3
                // with FRONT_TRANS_REAR first asks which door, 4 with ZERO_ONE_TWO_THREE returns
                // fourWires0123(), and 3 or 4 with OTHERS go to the complex-chime professional
                // page.
                switch (numWires) {
                    case 2:
                        if (chimeLabelType == ChimeLabelTypeEnum.FRONT_TRANS_REAR)
                        {
                            return twoWiresFTR();
                        }
                        else if (chimeLabelType == ChimeLabelTypeEnum.OTHERS)
                        {
                            return twoWiresOther();
                        }
                        else
                        {
                            ArloLog.e(TAG, "2 wires. Unhandled chimeLabelType: " + chimeLabelType.name());
                            return null;
                        }

                    // Three front/trans/rear wires need one more answer, so the door list is shown
                    // before any wiring carousel is chosen.
                    case 3:
                        if (chimeLabelType == ChimeLabelTypeEnum.FRONT_TRANS_REAR)
                        {
                            return new SetupPageModel.Builder(SetupPageType.whichDoorbellReplacing, SetupListSelectionFragment.class)
                                    .setTitle(resources.getString(R.string.a6858599aee5fc84e6246afd7497cc6ab))
                                    .setHelpVisible(true)
                                    .create();
                        }
                        else if (chimeLabelType == ChimeLabelTypeEnum.OTHERS)
                        {
                            // Same professional-help page as the four-wire OTHERS branch: typed
                            // findProfessional with the complex-chime layout.
                            Bundle bundle = SetupSimpleFragment.createBundleForNoMarginMainContentView();
                            return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                                    .setExtras(bundle)
                                    .setCustomContentResourceId(R.layout.setup_vd_chime_is_complex)
                                    .setButtonText(resources.getString(R.string.a961cde02c93616b7e3c19240d7e90a65))
                                    .setSecondaryActionText(resources.getString(R.string.a13a3a7575de0a2e3581eb380dbe28110))
                                    .create();
                        }
                        else
                        {
                            ArloLog.e(TAG, "3 wires. Unhandled chimeLabelType: " + chimeLabelType.name());
                            return null;
                        }

                    // Four wires accept only the 0123 labels or OTHERS; FRONT_TRANS_REAR, possible
                    // only as the untouched default or a value left from an earlier answer, is
                    // logged and returns null.
                    case 4:
                        if (chimeLabelType == ChimeLabelTypeEnum.ZERO_ONE_TWO_THREE)
                        {
                            return fourWires0123();
                        }
                        else if (chimeLabelType == ChimeLabelTypeEnum.OTHERS)
                        {
                            Bundle bundle = SetupSimpleFragment.createBundleForNoMarginMainContentView();
                            return new SetupPageModel.Builder(SetupPageType.findProfessional, SetupSimpleFragment.class)
                                    .setExtras(bundle)
                                    .setCustomContentResourceId(R.layout.setup_vd_chime_is_complex)
                                    .setButtonText(resources.getString(R.string.a961cde02c93616b7e3c19240d7e90a65))
                                    .setSecondaryActionText(resources.getString(R.string.a13a3a7575de0a2e3581eb380dbe28110))
                                    .create();
                        }
                        else
                        {
                            ArloLog.e(TAG, "4 wires. Unhandled chimeLabelType: " + chimeLabelType.name());
                            return null;
                        }

                    // An unmatched count is logged and control continues into the door switch
                    // below, which returns a three-wire carousel for either doorType value.
                    default:
                        ArloLog.e(TAG, "checkChimeLabels: Unhandled number of wires: " + numWires);
                        break;
                }
                // Falls through to the next step
            case whichDoorbellReplacing:
                // Set by the door list on the three-wire route; when reached any other way,
                // doorType holds its FRONT_DOOR default or the last answer given.
                switch (doorType)
                {
                    case FRONT_DOOR:
                        // Both door carousels are typed wirePowerKitChime, so finishing either one
                        // lands on the summary page below.
                        return threeWiresFTR_FrontDoor();

                    case BACK_DOOR:
                        return threeWiresFTR_BackDoor();

                    default:
                        ArloLog.e(TAG, "Unhandled doorType " + doorType.name());
                        break;
                }
                // Falls through to the next step
            case wirePowerKitChime:
                // Every wiring carousel is typed wirePowerKitChime, so whichever wiring route was
                // taken, finishing it leads to this single summary page.
                return new SetupPageModel.Builder(SetupPageType.summary, SetupSimpleFragment.class)
                        .setTitle(resources.getString(R.string.a12b98c40496a5a8f0d75bb7ec1b51ffa))
                        .setCustomContentResourceId(R.layout.setup_vd_summary)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case summary:
                // Two-page carousel typed removeOldDoorbell; only the second page has the Continue
                // button.
                return new SetupPageModel.CarouselBuilder(SetupPageType.removeOldDoorbell, SetupCarouselFragment.class)
                        .newPage()
                        .setTitle(resources.getString(R.string.db_setup_title_remove_old_db))
                        .setImageResourceId(R.drawable.img_onboarding_vd_removeolddoorbell_1)
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.a897cd79a87e4cc89c67cc17802d5b0ba))
                        .setDescription(resources.getString(R.string.aa3b8b71aa2528f16eeb3decabfb05bf5))
                        .setImageResourceId(R.drawable.img_onboarding_vd_removeolddoorbell_2)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .addPage()
                        .setHelpVisible(true)
                        .create();

            case removeOldDoorbell:
                // The second page sets setHasList, so it shows the rows getListItems builds for
                // optionalMountingPlate; a tap stores wedgeInstallType and advances, and the case
                // below reads it.
                return new SetupPageModel.CarouselBuilder(SetupPageType.optionalMountingPlate, SetupCarouselFragment.class)
                        .newPage()
                            .setTitle(resources.getString(R.string.a7c0df449581e062733c71498259d0fcf))
                            .setDescription(resources.getString(R.string.ae599861b25c560db83ef3645bc87e9e6))
                            .setCustomContentResourceId(R.layout.setup_vd_optional_mounting_plate)
                        .addPage()
                        .newPage()
                            .setTitle(resources.getString(R.string.a7c0df449581e062733c71498259d0fcf))
                            .setDescription(resources.getString(R.string.ae599861b25c560db83ef3645bc87e9e6))
                            .setAnimationResourceId(R.raw.video_doorbell_camera_angle)
                            .setHasList(true)
                        .addPage()
                        .setHelpVisible(true)
                        .create();

            case optionalMountingPlate:
                // With a wedge the user first picks a side; without one the flow goes straight to
                // the release page and mountDirection is not used on the rest of that route.
                if (wedgeInstallType == WedgeInstallType.WITH_WEDGE)
                {
                    return new SetupPageModel.Builder(SetupPageType.mountingPlateDirection, SetupListSelectionFragment.class)
                            .setTitle((resources.getString(R.string.a4e8e2c45bd15c681e80f891506b4db19)))
                            .setHelpVisible(true)
                            .create();
                }
                else
                {
                    return new SetupPageModel.Builder(SetupPageType.removeMountingPlate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.a9d371316ec84b45d2f678b9dca4134cb))
                            .setDescription(resources.getString(R.string.a703d46075fd574a503b8d3403320bb20))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_release)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }

            case mountingPlateDirection:
                // Only the custom layout differs between sides; title, description and page type
                // are shared, so both sides continue at the attachMountingPlate case.
                if (mountDirection == MountDirectionEnum.LEFT)
                {
                    return new SetupPageModel.Builder(SetupPageType.attachMountingPlate, SetupSimpleFragment.class)
                            .setTitle(resources.getString(R.string.adcba2d0d55a8dcd796854e715939d082))
                            .setDescription(resources.getString(R.string.a6856bd1d3a7c21805c57b5e415be8019))
                            .setHelpVisible(true)
                            .setCustomContentResourceId(R.layout.setup_vd_installwithwedge_left_stick)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }
                else
                {
                    return new SetupPageModel.Builder(SetupPageType.attachMountingPlate, SetupSimpleFragment.class)
                            .setTitle(resources.getString(R.string.adcba2d0d55a8dcd796854e715939d082))
                            .setDescription(resources.getString(R.string.a6856bd1d3a7c21805c57b5e415be8019))
                            .setHelpVisible(true)
                            .setCustomContentResourceId(R.layout.setup_vd_installwithwedge_right_stick)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }

            case attachMountingPlate:
                // The side again picks only the image. Both branches are typed
                // removeMountingPlate, the same type the no-wedge route produces, so the two
                // routes merge at the next step.
                if (mountDirection == MountDirectionEnum.LEFT)
                {
                    return new SetupPageModel.Builder(SetupPageType.removeMountingPlate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.a9d371316ec84b45d2f678b9dca4134cb))
                            .setDescription(resources.getString(R.string.a703d46075fd574a503b8d3403320bb20))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_release)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }
                else
                {
                    return new SetupPageModel.Builder(SetupPageType.removeMountingPlate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.a9d371316ec84b45d2f678b9dca4134cb))
                            .setDescription(resources.getString(R.string.a703d46075fd574a503b8d3403320bb20))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_release)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }

            case removeMountingPlate:
                // mountDoorbell() reads both wedgeInstallType and mountDirection to choose one of
                // its three four-page carousels.
                return mountDoorbell();

            case mountDoorbell:
                // Power-on step; getSecondaryActionSetupPageModel rebuilds this same page so
                // professional-help pages can jump straight here.
                return new SetupPageModel.Builder(SetupPageType.turnOnBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_turn_on_power))
                        .setDescription(resources.getString(R.string.db_setup_info_turn_on_power))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.breaker_01)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case turnOnBreaker:
                // The LED page has two actions: the primary advances, and since ledLight has no
                // case here it reaches the default branch unless the superclass supplies a page;
                // the secondary opens the LED help article through
                // getSecondaryActionSetupPageModel.
                return new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.aee4686f52866eb7b5b661523ab2334b3))
                        .setDescription(resources.getString(R.string.ab7d6c99cbd8b58d5443147801235ae6b))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_vd_front_ledwhite)
                        .setButtonText(resources.getString(R.string.activity_yes_continue))
                        .setSecondaryActionText(resources.getString(R.string.a34358a8501912f4ad973d50f0a185f23))
                        .create();

           case findProfessional:
               // Primary action of every page typed findProfessional: a help page carrying the
               // article URL the inherited helper returns for the current page, whose key
               // getKbArticleKey gives as professionalHelpInstall.
               String kbUrlString = getKbArticleURLForCurrentPage();

                return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                        .setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
                        .setKbArticleUrl(kbUrlString)
                        .create();

            // Covers ledLight, the help page and any other type this switch does not list, so it
            // is where the guide ends.
            default:
                // Leaving this flow, so the screen may time out again
                setupFlowHandler.disableScreenTimeout(false);
                return null;
        }
    }

    /**
     * Handles the second button. On the LED page it opens the ledBehaviour help article; on any
     * findProfessional page it skips the remaining wiring and mounting steps and jumps to a
     * turnOnBreaker page built exactly like the one in getNextSetupPageModel, so the normal chain
     * resumes from there; a checkChimeWired page leads to a finish page. All other page types get
     * null.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel()
    {
        switch (currentSetupPageModel.getSetupPageType())
        {
            case ledLight:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("ledBehaviour"));

            case findProfessional:
                return new SetupPageModel.Builder(SetupPageType.turnOnBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_turn_on_power))
                        .setDescription(resources.getString(R.string.db_setup_info_turn_on_power))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.breaker_01)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            // The finish page is typed finish, which getNextSetupPageModel does not list, so
            // advancing from it reaches that method's default branch.
            case checkChimeWired:
                return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.a861313fdf7614858743c816fa08a1dd5))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_finish))
                        .create();

            default:
                return null;
        }
    }

    /**
     * Returns null for every page type; no page in this flow is given a third action.
     */
    @Override
    public SetupPageModel getTertiaryActionSetupPageModel()
    {
        switch (currentSetupPageModel.getSetupPageType())
        {
            default:
                return null;
        }
    }

    /**
     * While the mounting carousel is current, the tip action opens the factoryReset help article;
     * every other page uses the superclass handling.
     */
    @Override
    public SetupPageModel getTipTextActionSetupPageModel()
    {
        switch (currentSetupPageModel.getSetupPageType())
        {
            case mountDoorbell:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("factoryReset"));

            default:
                return super.getTipTextActionSetupPageModel();
        }
    }

    /**
     * Starts from an empty list so pages without choices get an empty list rather than null. The
     * row order returned for each page must match the position checks in itemClicked, since those
     * checks map positions to answers one by one.
     */
    @Override
    public ArrayList<EntryItem> getListItems()
    {
        ArrayList<EntryItem> entries = new ArrayList<>();
        switch (currentSetupPageModel.getSetupPageType())
        {
            case insideChimeBox:
                entries = buildInsideChimeList();
                break;

            case checkChimeNumWires:
                // -1 means no description array. Rows follow the order of R.array.num_wires_array,
                // and itemClicked maps positions 0, 1, 2 and 3 to 2, 3, 4 and 5 wires.
                entries = buildEntryItemList(R.array.num_wires_array, -1);
                break;

            case checkChimeLabels:
                // Its rows depend on numWires, so this page must come after the count is answered.
                entries = buildChimeLabelList();
                break;

            case whichDoorbellReplacing:
                // Rows follow R.array.doors_array; itemClicked treats position 0 as the front door
                // and 1 as the back door.
                entries = buildEntryItemList(R.array.doors_array, -1);
                break;

            case optionalMountingPlate:
                entries = buildOptionalMountingPlateList();
                break;

            case mountingPlateDirection:
                entries = buildMountingPlateDirection();
                break;

            default:
                break;
        }

        return entries;
    }

    /**
     * Stores the answer for the tapped row, then calls setupFlowHandler.onNext(). Positions are
     * matched explicitly per page, so reordering rows in a list builder needs the matching change
     * here. An unexpected position is logged and leaves the field unchanged, yet onNext still
     * runs, so the flow advances with whatever value the field already held.
     */
    @Override
    public void itemClicked(int position)
    {
        switch (currentSetupPageModel.getSetupPageType())
        {
            case insideChimeBox:
                if (position == 0)
                {
                    chimePowerType = ChimePowerType.WIRES;
                }
                else if (position == 1)
                {
                    chimePowerType = ChimePowerType.BOTH;
                }
                else if (position == 2)
                {
                    chimePowerType = ChimePowerType.BATTERY;
                }
                else
                {
                    ArloLog.e(TAG, "insideChimeBox. Unhandled position " + position);
                }
                // Called only after the field is assigned, so any next-page lookup the handler
                // triggers already sees the new answer.
                setupFlowHandler.onNext();
                break;

            case checkChimeNumWires:
                if (position == 0)
                {
                    numWires = 2;
                }
                else if (position == 1)
                {
                    numWires = 3;
                }
                else if (position == 2)
                {
                    numWires = 4;
                }
                else if (position == 3)
                {
                    // Position 3 gives five wires, which getNextSetupPageModel sends to the
                    // professional-help page instead of the label question.
                    numWires = 5;
                }
                else
                {
                    ArloLog.e(TAG, "checkChimeNumWires. Unhandled position " + position);
                }
                setupFlowHandler.onNext();
                break;

            // The same position means a different label depending on numWires: position 0 is
            // FRONT_TRANS_REAR for two or three wires but ZERO_ONE_TWO_THREE for four, matching
            // the row order of buildChimeLabelList.
            case checkChimeLabels:
                switch (numWires)
                {
                    // These two use the same layouts
                    case 2:
                    case 3:
                        if (position == 0)
                        {
                            chimeLabelType = ChimeLabelTypeEnum.FRONT_TRANS_REAR;
                        }
                        else if (position == 1)
                        {
                            chimeLabelType = ChimeLabelTypeEnum.OTHERS;
                        }
                        // For two or three wires, a position other than 0 or 1 keeps the previous
                        // chimeLabelType without logging.
                        break;

                    case 4:
                        if (position == 0)
                        {
                            chimeLabelType = ChimeLabelTypeEnum.ZERO_ONE_TWO_THREE;
                        }
                        else if (position == 1)
                        {
                            chimeLabelType = ChimeLabelTypeEnum.OTHERS;
                        }
                        break;

                    default:
                        ArloLog.e(TAG, "checkChimeLabels. Unhandled number of wires: " + numWires);
                        break;
                }
                setupFlowHandler.onNext();
                break;

            case whichDoorbellReplacing:
                if (position == 0)
                {
                    doorType = DoorTypeEnum.FRONT_DOOR;
                }
                else if (position == 1)
                {
                    doorType = DoorTypeEnum.BACK_DOOR;
                }
                else
                {
                    ArloLog.e(TAG,"whichDoorbellReplacing. Unhandled position " + position);
                }
                setupFlowHandler.onNext();
                break;

            case optionalMountingPlate:
                if (position == 0)
                {
                    wedgeInstallType = WedgeInstallType.WITH_WEDGE;
                }
                else if (position == 1)
                {
                    wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE;
                }
                else
                {
                    ArloLog.e(TAG,"optionalMountingPlate. Unhandled position " + position);
                }
                setupFlowHandler.onNext();
                break;

            case mountingPlateDirection:
                if (position == 0)
                {
                    mountDirection = MountDirectionEnum.LEFT;
                }
                else if (position == 1)
                {
                    mountDirection = MountDirectionEnum.RIGHT;
                }
                else
                {
                    ArloLog.e(TAG,"optionalMountingPlate. Unhandled position " + position);
                }
                setupFlowHandler.onNext();
                break;

            default:
                break;
        }
    }

    /**
     * Builds one arrowed row per title in arrayRes. Passing -1 for arrayDescriptionRes skips
     * descriptions; when a description array is shorter than the titles, the extra rows get null.
     * Example: four titles with two descriptions give descriptions on rows 0 and 1 and null on
     * rows 2 and 3. Both callers in this class pass -1.
     */
    private ArrayList<EntryItem> buildEntryItemList(int arrayRes, int arrayDescriptionRes)
    {
        ArrayList<EntryItem> entries = new ArrayList<>();
        String[] wires = resources.getStringArray(arrayRes);

        String[] descriptions = null;
        if (arrayDescriptionRes != -1)
        {
            descriptions = resources.getStringArray(arrayDescriptionRes);
        }

        for (int i = 0; i < wires.length; i++)
        {
            String title = wires[i];
            String description = descriptions != null && i < descriptions.length ? descriptions[i] : null;
            EntryItem chime = new EntryItem(title, description);
            chime.setArrowVisible(true);
            entries.add(chime);
        }

        return entries;
    }

    /**
     * Three large-image rows in the order wires, both, battery, matching positions 0, 1 and 2 in
     * itemClicked; unlike buildEntryItemList, no arrows are set.
     */
    private ArrayList<EntryItem> buildInsideChimeList()
    {
        ArrayList<EntryItem> entries = new ArrayList<>();

        // Wires
        EntryItem wires = new EntryItem(resources.getString(R.string.ac08de5591f0ff578f03bc3225b4b358d), null);
        wires.setDrawableId(R.drawable.img_onboarding_doorbell_chimetype_wire);
        wires.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        entries.add(wires);

        // Both
        EntryItem both = new EntryItem(resources.getString(R.string.ad082d08b6d426a2b8a4e7180906427d9), null);
        both.setDrawableId(R.drawable.img_onboarding_doorbell_chimetype_both);
        both.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        entries.add(both);

        // Battery
        EntryItem battery = new EntryItem(resources.getString(R.string.a4c4445f2dba245a09691ead7eb469de3), null);
        battery.setDrawableId(R.drawable.img_onboarding_doorbell_chimetype_battery);
        battery.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        entries.add(battery);

        return entries;
    }

    /**
     * Two rows whose meaning depends on numWires: for two or three wires, front/trans/rear then
     * Other, both with descriptions and large images; for four wires, 0123 then a plain Other row
     * with only a title. Any other count, including 0 or 5, yields an empty list.
     */
    private ArrayList<EntryItem> buildChimeLabelList()
    {
        ArrayList<EntryItem> entries = new ArrayList<>();

        switch (numWires)
        {
            case 2:
            // Intentionally falling through to case 3
            case 3:
                // FTR
                EntryItem ftr = new EntryItem(resources.getString(R.string.a19cc979ae694af992b5add8f388ffe08), resources.getString(R.string.aa6aaf615db4249853cb605f731ccfb02));
                ftr.setDrawableId(R.drawable.img_onboarding_vd_chimelabel_ftr);
                ftr.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
                entries.add(ftr);

                // Other
                EntryItem other = new EntryItem(resources.getString(R.string.afe9e6c3a919e176ccbcbe716003f0feb), resources.getString(R.string.a3a6d1ea5216b5c4ae64b1c9426ec7138));
                other.setDrawableId(R.drawable.img_onboarding_vd_chimelabel_other);
                other.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
                entries.add(other);
                break;

            case 4:
                // 0 1 2 3
                EntryItem zero = new EntryItem(resources.getString(R.string.ad0397dec75f67e6f420a2b3c981f0450), resources.getString(R.string.a2b049e66ae5e1afe5c196d45b3a0398e));
                zero.setDrawableId(R.drawable.img_onboarding_vd_chimelabel_0123);
                zero.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
                entries.add(zero);

                // Other
                EntryItem none = new EntryItem(resources.getString(R.string.afe9e6c3a919e176ccbcbe716003f0feb), null);
                entries.add(none);
                break;
        }

        return entries;
    }

    /**
     * The wedge row comes first (position 0 becomes WITH_WEDGE) and the no-wedge row second; both
     * titles may wrap onto several lines.
     */
    private ArrayList<EntryItem> buildOptionalMountingPlateList()
    {
        ArrayList<EntryItem> entries = new ArrayList<>();

        EntryItem wedge = new EntryItem(resources.getString(R.string.a915bd09d0482a45c6e74a5de3abb2012), null);
        wedge.setTitleMultiline(true);
        wedge.setArrowVisible(true);
        entries.add(wedge);

        EntryItem noWedge = new EntryItem(resources.getString(R.string.a7044bb0e6daf132de8140aad00f5748a), null);
        noWedge.setTitleMultiline(true);
        noWedge.setArrowVisible(true);
        entries.add(noWedge);

        return entries;
    }

    /**
     * Both rows are built first and added at the end; the add order, left before right, is what
     * makes positions 0 and 1 mean LEFT and RIGHT in itemClicked.
     */
    private ArrayList<EntryItem> buildMountingPlateDirection()
    {
        ArrayList<EntryItem> entries = new ArrayList<>();

        // Wedge to the left
        EntryItem leftWedge = new EntryItem(resources.getString(R.string.a469f5a76b1dc4ca2f01ff13c03c6fc06), null);
        leftWedge.setDrawableId(R.drawable.img_onboarding_vd_installwithwedge_direction_left);
        leftWedge.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        leftWedge.setArrowVisible(true);

        // Wedge to the right
        EntryItem rightWedge = new EntryItem(resources.getString(R.string.af7f50f8ff441e89df9e97ab0f68915aa), null);
        rightWedge.setDrawableId(R.drawable.img_onboarding_vd_installwithwedge_direction_right);
        rightWedge.setCustomLayoutResource(R.layout.list_item_entry_larger_image);
        rightWedge.setArrowVisible(true);

        entries.add(leftWedge);
        entries.add(rightWedge);
        return entries;
    }

    /**
     * Nine-page wiring carousel for two wires with front/trans/rear labels. Pages one to seven
     * pair a title with the shared tip and a step image, page eight plays the placement animation
     * with its own tip, and only page nine has a Continue button. Typed wirePowerKitChime, so
     * finishing it leads to the summary page.
     */
    private SetupPageModel twoWiresFTR()
    {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                    .setTitle(resources.getString(R.string.ab1df3fbc5b8221d6f27ea4ca12046bc8))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_1)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a5918b437898412b7d8681bab28a82805))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_2)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a4c33ebc8c04b3fa14b742fc4b5fbd725))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_3)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.aa2e0b83d7c7ac820293f995528088f2b))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_4)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a9441cc70121ada3cfef43a918c0109f2))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_5)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae0c141cda418379166cf981ff7659a3d))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_6)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae31734068d8738b21bfe9b94cd070740))
                    .setDescription(resources.getString(R.string.a4a6616c8bf657fd92439b3a41bdbad40))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_7)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a6cb3de48caa34df392c8f1a655a2bbbd))
                    .setDescription(resources.getString(R.string.a29165609b8b0b0343a9fa6e0dabf31b6))
                    .setTipText(resources.getString(R.string.adb3668676ef870e0b2b5a64ee2e1e7ca))
                    .setAnimationResourceId(R.raw.video_doorbell_2w_ftr_placement)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a225f5c077298ce7dc140c6cfcfa4c41d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                    .setButtonText(resources.getString(R.string.activity_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Same nine-page shape as twoWiresFTR for two wires with other labels, using its own titles
     * for pages one to five and its own image set. Unlike the other wiring carousels, page eight
     * has no tip text, and it plays the two-wire front/trans/rear placement animation.
     */
    private SetupPageModel twoWiresOther()
    {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                    .setTitle(resources.getString(R.string.adbe926b420f106a1916bea973057f40b))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_1)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a4e20489dd9df6e7b584aae50c6418f8e))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_2)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a6def64a49554f7253067947e1e249cfb))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_3)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a2382f96cf39482280be544ba773b01fa))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_4)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a706f6fab9882a1a4be2f7fbd476297dc))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_5)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae0c141cda418379166cf981ff7659a3d))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_6)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae31734068d8738b21bfe9b94cd070740))
                    .setDescription(resources.getString(R.string.a4a6616c8bf657fd92439b3a41bdbad40))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_7)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a6cb3de48caa34df392c8f1a655a2bbbd))
                    .setDescription(resources.getString(R.string.a29165609b8b0b0343a9fa6e0dabf31b6))
                    .setAnimationResourceId(R.raw.video_doorbell_2w_ftr_placement)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a225f5c077298ce7dc140c6cfcfa4c41d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_other_9)
                    .setButtonText(resources.getString(R.string.activity_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Nine-page carousel for three front/trans/rear wires on the front door. Every title,
     * description and tip matches twoWiresFTR page for page; only the step images and the front
     * placement animation differ, and the last page reuses the two-wire final image.
     */
    private SetupPageModel threeWiresFTR_FrontDoor()
    {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                    .setTitle(resources.getString(R.string.ab1df3fbc5b8221d6f27ea4ca12046bc8))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_1)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a5918b437898412b7d8681bab28a82805))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_2)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a4c33ebc8c04b3fa14b742fc4b5fbd725))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_3)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.aa2e0b83d7c7ac820293f995528088f2b))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_4)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a9441cc70121ada3cfef43a918c0109f2))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_5)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae0c141cda418379166cf981ff7659a3d))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_6)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae31734068d8738b21bfe9b94cd070740))
                    .setDescription(resources.getString(R.string.a4a6616c8bf657fd92439b3a41bdbad40))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_f_7)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a6cb3de48caa34df392c8f1a655a2bbbd))
                    .setDescription(resources.getString(R.string.a29165609b8b0b0343a9fa6e0dabf31b6))
                    .setTipText(resources.getString(R.string.adb3668676ef870e0b2b5a64ee2e1e7ca))
                    .setAnimationResourceId(R.raw.video_doorbell_3w_ftr_front_placement)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a225f5c077298ce7dc140c6cfcfa4c41d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                    .setButtonText(resources.getString(R.string.activity_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Rear-door counterpart of threeWiresFTR_FrontDoor: its first three titles are its own, pages
     * four to nine reuse the shared wiring titles, and the images and placement animation come
     * from the rear-door set, with the same two-wire final image.
     */
    private SetupPageModel threeWiresFTR_BackDoor()
    {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                    .setTitle(resources.getString(R.string.ad25db7c89ea941bf0a3f68ecddde0b42))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_1)
                    .addPage()
                .newPage()
                .setTitle(resources.getString(R.string.aa366fe04877fd5ba131e69c3c2928934))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_2)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a82733d3f720fc6189964b6c049cab3c4))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_3)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.aa2e0b83d7c7ac820293f995528088f2b))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_4)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a9441cc70121ada3cfef43a918c0109f2))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_5)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae0c141cda418379166cf981ff7659a3d))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_6)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae31734068d8738b21bfe9b94cd070740))
                    .setDescription(resources.getString(R.string.a4a6616c8bf657fd92439b3a41bdbad40))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_3w_ftr_r_7)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a6cb3de48caa34df392c8f1a655a2bbbd))
                    .setDescription(resources.getString(R.string.a29165609b8b0b0343a9fa6e0dabf31b6))
                    .setTipText(resources.getString(R.string.adb3668676ef870e0b2b5a64ee2e1e7ca))
                    .setAnimationResourceId(R.raw.video_doorbell_3w_ftr_rear_placement)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a225f5c077298ce7dc140c6cfcfa4c41d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                    .setButtonText(resources.getString(R.string.activity_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Nine-page carousel for four wires labelled 0 to 3. The first six titles are its own, pages
     * seven to nine share their text with the other wiring carousels, and it ends on the same
     * final image as the front/trans/rear carousels.
     */
    private SetupPageModel fourWires0123()
    {
        return new SetupPageModel.CarouselBuilder(SetupPageType.wirePowerKitChime, SetupCarouselFragment.class)
                .newPage()
                    .setTitle(resources.getString(R.string.a71ea4389f4c95e7e0d6d6ae989944bcd))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_1)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a3f559965a692dad9bbd966babb6f3862))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_2)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a47a5052873d903d756ca1e621b184545))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_3)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a102a5b3869bd61b34c52a9b5198cf499))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_4)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a8d1ec1e6838f51ae2e442845ab92ddf3))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_5)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a9557b16e138d24accb7514a8f9ccc0a7))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_6)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.ae31734068d8738b21bfe9b94cd070740))
                    .setDescription(resources.getString(R.string.a4a6616c8bf657fd92439b3a41bdbad40))
                    .setTipText(resources.getString(R.string.a8c25bb4c868c33af44c13b7d03c73e04))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_4w_0123_7)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a6cb3de48caa34df392c8f1a655a2bbbd))
                    .setDescription(resources.getString(R.string.a29165609b8b0b0343a9fa6e0dabf31b6))
                    .setTipText(resources.getString(R.string.adb3668676ef870e0b2b5a64ee2e1e7ca))
                    .setAnimationResourceId(R.raw.video_doorbell_4w_placement)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a225f5c077298ce7dc140c6cfcfa4c41d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_pk_2w_ftr_9)
                    .setButtonText(resources.getString(R.string.activity_continue))
                .addPage()
                .setHelpVisible(true)
                .create();
    }

    /**
     * Builds the four-page carousel typed mountDoorbell, which leads on to turnOnBreaker. The
     * first page uses a custom positioning layout, pages two and three pair an image and
     * description with a green tip and help icon, and only page four has the Continue button. All
     * text is identical across the three variants; only the layout and images change with the
     * wedge and side answers.
     */
    private SetupPageModel mountDoorbell()
    {
        // Checked before the side, so without a wedge mountDirection has no effect, even if a side
        // was chosen earlier.
        if (wedgeInstallType == WedgeInstallType.WITHOUT_WEDGE)
        {
            return new SetupPageModel.CarouselBuilder(SetupPageType.mountDoorbell, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(R.string.a9fef4135cac2f60bc70ef9bea931158b))
                    .setCustomContentResourceId(R.layout.setup_vd_position_mounting_plate_no_wedge)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.a4f30f319e5ec45f44e3e72e510c25690))
                    .setDescription(resources.getString(R.string.a6a0e197f3d785bc2b74692527d2d04b7))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_2)
                    .setTipText(resources.getString(R.string.aa52aa9b836f3f6d9d63aeff72201e174))
                    .setTipTextColor(resources.getColor(R.color.arlo_green))
                    .setTipIcon(R.drawable.ic_help)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.db_setup_title_connect_db))
                    .setDescription(resources.getString(R.string.a71c10dcc0ac0586f000e3a59977ae68d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_3)
                    .setTipText(resources.getString(R.string.a94c1ea1cc23abdf1a5199c0c8b2a46a8))
                    .setTipTextColor(resources.getColor(R.color.arlo_green))
                    .setTipIcon(R.drawable.ic_help)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.a54fc4e96a4f986c7fea40faec5bf9d59))
                    .setDescription(resources.getString(R.string.aaaa70ec1326a6e93192a2a1bff45d897))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithoutwedge_4)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();
        }
        else if (mountDirection == MountDirectionEnum.LEFT)
        {
            // Wedge pointing left: left-side positioning layout and left image set.
            return new SetupPageModel.CarouselBuilder(SetupPageType.mountDoorbell, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(R.string.a9fef4135cac2f60bc70ef9bea931158b))
                    .setCustomContentResourceId(R.layout.setup_vd_position_mounting_plate_wedge_left)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.a4f30f319e5ec45f44e3e72e510c25690))
                    .setDescription(resources.getString(R.string.a6a0e197f3d785bc2b74692527d2d04b7))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_2)
                    .setTipText(resources.getString(R.string.aa52aa9b836f3f6d9d63aeff72201e174))
                    .setTipTextColor(resources.getColor(R.color.arlo_green))
                    .setTipIcon(R.drawable.ic_help)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.db_setup_title_connect_db))
                    .setDescription(resources.getString(R.string.a71c10dcc0ac0586f000e3a59977ae68d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_3)
                    .setTipText(resources.getString(R.string.a94c1ea1cc23abdf1a5199c0c8b2a46a8))
                    .setTipTextColor(resources.getColor(R.color.arlo_green))
                    .setTipIcon(R.drawable.ic_help)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.a54fc4e96a4f986c7fea40faec5bf9d59))
                    .setDescription(resources.getString(R.string.aaaa70ec1326a6e93192a2a1bff45d897))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_left_4)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();
        }
        else
        {
            return new SetupPageModel.CarouselBuilder(SetupPageType.mountDoorbell, SetupCarouselFragment.class)
                    .newPage()
                    .setTitle(resources.getString(R.string.a9fef4135cac2f60bc70ef9bea931158b))
                    .setCustomContentResourceId(R.layout.setup_vd_position_mounting_plate_wedge_right)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.a4f30f319e5ec45f44e3e72e510c25690))
                    .setDescription(resources.getString(R.string.a6a0e197f3d785bc2b74692527d2d04b7))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_2)
                    .setTipText(resources.getString(R.string.aa52aa9b836f3f6d9d63aeff72201e174))
                    .setTipTextColor(resources.getColor(R.color.arlo_green))
                    .setTipIcon(R.drawable.ic_help)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.db_setup_title_connect_db))
                    .setDescription(resources.getString(R.string.a71c10dcc0ac0586f000e3a59977ae68d))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_3)
                    .setTipText(resources.getString(R.string.a94c1ea1cc23abdf1a5199c0c8b2a46a8))
                    .setTipTextColor(resources.getColor(R.color.arlo_green))
                    .setTipIcon(R.drawable.ic_help)
                    .addPage()
                    .newPage()
                    .setTitle(resources.getString(R.string.a54fc4e96a4f986c7fea40faec5bf9d59))
                    .setDescription(resources.getString(R.string.aaaa70ec1326a6e93192a2a1bff45d897))
                    .setImageResourceId(R.drawable.img_onboarding_vd_installwithwedge_right_4)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .addPage()
                    .setHelpVisible(true)
                    .create();
        }
    }
}
