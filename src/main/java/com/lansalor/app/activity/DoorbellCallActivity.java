/*
 * Shows one live doorbell call, found by id in DoorbellCallsHolder, and wires its buttons and
 * callbacks to that call's DoorbellCallHandler. initializeCallScreen loads the quick-reply audio
 * list for the device's language, applies call settings from capabilities and preferences,
 * registers this activity as the listener and starts the call. The handler then drives the screen
 * through timer ticks, video arrival, UI refresh requests and status changes. Video flows from the
 * handler's pjsua2 VideoWindow into the SurfaceView through a VideoWindowHandle, which is rebound
 * whenever the surface or video state changes. When a different call id arrives while a call is
 * open, the current call is ended and the screen is rebuilt for the new call instead of closing.
 */
package com.lansalor.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.devices.ArloSmartDeviceCacheModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.AudioFileInfo;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.AudioFileClickListener;
import com.lansalor.app.settings.DoorbellCallListBottomSheetFragment;
import com.lansalor.app.settings.DoorbellCallPlaybackBottomSheetFragment;
import com.lansalor.app.sip.DoorbellCallHandler;
import com.lansalor.app.sip.DoorbellCallsHolder;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;

import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.VideoWindowHandle;

/**
 * Activity that shows doorbell call information, performs and receives call and plays call data.
 */
