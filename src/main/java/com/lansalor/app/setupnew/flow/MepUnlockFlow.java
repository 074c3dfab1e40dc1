/*
 * Runs a short QR-code sequence. It shows an instruction page, then a page displaying a QR image
 * built from mepCode, then either a confirmation page or a failure page. getQRCode supplies the
 * image for the QR page. The primary or secondary answer on that page decides which end page
 * follows, and the isSuccess and isCancelled flags record which way the run ended for the caller.
 * Page types not handled here, and the case of no current page, fall back to the SetupFlow
 * implementations.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupDisplayQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MepUnlockFlow extends SetupFlow implements IShowQRCodeFlow {

    private static final int TIMEOUT_DISCOVERY_MINUTES = 2;

    private String deviceId;
    private String mepCode;

    /**
     * Set when the QR page's primary button builds the finish page; read through isSuccess().
     */
    private boolean isSuccess = false;
    /**
     * Set only by the secondary action on the failure page, just before the handler exits.
     */
    private boolean isCancelled = false;

    public MepUnlockFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String deviceId, String mepCode) {
        super(resources, setupSessionModel, setupFlowHandler);

        this.deviceId = deviceId;
        this.mepCode = mepCode;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // With no current page, or with an unlisted type, the base SetupFlow decides the next
        // page.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case pressSync:
                    // On the QR page the primary button leads to the finish page, and the
                    // secondary text leads through getSecondaryActionSetupPageModel to the failure
                    // page.
                    return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(R.string.setup_lte_att_info_point_mep))
                            .setButtonText(resources.getString(R.string.system_setup_lte_activity_button_yes_i_heard_a_chime))
                            .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
                            .create();
                case showQRCode:
                    // The flag is set while the finish page is being built, so it is already true
                    // when that page appears.
                    isSuccess = true;
                    return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_lte_att_title_cam_is_unlocked))
                            .setDescription(resources.getString(R.string.setup_cam_info_give_us_min_apply_settings_reboot))
                            .setButtonText(resources.getString(R.string.activity_ok_got_it))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .create();
                // Both end pages return null, so no page follows either of them.
                case finish:
                case discoveryFailed:
                    return null;
            }
        }
        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case showQRCode:
                    // The failure page uses the discoveryFailed type, so its primary button hits
                    // the null case in getNextSetupPageModel and its secondary action reaches the
                    // cancel case below.
                    return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_lte_att_title_failed_to_unlock))
                            .setDescription(resources.getString(R.string.setup_lte_att_info_make_sure))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.bbc_player_playlist_add_sound_from_recording_button_text_try_again))
                            .setSecondaryActionText(resources.getString(R.string.activity_cancel))
                            .create();
                case discoveryFailed:
                    // The flag is set before exit() is called. After the break, the base class
                    // still supplies the return value.
                    isCancelled = true;
                    getFlowHandler().exit();
                    break;
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
                .setDescription(resources.getString(R.string.setup_lte_att_info_press_and_hold))
                .setButtonText(resources.getString(R.string.activity_continue))
                .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                .setAnimationResourceId(R.raw.anim_pulse)
                .setAnimationPosition(new SetupAnimationPosition(0.374f, 0.375f))
                .create();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.go;
    }

    @Override
    public void getQRCode(final QRCodeCallback callback) {
        // The payload is a two-entry map holding a version key and the code, passed to the
        // generator together with the label and the number below.
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("V", "1");
        jsonMap.put("MEP", mepCode);

        // Each of the three generator callbacks hands the caller a list of bitmaps: several
        // images, a single image wrapped in a singleton list, or an empty list on failure. An
        // empty list is therefore how failure shows up on the caller's side.
        QRCodeGenerator.generateQRCodes("LTE", jsonMap, 80, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap[] images) {
                callback.onQRCodeReady(Arrays.asList(images));
            }

            @Override
            public void onSuccess(Bitmap image) {
                callback.onQRCodeReady(Collections.singletonList(image));
            }

            @Override
            public void onFail() {
                callback.onQRCodeReady(new ArrayList<Bitmap>());
            }
        });
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isCancelled() {
        return isCancelled;
    }
}
