package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
import com.lansalor.app.databinding.CameraBottomPanelBinding;
import com.lansalor.app.databinding.NumRecordingsIconBinding;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.main.TalkDialog;
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenarioListsFactory;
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
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.popupmenu.PopupMenuAdapter;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItem;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionToPopupMenuItemAdapter;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarControllerUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;

public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback {

    /**
     * These are package-private and not final, so the values can be read and reassigned from
     * anywhere in this package.
     */
    static int RECORDINGS_CHICKLET_ID = 16;
    static int ACTIVATE_TEXT_ID = 32;
    private static final float ASPECT_RATIO_RANGE_DELTA = 0.02F;
    /**
     * The value is in seconds, not milliseconds, so convert it before passing it to APIs that take
     * millis.
     */
    private static final int BOTTOM_NOTIFICATION_TIME_SECONDS = 5;
    /**
     * Sentinel for "no value" in int fields. It only works where -1 cannot be a real value.
     */
    private static final int EMPTY_VALUE = -1;
    private static final int FADE_ANIMATION_DURATION = 400;

    public boolean bDisplayOfflineForTimeline = false;

    /**
     * Where the layout is inflated. The chosen value is kept in inflationType.
     */
    public enum InflationType {
        DASHBOARD, DEVICES, DETAILS
    }

    private IsDeviceOpenPrivacyShieldAvailableInteractor isOpenPrivacyShieldAvailableInteractor;
    private InflationType inflationType;
    private VideoViewLayout.OnFloodlightInteractionListener floodlightInteractionListener;

    /**
     * This is final but has no initializer, so every constructor must assign it exactly once.
     */
    private final float DEFAULT_VIEW_FOREGROUND_ALPHA;

    private boolean isTablet;
    private boolean is7Inch;

    RelativeLayout view;
    private ImageView alertIconView;

    FrameLayout mFrameLayout;

    ViewGroup notificationsContainer;

    private BasePlayerSession mPlayerSession;

    public boolean bShowTimeline;
    NumRecordingsIconBinding numRecordings;
    HeaderBar mHeaderBar;
    HeaderBarControllerUX4 mHeaderBarController;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    FloodlightBar mFloodlightBar;

    private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;

    LinearLayout bufferingIndicator;

    private ArloTextView statusMessage;
    ImageView lastImage;
    CombinedZoomVideoView mCombinedZoomVideoView;
    AppCompatImageView imagePlay;
    ArloTextView mTextZoomValue;
    ArloTextView mTextRecordTimer;

    private CameraInfo camera;
    CameraBottomPanelBinding bottomPanelBinding;
    DeviceStatusPanelController statusPanelController;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    LinearLayout.LayoutParams alertLayoutParams;
    private boolean isMediaControlsVisible;
    private boolean isPlayPauseButtonVisible;
    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;
    private ScheduledFuture mBottomNotificationTimerTask;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;
    private ZoomLocationView mZoomLocationView;
    private View mLightSlider;
    private VerticalSeekBar mLightSeekBar;
    private int mLightMinIntensity;
    private boolean mIsLightUpdating;
    private DeviceWidgetLightController lightController;
    private ZoomController mZoomController;
    private VideoViewLayout.OnLightSeekbarListener mOnLightSeekbarListener;
    private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener;
    private VideoViewLayout.OnShutterButtonClickListener mShutterButtonClickListener;
    private VideoViewLayout.OnCVRButtonClickListener mCVRButtonClickListener;
    private VideoViewLayout.OnShowKbArticleListener showKbArticleListener;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private BottomSheetDialog mOptionsPopupMenu;

    private FrameLayout lightSliderContainer;
    private View nonMotionDetectableArea;
    private boolean showNonMotionDetectableArea;

    private AudioLevelMetaDataController mAudioLevelMetaDataController;
    private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;
    private HidePlayButtonTimer mHidePlayButtonTimer;
    private HideBarTimer mHideBarTimer;

    private double aspectRatio;
    private int bar_height_px;
    private int floodlight_bar_height_px;
    private String cameraId;
    private String sId;
    private IjkPlayerController controller;
    private int index;
    private boolean isFullscreen;
    private TalkDialog mTalkDialog;
    private TalkController pushToTalkController;
    private PopupWindow talkPopup;
    private TimelineView.OnTimelineActionListener mTimelineActionListener;
    private int mVideoHeight;
    private int mVideoWidth;
    private int marginPx;
    private ModalNotificationControllerUX4 modalNotificationController;
    private View.OnClickListener onBackgroundClickListener;
    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;
    Timer restartTimer;
    BlockableScroll parentScrollView;
    RecyclerView mParentContainer;

    // Original layout metrics, kept to restore the view after resizing
    private int originalLayoutHeight;
    private int lastLayoutHeight;
    private int originalPlayerHeaderBarPaddingTop;
    private int originalBottomPanelMarginBottom;
    private int originalAlertIconMarginTop;
    private int originalBufferingPaddingTop;
    private boolean isEnabledVideViewLayoutResizing;
    /**
     * This is final, so every constructor must set it. The other final fields (menuOptions,
     * videoViewTouchListener) follow the same rule.
     */
    private final int playerBottomBarHeight;

    private boolean isTimelineCurrentDay;
    private EmergencyActionClickListener emergencyActionClickListener;
    private boolean canBeActivated;
    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;
    private boolean isAudioStreamLoading;
    private boolean isCVRAvailable;
    private boolean isUseCardView;
    private boolean isCardViewInFullScreen;
    private Handler updateEventsHandler;
    private int displayedErrorLevel;
    private final List<VideoViewLayoutMenuOption> menuOptions;
    private final View.OnTouchListener videoViewTouchListener;
    private NotificationScenarioListsFactory factory;
    private WidgetSize widgetSize;
    private VideoViewLayoutMenuOptionFactory menuOptionFactory;
    private VideoViewLayoutMenuOptionToPopupMenuItemAdapter menuOptionAdapter;
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;
    private StreamMode streamMode;
    private Context mContext;
    private CardView cardView;
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;

    /**
     * Hides the play/pause button once the countdown ends. Only onFinish does anything, so the
     * tick interval has no visible effect. CountDownTimer delivers its callbacks on the looper of
     * the thread that created it, so this must be created on the UI thread to touch the view here.
     */
    private class HidePlayButtonTimer extends CountDownTimer {
        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // imagePlay may not be set when the timer fires.
            if (imagePlay != null) {
                imagePlay.setVisibility(View.GONE);
            }
            // The flag is cleared even when imagePlay is null, so the visibility state still reads
            // as hidden.
            isPlayPauseButtonVisible = false;
        }
    }

    /**
     * Hides the media control bars when the countdown ends, if hiding is currently allowed. As
     * with the play button timer, ticks are ignored and the view work assumes creation on the UI
     * thread.
     */
    private class HideBarTimer extends CountDownTimer {
        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Any exception thrown while hiding would reach the looper from a timer callback and
            // end the app, so it is logged and swallowed instead. The bars then stay visible.
            try {
                // The check runs at finish time, not at start, so a state change during the
                // countdown can still keep the bars shown.
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Exception when hiding bars: ", e);
            }
        }
    }

    /**
     * The listener receives the layout along with the action, so one listener can serve several
     * video layouts and tell them apart.
     */
    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, ModalNotificationControllerUX4.Action action);
    }

}