public class DoorbellCallActivity extends ShowOnLockScreenActivity implements SurfaceHolder.Callback,
        DoorbellCallHandler.OnDoorbellCallEventListener, AudioFileClickListener {

    // quick reply audio mappings
    public static final String LEAVE_PKG = "leave_pkg";
    /**
     * These keys, together with LEAVE_PKG, are matched as substrings of a lowercased file name in
     * getDoorbellEventPropertyValue.
     */
    public static final String BUSY = "busy";
    public static final String CAN_I_HELP_YOU = "can_i_help_you";
    public static final String NOT_INTERESTED = "not_interested";
    public static final String WILL_BE_THERE = "will_be_there";
    private static final String TAG = DoorbellCallActivity.class.getSimpleName();
    /**
     * Alpha values applied by setButtonEnabled, so disabled buttons look faded as well as ignoring
     * taps.
     */
    private static final float ENABLED_BUTTON_ALPHA = 1.0f;
    private static final float DISABLED_BUTTON_ALPHA = 0.5f;

    private ImageButton btnDoorbellCallSpeaker;
    private ImageButton btnDoorbellCallMessage;
    private ImageButton btnDoorbellCallMute;
    private ArloTextView tvDoorbellCallTitle;
    private ArloTextView tvDoorbellCallTime;
    private ArloTextView tvDoorbellCallStatus;
    private SurfaceView doorbellCallVideo;
    private ConstraintLayout doorbellCallVideoLayout;
    private View videoProgressView;
    private ImageView videoProgressLastFrame;
    private View btnDoorbellCallEndCall;
    private ImageButton btnDoorbellCallEndCallLandscape;

    /**
     * Stays null where the proximity wake lock level is unsupported, and updateWakeLock then does
     * nothing.
     */
    private PowerManager.WakeLock mScreenWakeLock;

    /**
     * Stays null if the doorbell device is not found; a default CallSettings is then used in
     * initializeCallScreen.
     */
    private DeviceCapabilities mCapabilities = null;
    /**
     * Non-null while a playback sheet is shown; updateControls checks this so it does not open a
     * second sheet.
     */
    private DoorbellCallPlaybackBottomSheetFragment doorbellCallPlaybackFragment;

    private DoorbellCallHandler callHandler;
    private ArrayList<AudioFileInfo> quickReplies = new ArrayList<>();
    /**
     * Created lazily by updateVideoWindow and deleted once the call has no video or ends.
     */
    private VideoWindowHandle videoWindowHandle = null;
    /**
     * Taken from the intent extra, and replaced in onNewIntent when a second call arrives.
     */
    private String doorbellCallId = null;

    /**
     * Last state applied by updateLayout, compared against new values so unchanged layouts are
     * skipped.
     */
    private boolean isHasVideo = false;
    private boolean isInLandscape = false;

    /**
     * Set by onNewIntent for a different call; finishCall consumes it to reinitialize instead of
     * closing.
     */
    private boolean isSecondCallWaiting = false;
    /**
     * Cleared at the end of finishCall; after that, updateControls, updateVideoWindow,
     * updateLayout, timer ticks and video callbacks return early, so nothing redraws over the
     * ended screen.
     */
    private boolean doUIUpdates = true;
    /**
     * Lets updateWakeLock hold the proximity lock only while the activity is in the foreground.
     */
    private boolean isResumed = false;

    /**
     * Checks run in a fixed order and the first substring found wins, so a name such as
     * "reply_busy_en" gives Busy. A name that matches none gives null, and onItemClicked then logs
     * no event.
     */
    private EventProperties.EventPropertyValue getDoorbellEventPropertyValue(String fileUrl) {
        String fileName = fileUrl.toLowerCase();
        if (fileName.contains(LEAVE_PKG)) {
            return EventProperties.EventPropertyValue.Leave_Package_Outside;
        } else if (fileName.contains(WILL_BE_THERE)) {
            return EventProperties.EventPropertyValue.We_Will_Be_Right_There;
        } else if (fileName.contains(BUSY)) {
            return EventProperties.EventPropertyValue.Busy;
        } else if (fileName.contains(CAN_I_HELP_YOU)) {
            return EventProperties.EventPropertyValue.Can_I_Help_You;
        } else if (fileName.contains(NOT_INTERESTED)) {
            return EventProperties.EventPropertyValue.Sorry_Not_Interested;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSingleton.startAppsee();

        setContentView(R.layout.activity_doorbell_call);
        // Without this extra doorbellCallId stays null, and the handler lookup in
        // initializeCallScreen decides whether the screen stays open.
        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null && extrasBundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
            doorbellCallId = extrasBundle.getString("com.lansalor.app.UNIQUE_ID");
        }

        tvDoorbellCallTitle = findViewById(R.id.doorbell_call_title_tv);
        tvDoorbellCallTime = findViewById(R.id.doorbell_call_time_tv);
        tvDoorbellCallStatus = findViewById(R.id.doorbell_call_status_tv);
        doorbellCallVideoLayout = findViewById(R.id.doorbell_main_layout);
        doorbellCallVideo = findViewById(R.id.doorbell_call_video);
        videoProgressView = findViewById(R.id.doorbell_call_video_progress_container);
        videoProgressLastFrame = findViewById(R.id.doorbell_call_video_last_frame);
        btnDoorbellCallSpeaker = findViewById(R.id.doorbell_call_speaker_button);
        btnDoorbellCallMessage = findViewById(R.id.doorbell_call_message_button);
        btnDoorbellCallMute = findViewById(R.id.doorbell_call_mute_button);
        btnDoorbellCallEndCall = findViewById(R.id.doorbell_call_end_call_button);
        btnDoorbellCallEndCallLandscape = findViewById(R.id.doorbell_call_end_call_button_landscape);

        // Surface lifecycle callbacks rebind the video window whenever the drawing surface is
        // created, resized or destroyed.
        doorbellCallVideo.getHolder().addCallback(this);

        btnDoorbellCallMessage.setOnClickListener(view -> showListBottomSheet());
        // After toggling, refresh redraws the icons and re-evaluates the wake lock, because
        // speaker state decides whether the proximity lock is held.
        btnDoorbellCallMute.setOnClickListener(view -> {
            callHandler.triggerMute();
            refresh(callHandler.isHeadsetUsing());
        });
        btnDoorbellCallSpeaker.setOnClickListener(view -> {
            callHandler.triggerSpeaker();
            refresh(callHandler.isHeadsetUsing());
        });
        // Shared by both end buttons; clearing the waiting flag makes the coming disconnect close
        // the screen rather than load another call.
        View.OnClickListener onClickListener = view -> {
            isSecondCallWaiting = false;
            callHandler.onCallFinished();
        };
        btnDoorbellCallEndCall.setOnClickListener(onClickListener);
        btnDoorbellCallEndCallLandscape.setOnClickListener(onClickListener);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The proximity lock turns the screen off while the phone is held to the ear; it is only
        // created where the level is supported.
        if (pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            mScreenWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, DoorbellCallActivity.class.getSimpleName() + ":DoorbellCall");
        }

        initializeCallScreen();
    }

    /**
     * Called from onCreate and again from finishCall for a waiting second call; if no handler is
     * registered for the id, the activity finishes right away.
     */
    private void initializeCallScreen() {
        callHandler = DoorbellCallsHolder.getInstance().getDoorbellCallHandler(doorbellCallId);
        if (callHandler == null) {
            finish();
            return;
        }
        // Device lookup and the quick-reply loading run only when the call info carries a doorbell
        // unique id; otherwise quickReplies keeps its previous list and mCapabilities its previous
        // value.
        if(callHandler.getDoorbellCallInfo().getDoorbellUniqueId() !=null) {

        String dbDeviceId = callHandler.getDoorbellCallInfo().getDoorbellUniqueId();
        // The lookup is limited to DoorbellModule devices, so any other device type with this id
        // yields null.
        ArloSmartDevice dbModule = DeviceUtils.getInstance().getDeviceByUniqueId(dbDeviceId, new Class[]{DoorbellModule.class});


        DatabaseModelController mDbModelController = new DatabaseModelController();
        if (dbModule != null) {

            // Parse the capabilities
            mCapabilities = dbModule.getDeviceCapabilities();
            // For these two model ids the video view's aspect ratio is forced to 1:1 by editing a
            // ConstraintSet cloned from the layout.
            if(dbModule.getModelId().equalsIgnoreCase("AVD1001A") || dbModule.getModelId().equalsIgnoreCase("AVD1001B") ) {
                ConstraintSet set = new ConstraintSet();
                set.clone(doorbellCallVideoLayout);
                set.setDimensionRatio(R.id.doorbell_call_video,"1:1");
                set.applyTo(doorbellCallVideoLayout);
            }
        }

        //get the language tag from database
        ArloSmartDeviceCacheModel arloSmartDeviceCacheModel = mDbModelController.getArloSmartDeviceCacheModel(dbDeviceId);

        // If the invited Doorbell is not found in cache, try to match with the last part of its unique id
        if(arloSmartDeviceCacheModel==null && dbDeviceId!=null) {
            // Uses the last underscore-separated segment, e.g. "A_B_C" gives "C"; an id without
            // underscores is used whole.
            String[] serialNumberParts = dbDeviceId.split("_");
            String sn = serialNumberParts[serialNumberParts.length-1];
            arloSmartDeviceCacheModel = mDbModelController.getSimilarArloSmartDeviceCacheModel(sn);
        }
        String languageTag = null;
        if (arloSmartDeviceCacheModel != null) {
            languageTag = arloSmartDeviceCacheModel.getLanguageTag();
        }
        // A missing or empty stored tag falls back to the default quick-reply language.
        if (languageTag == null || languageTag.isEmpty()) {
            languageTag = VuezoneModel.getDefaultQRMLanguagePreference();
        }

            //Use the language tag to get the QRM audio messages that match the default language.
            quickReplies = mDbModelController.getQRMAudioFiles(languageTag);
            // The controller is local to this method, so the database is closed once the replies
            // are read.
            mDbModelController.CloseDatabase();
        }
        // RECORD_AUDIO is checked before the call starts, with the handler's onPermissionsGranted
        // and this activity's finish passed as the two callbacks.
        checkPermissionsAndRun(null, callHandler::onPermissionsGranted, this::finish, new String[]{Manifest.permission.RECORD_AUDIO});

        tvDoorbellCallTitle.setText(callHandler.getDoorbellCallInfo().getDeviceName());
        // Forced because the cached layout flags may already equal the new values, for example on
        // first setup when both are false.
        updateLayout(callHandler.getVideoWindow() != null, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        callHandler.setOnCallEventListener(this);
        DeviceCapabilities.CallSettings callSettings = null;
        if (mCapabilities != null && mCapabilities.getCallSettings() != null) {
            callSettings = mCapabilities.getCallSettings();
        } else {
            callSettings = new DeviceCapabilities.CallSettings();
        }
        if (callSettings != null) {
            AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
            // Each preference getter receives the matching capability value as its argument, so a
            // device or default setting is passed in for every option.
            callHandler.setVideoEnabled(preferencesManager.getCallSettingsLiveFeed(callSettings.isLiveFeed()));
            callHandler.setSpeakerOn(preferencesManager.getCallSettingsSpeaker(callSettings.isSpeaker()));
            callHandler.setMute(preferencesManager.getCallSettingsMute(callSettings.isMute()));
        }
        // Started only after the listener is set and settings are applied, so the handler's first
        // callbacks reach this screen with the right options.
        callHandler.onCallStarted();
        refresh(callHandler.isHeadsetUsing());
        // Clears any playback sheet left over from a previous call on this screen.
        hidePlaybackBottomSheet();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extrasBundle = intent.getExtras();
        if (extrasBundle != null && extrasBundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
            String newCallId = extrasBundle.getString("com.lansalor.app.UNIQUE_ID");
            // The id is compared case-insensitively; a different id ends the current call and
            // waits for its disconnect, where finishCall rebuilds the screen for the stored id.
            if (newCallId != null && callHandler != null && !newCallId.equalsIgnoreCase(callHandler.getDoorbellCallInfo().getId())) {
                doorbellCallId = newCallId;
                isSecondCallWaiting = true;
                callHandler.onCallFinished();
                return;
            }
            // Same call id, or no handler yet: the intent only replaces the stored one.
            setIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds video to the surface and replays the current status, so a disconnect reported
        // while stopped still ends the screen.
        updateVideoWindow(isCallWithVideo());
        onCallStatusChanged(callHandler.getStatus());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        updateWakeLock(callHandler.isHeadsetUsing());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // With isResumed now false, updateWakeLock releases any held lock here.
        updateWakeLock(callHandler != null && callHandler.isHeadsetUsing());
    }

    private void showListBottomSheet() {
        // Selections come back through onItemClicked, since this activity is set as the listener.
        DoorbellCallListBottomSheetFragment fragment = DoorbellCallListBottomSheetFragment.newInstance(quickReplies);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), DoorbellCallListBottomSheetFragment.class.getSimpleName());
    }

    private void showPlaybackBottomSheet(String audioTrackName) {
        doorbellCallPlaybackFragment = DoorbellCallPlaybackBottomSheetFragment.newInstance(audioTrackName);
        doorbellCallPlaybackFragment.show(getSupportFragmentManager(), DoorbellCallPlaybackBottomSheetFragment.class.getSimpleName());
    }

    private void hidePlaybackBottomSheet() {
        if(doorbellCallPlaybackFragment != null) {
            // Dismissing with state loss allowed avoids an exception when the activity state has
            // already been saved.
            doorbellCallPlaybackFragment.dismissAllowingStateLoss();
            doorbellCallPlaybackFragment = null;
        }
    }

    private void refresh(boolean headsetOn) {
        updateControls();
        updateWakeLock(headsetOn);
    }

    private void updateControls() {
        if (!doUIUpdates || callHandler == null) {
            return;
        }
        // Without video the progress view is GONE; with video it is VISIBLE until the handler
        // reports a non-empty frame, then INVISIBLE so it keeps its space.
        videoProgressView.setVisibility(isHasVideo ? callHandler.isHadNonEmptyFrame() ? View.INVISIBLE : View.VISIBLE : View.GONE);
        btnDoorbellCallSpeaker.setImageResource(callHandler.isSpeakerOn() ? R.drawable.btn_doorbell_speaker_on : R.drawable.btn_doorbell_speaker_off);

        String lastPlayingTrackId = callHandler.getPlayingTrackId();
        // A non-null playing track id means a quick reply is playing; while it plays, mute,
        // message and end call are disabled and the playback sheet is shown.
        boolean isLastTrackPlaying = lastPlayingTrackId != null;
        // Message also needs at least one quick reply to pick from.
        boolean isMessageEnabled = !quickReplies.isEmpty() && !isLastTrackPlaying;

        setButtonEnabled(btnDoorbellCallMute, !isLastTrackPlaying);
        setButtonEnabled(btnDoorbellCallMessage, isMessageEnabled);
        setEndCallEnabled(!isLastTrackPlaying);
        if(!isLastTrackPlaying) {
            hidePlaybackBottomSheet();
        } else {
            // The sheet opens only if a reply with the playing id is found and no sheet is already
            // shown.
            AudioFileInfo audioTrackInfo = Stream.of(quickReplies).filter(quickReply -> quickReply.getId().equals(callHandler.getPlayingTrackId())).findFirst().orElse(null);
            if(audioTrackInfo != null && doorbellCallPlaybackFragment == null) {
                showPlaybackBottomSheet(audioTrackInfo.getTitle());
            }
        }

        btnDoorbellCallMute.setImageResource(callHandler.isMuted() ? R.drawable.btn_doorbell_mute_on : R.drawable.btn_doorbell_mute_off);
    }

    private void updateWakeLock(boolean headsetOn) {
        if (mScreenWakeLock == null) {
            return;
        }

        // The lock is held only when audio goes to the earpiece (speaker off, no headset) and the
        // activity is resumed; turning the speaker on, for example, releases it.
        if (callHandler != null && !callHandler.isSpeakerOn() && !headsetOn && isResumed) {
            if (!mScreenWakeLock.isHeld()) {
                mScreenWakeLock.acquire();
            }
        } else {
            if (mScreenWakeLock.isHeld()) {
                mScreenWakeLock.release();
            }
        }
    }

    private void setButtonEnabled(View button, boolean isEnabled) {
        button.setEnabled(isEnabled);
        button.setAlpha(isEnabled ? ENABLED_BUTTON_ALPHA : DISABLED_BUTTON_ALPHA);
    }

    private void setEndCallEnabled(boolean isEnabled) {
        setButtonEnabled(btnDoorbellCallEndCallLandscape, isEnabled);
        setButtonEnabled(btnDoorbellCallEndCall, isEnabled);
    }

    /**
     * callIsReady true binds the SurfaceView's surface to the handler's video window; false
     * detaches it with a null window. Without video, the handle is deleted instead.
     */
    private void updateVideoWindow(boolean callIsReady) {
        if (!doUIUpdates) {
            return;
        }

        boolean withVideo = isCallWithVideo();

        if (withVideo) {
            ArloLog.d(TAG, "updateVideoWindow: call with video");

            VideoWindow vw = null;
            vw = callHandler.getVideoWindow();
            if (videoWindowHandle == null) {
                videoWindowHandle = new VideoWindowHandle();
            }

            if (callIsReady) {
                ArloLog.d(TAG, "updateVideoWindow: show video");
                // The surface goes into the handle first, then vw.setWindow hands the handle to
                // the pjsua2 renderer.
                videoWindowHandle.getHandle().setWindow(doorbellCallVideo.getHolder().getSurface());
            } else {
                videoWindowHandle.getHandle().setWindow(null);
            }

            // Failures from the renderer are logged and not rethrown, so visibility and layout
            // below still update.
            try {
                ArloLog.d(TAG, "updateVideoWindow: before window set");
                vw.setWindow(videoWindowHandle);
                ArloLog.d(TAG, "updateVideoWindow: after window set");
            } catch (Exception e) {
                ArloLog.e(TAG, "updateVideoWindow: error during set window", e);
            }
        } else if (videoWindowHandle != null) {
            videoWindowHandle.delete();
            videoWindowHandle = null;
        }

        // The view is shown only when both ready and with video, the same condition passed to
        // updateLayout.
        doorbellCallVideo.setVisibility(callIsReady && withVideo ? View.VISIBLE : View.GONE);
        updateLayout(callIsReady && withVideo, isInLandscape);
    }

    private void updateLayout(boolean hasVideo, boolean isLandscape) {
        updateLayout(hasVideo, isLandscape, false);
    }

    private void updateLayout(boolean hasVideo, boolean isLandscape, boolean force) {
        if (!doUIUpdates) {
            return;
        }
        ArloLog.d(TAG, "updateLayout: " + hasVideo + " " + isLandscape);
        // Without force, an unchanged video and orientation state returns early, so repeated
        // surface and configuration callbacks do little work.
        if (!force && hasVideo == isHasVideo && isLandscape == isInLandscape) {
            return;
        }
        isHasVideo = hasVideo;
        isInLandscape = isLandscape;
        tvDoorbellCallTitle.setVisibility(isInLandscape ? View.GONE : View.VISIBLE);
        tvDoorbellCallTime.setVisibility(isInLandscape ? View.GONE : View.VISIBLE);
        // Call time is 14sp and pinned to the top with video, or 30sp at a quarter of the height
        // without.
        tvDoorbellCallTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, isHasVideo ? 14 : 30);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvDoorbellCallTime.getLayoutParams();
        params.verticalBias = isHasVideo ? 0.0f : 0.25f;
        tvDoorbellCallTime.setLayoutParams(params);
        tvDoorbellCallStatus.setVisibility(isInLandscape ? View.GONE : View.VISIBLE);

        // Portrait keeps 8dp side margins and a 16dp top margin; landscape drops them and ties the
        // video's bottom to the parent (id 0), so it fills the screen.
        int dpX = PixelUtil.dpToPx(this, 8);
        params = (ConstraintLayout.LayoutParams) doorbellCallVideo.getLayoutParams();
        params.topMargin = isInLandscape ? 0 : 2 * dpX;
        params.leftMargin = isInLandscape ? 0 : dpX;
        params.rightMargin = isInLandscape ? 0 : dpX;
        params.bottomToBottom = isInLandscape ? 0 : ConstraintLayout.LayoutParams.UNSET;
        doorbellCallVideo.setLayoutParams(params);

        videoProgressView.setVisibility(isHasVideo ? callHandler.isHadNonEmptyFrame() ? View.INVISIBLE : View.VISIBLE : View.GONE);
        params = (ConstraintLayout.LayoutParams) btnDoorbellCallMessage.getLayoutParams();
        // The message button is centered vertically only with video in portrait; otherwise it sits
        // at the bottom.
        params.verticalBias = isHasVideo && !isInLandscape ? 0.5f : 1f;
        btnDoorbellCallMessage.setLayoutParams(params);

        btnDoorbellCallEndCall.setVisibility(isInLandscape ? View.GONE : View.VISIBLE);
        btnDoorbellCallEndCallLandscape.setVisibility(isInLandscape ? View.VISIBLE : View.GONE);

        doorbellCallVideo.getParent().requestLayout();

        // Rotation is allowed only with video; without it the screen is held in portrait, which is
        // what finishCall's forced layout yields.
        setRequestedOrientation(hasVideo ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER : ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ArloLog.d(TAG, "surfaceCreated: ");
        updateVideoWindow(isCallWithVideo());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ArloLog.d(TAG, "surfaceChanged: ");
        updateVideoWindow(isCallWithVideo());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ArloLog.d(TAG, "surfaceDestroyed: ");
        // Detaches the renderer before the surface goes away.
        updateVideoWindow(false);
    }

    private boolean isCallWithVideo() {
        // A call counts as having video only when its handler exposes a VideoWindow.
        return callHandler != null && (callHandler.getVideoWindow() != null);
    }

    @Override
    public void onCallTimerTick(long duration) {
        if (!doUIUpdates) {
            return;
        }

        // Callbacks may arrive off the main thread, so the text update is posted to the UI thread.
        runOnUiThread(() -> tvDoorbellCallTime.setText(formatCallDurationTime(duration)));
    }

    @Override
    public void onVideoReceived(VideoWindow vw) {
        if (!doUIUpdates) {
            return;
        }

        // A non-null window binds the surface; null detaches it and collapses the layout to no
        // video.
        runOnUiThread(() -> updateVideoWindow(vw != null));
    }

    @Override
    public void updateUI(boolean headsetOn) {
        runOnUiThread(() -> refresh(headsetOn));
    }

    @Override
    public void onCallStatusChanged(PjSipCallStatus status) {
        runOnUiThread(() -> {
            // Only the disconnected status acts here; every other status is ignored.
            if (status == PjSipCallStatus.disconnected) {
                finishCall();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the current video flag and only changes orientation; updateLayout skips the work
        // if nothing changed.
        updateLayout(isHasVideo, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void finishCall() {
        // doorbellCallId was already replaced in onNewIntent, so reinitializing binds the screen
        // to the new call without showing the ended state.
        if (isSecondCallWaiting) {
            isSecondCallWaiting = false;
            runOnUiThread(() -> initializeCallScreen());
            return;
        }

        // With false, updateVideoWindow only detaches the surface and keeps the handle, so it is
        // deleted explicitly next.
        updateVideoWindow(false);
        if (videoWindowHandle != null) {
            videoWindowHandle.delete();
            videoWindowHandle = null;
        }
        // Forced to a portrait, no-video layout, which also locks orientation to portrait.
        updateLayout(false, false, true);

        btnDoorbellCallMute.setVisibility(View.GONE);
        btnDoorbellCallMessage.setVisibility(View.GONE);
        btnDoorbellCallSpeaker.setVisibility(View.GONE);
        btnDoorbellCallEndCallLandscape.setVisibility(View.GONE);
        btnDoorbellCallEndCall.setVisibility(View.GONE);
        tvDoorbellCallTime.setVisibility(View.GONE);

        tvDoorbellCallStatus.setVisibility(View.VISIBLE);
        tvDoorbellCallTitle.setVisibility(View.VISIBLE);
        tvDoorbellCallStatus.setText(R.string.db_call_screen_ended);

        // Title and status are aligned left with a 16dp margin, and the status is placed below the
        // title.
        int dpX = PixelUtil.dpToPx(this, 16);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvDoorbellCallTitle.getLayoutParams();
        params.horizontalBias = 0f;
        params.leftMargin = dpX;
        tvDoorbellCallTitle.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) tvDoorbellCallStatus.getLayoutParams();
        params.horizontalBias = 0f;
        params.leftMargin = dpX;
        params.topToBottom = tvDoorbellCallTitle.getId();
        tvDoorbellCallStatus.setLayoutParams(params);

        doorbellCallVideo.getParent().requestLayout();
        // Cleared only after the layout work above, since updateLayout would otherwise return
        // early; later callbacks then leave the ended screen alone.
        doUIUpdates = false;
        // The ended message stays for 3000 ms before the activity closes.
        tvDoorbellCallTitle.postDelayed(() -> finish(), 3000);
    }

    /***
     * Generate the formatted call duration (mm:ss) from the original duration (in milliseconds)
     * @param duration
     * @return
     */
    private String formatCallDurationTime(long duration) {
        // Leftover milliseconds are dropped and minutes do not wrap at an hour: 125000 ms gives
        // "02:05", and 3700000 ms gives "61:40".
        long totalSecs = duration / 1000;
        long sec = totalSecs % 60;
        long min = totalSecs / 60;
        String formattedDurationTime = String.format("%02d:%02d", min, sec);
        return formattedDurationTime;
    }

    @Override
    public void onItemClicked(AudioFileInfo audioFileInfo) {
        // Only recognized reply names are logged as an event; the greeting plays either way.
        EventProperties.EventPropertyValue propertyValue = getDoorbellEventPropertyValue(audioFileInfo.getFileName());
        //If autoreply is one of the one among the defined propertyValue
        if (propertyValue != null) {
            EventProperties eventProps = new EventProperties();
            eventProps.addPropertyEnumValue(EventProperties.EventPropertyName.Auto_Reply_Type, propertyValue);
            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Doorbell_Autoreply , eventProps);
        }

        // While the handler reports this track as playing, updateControls disables the controls
        // and shows the playback sheet.
        callHandler.playGreeting(audioFileInfo);
    }
}
