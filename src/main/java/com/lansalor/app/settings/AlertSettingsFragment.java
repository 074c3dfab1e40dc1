/*
 * Shows and edits the overridden alert rule of one camera, which is found by the unique id in the
 * hosting activity's intent extras. On each resume the screen takes a temporary copy of the
 * camera's overridden rule. refresh then rebuilds the list rows from that copy and draws the base
 * station's active mode line. A tap on a row or its check box changes the copy in onCheckClick,
 * which sends the whole copy to the camera through the firmware API and redraws. While resumed,
 * the screen listens for server-sent notifications and reloads the copy when a modes or cameras
 * notification for this camera arrives. Edit buttons open the motion, audio, record or email
 * wizard screens.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.modes.audio.alert.AlertSettingsAudioFragment;
import com.lansalor.app.modes.emails.ModeWizardEmailsFragment;
import com.lansalor.app.modes.motion.ModeWizardMotionFragment;
import com.lansalor.app.modes.record.ModeWizardRecordFragment;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.RuleOverridden;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as the listener for the adapter's check boxes and edit buttons, for row taps and for
 * device notifications, so all four paths act on the same rule copy, mRuleOverridden.
 */
public class AlertSettingsFragment extends CommonFlowBaseFragment implements ICheckClickedListener, AdapterView.OnItemClickListener, INotificationListener, OnSettingEditClickListener {
    private static final String TAG = "AlertSettingsFragment";
    /**
     * Backing list of the adapter. refresh clears and refills it in place, so the adapter built in
     * onCreateView keeps showing this same list object.
     */
    private ArrayList<Item> mItems;
    private EntryAdapter mAdapter;
    private ListView mListView;
    private View mScrollView;
    private View mProgressBar;
    private BaseStation mBasestation;
    private CameraInfo mCameraInfo;
    /**
     * The check rows are rebuilt on every refresh. The click handlers compare items with these
     * fields through equals, so the fields must hold the instances added by the latest refresh.
     */
    private EntryItemCheck mCheckMotion;
    private EntryItemCheck mCheckAudio;
    private EntryItemCheck mCheckRecordVideo;
    private EntryItemCheck mCheckSnapshot;
    private EntryItemCheck mCheckEmailNotification;
    private EntryItemCheck mCheckPushNotification;
    private EntryItemCheck mCheckDoNothing;
    /**
     * Working copy of the camera's overridden rule, changed locally and then sent in full. When it
     * is null the camera has no overridden rule, and refresh shows only the progress bar.
     */
    private RuleOverridden mRuleOverridden;
    private ImageView mModeIconImageView;
    private ArloTextView mModeNameTextView;

