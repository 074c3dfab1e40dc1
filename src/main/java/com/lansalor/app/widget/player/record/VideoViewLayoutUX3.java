package com.lansalor.app.widget.player.record;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.main.TalkDialog;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.timeline.TimelineView;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.widget.VerticalSeekBar;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.FirstVisibleAnchorProvider;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationView;
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold75Scenario;
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold90Scenario;
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThresholdReachedScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationOfflineScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdateRequiredScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdatingScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.CameraBatteryCriticalScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.CameraOfflineScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.CameraResyncScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredTooLowBatteryScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdatingScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.ChargerConnectedAndNoBatteryScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.ChargingCameraAndLightDisabledScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.ConnectingScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.CvrDisabledTimelineScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedServicePlanUpgradeRequiredScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.EnforceOnboardingQuotaDeviceInactiveScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.FirmwareUpdateFailureScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.NetworkNotAvailableScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.NeverStreamedScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.OnboardingNotFinishedScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyActiveScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyShutterClosedScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyShutterTestShutterClosedScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.RestrictedScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownColdScenario;
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownHotScenario;
import com.lansalor.app.widget.player.popupmenu.PopupMenuAdapter;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItem;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionToPopupMenuItemAdapter;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarController;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;

