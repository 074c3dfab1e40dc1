/*
 * Shows one camera's smart alert switches, built from the feature set that the shared smart model
 * holds under the camera's unique id, and saves each toggle to the server. onCreate resolves the
 * camera from the fragment arguments. onCreateView binds the shared items list to an EntryAdapter
 * and fills it with refresh, which rebuilds the whole list from the model each time it is called.
 * Switch changes come from row taps or from the adapter and reach onSwitchClick, which keeps at
 * least one switch on, logs an event and calls saveChange; the server round trip ends by
 * refetching features and calling refresh again. The toolbar help button opens a help list whose
 * entries open tutorial dialogs and support articles.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.ArloSmartModel;
import com.lansalor.app.arlosmart.FeatureModel;
import com.lansalor.app.arlosmart.SmartFeaturesModel;
import com.lansalor.app.arlosmart.client.EngagementsPendingClient;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.arlosmart.ArloAnimatedSmartTutorialDialogFragment;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem;
import com.lansalor.app.settings.arlosmart.OnAnimatedArloSmartDialogListener;
import com.lansalor.app.settings.arlosmart.OnArloSmartDialogListener;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.dialog.help.HelpListDialogFragment;
import com.lansalor.app.widget.dialog.help.HelpSection;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;
import com.google.api.client.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both as the adapter's switch-click listener and as the list view's row-click listener,
 * so a tap on the switch widget and a tap on the row both end in onSwitchClick.
 */
public class SettingsArloSmartAlertsFragment extends SettingsBaseFragment implements ISwitchClicked, AdapterView.OnItemClickListener {
    public static final String LOG_TAG = SettingsArloSmartAlertsFragment.class.getName();

    /**
     * Rows in display order, mixing SectionItem headers and EntryItemSwitch rows. The adapter is
     * built over this same list instance, so refresh clears and refills it in place and then
     * notifies the adapter instead of replacing it. onItemClick reads rows from it by position.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private EntryAdapter mAdapter;
    private CameraInfo mCameraInfo;
    private ListView mListView = null;
    /**
     * Switch rows are kept so onSwitchClick can map the tapped switch to its feature by reference
     * identity (==). refresh creates a new object only for the features it shows; a field for a
     * feature that is not shown keeps whatever it held before.
     */
    private EntryItemSwitch mItemVehicle;
    private EntryItemSwitch mItemPeople;
    private EntryItemSwitch mItemAnimal;
    private EntryItemSwitch mItemOtherMotion;
    private EntryItemSwitch mItemOtherAudio;
    private EntryItemSwitch mItemSmoke;
    private EntryItemSwitch mItemAnimThumbnail;
    private EntryItemSwitch mItemPackage;
    /**
     * The help list opened by showEnhancedDialog. Each entry handler dismisses it through this
     * field before opening its own dialog; it is null until the help button is first pressed.
     */
    private HelpListDialogFragment enhancedDialog = null;
    private PopupWebSupportDialog popupWebSupportDialog = null;


    /**
     * The base class receives this layout, and onCreateView later looks up R.id.settings_listview
     * in the inflated view, so the layout must contain that list view.
     */
    public SettingsArloSmartAlertsFragment() {
        super(R.layout.settings_arlo_smart_alerts);
    }

