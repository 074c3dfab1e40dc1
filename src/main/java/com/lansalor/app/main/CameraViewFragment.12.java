package com.lansalor.app.main;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.lansalor.app.arlosmart.dialog.ArloSmartWelcomeNewUserDialogFragmentFactory;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.e911.interactor.E911ServiceAvailableForLocationInteractor;
import com.lansalor.app.e911.interactor.E911ServiceAvailableInteractor;
import com.lansalor.app.e911.interactor.IsEmergencyResponseMigrationRequiredInteractorImpl;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.commonresources.R;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

/**
 * Fragment that keeps one VideoViewLayout per device and listens for the player, widget, dialog
 * and settings callbacks it implements. The tutorial code below finds a camera's controls by
 * looking up its device id in mapVideoViewLayouts, so a layout has to be registered under that id
 * before any tour that anchors on it runs.
 */
public class CameraViewFragment extends ArloFragment implements
        IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener,
        IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener,
        IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener,
        OnDeviceCapabilitiesReadyListener,
        BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener,
        VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener,
        VideoViewLayout.OnCVRButtonClickListener,
        VideoViewLayout.OnShutterButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener,
        VideoViewLayout.OnFloodlightInteractionListener,
        AuthenticationCallerView,
        SecondarySettingsClickListener,
        OnLocationsMuteNotificationTimeLeftListener,
        EmergencyActionClickListener,
        ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener,
        DevicesFragmentHost.OnDevicesActionListener {

    /**
     * Provides a map of VideoViewLayout indexed by device id
     */
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);

    /**
     * The babycam tutorial dialog fragment
     */
    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;

    /**
     * Stores the state of babycam tutorial display
     */
    private boolean isBabyCamTutorialDisplayed = false;

    /**
     * If the fragment is in fullscreen mode or not
     */
    private boolean isFullscreen;

    // Only the baby tour's dismiss listener uses this here, to reset the vertical translation to
    // 0. It may be null, so that listener checks it first.
    private NestedBlockableScrollView mScrollView;

    /**
     * Shows the sound player playlist educational for the given device,
     * or for the first provisioned babycam if none is given
     * @param cameraInfo the camera info
     */
    public void showSoundPlayerPlayListEducational(CameraInfo cameraInfo) {

        // With no camera given, fall back to the first provisioned babycam. If there is none
        // either, the method shows nothing.
        if (cameraInfo == null) {
            cameraInfo = getFirstProvisionedBabycam();
        }

        if (cameraInfo != null) {

            AppPreferencesManager appPreferencesManager = PreferencesManagerProvider.getPreferencesManager();

            // All three must hold: the preference flag is still set, the baby tour is not on
            // screen (so two tutorials are never stacked), and feature access allows educational
            // scenes.
            if (appPreferencesManager.getShouldShowSoundPlayerPlayListEducational()
                    && !isArloBabyTourVisible()
                    && FeaturesAccessUtils.isEducationalScenesShowAllowed()) {

                // Set before the dialog is built. Each of the three action callbacks below clears
                // it again.
                isBabyCamTutorialDisplayed = true;

                ArrayList<BabyCamTutorialItem> educationalLayerItems = new ArrayList<>();

                // The sound player widget is made visible first so the playlist and timer buttons
                // used as anchors below are on screen.
                VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
                videoViewLayout.getSoundPlayerWidget().setVisibility(View.VISIBLE);

                // Two pages, added in order: playlist, then timer. Only the last page carries the
                // OK button.
                BabyCamTutorialItem playlistTutorialTour = new BabyCamTutorialItem();
                playlistTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_sound_player_playlist;
                playlistTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_sound_player_playlist;
                playlistTutorialTour.title = getString(R.string.bbc_tour_sound_player_pg_title_playlist);
                playlistTutorialTour.description = getString(R.string.bbc_tour_sound_player_pg_label_see_the_list);
                playlistTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
                playlistTutorialTour.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getPlaylistButton());
                playlistTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCPlaylist;

                educationalLayerItems.add(playlistTutorialTour);

                BabyCamTutorialItem timerTutorialTour = new BabyCamTutorialItem();
                timerTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_sound_player_timer;
                timerTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_sound_player_timer;
                timerTutorialTour.title = getString(R.string.bbc_tour_sound_player_pg_title_auto_timer);
                timerTutorialTour.description = getString(R.string.bbc_tour_sound_player_pg_label_set_a_countdown);
                timerTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
                timerTutorialTour.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getTimerButton());
                timerTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCTimer;

                educationalLayerItems.add(timerTutorialTour);

                Bundle eduBundle = new Bundle();
                // Every tour in this class passes its pages under this same key. The list goes in
                // as Serializable, which is why it is kept as an ArrayList rather than a plain
                // List.
                eduBundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItems);

                babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(eduBundle, isFullscreen);

                // Only onActionOk clears the preference. Cancelling or skipping leaves it set, so
                // this tutorial can show again.
                babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                    @Override
                    public void onActionOk(boolean shouldShowAgain) {
                        AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
                        preferencesManager.setShouldShowSoundPlayerPlayListEducational(false);
                        isBabyCamTutorialDisplayed = false;
                        unlockScreenOrientation();
                    }

                    @Override
                    public void onActionCancel() {
                        isBabyCamTutorialDisplayed = false;
                        // Dismiss and unlock only while still attached to an activity. Once
                        // detached, only the displayed flag is cleared.
                        if (getActivity() != null) {
                            if (babyCamTutorialDialogFragment != null) {
                                babyCamTutorialDialogFragment.dismiss();
                            }
                            unlockScreenOrientation();
                        }
                    }

                    @Override
                    public void onActionSkip() {
                        isBabyCamTutorialDisplayed = false;
                        unlockScreenOrientation();
                    }
                });

                // Orientation is locked right after showing. Every closing callback calls
                // unlockScreenOrientation, and a new callback path must do the same or the screen
                // stays locked.
                babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(),
                        BabyCamTutorialDialogFragment.class.getName());

                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(true);
            }
        }
    }

    /**
     * Shows the Arlo Baby welcome tour popup dialog to provide the user the basic explanation about babycam features
     */
    public void showArloBabyTour() {
        // The Ok and Cancel callbacks clear this flag. Skip hands over to the revisit dialog,
        // whose callbacks clear it instead.
        isBabyCamTutorialDisplayed = true;
        ArrayList<BabyCamTutorialItem> educationalLayerItems = new ArrayList<>();

        BabyCamTutorialItem splashTutorialTour = new BabyCamTutorialItem();
        splashTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_splash;
        // UX4 uses a different splash illustration.
        boolean isUx4Enabled = new IsUx4EnabledInteractor().invoke();
        splashTutorialTour.imageResourceId = isUx4Enabled ? com.lansalor.commonresources.R.drawable.img_arlo_baby_intro : com.lansalor.app.R.drawable.intro_illustration;
        splashTutorialTour.title = getString(R.string.bbc_tour_splash_pg_title);
        // The splash page hides the navigation dots that the later pages show.
        splashTutorialTour.canShowNavigationDot = false;
        splashTutorialTour.description = getString(R.string.bbc_tour_splash_pg_label_discover_features);
        splashTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_start);
        splashTutorialTour.buttonTitle2 = getString(R.string.activity_skip);

        educationalLayerItems.add(splashTutorialTour);

        // Without a provisioned babycam, only the splash page is shown, because every later page
        // anchors on controls inside that camera's layout.
        CameraInfo cameraInfo = getFirstProvisionedBabycam();
        if (cameraInfo != null) {

            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
            boolean isUx4 = new IsUx4EnabledInteractor().invoke();
            // The settings page is added only outside UX4. Outside UX4 the tour has six pages, in
            // UX4 five.
            if (!isUx4) {
                BabyCamTutorialItem settingsTutorialTour = new BabyCamTutorialItem();
                settingsTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_settings;
                settingsTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_options_ui_color_icon_horizontal;
                settingsTutorialTour.title = getString(R.string.bbc_tour_settings_pg_title_alert_device_settings);
                settingsTutorialTour.description = getString(R.string.bbc_tour_settings_pg_label_adjust_notification);
                settingsTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
                settingsTutorialTour.setMeasurementsForAnchor(videoViewLayout.getHeaderBar().getSettingsImageView());
                settingsTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCSettings;
                educationalLayerItems.add(settingsTutorialTour);
            }


            BabyCamTutorialItem listeningTutorialTour = new BabyCamTutorialItem();
            listeningTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_always_listening;
            listeningTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_devices_alwayslisten_on;
            // The icon takes the accent color filter. The listening, night light and music pages
            // always apply it; the air sensors page applies it only under UX4.
            listeningTutorialTour.applyAccentColorFilter = true;
            listeningTutorialTour.title = getString(2132022900);
            listeningTutorialTour.description = getString(R.string.bbc_tour_listening_pg_label_turn_this_on);
            listeningTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            listeningTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSpeaker());
            listeningTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCAlwaysListening;
            educationalLayerItems.add(listeningTutorialTour);

            BabyCamTutorialItem nightLightTutorialTour;
            nightLightTutorialTour = new BabyCamTutorialItem();
            nightLightTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_night_light;
            nightLightTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_nightlight;
            nightLightTutorialTour.applyAccentColorFilter = true;
            nightLightTutorialTour.title = getString(R.string.bbc_tour_night_light_pg_title);
            nightLightTutorialTour.description = getString(R.string.bbc_tour_night_light_pg_label_use_this);
            nightLightTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            nightLightTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageNightLight());
            nightLightTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCNightLight;
            educationalLayerItems.add(nightLightTutorialTour);

            BabyCamTutorialItem sounTutorialTour = new BabyCamTutorialItem();
            sounTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_nursery_sound;
            sounTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_music_note;
            sounTutorialTour.applyAccentColorFilter = true;
            sounTutorialTour.title = getString(R.string.bbc_tour_nursery_sounds_pg_title_music_player);
            sounTutorialTour.description = getString(R.string.bbc_tour_nursery_sounds_pg_label_use_this);
            sounTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            sounTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImagePlayer());
            sounTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCMusicPlayer;
            educationalLayerItems.add(sounTutorialTour);

            BabyCamTutorialItem airSensorsTutorialTour = new BabyCamTutorialItem();
            airSensorsTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_environment_sensors;
            airSensorsTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_graph;
            airSensorsTutorialTour.applyAccentColorFilter = new IsUx4EnabledInteractor().invoke();
            airSensorsTutorialTour.title = getString(R.string.bbc_tour_env_sensor_pg_title);
            airSensorsTutorialTour.description = getString(R.string.bbc_tour_env_sensor_pg_label_view_current);
            // The last page gets OK instead of Next.
            airSensorsTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            airSensorsTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSensors());
            airSensorsTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensors;
            educationalLayerItems.add(airSensorsTutorialTour);
        }

        Bundle eduBundle = new Bundle();
        eduBundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItems);

        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(eduBundle, isFullscreen);
        // Runs whenever the dialog is dismissed, whichever action closed it.
        babyCamTutorialDialogFragment.setOnDismissListener(dialog -> {
            if (mScrollView != null) {
                mScrollView.setTranslationY(0);
            }
        });

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean shouldShowAgain) {
                AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
                // The user's choice is stored, so the tour stays enabled while shouldShowAgain is
                // true.
                preferencesManager.setShouldShowArloBabyTourEducational(shouldShowAgain);
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                if (getActivity() != null) {
                    if (babyCamTutorialDialogFragment != null) {
                        babyCamTutorialDialogFragment.dismiss();
                    }
                    unlockScreenOrientation();
                }
            }

            @Override
            public void onActionSkip() {
                // Skip neither clears isBabyCamTutorialDisplayed nor unlocks orientation here. The
                // revisit dialog is shown while the lock from showArloBabyTour is still held, and
                // its own callbacks release both.
                showArloBabyRevisitTour();
            }
        });

        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(),
                BabyCamTutorialDialogFragment.class.getName());

        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(true);
    }

    // Single page explaining how to bring the tour back. It does not lock orientation itself; it
    // runs inside the lock set by showArloBabyTour.
    private void showArloBabyRevisitTour() {
        ArrayList<BabyCamTutorialItem> educationalLayerItems = new ArrayList<>();

        BabyCamTutorialItem skipTutorialTour = new BabyCamTutorialItem();
        skipTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_skip;
        skipTutorialTour.title = getString(R.string.bbc_tour_splash_pg_skip_title_how_to_revisit);
        skipTutorialTour.description = getString(R.string.bbc_tour_splash_pg_skip_label_turn_on_the_arlo);
        skipTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_settings;
        skipTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
        educationalLayerItems.add(skipTutorialTour);

        Bundle eduBundle = new Bundle();
        eduBundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItems);

        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(eduBundle, isFullscreen);

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean shouldShowAgain) {
                AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
                // The one choice is written to the baby tour flag and to the four sound, playlist
                // and sensor educational flags. Confirming with shouldShowAgain false therefore
                // turns off all five at once.
                preferencesManager.setShouldShowArloBabyTourEducational(shouldShowAgain);
                ArloLog.d("CameraViewFragment", "Action Skipped");

                preferencesManager.setShouldShowAddSoundEducational(shouldShowAgain);
                preferencesManager.setShouldShowSoundPlayerPlayListEducational(shouldShowAgain);
                preferencesManager.setShouldShowAirSensorTimelinesEducational(shouldShowAgain);
                preferencesManager.setShouldShowEditSensorSettingsEducational(shouldShowAgain);
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }

            @Override
            public void onActionSkip() {
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }
        });

        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(),
                BabyCamTutorialDialogFragment.class.getName());
    }

    // showEmergencyPage must not be null, because it is unboxed in the && below. The emergency
    // page is requested only when it is true and E911 service is available.
    private void showArloSmartWelcomeNewUser(Boolean showEmergencyPage) {
        new ArloSmartWelcomeNewUserDialogFragmentFactory(requireContext(),
                showEmergencyPage && isE911ServiceAvailable(),
                () -> {
                    // First action opens settings jumped straight to the smart device settings.
                    // Both lambdas return Unit.INSTANCE because the factory takes Kotlin function
                    // types.
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ARLOSMART_DEVICES_SETTINGS);
                    requireActivity().startActivity(intent);
                    return Unit.INSTANCE;
                },
                () -> {
                    // Second action: if migration is required for the user's country code, the
                    // upgrade dialog is shown; otherwise emergency response setup starts directly.
                    if (new IsEmergencyResponseMigrationRequiredInteractorImpl(VuezoneModel::getCountryCode).invoke()) {
                        showUpgradeToSetupEmergencyResponseDialog();
                    } else {
                        startEmergencyResponseSetup();
                    }
                    return Unit.INSTANCE;
                }
        ).create().show(requireFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
    }

    // With locations enabled, availability is checked for the cached selected location against the
    // service plan repository, and no cached selection counts as unavailable. With locations
    // disabled, the check runs without a location id.
    private boolean isE911ServiceAvailable() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String selectedLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(
                    UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();

            if (selectedLocationId != null) {
                return new E911ServiceAvailableForLocationInteractor(
                        selectedLocationId,
                        ServicePlanModuleUtilKt.provideServicePlanRepository()
                ).invoke();
            } else {
                return false;
            }
        } else {
            return new E911ServiceAvailableInteractor().invoke();
        }
    }
}