// Video view layout with player bars, light controls, modal notifications and popup menu.
public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {

    static int ACTIVATE_TEXT_ID = 32;
    static int RECORDINGS_CHICKLET_ID = 16;
    /**
     * Measured in seconds, not milliseconds like a View or CountDownTimer duration, so the unit
     * must be converted wherever it is used.
     */
    private static final int BOTTOM_NOTIFICATION_TIME_SECONDS = 5;
    private static final int FADE_ANIMATION_DURATION = 400;
    RelativeLayout view;
    private String sId;
    private CameraInfo camera;
    private IjkPlayerController controller;

    HeaderBarController mHeaderBarController;
    private LinearLayout mActionButtonContainer;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;

    private ZoomLocationView mZoomLocationView;
    ImageView lastImage;
    HeaderBar mHeaderBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    AppCompatImageView imagePlay;
    CombinedZoomVideoView mCombinedZoomVideoView;
    ArloTextView mTextZoomValue;
    ArloTextView mTextRecordTimer;
    FloodlightBar mFloodlightBar;

    private VideoViewLayout.OnLightSeekbarListener mOnLightSeekbarListener;

    private boolean mIsLightUpdating;
    private int mLightMinIntensity;
    private VerticalSeekBar mLightSeekBar;
    private FrameLayout lightSliderContainer;
    private TalkDialog mTalkDialog;
    private View mLightSlider;
    private PopupWindow talkPopup;
    private OnShowKbArticleListener showKbArticleListener;
    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;
    private VideoViewLayout.OnCVRButtonClickListener mCVRButtonClickListener;
    private VideoViewLayout.OnShutterButtonClickListener mShutterButtonClickListener;
    private VideoViewLayout.OnFloodlightInteractionListener floodlightInteractionListener;
    private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener;

    private TalkController pushToTalkController;
    private DeviceWidgetLightController lightController;

    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;
    /**
     * The pending task is kept so it can be cancelled through the ScheduledFuture before it runs.
     */
    private ScheduledFuture mBottomNotificationTimerTask;
    public boolean bDisplayOfflineForTimeline;
    public boolean bShowTimeline;
    private boolean isTimelineCurrentDay;
    private TimelineView.OnTimelineActionListener mTimelineActionListener;
    private SmartActionsLayoutListener smartActionsLayoutListener;
    private BottomSheetDialog mOptionsPopupMenu;
    private boolean isFullscreen;

    /**
     * The layout is passed along with the action, so a single listener can serve several layouts
     * and still tell which one raised the action.
     */
    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout videoView, ModalNotificationController.Action action);
    }

    FrameLayout mFrameLayout;
    LinearLayout bufferingIndicator;
    private View nonMotionDetectableArea;
    private boolean showNonMotionDetectableArea;
    private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;

    LinearLayout.LayoutParams alertLayoutParams;

    private boolean isMediaControlsVisible;
    /**
     * This flag records whether the button is meant to be shown; HidePlayButtonTimer clears it
     * when it hides the button.
     */
    private boolean isPlayPauseButtonVisible;
    /**
     * Every entry is the scenario's shared INSTANCE and the array is static, so all layouts use
     * the same scenario objects and none of them may hold per-layout state.
     */
    private static final ModalNotificationScenario[] MODAL_NOTIFICATION_SCENARIOS = new ModalNotificationScenario[]{
            RestrictedScenario.INSTANCE,
            EnforceOnboardingQuotaDeviceInactiveScenario.INSTANCE,
            DeactivatedScenario.INSTANCE,
            DeactivatedServicePlanUpgradeRequiredScenario.INSTANCE,
            NetworkNotAvailableScenario.INSTANCE,
            ConnectingScenario.INSTANCE,
            ArloMobileThresholdReachedScenario.INSTANCE,
            ArloMobileThreshold90Scenario.INSTANCE,
            ArloMobileThreshold75Scenario.INSTANCE,
            CameraBatteryCriticalScenario.INSTANCE,
            ShutdownHotScenario.INSTANCE,
            ShutdownColdScenario.INSTANCE,
            BasestationOfflineScenario.INSTANCE,
            CameraResyncScenario.INSTANCE,
            CameraOfflineScenario.INSTANCE,
            FirmwareUpdateFailureScenario.INSTANCE,
            CameraUpdatingScenario.INSTANCE,
            BasestationUpdatingScenario.INSTANCE,
            BasestationUpdateRequiredScenario.INSTANCE,
            CameraUpdateRequiredScenario.INSTANCE,
            CameraUpdateRequiredTooLowBatteryScenario.INSTANCE,
            OnboardingNotFinishedScenario.INSTANCE,
            ChargingCameraAndLightDisabledScenario.INSTANCE,
            ChargerConnectedAndNoBatteryScenario.INSTANCE,
            PrivacyActiveScenario.INSTANCE,
            PrivacyShutterTestShutterClosedScenario.INSTANCE,
            PrivacyShutterClosedScenario.INSTANCE,
            CvrDisabledTimelineScenario.INSTANCE,
            NeverStreamedScenario.INSTANCE
    };
    private ModalNotificationController modalNotificationController;
    private ModalNotificationView neverStreamedScenarioModalNotificationView;
    private int displayedErrorLevel;

    private ArloTextView statusMessage;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;

    /**
     * These final fields, together with playerBottomBarHeight and DEFAULT_VIEW_FOREGROUND_ALPHA,
     * must be assigned exactly once in every constructor, or the class does not compile.
     */
    private final VideoViewLayoutMenuOptionToPopupMenuItemAdapter menuOptionAdapter;
    private final List<VideoViewLayoutMenuOption> menuOptions;

    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private boolean isUseCardView;
    private boolean isCardViewInFullScreen;
    private int index;
    private boolean canBeActivated;
    private VideoViewLayoutMenuOptionFactory menuOptionFactory;
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;
    private Context mContext;
    private boolean isTablet;
    private boolean is7Inch;
    private CardView cardView;
    private String cameraId;
    private StreamMode streamMode;

    private int marginPx;
    private int bar_height_px;
    private int floodlight_bar_height_px;
    private final int playerBottomBarHeight;
    private final float DEFAULT_VIEW_FOREGROUND_ALPHA;

    private ImageView btnSDCardStorageAction;
    private ImageView btnUSBStorageAction1;
    private ImageView btnUSBStorageAction2;

    private BasePlayerSession mPlayerSession;
    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;
    private int mVideoHeight;
    private int mVideoWidth;
    private boolean isAudioStreamLoading;
    private boolean isCVRAvailable;
    private AudioLevelMetaDataController mAudioLevelMetaDataController;
    private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;
    private Handler updateEventsHandler;
    private Handler refreshHandler;
    Timer restartTimer;
    BlockableScroll parentScrollView;
    RecyclerView mParentContainer;
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    private ZoomController mZoomController;

    /**
     * As a non-static inner class, a running timer holds a reference to this layout until it
     * finishes or is cancelled. onTick is empty because only the end of the countdown matters.
     */
    private class HidePlayButtonTimer extends CountDownTimer {

        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * The visibility flag is cleared even when imagePlay is null, so the flag and the view
         * never disagree once the countdown ends.
         */
        @Override
        public void onFinish() {
            if (imagePlay != null) {
                imagePlay.setVisibility(View.GONE);
            }
            isPlayPauseButtonVisible = false;
        }
    }

    /**
     * Assigning a new timer to these fields does not stop the previous one; a CountDownTimer keeps
     * running until cancel() is called on it, so both onFinish callbacks would fire.
     */
    private HidePlayButtonTimer mHidePlayButtonTimer;
    private HideBarTimer mHideBarTimer;

    /**
     * Inner class like HidePlayButtonTimer, so a running instance also keeps this layout
     * reachable.
     */
    private class HideBarTimer extends CountDownTimer {

        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * The catch keeps a failure while hiding the bars from escaping the timer callback, which
         * runs on the looper of the thread that created the timer; an uncaught exception there
         * would end that thread. canHideMediaControl() is checked when the countdown ends, not
         * when it starts, so a state change during the countdown can still keep the controls
         * shown.
         */
        @Override
        public void onFinish() {
            try {
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }

            } catch (Exception e) {
                ArloLog.e(TAG, "Exception when hiding bars: ", e);
            }
        }
    }

    private static final float ASPECT_RATIO_RANGE_DELTA = 0.02F;

}
