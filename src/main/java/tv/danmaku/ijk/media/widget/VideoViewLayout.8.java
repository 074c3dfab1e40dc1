package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.activityzones.ActivityZonesUtil;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.app.settings.AlertSettingsActivity;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.USER_ROLE;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuAdapter;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItem;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemCheck;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemText;

/**
 * Layout holding a VideoView and its controller widgets.
 */
public class VideoViewLayout extends BaseDeviceWidget
        implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener,
        HeaderBar.OnHeaderBarButtonClickedListener,
        OnPopupMenuCheckChangeListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener,
        PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener,
        PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener,
        SessionSurfaceView, TalkViewContainer,
        CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightInteractionListener {

    private OnCVRButtonClickListener mCVRButtonClickListener;
    private HideBarTimer mHideBarTimer;
    private BottomSheetDialog mOptionsPopupMenu;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private BasePlayerSession mPlayerSession;
    private int marginPx;
    private Handler updateEventsHandler = new Handler(getContext().getMainLooper());
    private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000L, 2000L);
    private boolean isTablet;
    private boolean is7Inch;
    private CameraInfo camera;
    ArloTextView mTextOffline;
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;

    private boolean isPositionMode = false;
    public boolean bShowTimeline;
    private boolean bActivityZonesCVRChargerNotificationRequired = false;

    @Nullable
    private SmartActionsLayoutListener smartActionsLayoutListener = null;

    public void setSmartActionsLayoutListener(@Nullable SmartActionsLayoutListener smartActionsLayoutListener) {
        this.smartActionsLayoutListener = smartActionsLayoutListener;
    }

    private boolean canBeActivated = false;

    public boolean canBeActivated() {
        return canBeActivated;
    }

    public void setCanBeActivated(boolean canBeActivated) {
        this.canBeActivated = canBeActivated;
    }

    // Tracks whether the media controls are currently shown.
    private boolean isMediaControlsVisible = true;

    private void updateBabycamControls() {
        if (mBabycamControls == null || mSoundPlayerWidget == null || camera == null) {
            return;
        }
        // Controls are hidden whenever a modal notification covers the view. Otherwise they hide
        // only when the media controls are hidden, babycam allows hiding and the sound player is
        // minimized. If any of the three fails, they stay visible.
        boolean hide = shouldDisplayModalNotification()
                || (!isMediaControlsVisible && mBabycamControls.isHidingAllowed() && mSoundPlayerWidget.isMinimized());

        if (hide) {
            mBabycamControls.setVisibility(View.INVISIBLE);
            // Minimizing here keeps the sound player from staying open over a view whose controls
            // are invisible.
            mSoundPlayerWidget.minimize(false);
            return;
        }

        mBabycamControls.setVisibility(View.VISIBLE);

        // The offline text is padded by the player image width on both sides, so the text is not
        // drawn under the babycam buttons.
        final int padding = mBabycamControls.getImagePlayer().getWidth();
        mTextOffline.setPadding(padding, mTextOffline.getPaddingTop(), padding, mTextOffline.getPaddingBottom());

        if (camera.getPermissions().canUseMusicPlayer()) {
            if (mSoundPlayerWidget.getController() != null) {
                mBabycamControls.setPlayerEnabled(true);
                mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
            } else if (camera.getParentBasestation() != null && camera.getParentBasestation().getSoundPlayerController() != null) {
                mSoundPlayerWidget.setController(camera.getParentBasestation().getSoundPlayerController());
                mSoundPlayerWidget.getController().setActionListener(this);
                mBabycamControls.setPlayerEnabled(true);
                mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
            } else {
                mBabycamControls.setPlayerEnabled(false);
            }

            mSoundPlayerWidget.update();
        } else {
            mBabycamControls.setPlayerEnabled(false);
        }

        // Night light needs both the permission and the device reporting readiness.
        mBabycamControls.setNightLightEnabled(camera.getPermissions().canUseNightLight() && camera.getPropertiesData().isNightLightReady());
        mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
        mBabycamControls.update();
    }

    private boolean isAudioStreamLoading = false;

    public void setAudioStreamLoading(boolean loading) {
        // Repeated values are ignored, so no redundant UI update is posted.
        if (loading == isAudioStreamLoading) {
            return;
        }

        isAudioStreamLoading = loading;

        if (mBabycamControls != null) {
            // Posted to the main looper, so this setter may be called off the UI thread. The
            // lambda reads the field when it runs, not the value passed in.
            updateEventsHandler.post(() -> {
                mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
                mBabycamControls.update();
            });
        }
    }

    /**
     * If the video view should be replaced by a modal notification
     *
     * @return if a modal notification is needed
     */
    public boolean shouldDisplayModalNotification() {
        // A modal notification replaces the video only when no player session exists. A live
        // session always wins, whatever the scenarios say.
        return mPlayerSession == null
                && Stream.of(MODAL_NOTIFICATION_SCENARIOS).anyMatch(scenario -> scenario.shouldDisplay(this));
    }

    @Nullable
    public BabycamWidgetControls getBabycamControls() {
        return mBabycamControls;
    }

    @Nullable
    public SoundPlayerWidget getSoundPlayerWidget() {
        return mSoundPlayerWidget;
    }

    /**
     * Set the visible state of the media controls
     * Only transitions that are allowed to be hidden will set the visibility.
     * Always update the controls on state change.
     *
     * @param visible Media Controls will be visible if true
     */
    private void setMediaControlsVisible(boolean visible) {
        // Showing is always applied. Hiding is applied only when every control can be hidden, so
        // the controls are never partly hidden.
        if (visible || isMediaControlsHidingAllowed()) {
            isMediaControlsVisible = visible;
            updateControls();
            // Restarting the hide timer after showing makes the controls hide themselves again
            // later.
            if (isMediaControlsVisible && canHideMediaControl()) {
                scheduleHideMediaControls();
            }
        }
    }

    /**
     * Restarts the media control hide timer
     */
    protected void scheduleHideMediaControls() {
        // Cancel then start restarts the countdown instead of stacking a second timer. The lock
        // serializes restarts coming from different threads.
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
            mHideBarTimer.start();
        }
    }

    /**
     * Stops the media control hide timer
     */
    protected void stopHideMediaControls() {
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
        }
    }

    protected void scheduleHidePlayButton() {
        synchronized (mHidePlayButtonTimer) {
            mHidePlayButtonTimer.cancel();
            mHidePlayButtonTimer.start();
        }
    }

    /**
     * @return If hiding the media controls will always hide all controls.
     */
    private boolean isMediaControlsHidingAllowed() {
        // A widget that does not exist does not block hiding.
        return isBottomBarHidingAllowed()
                && (mBabycamControls == null || mBabycamControls.isHidingAllowed())
                && (mSoundPlayerWidget == null || mSoundPlayerWidget.isMinimized());
    }

    public void setOptionsPopupVisible(boolean visible) {
        if (visible) {
            // A new dialog is built on every show, so the menu entries reflect the current camera
            // state.
            setupOptionsMenu();
            mOptionsPopupMenu.show();
        } else if (mOptionsPopupMenu != null) {
            mOptionsPopupMenu.dismiss();
        }
    }

    private void setupOptionsMenu() {
        mOptionsPopupMenu = new BottomSheetDialog(getContext());
        View contentView = inflate(getContext(), R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(contentView);
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) contentView.getParent());
        mOptionsPopupMenu.setOnShowListener(dialog -> behavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        // The field is cleared on dismiss, so later hide calls and the item click handler skip a
        // dialog that is already gone.
        mOptionsPopupMenu.setOnDismissListener(dialog -> mOptionsPopupMenu = null);

        ListView listView = (ListView) contentView.findViewById(R.id.options_menu_listview);
        listView.setBackground(null);
        listView.setDividerHeight(0);
        // The dialog is dismissed before the action runs. Items are matched by their localized
        // title, so the titles must stay in step with the strings used in updateOptionsMenu.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (mOptionsPopupMenu != null) {
                mOptionsPopupMenu.dismiss();
            }
            PopupMenuItem item = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (item instanceof PopupMenuItemText) {
                PopupMenuItemText textItem = (PopupMenuItemText) item;
                if (textItem.getTitle().equalsIgnoreCase(getContext().getString(R.string.camera_label_timeline))) {
                    if (mCVRButtonClickListener != null) {
                        mCVRButtonClickListener.onCVRButtonClicked(VideoViewLayout.this);
                    }
                } else if (textItem.getTitle().equalsIgnoreCase(getContext().getString(R.string.quick_alert_menu_item_label_motion_audio_settings))) {
                    Intent intent = new Intent(getContext(), AlertSettingsActivity.class);
                    intent.putExtra("com.lansalor.app.CAMERA_INFO", camera.getDeviceId());
                    getContext().startActivity(intent);
                } else if (textItem.getTitle().equalsIgnoreCase(getContext().getString(R.string.quick_alert_menu_item_label_device_settings))) {
                    AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
                    Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
                    intent.putExtra("com.lansalor.app.CAMERA_INFO", camera.getDeviceId());
                    getContext().startActivity(intent);
                }
            } else if (item instanceof PopupMenuItemCheck) {
                PopupMenuItemCheck checkItem = (PopupMenuItemCheck) item;
                // Check items toggle locally first, then go through the same handler the adapter
                // uses for check changes.
                checkItem.setChecked(!checkItem.isChecked());
                mOptionsPopupMenuAdapter.notifyDataSetChanged();
                onPopupMenuCheckChanged(checkItem);
            }
        });

        // The item list and adapter are created once and reused across dialogs. updateOptionsMenu
        // fills the list in place.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setOnCheckChangeListener(this);
        }
        listView.setAdapter(mOptionsPopupMenuAdapter);
        updateOptionsMenu();
    }

    private void updateOptionsMenu() {
        // Nothing is done until the menu has been set up once. The adapter exists exactly when the
        // list does.
        if (mOptionsPopupMenuItems == null) {
            return;
        }
        mOptionsPopupMenuItems.clear();

        if (camera.shouldDisplayCVR()) {
            PopupMenuItemText timelineItem = new PopupMenuItemText(getContext().getString(R.string.camera_label_timeline), true);
            timelineItem.setEnabled(true);
            timelineItem.setSetup(true);
            mOptionsPopupMenuItems.add(timelineItem);
        }

        if (camera.shouldDisplayAlertSettings()) {
            PopupMenuItemText alertSettingsItem = new PopupMenuItemText(getContext().getString(R.string.quick_alert_menu_item_label_motion_audio_settings), true);
            alertSettingsItem.setEnabled(true);
            alertSettingsItem.setSetup(true);
            mOptionsPopupMenuItems.add(alertSettingsItem);
        }

        // Device settings is always present, so the menu is never empty.
        PopupMenuItemText deviceSettingsItem = new PopupMenuItemText(getContext().getString(R.string.quick_alert_menu_item_label_device_settings), true);
        deviceSettingsItem.setEnabled(true);
        deviceSettingsItem.setSetup(true);
        mOptionsPopupMenuItems.add(deviceSettingsItem);

        mOptionsPopupMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPopupMenuCheckChanged(PopupMenuItemCheck check) {
        // Only the device-on entry is handled here. Any other check item is ignored.
        if (!check.getTitle().equalsIgnoreCase(getContext().getString(R.string.db_device_settings_label_device_on))) {
            return;
        }
        AppSingleton.getInstance().sendEventGA("DeviceSettings", "CameraOnOff", null);
        // A checked "device on" means privacy is off. The new value is set locally before the
        // request goes out, so the UI reflects it right away.
        final boolean privacyActive = !check.isChecked();
        camera.getPropertiesData().setPrivacyActive(privacyActive);
        try {
            JSONObject request = new JSONObject();
            request.put("privacyActive", privacyActive);
            HttpApi.getInstance().setCamera(request, camera, new IAsyncSSEResponseProcessor() {
                @Override
                public void parseJsonResponseObject(JSONObject response) {
                    if (!response.has("properties")) {
                        return;
                    }
                    try {
                        JSONObject properties = response.getJSONObject("properties");
                        // The server's reply overrides the local value. The UI refresh is posted
                        // to the main looper because the response callback may arrive on another
                        // thread.
                        if (properties.has("privacyActive")) {
                            camera.getPropertiesData().setPrivacyActive(properties.getBoolean("privacyActive"));
                            updateEventsHandler.post(() -> {
                                updateOptionsMenu();
                                refresh();
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHttpFinished(boolean success, int code, String message) {
                }

                @Override
                public void onHttpSSEFailed(boolean success, int code, String message, String reason) {
                }

                @Override
                public void parseJsonResponseArray(JSONArray array) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The menu is closed whether the request was sent or building it failed.
        setOptionsPopupVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The visibility change is forwarded to the babycam and sound player widgets, which are
        // not necessarily children of this view.
        if (mSoundPlayerWidget != null) {
            mSoundPlayerWidget.setVisible(visible);
        }
        if (mBabycamControls != null) {
            mBabycamControls.setVisible(visible);
        }
    }

    private boolean isFullscreen;

    /**
     * Resizes the layout for fullscreen, for the tablet timeline layout,
     * or to the default size.
     */
    @Override
    public void onResize() {
        if (isFullscreen) {
            if (getLayoutParams() != null && getVisibility() != View.GONE) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                this.setLayoutParams(layoutParams);
                // The layout params are re-applied before the orientation change, so that handler
                // sees the new size.
                onOrientationChanged(getContext().getResources().getConfiguration().orientation);
            }
        } else if (bShowTimeline && getLayoutParams() != null && getVisibility() != View.GONE && isTablet && getContext().getResources().getConfiguration().orientation == 2) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Video takes half the display height. 7-inch tablets subtract a margin above and
            // below; larger tablets add the lower bars, which getWidthForHeight removes again
            // before computing the 16:9 width.
            layoutParams.height = size.y / 2;
            if (is7Inch) {
                layoutParams.height -= (marginPx * 2);
            } else {
                layoutParams.height += getLowerBarsHeightPixelSize();
            }
            layoutParams.width = getWidthForHeight(layoutParams.height);
            this.setLayoutParams(layoutParams);
            onOrientationChanged(getContext().getResources().getConfiguration().orientation);
        } else {
            super.onResize();
        }
    }

    @Override
    protected int getWidthForHeight(final int height) {
        // Fullscreen returns the same sentinel from both size methods. onResize sets MATCH_PARENT
        // directly for fullscreen and never calls this.
        if (isFullscreen) {
            return -20;
        }

        // Doorbell video is square, so width equals the height left after the bars.
        if (camera.isVideoDoorbell()) {
            return height - ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0);
        }
        // Keeps a 16:9 video area: the lower bars are taken out of the height before scaling,
        // unless the timeline is shown or position mode is on. Example: height 590 with 50px of
        // bars gives 16 * 540 / 9 = 960. Integer division truncates, so the width can be up to 1px
        // short.
        return 16 * (height - ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0)) / 9;
    }

    @Override
    protected int getHeightForWidth(final int width) {
        if (isFullscreen) {
            return -20;
        }

        // Square doorbell video: height is the width plus the lower bars when they are counted.
        if (camera.isVideoDoorbell()) {
            return width + ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0);
        }
        // Inverse of getWidthForHeight: the 9:16 video height plus the lower bars under the same
        // condition. Example: width 960 with 50px of bars gives 540 + 50 = 590.
        return 9 * (width) / 16 + ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0);
    }

    @NonNull
    private String getPro2ChargeNotificationText() {
        // An empty string means no charger notification applies.
        if (!this.shouldDisplayActivityZonesCVRChargerModalNotification()) {
            return "";
        }

        // The first message covers both CVR and activity zones and needs the same zone conditions
        // as needsActivityZonesCVRChargerAlert. The other two messages cover CVR only or activity
        // zones only.
        if (!camera.getPropertiesData().getMapActivityZones().isEmpty()
                && ActivityZonesUtil.isWrongChangerForActivityZones(camera)
                && !ActivityZonesUtil.isCameraUsingCloudActivityZones(camera)
                && camera.getCVREnabled()) {
            return getContext().getString(R.string.camera_management_error_ac_disconnected_cvr_and_act_disabled);
        } else if (camera.getCVREnabled()) {
            return getContext().getString(R.string.camera_management_error_ac_disconnected_cvr_disabled);
        } else {
            return getContext().getString(R.string.camera_management_error_ac_disconnected_act_disabled);
        }
    }

    /*
     * Indicates if you need to alert to connect to the correct charging station for the selected activity zones
     *
     * @return true if you must connect to the correct battery charging station
     */
    private boolean needsActivityZonesCVRChargerAlert() {
        // True in either of two cases. First, local activity zones are set on the wrong charger
        // and the user is the owner or has a subscription. Second, one of the listed models or a
        // floodlight camera has CVR on and reports explicitly not being on AC power. A null power
        // state does not count.
        return (!camera.getPropertiesData().getMapActivityZones().isEmpty()
                && ActivityZonesUtil.isWrongChangerForActivityZones(camera)
                && !ActivityZonesUtil.isCameraUsingCloudActivityZones(camera)
                && (camera.getUserRole() == USER_ROLE.OWNER || VuezoneModel.hasSubscription()))

                ||

                ((camera.getModelId().equalsIgnoreCase("VMC4030p")
                        || camera.getModelId().equalsIgnoreCase("VMC5040")
                        || camera.getModelId().equalsIgnoreCase("VMC4040p")
                        || camera.isVideoFloodlight())
                        && camera.getCVREnabled()
                        && camera.getPropertiesData().isConnectedToACPower() == Boolean.FALSE);
    }

    /*
     * Indicates if you need to show the alert to connect to the correct charging station for the selected activity zones
     *
     * @return true if you need to show the modal alert to connect to the correct battery charging station
     */
    private boolean shouldDisplayActivityZonesCVRChargerModalNotification() {
        // The alert shows when it is needed and either a notification was explicitly requested or
        // the user has not dismissed it.
        return needsActivityZonesCVRChargerAlert() &&
                (bActivityZonesCVRChargerNotificationRequired
                        || !camera.wasCVRZonesNotAvailableNotificationDismissed());
    }

    /*
     * Indicates if you need to show the action button to connect to the correct charging station for the selected activity zones
     *
     * @return true if you need to show the action button to connect to the correct battery charging station
     */
    private boolean shouldDisplayActivityZonesCVRChargerActionButton() {
        // The action button is an alternative to the modal. It appears only without a timeline, a
        // modal or an active session.
        return !bShowTimeline
                && !shouldDisplayModalNotification()
                && mPlayerSession == null
                && needsActivityZonesCVRChargerAlert();
    }

}
