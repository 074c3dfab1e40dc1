/*
 * Drives a three-step unlock sequence: a press-and-hold sync page, a page showing a QR code built
 * from the MEP code, then a finish page. The host keeps the page on screen in the inherited
 * currentSetupPageModel and asks for the next or secondary-action page, and each request switches
 * on that page's type. Confirming from the QR page sets isSuccess. Taking the secondary action on
 * the failure page sets isCancelled and exits through the flow handler. getQRCode is separate from
 * paging and hands bitmaps back asynchronously through QRCodeCallback.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;
import com.lansalor.commonresources.R;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MepUnlockFlow extends SetupFlow implements IShowQRCodeFlow {
    private static final int TIMEOUT_DISCOVERY_MINUTES = 2;
    /**
     * Becomes true only when the user confirms from the QR code page, and nothing here resets it.
     */
    private boolean isSuccess = false;
    /**
     * Set only when the secondary action is taken on the discoveryFailed page, just before the
     * flow handler exits.
     */
    private boolean isCancelled = false;
    private String deviceId;
    private String mepCode;

    /**
     * Both values are kept as given, and mepCode is the value getQRCode encodes.
     */
    public MepUnlockFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String deviceId, String mepCode) {
        super(resources, setupSessionModel, setupFlowHandler);
        this.deviceId = deviceId;
        this.mepCode = mepCode;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // With no current page yet, this falls to the base class, which returns
        // getInitialSetupPageModel, the pressSync page.
        if(currentSetupPageModel != null) {
            switch(currentSetupPageModel.getSetupPageType()) {
                // Both the finish page and the failure page return null, which means there is no
                // next page.
                case finish:
                case discoveryFailed:
                    return null;

                // The primary action on the sync page moves to the QR page, whose secondary text
                // offers a way out when no chime was heard.
                case pressSync:
                    return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(R.string.setup_lte_att_info_point_mep))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_hold_qr))
                            .setButtonText(resources.getString(R.string.system_setup_lte_activity_button_yes_i_heard_a_chime))
                            .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
                            .create();

                case showQRCode:
                    // The primary action on the QR page counts as a successful unlock, so the flag
                    // is set before the finish page is built with back navigation disabled.
                    isSuccess = true;
                    return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_lte_att_title_cam_is_unlocked))
                            .setDescription(resources.getString(R.string.setup_cam_info_give_us_min_apply_settings_reboot))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_unlocked))
                            .setButtonText(resources.getString(R.string.activity_ok_got_it))
                            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .create();
            }
        }

        // Reached for the first request and for page types not listed above; in the latter case
        // the base returns null because a page is already current.
        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if(currentSetupPageModel != null) {
            switch(currentSetupPageModel.getSetupPageType()) {
                // The secondary action on the QR page leads to the failure page, which offers a
                // primary action and a cancel action.
                case showQRCode:
                    return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_lte_att_title_failed_to_unlock))
                            .setDescription(resources.getString(R.string.setup_lte_att_info_make_sure))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_unlocked_failed))
                            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.bbc_player_playlist_add_sound_from_recording_button_text_try_again))
                            .setSecondaryActionText(resources.getString(R.string.button_cancel))
                            .create();

                // No break follows, so after exiting, control falls out of the switch to the base
                // call, which returns null.
                case discoveryFailed:
                    isCancelled = true;
                    getFlowHandler().exit();
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.go;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
                .setDescription(resources.getString(R.string.setup_lte_att_info_press_and_hold))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_hold_sync_button))
                .setButtonText(resources.getString(R.string.activity_continue))
                .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_arlogo_topside)
                .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                .setAnimationPosition(new SetupAnimationPosition(0.374f, 0.375f))
                .create();
    }

    @Override
    public void getQRCode(QRCodeCallback callback) {
        // The payload holds the pair V=1 and the MEP code, and is passed to the generator with the
        // LTE tag and the literal 80.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("V", "1");
        dataMap.put("MEP", mepCode);
        QRCodeGenerator generator = new QRCodeGenerator(resources, com.lansalor.app.R.dimen.qr_code_image_size);
        generator.generateQRCodes("LTE", dataMap, 80, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap arrBitmap) {
                // A single bitmap and an array of bitmaps are both turned into a list, so the
                // caller handles only one shape.
                callback.onQRCodeReady(Collections.singletonList(arrBitmap));
            }

            @Override
            public void onSuccess(Bitmap[] arrBitmap) {
                callback.onQRCodeReady(Arrays.asList(arrBitmap));
            }

            @Override
            public void onFail() {
                // Failure still calls back, with an empty list, so it shows up as no images rather
                // than no answer.
                callback.onQRCodeReady(new ArrayList<>());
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