    /**
     * Builds the argument bundle that onCreate reads. The key must match the one onCreate checks,
     * and the unique id is later looked up through DeviceUtils to find the camera. The capacity is
     * 1 because only this one key is stored.
     */
    public static Bundle createArguments(String uniqueId) {
        Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", uniqueId);
        return bundle;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes this fragment as an SSE listener when it pauses.
        SseUtils.removeSSEListener(this);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // Adds the help action to the toolbar; pressing it runs showEnhancedDialog.
        arloToolbar.showActionButton(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon, this::showEnhancedDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The camera is resolved only when the unique id key is present. Otherwise onBack is
        // called and mCameraInfo stays null; onNotification checks for that null before using it.
        if (args != null && args.containsKey("com.lansalor.app.UNIQUE_ID")) {
            mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        } else {
            onBack();
        }

        // Sends the screen-view event on every creation, whichever branch ran above.
        AppSingleton.getInstance().sendViewGA("VADeviceSettings");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mListView = view.findViewById(R.id.settings_listview);
        // The adapter receives the items field itself, so later refresh calls only need
        // notifyDataSetChanged for the rows to change on screen.
        mAdapter = new EntryAdapter(getActivity(), items);
        mListView.setAdapter(mAdapter);
        // Row taps go to onItemClick and taps on the switch widget go to onSwitchClick; both paths
        // share the same save logic.
        mListView.setOnItemClickListener(this);
        mAdapter.setOnSwitchClickedListener(this);
        // Fills the list before the view is returned. isAdded is already true at this point in the
        // lifecycle, so refresh does not return early.
        refresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The onboarding tutorial opens only when the pending-engagement model exists and
        // MANAGE_SMART is set in it. showTutorialDialog then sends manageArloSmart as false to the
        // server.
        ArloSmartModel arloSmart = VuezoneModel.getArloSmart();
        if (arloSmart != null) {
            EngagementsPendingModel model = arloSmart.getEngagementsPending();
            if (model != null && model.get(Engagement.MANAGE_SMART)) {
                showTutorialDialog();
            }
        }
    }

    /**
     * Rebuilds every row from the current smart model for mCameraInfo's unique id. It reads
     * mCameraInfo.getUniqueId() without a null check, so it needs the camera that onCreate
     * resolved. It is called from onCreateView, from network callbacks and from notifications.
     */
    private void refresh() {
        // Network callbacks and notifications can post this after the fragment has left its
        // activity; getString would then throw IllegalStateException, so the method returns early
        // in that case.
        if (!isAdded())
            return;

        // Clearing first stops rows from being duplicated on repeated calls. If the model lacks
        // this camera's data, the list ends up empty.
        items.clear();

        ArloSmartModel arloSmart = VuezoneModel.getArloSmart();
        // Any missing level (no model, no features, no model map, no entry for this camera, or no
        // smart features in it) skips the whole build and leaves the list empty.
        if (arloSmart != null && arloSmart.getFeatures() != null && arloSmart.getFeatures().getModels() != null && arloSmart.getFeatures().getModels().get(mCameraInfo.getUniqueId()) != null && arloSmart.getFeatures().getModels().get(mCameraInfo.getUniqueId()).getSmartFeatures() != null) {

            SmartFeaturesModel smartFeatures = arloSmart.getFeatures().getModels().get(mCameraInfo.getUniqueId()).getSmartFeatures();

            // Each feature getter returns a Boolean with three states: null means the camera does
            // not support it and no row is made, FALSE gives a row that is switched off, and TRUE
            // gives a row that is switched on. The null check comes before the && so that a null
            // is never unboxed; for example, an animal value of FALSE gives supported true and
            // enabled false.
            boolean isPeopleSupported = smartFeatures.getPersonDetection() != null;
            boolean isPeopleEnabled = smartFeatures.getPersonDetection() != null && smartFeatures.getPersonDetection();
            boolean isVehiclesSupported = smartFeatures.getVehicleDetection() != null;
            boolean isVehiclesEnabled = smartFeatures.getVehicleDetection() != null && smartFeatures.getVehicleDetection();
            boolean isAnimalsSupported = smartFeatures.getAnimalDetection() != null;
            boolean isAnimalsEnabled = smartFeatures.getAnimalDetection() != null && smartFeatures.getAnimalDetection();
            boolean isPackageSupported = smartFeatures.getPackageDetection() != null;
            boolean isPackageEnabled =  smartFeatures.getPackageDetection() != null && smartFeatures.getPackageDetection();
            boolean isOtherVideoSupported = smartFeatures.getOtherVideo() != null;
            boolean isOtherVideoEnabled = smartFeatures.getOtherVideo() != null && smartFeatures.getOtherVideo();
            boolean isSmokeCOSupported = smartFeatures.getSmokeCOAlarm() != null;
            boolean isSmokeCOEnabled = smartFeatures.getSmokeCOAlarm() != null && smartFeatures.getSmokeCOAlarm();
            boolean isOtherAudioSupported = smartFeatures.getOtherAudio() != null;
            boolean isOtherAudioEnabled = smartFeatures.getOtherAudio() != null && smartFeatures.getOtherAudio();
            boolean isAnimThumbnailSupported = smartFeatures.getAnimatedThumbnail() != null;
            boolean isAnimThumbnailEnabled = smartFeatures.getAnimatedThumbnail() != null && smartFeatures.getAnimatedThumbnail();


            // The motion header is added only when at least one of the four motion features is
            // supported. Each supported one then adds its own switch below it, in the order
            // people, vehicles, animals, other motion.
            if (isPeopleSupported || isVehiclesSupported || isAnimalsSupported || isOtherVideoSupported) {
                items.add(
                    new SectionItem(getResourceString(com.lansalor.commonresources.R.string.smart_settings_label_motion_alerts))
                );

                // Every switch row is made clickable and starts in the state the model reports, so
                // the screen shows the server value after each rebuild.
                if (isPeopleSupported) {
                    mItemPeople = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.system_settings_arlo_smart_alerts_pg_label_people), null);
                    mItemPeople.setClickable(true);
                    mItemPeople.setSwitchOn(isPeopleEnabled);
                    items.add(mItemPeople);
                }

                if (isVehiclesSupported) {
                    mItemVehicle = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.system_settings_arlo_smart_alerts_pg_label_vehicles), null);
                    mItemVehicle.setClickable(true);
                    mItemVehicle.setSwitchOn(isVehiclesEnabled);
                    items.add(mItemVehicle);
                }