    public AlertSettingsFragment() {
        // The layout id goes to the base class. onCreateView looks up this screen's views in the
        // view that the base class returns.
        super(R.layout.settings_babycam_alert);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setBackClickListener(() -> {
            getActivity().onBackPressed();
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The camera is looked up by the unique id string stored under the CAMERA_INFO extra. A
        // missing extra, an unknown id or a camera without a parent base station leaves a field
        // null.
        if (getActivity().getIntent().getExtras() != null) {
            if (getActivity().getIntent().getExtras().containsKey("com.lansalor.app.CAMERA_INFO")) {
                mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(getActivity().getIntent().getExtras().getString("com.lansalor.app.CAMERA_INFO"));
                if (mCameraInfo != null) {
                    mBasestation = mCameraInfo.getParentBasestation();
                }
            }
        }
        // Leaves the screen when the camera or its base station is missing or the camera reports
        // itself unavailable, because the later lifecycle methods read mCameraInfo and
        // mBasestation directly.
        if (mCameraInfo == null || mBasestation == null || mCameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable) {
            getActivity().onBackPressed();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A temporary copy is taken so that edits stay local until they are sent. onResume takes a
        // fresh copy again before the first refresh.
        if (mCameraInfo.getPropertiesData().getOverriddenRule() != null) {
            mRuleOverridden = mCameraInfo.getPropertiesData().getOverriddenRule().createTempCopy();
        } else {
            mRuleOverridden = null;
        }

        mScrollView = view.findViewById(R.id.settings_alert_scrollview);
        mProgressBar = view.findViewById(R.id.settings_alert_progressbar);
        mListView = view.findViewById(R.id.settings_alert_listview);
        mListView.setFocusable(false);

        mItems = new ArrayList<>();
        mAdapter = new EntryAdapter(getActivity(), mItems);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnCheckClickedListener(this);
        mAdapter.setOnEditClickListener(this);
        mListView.setOnItemClickListener(this);

        mModeIconImageView = view.findViewById(R.id.settings_alert_mode_icon_imageview);
        // Tints the mode icon with the theme's primary colour. Every image that
        // refreshCurrentModeInformation sets later is drawn through this same filter.
        mModeIconImageView.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorPrimary));
        mModeNameTextView = view.findViewById(R.id.settings_alert_mode_name_textview);

        return view;
    }

    public void onResume() {
        super.onResume();
        // The listener is registered only while the screen is resumed. onPause removes it, so
        // notifications stop reaching onNotification after a pause.
        SseUtils.addSSEListener(this);

        // The rule is read again on every resume, so the rows reflect the camera's current rule
        // when the user returns from a wizard screen opened by an edit button.
        if (mCameraInfo.getPropertiesData().getOverriddenRule() != null) {
            mRuleOverridden = mCameraInfo.getPropertiesData().getOverriddenRule().createTempCopy();
        } else {
            mRuleOverridden = null;
        }

        refresh();
    }

    public void onPause() {
        super.onPause();
        SseUtils.removeSSEListener(this);
    }

    private void refresh() {
        // Notification and network callbacks can call this method from other threads. In that case
        // it posts itself to the UI thread and returns, so the list below is only changed on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getActivity().runOnUiThread(this::refresh);
            return;
        }
        // Without a rule copy the list stays hidden behind the progress bar. It appears once a
        // resume, a notification or an error reload supplies a rule.
        if (mRuleOverridden == null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mScrollView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // All rows are recreated from the copy on every call, so any selection state left from
            // a tap is replaced by what the rule says.
            mItems.clear();

            mItems.add(new SectionItem(getString(com.lansalor.commonresources.R.string.bbc_settings_subtitle_alerts_and_video_recording)));

            // The motion row is checked and shows its edit button only while motion detection is
            // armed. For example, an armed rule gives a selected, editable row, and the edit
            // button opens the motion wizard.
            boolean enableMotionTriggeredAlerts = mRuleOverridden.getMotionDetection().isArmed();
            mCheckMotion = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.bbc_settings_label_motion_triggered_alerts), null);
            mCheckMotion.setDrawableId(R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon);
            mCheckMotion.setClickable(true);
            mCheckMotion.setSelected(enableMotionTriggeredAlerts);
            mCheckMotion.setEnabled(true);
            mCheckMotion.setTextColorIdOnSelected(null);
            mCheckMotion.setEditable(enableMotionTriggeredAlerts);
            mCheckMotion.setCustomLayout(true);
            mCheckMotion.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            mItems.add(mCheckMotion);
            // The audio row follows the same rule as the motion row, using the audio detection's
            // armed flag.
            boolean enableAudioTriggeredAlerts = mRuleOverridden.getAudioDetection().isArmed();
            mCheckAudio = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.bbc_settings_label_audio_triggered_alerts), null);
            mCheckAudio.setDrawableId(R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon);
            mCheckAudio.setClickable(true);
            mCheckAudio.setSelected(enableAudioTriggeredAlerts);
            mCheckAudio.setEnabled(true);
            mCheckAudio.setTextColorIdOnSelected(null);
            mCheckAudio.setEditable(enableAudioTriggeredAlerts);
            mCheckAudio.setCustomLayout(true);
            mCheckAudio.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            mItems.add(mCheckAudio);

            mItems.add(new SectionItem(getString(com.lansalor.commonresources.R.string.quick_alert_settings_label_if_alert_triggered)));

            // The three action rows behave as radio buttons, because each is selected from the
            // single action type. Do nothing covers both disabled and notificationOnly, so a rule
            // with notificationOnly selects only the Do nothing row.
            RuleOverridden.ActionType actionType = mRuleOverridden.getEventAction().getActionType();
            mCheckDoNothing = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.mode_wiz_label_do_nothing), null);
            mCheckDoNothing.setClickable(true);
            mCheckDoNothing.setSelected(actionType == RuleOverridden.ActionType.disabled || actionType == RuleOverridden.ActionType.notificationOnly);
            mCheckDoNothing.setEnabled(true);
            mCheckDoNothing.setTextColorIdOnSelected(null);
            mCheckDoNothing.setCircleIcon(true);
            mCheckDoNothing.setCustomLayout(true);
            mCheckDoNothing.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            mItems.add(mCheckDoNothing);
            mCheckRecordVideo = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.rule_label_action_record_video), null);
            mCheckRecordVideo.setClickable(true);
            mCheckRecordVideo.setSelected(actionType == RuleOverridden.ActionType.recordVideo);
            mCheckRecordVideo.setEnabled(true);
            mCheckRecordVideo.setTextColorIdOnSelected(null);
            // Of the three action rows, only record video gets an edit button, and only while it
            // is the chosen action.
            mCheckRecordVideo.setEditable(actionType == RuleOverridden.ActionType.recordVideo);
            mCheckRecordVideo.setCircleIcon(true);
            mCheckRecordVideo.setCustomLayout(true);
            mCheckRecordVideo.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            mItems.add(mCheckRecordVideo);
            mCheckSnapshot = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.rule_label_action_take_snapshot), null);
            mCheckSnapshot.setClickable(true);
            mCheckSnapshot.setSelected(actionType == RuleOverridden.ActionType.recordSnapshot);
            mCheckSnapshot.setEnabled(true);
            mCheckSnapshot.setTextColorIdOnSelected(null);
            mCheckSnapshot.setCircleIcon(true);
            mCheckSnapshot.setCustomLayout(true);
            mCheckSnapshot.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            mItems.add(mCheckSnapshot);

            mItems.add(new SectionItem(getString(com.lansalor.commonresources.R.string.bbc_settings_subtitle_alert_methods)));

            // If all TempEmails are removed, disable the email notification feature
            if (mRuleOverridden.getTempEmails().isEmpty()) {
                mRuleOverridden.getEventAction().setEmailNotificationEnabled(false);
            }

            // These flags are read after the email reset above, so an empty address list always
            // shows the email row unchecked.
            boolean enablePushNotification = mRuleOverridden.getEventAction().isPushNotificationEnabled();
            boolean enableEmailNotification = mRuleOverridden.getEventAction().isEmailNotificationEnabled();
            mCheckPushNotification = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.geo_setup_summary_pg_label_push_notifications), null);
            mCheckPushNotification.setClickable(true);
            mCheckPushNotification.setSelected(enablePushNotification);
            mCheckPushNotification.setEnabled(true);
            mCheckPushNotification.setTextColorIdOnSelected(null);
            mCheckPushNotification.setCustomLayout(true);
            mCheckPushNotification.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            mItems.add(mCheckPushNotification);

            // When the feature check does not allow email list management, the email row still
            // shows its checked state but is neither clickable, enabled nor editable.
            boolean emailListManagementAllowed = FeaturesAccessUtils.isEmailListManagementAllowed();
            mCheckEmailNotification = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.mode_rule_activity_email_alerts), null);
            mCheckEmailNotification.setClickable(emailListManagementAllowed);
            mCheckEmailNotification.setSelected(enableEmailNotification);
            mCheckEmailNotification.setEnabled(emailListManagementAllowed);
            mCheckEmailNotification.setTextColorIdOnSelected(null);
            mCheckEmailNotification.setEditable(emailListManagementAllowed && enableEmailNotification);
            mCheckEmailNotification.setCustomLayout(true);
            mCheckEmailNotification.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            mItems.add(mCheckEmailNotification);

            // refresh is already on the main thread at this point, and runOnUiThread runs the
            // block at once. The mode header is redrawn together with the list.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mScrollView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();

                    refreshCurrentModeInformation();
                }
            });
        }
    }

    /**
     * Picks the header line by priority: location-based switching active for this base station
     * first, then an active schedule, then a manual override, then the plain active mode. In the
     * first two cases an override shows a note that the change lasts until the next location or
     * schedule change.
     */
    private void refreshCurrentModeInformation() {
        if (mBasestation.getActiveMode() != null) {
            mModeIconImageView.setVisibility(View.VISIBLE);
            mModeNameTextView.setVisibility(View.VISIBLE);
            BaseMode activeMode = mBasestation.getActiveMode();

            if (AppSingleton.getInstance().getGeoLocationManager().isGeoLocationEnabledForLocation(mBasestation) && AppSingleton.getInstance().getGeoLocationManager().isActive()) {
                mModeIconImageView.setImageResource(R.drawable.ic_location_image_color_accent);

                if (mBasestation.isModeOverridden()) {
                    mModeNameTextView.setText(getString(com.lansalor.commonresources.R.string.quick_alert_settings_label_updates_effective_until_location_change));
                } else {
                    // Home or away is decided by comparing the active mode id with the
                    // geolocation's home mode id. Any other mode, including a custom one, is
                    // labelled away.
                    boolean isHomeMode = activeMode.getModeId().equals(AppSingleton.getInstance().getGeoLocationManager().getGeoLocation(mBasestation).getHomeMode());
                    mModeNameTextView.setText(getString(R.string.geo_feature_name_title) + ": " + getString(isHomeMode ? com.lansalor.commonresources.R.string.geo_pn_arlo5_term_home : com.lansalor.commonresources.R.string.geo_pn_arlo5_term_away));
                }
            } else if (mBasestation.getScheduleForBasestation() != null && mBasestation.getScheduleForBasestation().isActive()) {
                mModeIconImageView.setImageResource(R.drawable.ic_mode_schedule);

                if (mBasestation.isModeOverridden()) {
                    mModeNameTextView.setText(getString(com.lansalor.commonresources.R.string.quick_alert_settings_label_updates_effective_until_schedule_change));
                } else {
                    mModeNameTextView.setText(getString(com.lansalor.commonresources.R.string.base_station_schedule_label_title) + ": " + activeMode.getModeName());
                }
            } else if (mBasestation.isModeOverridden()) {
                mModeNameTextView.setText(getString(com.lansalor.commonresources.R.string.quick_alert_settings_label_custom_notification_currently_active));
                // A manual override without location or schedule shows only the text, with the
                // icon removed from the layout.
                mModeIconImageView.setVisibility(View.GONE);
            } else {
                mModeNameTextView.setText(activeMode.getModeName());

                // Mode types other than armed, disarmed and custom leave the image that the view
                // already held.
                if (activeMode.getModeType() == BaseMode.ModeType.ARMED) {
                    mModeIconImageView.setImageResource(R.drawable.ic_mode_armed);
                } else if (activeMode.getModeType() == BaseMode.ModeType.DISARMED) {
                    mModeIconImageView.setImageResource(R.drawable.ic_mode_disarmed);
                } else if (activeMode.getModeType() == BaseMode.ModeType.CUSTOM) {
                    mModeIconImageView.setImageResource(R.drawable.ic_mode_custom);
                }
            }
        } else {
            // INVISIBLE keeps the header's space in the layout, so the list does not move up when
            // no mode is active.
            mModeIconImageView.setVisibility(View.INVISIBLE);
            mModeNameTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads myCheck.isSelected() as the new state of the toggle rows. onItemClick flips those rows
     * before it calls this method. The action rows ignore that state and only switch the action
     * type when it differs, so a tap on the action already chosen sends nothing.
     */
    public void onCheckClick(EntryItemCheck myCheck) {
        boolean toUpdate = false;

        if (myCheck.equals(mCheckMotion)) {
            mRuleOverridden.getMotionDetection().setArmed(myCheck.isSelected());
            toUpdate = true;
        } else if (myCheck.equals(mCheckAudio)) {
            mRuleOverridden.getAudioDetection().setArmed(myCheck.isSelected());
            toUpdate = true;
        } else if (myCheck.equals(mCheckPushNotification)) {
            mRuleOverridden.getEventAction().setPushNotificationEnabled(myCheck.isSelected());
            toUpdate = true;
        } else if (myCheck.equals(mCheckEmailNotification)) {
            // Turning email on with no addresses adds the user's own email. Without it, the next
            // refresh would see the empty list and switch email notification off again.
            if (myCheck.isSelected() && mRuleOverridden.getTempEmails().isEmpty()) {
                mRuleOverridden.getTempEmails().add(VuezoneModel.getUserEmail());
            }

            mRuleOverridden.getEventAction().setEmailNotificationEnabled(myCheck.isSelected());
            toUpdate = true;
        } else if (myCheck.equals(mCheckRecordVideo)) {
            if (mRuleOverridden.getEventAction().getActionType() != RuleOverridden.ActionType.recordVideo) {
                mRuleOverridden.getEventAction().setActionType(RuleOverridden.ActionType.recordVideo);
                toUpdate = true;
            }
        } else if (myCheck.equals(mCheckSnapshot)) {
            if (mRuleOverridden.getEventAction().getActionType() != RuleOverridden.ActionType.recordSnapshot) {
                mRuleOverridden.getEventAction().setActionType(RuleOverridden.ActionType.recordSnapshot);
                toUpdate = true;
            }
        } else if (myCheck.equals(mCheckDoNothing)) {
            if (mRuleOverridden.getEventAction().getActionType() != RuleOverridden.ActionType.disabled && mRuleOverridden.getEventAction().getActionType() != RuleOverridden.ActionType.notificationOnly) {
                // Do nothing keeps notifications when either kind is on. With push on, the type
                // becomes notificationOnly; with push and email both off, it becomes disabled.
                // Changing push or email later does not revisit this choice.
                RuleOverridden.ActionType newActionType = mRuleOverridden.getEventAction().isPushNotificationEnabled() || mRuleOverridden.getEventAction().isEmailNotificationEnabled() ? RuleOverridden.ActionType.notificationOnly : RuleOverridden.ActionType.disabled;

                mRuleOverridden.getEventAction().setActionType(newActionType);
                toUpdate = true;
            }
        } else {
            // A check that matches none of the known rows still sends the current copy.
            toUpdate = true;
        }

        if (toUpdate)
            sendUpdatedOverriddenRule();

        // Redraws even when nothing was sent, so a tapped action row that was already chosen is
        // reselected from the rule.
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap on a toggle row flips its check first, as a check box click would. Action rows are
        // not flipped, because onCheckClick sets their type and refresh reselects them.
        Item item = mAdapter.getItem(position);

        if (item != null) {
            if (item.equals(mCheckMotion)) {
                mCheckMotion.setSelected(!mCheckMotion.isSelected());
                onCheckClick(mCheckMotion);
            } else if (item.equals(mCheckAudio)) {
                mCheckAudio.setSelected(!mCheckAudio.isSelected());
                onCheckClick(mCheckAudio);
            } else if (item.equals(mCheckRecordVideo)) {
                onCheckClick(mCheckRecordVideo);
            } else if (item.equals(mCheckSnapshot)) {
                onCheckClick(mCheckSnapshot);
            } else if (item.equals(mCheckDoNothing)) {
                onCheckClick(mCheckDoNothing);
            } else if (item.equals(mCheckPushNotification)) {
                mCheckPushNotification.setSelected(!mCheckPushNotification.isSelected());
                onCheckClick(mCheckPushNotification);
            } else if (item.equals(mCheckEmailNotification)) {
                mCheckEmailNotification.setSelected(!mCheckEmailNotification.isSelected());
                onCheckClick(mCheckEmailNotification);
            }
        }
    }

    /**
     * Any notification that arrives while the camera is unavailable closes the screen. Otherwise
     * only modes or cameras notifications for this camera, matched by gateway unique id or device
     * id ignoring case, reload the copy. The reload replaces any local state.
     */
    public void onNotification(IBSNotification ibsNotification) {
        if (mCameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable) {
            getActivity().onBackPressed();
        } else if ((ibsNotification.getGatewayDevice() != null && ibsNotification.getGatewayDevice().getUniqueId().equalsIgnoreCase(mCameraInfo.getUniqueId())) ||
                (ibsNotification.getDeviceId() != null && ibsNotification.getDeviceId().equalsIgnoreCase(mCameraInfo.getDeviceId()))) {
            // Overridden rule update
            if (ibsNotification.getResourceType() == DeviceResource.Modes.INSTANCE || ibsNotification.getResourceType() == DeviceResource.Cameras.INSTANCE) {
                if (mCameraInfo.getPropertiesData().getOverriddenRule() != null) {
                    mRuleOverridden = mCameraInfo.getPropertiesData().getOverriddenRule().createTempCopy();
                } else {
                    mRuleOverridden = null;
                }
                refresh();
            }
        }
    }

    private void sendUpdatedOverriddenRule() {
        // The progress dialog stays up until one of the callbacks runs. Both callbacks do nothing
        // once the fragment is no longer added, since refresh needs the activity and its views.
        getProgressDialogManager().showProgress();

        // The whole temporary copy is sent, not only the field that changed.
        DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraOverriddenAlertSettings(mRuleOverridden, new DeviceMessageCallback() {

            public void onSuccess(JSONObject result) {
                if (isAdded()) {
                    getProgressDialogManager().hideProgress();

                    // On success the local copy is kept as it was sent and the rows are redrawn
                    // from it.
                    refresh();
                }
            }

            public void onError(DeviceMessengerException e) {
                if (isAdded()) {
                    getProgressDialogManager().hideProgress();

                    // On error the rule is reloaded from the camera before the redraw, so the rows
                    // match the rule the device holds. The error is also reported with its message.
                    if (mCameraInfo.getPropertiesData().getOverriddenRule() != null) {
                        mRuleOverridden = mCameraInfo.getPropertiesData().getOverriddenRule().createTempCopy();
                    } else {
                        mRuleOverridden = null;
                    }
                    refresh();
                    VuezoneModel.reportUIError("", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        // The motion, record and email wizards get the base station's unique id plus the
        // ALERT_SETTINGS flag. The audio screen builds its own bundle from the base station. Only
        // the motion, audio, record video and email rows are set editable in this class.
        Bundle bundle = new Bundle();

        bundle.putString("com.lansalor.app.UNIQUE_ID", mBasestation.getUniqueId());
        bundle.putBoolean("com.lansalor.app.ALERT_SETTINGS", true);

        if (item.equals(mCheckMotion)) {
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMotionFragment.class));
        } else if (item.equals(mCheckAudio)) {
            startNextFragment(new SupportFragmentKlassBundle(AlertSettingsAudioFragment.createBundle(mBasestation), AlertSettingsAudioFragment.class));
        } else if (item.equals(mCheckRecordVideo)) {
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardRecordFragment.class));
        } else if (item.equals(mCheckEmailNotification)) {
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardEmailsFragment.class));
        }
    }
}
