package com.lansalor.app.fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.client.EngagementsPendingClient;
import com.lansalor.app.arlosmart.dialog.PremiumVideoDialogFragment;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem;
import com.lansalor.app.settings.arlosmart.OnArloSmartDialogListener;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.AppPreferencesManager;
import com.lansalor.app.utils.preferences.PreferencesManagerProvider;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.light.LightWidget;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.collections.SetsKt;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

/**
 * This Fragment takes care of handling all user interaction regarding the view and control of the camera live view
 * This class should handle user actions regarding the actual video to be watched and the controls of audio/video
 **/
public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener, IConnectionChangeListener, IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener
        , OnTrimMemoryEventListener, IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener,
        BabycamControlsListener, VideoViewLayout.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener
        , SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnSpotlightSeekbarListener, VideoViewLayout.OnShowKbArticleListener {

    /**
     * Tag used for log output from this fragment.
     */
    public static final String TAG = "CameraViewFragment";

    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;

    private BlockableScrollView mScrollView;

    // keep a reference to the VideoViewLayout of each device, keyed by device id
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    /**
     * True from the start of the baby camera tour until one of its actions ends it; the dismiss
     * listener does not clear it.
     */
    private boolean isBabyCamTutorialDisplayed = false;

    //Initiate the tutorial
    public void showArloBabyTour() {
        isBabyCamTutorialDisplayed = true;

        ArrayList<BabyCamTutorialItem> arrayListEducationalTutorials = new ArrayList<>();

        /*
        *   First Tip Introductory Popup
        * */
        BabyCamTutorialItem item = new BabyCamTutorialItem();
        item.layoutId = R.layout.educational_babycam_tutorial_splash;
        item.imageResourceId = R.drawable.intro_illustration;
        item.title = getString(R.string.bbc_tour_splash_pg_title);
        item.canShowNavigationDot = false;
        item.description = getString(R.string.bbc_tour_splash_pg_label_discover_features);
        item.buttonTitle1 = getString(R.string.bbc_tour_cta_start);
        item.buttonTitle2 = getString(R.string.activity_skip);
        arrayListEducationalTutorials.add(item);

        //Only use the first found baby camera`s video view in the tour
        CameraInfo cam = getFirstProvisionedBabycam();
        // With no provisioned baby camera the list holds only the splash item, so the tour shows
        // the introduction alone and skips the anchored tips.
        if (cam != null) {

            // The tour items after the splash are anchored to this baby camera's header settings
            // icon and babycam control icons, so its VideoViewLayout must already be in
            // mapVideoViewLayouts; a missing entry leaves vwl null and the anchor calls below
            // throw.
            VideoViewLayout vwl = mapVideoViewLayouts.get(cam.getDeviceId());

            /*
            *   Second Tip to Notification Toggle
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_settings;
            item.imageResourceId = R.drawable.ic_options;
            item.title = getString(R.string.bbc_tour_settings_pg_title_alert_device_settings);
            item.description = getString(R.string.bbc_tour_settings_pg_label_adjust_notification);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            // Anchor measurements are taken from the live view at this moment, so the tour has to
            // be shown after the video view layout has been laid out; earlier the anchor positions
            // would not match the screen.
            item.setMeasurementsForAnchor(vwl.getHeaderBar().getSettingsImageView());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCSettings;
            arrayListEducationalTutorials.add(item);

            /*
            *   Third Tip to Always Listening
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_always_listening;
            item.imageResourceId = R.drawable.ic_devices_alwayslisten_on;
            item.title = getString(R.string.bbc_tour_listening_pg_title_always_listening);
            item.description = getString(R.string.bbc_tour_listening_pg_label_turn_this_on);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImageSpeaker());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCAlwaysListening;
            arrayListEducationalTutorials.add(item);

            /*
           *   Fourth Tip to Night Light
           */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_night_light;
            item.imageResourceId = R.drawable.ic_bbc_nightlight;
            item.title = getString(R.string.bbc_tour_night_light_pg_title);
            item.description = getString(R.string.bbc_tour_night_light_pg_label_use_this);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImageNightLight());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCNightLight;
            arrayListEducationalTutorials.add(item);

            /*
            *   Fifth Tip to Nursery Sounds
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_nursery_sound;
            item.imageResourceId = R.drawable.ic_bbc_music_note;
            item.title = getString(R.string.bbc_tour_nursery_sounds_pg_title_music_player);
            item.description = getString(R.string.bbc_tour_nursery_sounds_pg_label_use_this);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImagePlayer());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCMusicPlayer;
            arrayListEducationalTutorials.add(item);

            /*
            *   Sixth Tip to Environment Sensors
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_environment_sensors;
            item.imageResourceId = R.drawable.ic_bbc_air_sensor;
            item.title = getString(R.string.bbc_tour_env_sensor_pg_title);
            item.description = getString(R.string.bbc_tour_env_sensor_pg_label_view_current);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImageSensors());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensors;
            arrayListEducationalTutorials.add(item);
        }

        Bundle b = new Bundle();
        b.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", arrayListEducationalTutorials);

        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(b);
        // The dismiss listener resets the scroll view's vertical translation to 0, so any offset
        // applied while a tip was showing does not stay on screen after the dialog closes.
        babyCamTutorialDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mScrollView != null) {
                    mScrollView.setTranslationY(0f);
                }
            }
        });

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean isTourChecked) {
                AppPreferencesManager appPrefs = PreferencesManagerProvider.getPreferencesManager();
                appPrefs.setShouldShowArloBabyTourEducational(isTourChecked);
                isBabyCamTutorialDisplayed = false;
                // unlock orientation
                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                // Cancel may arrive after the fragment has left its activity, so the dismiss and
                // the orientation unlock are only done while an activity is still attached.
                if (getActivity() != null) {
                    if (babyCamTutorialDialogFragment != null) {
                        babyCamTutorialDialogFragment.dismiss();
                    }
                    // unlock orientation
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }
            }

            @Override
            public void onActionSkip() {
                // Skip does not close the tour by itself; it shows the revisit screen, whose own
                // listener clears isBabyCamTutorialDisplayed and the orientation lock.
                showArloBabyRevisitTour();
            }
        });
        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
        // lock orientation
        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(true);
    }

    /**
     * Shows a single screen telling the user how to come back to the tour, and ends the tour on
     * any action.
     */
    private void showArloBabyRevisitTour() {
        ArrayList<BabyCamTutorialItem> arrayListEducationalTutorials = new ArrayList<>();

        BabyCamTutorialItem item = new BabyCamTutorialItem();
        item.layoutId = R.layout.educational_babycam_tutorial_skip;
        item.title = getString(R.string.bbc_tour_splash_pg_skip_title_how_to_revisit);
        item.description = getString(R.string.bbc_tour_splash_pg_skip_label_turn_on_the_arlo);
        item.imageResourceId = R.drawable.ic_bbc_settings;
        item.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
        arrayListEducationalTutorials.add(item);

        Bundle b = new Bundle();
        b.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", arrayListEducationalTutorials);

        // This replaces the stored dialog reference, so a later cancel of the first tour dismisses
        // this revisit dialog instead. No dismiss listener is set here, so the scroll view
        // translation is not reset when this dialog closes.
        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(b);

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean isTourChecked) {
                AppPreferencesManager appPrefs = PreferencesManagerProvider.getPreferencesManager();
                appPrefs.setShouldShowArloBabyTourEducational(isTourChecked);
                ArloLog.d(TAG, "Action Skipped");
                // Confirming the revisit screen writes the same choice to the baby tour flag and
                // to each related educational flag, so all of these hints are turned on or off
                // together.
                appPrefs.setShouldShowAddSoundEducational(isTourChecked);
                appPrefs.setShouldShowSoundPlayerPlayListEducational(isTourChecked);
                appPrefs.setShouldShowAirSensorTimelinesEducational(isTourChecked);
                appPrefs.setShouldShowEditSensorSettingsEducational(isTourChecked);
                isBabyCamTutorialDisplayed = false;
                // unlock orientation
                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                if (getActivity() != null) {
                    // unlock orientation
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }
            }

            @Override
            public void onActionSkip() {
                isBabyCamTutorialDisplayed = false;
                // unlock orientation
                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
            }
        });
        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
    }

    /**
     * Shows the four-page welcome tutorial for new smart users; the primary action opens settings
     * directly at the smart devices screen.
     */
    private void showArloSmartWelcomeNewUser() {
        ArrayList<ArloSmartTutorialItem> arrayList = new ArrayList<>();

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_arlo_can_identify) + getString(R.string.a18f8a83104207054a069e2ad23f72db0),
                R.drawable.img_arlo_smart_welcome_new_user1,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_be_prepared),
                R.drawable.img_arlo_smart_welcome_new_user2,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_smart_notifications),
                R.drawable.img_arlo_smart_welcome_new_user3,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_highlight_specific_area),
                R.drawable.img_arlo_smart_welcome_new_user4,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", arrayList);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
                // The dialog is dismissed before the settings activity starts so it is not left on
                // top when the user comes back.
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ARLOSMART_DEVICES_SETTINGS);
                getActivity().startActivity(intent);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
    }

    /**
     * Shows a one-page smoke and CO alarm notice to existing users and marks that engagement as
     * done.
     */
    private void showArloSmartSmokeCOAlarmExistingUser() {
        ArrayList<ArloSmartTutorialItem> arrayList = new ArrayList<>();
        arrayList.add(new ArloSmartTutorialItem(getString(R.string.a80ca95e53ddeceb7eb727a6d5cd39e02),
                getString(R.string.a30792f9068583f3ffb82f58dd16f5d6c),
                R.drawable.img_arlo_smart_enhanced_notification_alarm,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", arrayList);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                // No fast-forward extra is set, so settings opens at its default screen, unlike
                // the other tutorials.
                getActivity().startActivity(intent);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
        // A wait dialog covers the call that marks the engagement as done; the callback stops it
        // whether or not the call succeeds, since success is not checked.
        AppSingleton.getInstance().startWaitDialog(getContext());
        // Marking the engagement right after showing the dialog records the popup as seen even if
        // the user closes it without acting.
        new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending()).
                setEngaged(SetsKt.setOf(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP), (success, id, data) -> AppSingleton.getInstance().stopWaitDialog());
    }

    /**
     * Shows the three-page welcome for existing smart users; the primary action opens the
     * subscription settings.
     */
    private void showArloSmartWelcomeExistingUser() {
        ArrayList<ArloSmartTutorialItem> arrayList = new ArrayList<>();
        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_arlo_can_identify) + getString(R.string.a18f8a83104207054a069e2ad23f72db0),
                R.drawable.img_arlo_smart_welcome_new_user1,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_onboarding_info_when_smoke_co_dectector),
                R.drawable.img_arlo_smart_enhanced_notification_alarm,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_smart_notifications),
                R.drawable.img_arlo_smart_welcome_new_user3,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", arrayList);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                getActivity().startActivity(intent);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
        AppSingleton.getInstance().startWaitDialog(getContext());
        // Only this popup's engagement is sent, so other pending popups stay pending.
        new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending()).
                setEngaged(SetsKt.setOf(Engagement.SMART_EXISTING_USER_POPUP), (success, id, data) -> AppSingleton.getInstance().stopWaitDialog());
    }

    /**
     * Shows the premium video upgrade offer and records its engagement as seen when the dialog is
     * shown.
     */
    private void showPremiumVideoDialog() {
        PremiumVideoDialogFragment fragment = new PremiumVideoDialogFragment();
        fragment.setActionListener(new PremiumVideoDialogFragment.OnPremiumVideoActionListener() {
            @Override
            public void onUpgradeNowClick() {
                fragment.dismiss();
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                // The fragment's own startActivity is used here, unlike the tutorials, which call
                // it on the activity.
                startActivity(intent);
            }

            @Override
            public void onMaybeLaterClick() {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), PremiumVideoDialogFragment.class.getSimpleName());
        AppSingleton.getInstance().startWaitDialog(getContext());
        // The wait dialog is stopped in the callback for every result, so a failed update still
        // releases the screen.
        new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending()).
                setEngaged(SetsKt.setOf(Engagement.ADDON_4K_POPUP), (success, id, data) -> AppSingleton.getInstance().stopWaitDialog());
    }
}