                if (isAnimalsSupported) {
                    mItemAnimal = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.system_settings_arlo_smart_alerts_pg_label_animals), null);
                    mItemAnimal.setClickable(true);
                    mItemAnimal.setSwitchOn(isAnimalsEnabled);
                    items.add(mItemAnimal);
                }

                if (isOtherVideoSupported) {
                    mItemOtherMotion = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_all_other_motion), null);
                    mItemOtherMotion.setClickable(true);
                    mItemOtherMotion.setSwitchOn(isOtherVideoEnabled);
                    items.add(mItemOtherMotion);
                }
            }

            // The audio section needs model support for at least one audio feature and also
            // ArloSmartUtils.isAudioDetectionSupported for this camera. The smoke/CO row
            // additionally needs isAlarmDetectionSupported; the other-audio row needs only its own
            // model value.
            if ((isSmokeCOSupported || isOtherAudioSupported) && ArloSmartUtils.isAudioDetectionSupported(mCameraInfo)) {
                items.add(
                        new SectionItem(getResourceString(com.lansalor.commonresources.R.string.smart_settings_label_audio_alerts))
                );
                if (isSmokeCOSupported && ArloSmartUtils.isAlarmDetectionSupported(mCameraInfo)) {
                    mItemSmoke = new EntryItemSwitch(getResourceString(R.string.smart_settings_label_smoke_co_alarm), null);
                    mItemSmoke.setClickable(true);
                    mItemSmoke.setSwitchOn(isSmokeCOEnabled);

                    items.add(mItemSmoke);
                }
                if (isOtherAudioSupported) {
                    mItemOtherAudio = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.smart_setup_tittle_all_other_audio), null);
                    mItemOtherAudio.setClickable(true);
                    mItemOtherAudio.setSwitchOn(isOtherAudioEnabled);
                    items.add(mItemOtherAudio);
                }
            }

            // The animated thumbnail section appears only when the app-wide FeatureAvailability
            // flag is on and the camera's model reports the feature.
            if (FeatureAvailability.isAnimatedPreviewEnabled() && isAnimThumbnailSupported) {
                items.add(
                        new SectionItem(getResourceString(com.lansalor.commonresources.R.string.a45f82fb368a27a1f9a0de42723af12b5))
                );
                if (isAnimThumbnailSupported) {
                    mItemAnimThumbnail = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.ac9ed8776fd169f39d9214c4e5ae34f42), null);
                    mItemAnimThumbnail.setClickable(true);
                    mItemAnimThumbnail.setSwitchOn(isAnimThumbnailEnabled);
                    items.add(mItemAnimThumbnail);
                }
            }
        }
        // The adapter is notified whether or not the list was rebuilt from a feature set.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called after the switch has already flipped, either by the adapter or by onItemClick, so
     * isSwitchOn is the new state. If no switch row is on after the flip, the change is undone, an
     * alert is shown and nothing is sent. For example, when only People is on and the user turns
     * it off, the noneMatch test is true, People is set back on and the server is not called.
     */
    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        // select(EntryItemSwitch.class) keeps only the switch rows, so section headers do not
        // affect the count of switches that are on.
        if (Stream.of(items).select(EntryItemSwitch.class).noneMatch(EntryItemSwitch::isSwitchOn)) {
            mySwitch.setSwitchOn(true);
            mAdapter.notifyDataSetChanged();
            showLastSwitchAlert();
            return;
        }

        // personDetection is the value that remains if the switch matches none of the fields
        // below.
        CameraInfo.SMART_FEATURES feature = CameraInfo.SMART_FEATURES.personDetection;
        EventProperties eventProperties = new EventProperties();
        eventProperties.addStringProperty(EventProperties.EventPropertyName.Model_Name, mCameraInfo.getModelId());
        boolean isOn = mySwitch.isSwitchOn();
        // Each branch matches the switch by reference against the field that refresh last filled.
        // The five motion-type branches also add an On/Off property to the analytics event.
        if (mySwitch == mItemPeople) {
            feature = CameraInfo.SMART_FEATURES.personDetection;
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Person_Detection, (isOn ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off));
        } else if (mySwitch == mItemVehicle) {
            feature = CameraInfo.SMART_FEATURES.vehicleDetection;
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Vehicle_Detection, (isOn ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off));
        } else if (mySwitch == mItemAnimal) {
            feature = CameraInfo.SMART_FEATURES.animalDetection;
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Animal_Detection, (isOn ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off));
        } else if (mySwitch == mItemPackage) {
            feature = CameraInfo.SMART_FEATURES.packageDetection;
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Package_Detection, (isOn ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off));
        } else if (mySwitch == mItemOtherMotion) {
            feature = CameraInfo.SMART_FEATURES.otherVideo;
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Other_Motion_Detection, (isOn ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off));
        } else if (mySwitch == mItemSmoke) {
            feature = CameraInfo.SMART_FEATURES.smokeCOAlarm;
        } else if (mySwitch == mItemOtherAudio) {
            feature = CameraInfo.SMART_FEATURES.otherAudio;
        } else if (mySwitch == mItemAnimThumbnail) {
            feature = CameraInfo.SMART_FEATURES.animThumbnail;
        }

        // The event is logged before the save starts and whatever its result.
        AppSingleton.getLogger().logEvent(
            LoggingCategory.User_Engagement,
            EventKey.FUNC_Smart_Alert_Settings, eventProperties);

        ArloLog.i(AnyKt.getTAG(this), "Smart alert settings", false, getArloContext());

        // Sends the new state; the list is rebuilt when the server round trip finishes.
        saveChange(feature, isOn, getArloContext());
    }

    /**
     * Explains why the last enabled switch cannot be turned off. The single OK button is given a
     * null action.
     */
    private void showLastSwitchAlert() {
        AlertModel alertModel = new AlertModel();
        alertModel.setMessage(getString(com.lansalor.commonresources.R.string.system_settings_arlo_smart_alerts_pg_dialog_notification_type_needed));
        alertModel.setPositiveButton(new AlertButton(getString(com.lansalor.commonresources.R.string.activity_ok_got_it), null));
        new AlertCreator(alertModel).createAndShowAlert(getActivity());
    }

    /**
     * Shows progress, sends the new feature state, then fetches the features again whatever the
     * first result was, so the rebuilt list comes from the model after the refetch rather than
     * from the local switch state. Progress is hidden once, after the second call returns.
     */
    private void saveChange(CameraInfo.SMART_FEATURES feature, boolean isOn, ArloContext arloContext) {
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().setSmartAlerts(mCameraInfo, feature, isOn, arloContext, (success, status_code, errorMsg) -> {
            HttpApi.getInstance().getArloSmartFeatures((success1, status_code1, errorMsg1) -> {
                getProgressDialogManager().hideProgress();
                // The refresh is posted to the UI thread because it changes adapter data; it is
                // skipped when the fragment no longer has an activity.
                if (getActivity() != null)
                    getActivity().runOnUiThread(SettingsArloSmartAlertsFragment.this::refresh);

                // success is the result of the set call captured from the outer callback. The
                // follow-up dialog runs only when the save succeeded, turned a feature on, and the
                // fragment is still attached.
                if (success && isOn && isAdded()) {
                    onFeatureEnabled(feature);
                }
            });
            // This runs right after the refetch has been started, not after it finishes. An empty
            // or null server message is replaced by error_unexpected; for example, an errorMsg of
            // "" reports that generic string.
            if (!success) {
                VuezoneModel.reportUIError("", ((errorMsg == null) || (errorMsg.length() < 1)) ? getString(R.string.error_unexpected) : errorMsg);
            }
        });
    }

    /**
     * A tap anywhere on a switch row flips the switch here and then uses the same path as a tap on
     * the widget itself. Header rows fail isSwitch and are ignored. The notify call afterwards
     * redraws either the new state or the state that onSwitchClick restored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = items.get(position);
        if (item.isSwitch()) {
            EntryItemSwitch eis = (EntryItemSwitch)item;
            eis.setSwitchOn(!eis.isSwitchOn());
            onSwitchClick(eis);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNotification(IBSNotification notification) {
        super.onNotification(notification);
        // Rebuilds only for notifications about this camera: the smart device's unique id, or the
        // device id, must match the camera's value, ignoring case. The mCameraInfo check covers
        // the case where onCreate found no arguments.
        if (mCameraInfo!=null && (getActivity() != null) && (
                // Refresh the list on notifications concerning this camera
                (notification.getSmartDevice() != null && notification.getSmartDevice().getUniqueId().equalsIgnoreCase(mCameraInfo.getUniqueId())) ||
                        (notification.getDeviceId() != null && notification.getDeviceId().equalsIgnoreCase(mCameraInfo.getDeviceId())))) {
            getActivity().runOnUiThread(SettingsArloSmartAlertsFragment.this::refresh);
        }
    }

    /**
     * Builds five tutorial pages (person, animal, vehicle, alarm, general), each using the blue
     * image when UserLocationsStateUtils.isLocationsEnabled() is true. It passes them to the
     * dialog as a serializable list, then sends manageArloSmart as false and refetches features.
     */
    private void showTutorialDialog() {
        ArrayList<ArloSmartTutorialItem> tutorialItems = new ArrayList<>();
        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_person_detection),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_person_detection),
                UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_person_blue : R.drawable.img_arlo_smart_enhanced_notification_person,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.settings_manage_arlo_smart_subtitle_set_up),
                null
        ));

        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_animal_detection),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_animal_detection),
                UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_animal_blue : R.drawable.img_arlo_smart_enhanced_notification_animal,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.settings_manage_arlo_smart_subtitle_set_up),
                null
        ));

        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_vehicle_detection),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_vehicle_detection),
                UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_vehicle_blue : R.drawable.img_arlo_smart_enhanced_notification_vehicle,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.settings_manage_arlo_smart_subtitle_set_up),
                null
        ));

        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_alarm_detection),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_when_smoke_co_dectector),
                UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_alarm_blue : R.drawable.img_arlo_smart_enhanced_notification_alarm,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.settings_manage_arlo_smart_subtitle_set_up),
                null
        ));

        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_general_detection),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_general_detection),
                UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_general_blue : R.drawable.img_arlo_smart_enhanced_notification_general,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.settings_manage_arlo_smart_subtitle_set_up),
                null
        ));

        Bundle args = new Bundle();
        args.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", tutorialItems);

        ArloSmartTutorialDialogFragment tutorialFragment = ArloSmartTutorialDialogFragment.newInstance(args);

        // The primary button only closes the dialog. The secondary button closes it and opens the
        // MANAGE_ARLO_SMART support article.
        tutorialFragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment dialogFragment, ArloSmartTutorialItem activeItem) {
                dialogFragment.dismiss();
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment dialogFragment, ArloSmartTutorialItem activeItem) {
                dialogFragment.dismiss();
                // The article lookup and the popup run inside runAfterInitialized, so both wait on
                // DeviceSupport's initialization.
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.MANAGE_ARLO_SMART.toString())).show(getFragmentManager(), "PopupWebSupportDialog");
                    }
                });
            }
        });

        // The dialog is shown first, and the engagement update below runs while it is open.
        tutorialFragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        // The progress indicator is hidden in the update callback, before the refetch starts.
        getProgressDialogManager().showProgress();
        JSONObject engagements = new JSONObject();
        try {
            // org.json's put declares JSONException; the catch only logs, and the request is still
            // sent with whatever the object holds.
            engagements.put("manageArloSmart", false);
        } catch (JSONException e) {
            ArloLog.e(TAG_LOG, "JSONException", e);
        }

        HttpApi.getInstance().updateArloSmartEngagements(engagements, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int status_code, String errorMsg) {
                getProgressDialogManager().hideProgress();
                // The features are refetched whether or not the engagement update succeeded. The
                // list is rebuilt only if the fragment is still attached when the refetch returns.
                HttpApi.getInstance().getArloSmartFeatures(new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean success, int status_code, String errorMsg) {
                        if (isAdded()) {
                            getActivity().runOnUiThread(() -> {
                                refresh();
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the help list from local entries, separate from the items field. The motion entry is
     * always present, the audio entry needs a smoke/CO value in the camera's model, and the
     * animated thumbnail entry needs both the FeatureAvailability flag and the feature.
     */
    private void showEnhancedDialog() {
        List<HelpSection> items = new ArrayList<>();
        items.add(new HelpSection(com.lansalor.commonresources.R.string.smart_setup_dialog_label_arlo_smart_motion, this::onShowMotionDialogClicked, R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon));
        if (isAlarmDetectionAvailable()) {
            items.add(new HelpSection(com.lansalor.commonresources.R.string.smart_setup_dialog_label_arlo_smart_audio, this::onShowAudioDialogClicked, R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon));
        }
        if (FeatureAvailability.isAnimatedPreviewEnabled() && isAnimThumbnailAvailable()) {
            items.add(new HelpSection(com.lansalor.commonresources.R.string.a01f650601a9ff6a132a2aef8a230ab52, this::onShowAnimThumbnailDialogClicked, R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon));
        }

        // The dialog is stored in enhancedDialog so that each entry handler and the learn-more
        // handler can dismiss it first.
        enhancedDialog = new HelpListDialogFragment(
                getString(com.lansalor.commonresources.R.string.smart_setup_dialog_tittle_enhanced_notifications),
                getString(com.lansalor.commonresources.R.string.system_settings_arlo_smart_alerts_pg_info_general),
                getString(com.lansalor.commonresources.R.string.activity_learn_more),
                items,
                true,
                this::onLearnMoreClicked,
                null
        );
        enhancedDialog.show(getFragmentManager(), HelpListDialogFragment.Companion.getTAG());
    }

    /**
     * True only when arguments exist and the camera's FeatureModel, found with
     * getModelByIdUniqueId, has a non-null smoke/CO value. The value itself can be true or false.
     * Unlike refresh, this check does not call ArloSmartUtils.isAlarmDetectionSupported.
     */
    private boolean isAlarmDetectionAvailable() {
        Bundle args = getArguments();
        ArloSmartModel arloSmart;
        if (args != null
                && (arloSmart = VuezoneModel.getArloSmart()) != null
                && arloSmart.getFeatures() != null
                && arloSmart.getFeatures().getModels() != null) {

            FeatureModel cameraFeatures = arloSmart.getFeatures().getModelByIdUniqueId(mCameraInfo.getUniqueId());
            return cameraFeatures != null && cameraFeatures.getSmartFeatures() != null && cameraFeatures.getSmartFeatures().getSmokeCOAlarm() != null;
        }
        return false;
    }

    /**
     * The same lookup as isAlarmDetectionAvailable, but it tests for a non-null animated thumbnail
     * value; any missing level gives false.
     */
    private boolean isAnimThumbnailAvailable() {
        Bundle args = getArguments();
        ArloSmartModel arloSmart;
        if (args != null
                && (arloSmart = VuezoneModel.getArloSmart()) != null
                && arloSmart.getFeatures() != null
                && arloSmart.getFeatures().getModels() != null) {

            FeatureModel cameraFeatures = arloSmart.getFeatures().getModelByIdUniqueId(mCameraInfo.getUniqueId());
            return cameraFeatures != null && cameraFeatures.getSmartFeatures() != null && cameraFeatures.getSmartFeatures().getAnimatedThumbnail() != null;
        }
        return false;
    }

    /**
     * Returns Unit because the help list calls it through a Kotlin function reference. It closes
     * the help list and then opens the animated tutorial, using the blue animation when locations
     * are enabled.
     */
    private Unit onShowAnimThumbnailDialogClicked() {
        if (enhancedDialog != null) {
            enhancedDialog.dismiss();
        }

        int videoRes = UserLocationsStateUtils.isLocationsEnabled() ? R.raw.anim_tutorial_animated_thumbnail_blue : R.raw.anim_tutorial_animated_thumbnail;

        Bundle args = new Bundle();
        args.putString("com.lansalor.app.ARLO_SMART_TUTORIAL_TITLE", getString(com.lansalor.commonresources.R.string.ac9ed8776fd169f39d9214c4e5ae34f42));
        args.putString("com.lansalor.app.ARLO_SMART_TUTORIAL_TEXT", getString(com.lansalor.commonresources.R.string.ae95f3166bbf54d871c223577be1e0e1c));
        args.putInt("com.lansalor.app.ARLO_SMART_TUTORIAL_ANIMATION_RES_ID", videoRes);

        // The dialog gets its title, text and animation resource through newInstance.
        ArloAnimatedSmartTutorialDialogFragment tutorialFragment = ArloAnimatedSmartTutorialDialogFragment.newInstance(
                getString(com.lansalor.commonresources.R.string.ac9ed8776fd169f39d9214c4e5ae34f42),
                getString(com.lansalor.commonresources.R.string.ae95f3166bbf54d871c223577be1e0e1c),
                videoRes
        );

        // The secondary button closes the dialog and opens the ANIMATED_THUMBNAIL support article
        // after DeviceSupport is initialized.
        tutorialFragment.setOnActionListener(new OnAnimatedArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloAnimatedSmartTutorialDialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onSecondaryActionClick(ArloAnimatedSmartTutorialDialogFragment dialogFragment) {
                dialogFragment.dismiss();

                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.ANIMATED_THUMBNAIL.toString())).show(getFragmentManager(), "PopupWebSupportDialog");
                    }
                });
            }
        });

        tutorialFragment.show(getFragmentManager(), ArloAnimatedSmartTutorialDialogFragment.Companion.getTAG());

        return Unit.INSTANCE;
    }

    /**
     * Closes the help list and shows four audio tutorial pages that auto-scroll. It is also called
     * from showAudioDialogOnAudioEnabled after an audio feature is switched on, so the help list
     * need not have been opened first. Each image uses its blue variant when locations are
     * enabled.
     */
    private Unit onShowAudioDialogClicked() {
        if (enhancedDialog != null) {
            enhancedDialog.dismiss();
        }

        ArrayList<ArloSmartTutorialItem> tutorialItems = new ArrayList<>();
        {
            int alarmAudioDetection5ImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_alarm_audio_detection5_blue : R.drawable.img_arlo_smart_alarm_audio_detection5;
            ArloSmartTutorialItem tutorialItem = new ArloSmartTutorialItem(
                    getResourceString(com.lansalor.commonresources.R.string.smart_setup_tittle_alarm_audio_detection),
                    getResourceString(com.lansalor.commonresources.R.string.a2c5047cf5337a507a110848993093ed8),
                    alarmAudioDetection5ImageRes,
                    R.layout.settings_arlo_smart_tutorial_item,
                    getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                    getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
            );
            // adding additional info
            SpannableStringBuilder sb = new SpannableStringBuilder(getResourceString(com.lansalor.commonresources.R.string.aac5764ce0d09256f97bb7e533a6b363c));
            // The first page's extra text is the plain resource string, wrapped in a
            // SpannableStringBuilder with no spans added.
            tutorialItem.setAdditionalInfo(sb);

            tutorialItems.add(tutorialItem);
        }

        int alarmAudioDetection6ImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_alarm_audio_detection6_blue : R.drawable.img_arlo_smart_alarm_audio_detection6;
        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_setup_tittle_alarm_audio_detection),
                getResourceString(com.lansalor.commonresources.R.string.a2eb713e5c413d6a425e3b87cde145c37),
                alarmAudioDetection6ImageRes,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
        ));


        int alarmAudioDetection2ImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_alarm_audio_detection2_blue : R.drawable.img_arlo_smart_alarm_audio_detection2;
        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_setup_tittle_alarm_audio_detection),
                getResourceString(com.lansalor.commonresources.R.string.a10d32d0c27fb2b33af82f31f7647809f),
                alarmAudioDetection2ImageRes,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
        ));

        int alarmAudioDetection4ImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_alarm_audio_detection4_blue : R.drawable.img_arlo_smart_alarm_audio_detection4;
        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_setup_tittle_all_other_audio),
                getResourceString(com.lansalor.commonresources.R.string.a76ee1f8397ff72ab3e0f8feaac04c516),
                alarmAudioDetection4ImageRes,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
        ));

        Bundle args = new Bundle();
        args.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", tutorialItems);
        // Stores the value 5 under the auto-scroll key, as a boxed Integer passed through
        // putSerializable.
        args.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_AUTO_SCROLL_SECONDS", 5);

        ArloSmartTutorialDialogFragment tutorialFragment = ArloSmartTutorialDialogFragment.newInstance(args);

        tutorialFragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment dialogFragment, ArloSmartTutorialItem activeItem) {
                dialogFragment.dismiss();
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment dialogFragment, ArloSmartTutorialItem activeItem) {
                dialogFragment.dismiss();
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        // The secondary button on any page opens the OTHER_AUDIO support article.
                        PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.OTHER_AUDIO.toString())).show(getFragmentManager(), "PopupWebSupportDialog");
                    }
                });
            }
        });

        tutorialFragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        return Unit.INSTANCE;
    }

    /**
     * Joins the plain text, a line separator and the highlighted text, then colors only the
     * highlighted tail with the theme's textColorHighlight. For example, with plain text of length
     * 10, a separator of length 1 and highlighted text of length 6, the total length is 17 and the
     * span covers 11 to 17. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge does
     * not take the color.
     */
    private SpannableStringBuilder createAdditionalInfo() {
        String plainText = getResourceString(com.lansalor.commonresources.R.string.aac5764ce0d09256f97bb7e533a6b363c);
        String highlightedText = getResourceString(com.lansalor.commonresources.R.string.ad087d232ce52b93c81c42170867fa6a5);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(plainText).append(StringUtils.LINE_SEPARATOR).append(highlightedText);


        ForegroundColorSpan coloredTextSpan = new ForegroundColorSpan(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorHighlight));
        sb.setSpan(coloredTextSpan, sb.length() - highlightedText.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Closes the help list and shows four motion pages: person, animal, vehicle and all other
     * motion. Each uses its blue image when locations are enabled.
     */
    private Unit onShowMotionDialogClicked() {
        if (enhancedDialog != null) {
            enhancedDialog.dismiss();
        }

        ArrayList<ArloSmartTutorialItem> tutorialItems = new ArrayList<>();
        {
            int personImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_person_blue : R.drawable.img_arlo_smart_enhanced_notification_person;
            tutorialItems.add(new ArloSmartTutorialItem(
                    getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_person_detection),
                    getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_person_detection),
                    personImageRes,
                    R.layout.settings_arlo_smart_tutorial_item,
                    getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                    getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
            ));
        }

        int animaltImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_animal_blue : R.drawable.img_arlo_smart_enhanced_notification_animal;
        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_animal_detection),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_animal_detection),
                animaltImageRes,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
        ));

        int vehicleImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_vehicle_blue : R.drawable.img_arlo_smart_enhanced_notification_vehicle;
        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_vehicle_detection),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_vehicle_detection),
                vehicleImageRes,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
        ));

        int allOtherMotionImageRes = UserLocationsStateUtils.isLocationsEnabled() ? com.lansalor.commonresources.R.drawable.img_arlo_smart_enhanced_notification_other_blue : R.drawable.img_arlo_smart_enhanced_notification_other;
        tutorialItems.add(new ArloSmartTutorialItem(
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_tittle_all_other_motion),
                getResourceString(com.lansalor.commonresources.R.string.smart_onboarding_info_all_other_motion),
                allOtherMotionImageRes,
                R.layout.settings_arlo_smart_tutorial_item,
                getResourceString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                getResourceString(com.lansalor.commonresources.R.string.activity_learn_more)
        ));

        Bundle args = new Bundle();
        args.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", tutorialItems);

        ArloSmartTutorialDialogFragment tutorialFragment = ArloSmartTutorialDialogFragment.newInstance(args);

        tutorialFragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment dialogFragment, ArloSmartTutorialItem activeItem) {
                dialogFragment.dismiss();
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment dialogFragment, ArloSmartTutorialItem activeItem) {
                dialogFragment.dismiss();
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        // The secondary button on any motion page opens the OTHER_VIDEO support
                        // article.
                        PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.OTHER_VIDEO.toString())).show(getFragmentManager(), "PopupWebSupportDialog");
                    }
                });
            }
        });

        tutorialFragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        return null;
    }

    /**
     * Closes the help list and opens the MANAGE_ARLO_SMART support article once DeviceSupport is
     * initialized.
     */
    private Unit onLearnMoreClicked() {
        if (enhancedDialog != null) {
            enhancedDialog.dismiss();
        }

        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void run() {
                PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.MANAGE_ARLO_SMART.toString())).show(getFragmentManager(), "PopupWebSupportDialog");
            }
        });

        return Unit.INSTANCE;
    }

    /**
     * Only the two audio features lead to a follow-up dialog; enabling any other feature does
     * nothing here.
     */
    private void onFeatureEnabled(CameraInfo.SMART_FEATURES feature) {
        switch (feature) {
            case smokeCOAlarm:
            case otherAudio:
                showAudioDialogOnAudioEnabled();
                break;
        }
    }

    /**
     * Shows the audio tutorial after an audio feature is enabled, but only while
     * SMART_SMOKE_CO_SETTINGS_POPUP is pending. It then reports that engagement through setEngaged
     * with an empty callback, so the result of that call is not checked.
     */
    private void showAudioDialogOnAudioEnabled() {
        if (VuezoneModel.getArloSmart() != null
                && VuezoneModel.getArloSmart().getEngagementsPending() != null
                && VuezoneModel.getArloSmart().getEngagementsPending().get(Engagement.SMART_SMOKE_CO_SETTINGS_POPUP)) {
            this.onShowAudioDialogClicked();
            new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending()).setEngaged(
                    Collections.singleton(Engagement.SMART_SMOKE_CO_SETTINGS_POPUP), (success, status_code, errorMsg) -> {});
        }
    }
}
