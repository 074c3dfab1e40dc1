package tv.danmaku.ijk.media.widget;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.timeline.TimelineView;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.VerticalSeekBar;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.talk.BaseTalkView;
import com.lansalor.app.widget.camera.talk.PushToTalkController;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuAdapter;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItem;

public class VideoViewLayout extends BaseDeviceWidget
        implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener,
                   OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener,
                   VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener,
                   PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener,
                   PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener,
                   SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener,
                   FloodlightBar.OnFloodlightInteractionListener {

    public static final String TAG = "VideoViewLayout";

    public enum PLAYBACK_MODE {
        live,
        cvr
    }

    public interface OnShowKbArticleListener {
        void onShowKbArticle(final String articleId);
    }

    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, Action action);
    }

    public interface OnCVRButtonClickListener {
        void onCVRButtonClicked(VideoViewLayout videoViewLayout);
    }

    public interface OnSpotlightSeekbarListener {
        void onSpotlightSeekbarTouch(VideoViewLayout videoViewLayout, boolean bDragStarted);
    }

    public interface OnMediaControlsVisibilityChangeListener {
        void onMediaControlsVisibilityChangeRequested();
    }

    /**
     * Fixed list of modal notification scenarios held in one array. Any code that scans it in
     * order sees these entries in the sequence given, so inserting a scenario changes where it
     * falls relative to the others.
     */
    private static final ModalNotificationScenario MODAL_NOTIFICATION_SCENARIOS[] = new ModalNotificationScenario[]{
            ModalNotificationScenario.restricted,
            ModalNotificationScenario.deactivated,
            ModalNotificationScenario.networkNotAvailable,
            ModalNotificationScenario.connecting,
            ModalNotificationScenario.arloMobileThreshold,
            ModalNotificationScenario.batteryCritical,
            ModalNotificationScenario.shutdownHot,
            ModalNotificationScenario.shutdownCold,
            ModalNotificationScenario.temperatureLowPower,
            ModalNotificationScenario.basestationOffline,
            ModalNotificationScenario.cameraOffline,
            ModalNotificationScenario.cameraUpdating,
            ModalNotificationScenario.basestationUpdating,
            ModalNotificationScenario.chargingPausedHot,
            ModalNotificationScenario.chargingPausedCold,
            ModalNotificationScenario.wrongCharger,
            ModalNotificationScenario.faultCharger,
            ModalNotificationScenario.basestationUpdateRequired,
            ModalNotificationScenario.cameraUpdateRequired,
            ModalNotificationScenario.onboardingNotFinished,
            ModalNotificationScenario.chargingCameraAndLightDisabled,
            ModalNotificationScenario.privacyActive,
            ModalNotificationScenario.cvrDisabledTimeline,
            ModalNotificationScenario.cvrActivityZonesDisabled,
            ModalNotificationScenario.activityZonesNotSetUp
    };

    public boolean bShowTimeline;
    /**
     * Defaults to true, so the offline state is shown for the timeline unless a caller clears it.
     */
    public boolean bDisplayOfflineForTimeline = true;

    /**
     * Expressed in seconds, unlike FADE_ANIMATION_DURATION, which is in milliseconds; convert
     * before mixing the two.
     */
    private static final int BOTTOM_NOTIFICATION_TIME_SECONDS = 5;
    private static final int FADE_ANIMATION_DURATION = 400;
    /**
     * Alpha of 0.8 leaves the bars 80 percent opaque so the video stays faintly visible beneath
     * them.
     */
    public static final float BAR_ALPHA = 0.8f;

    private int bar_height_px;
    private boolean isTablet;
    private boolean is7Inch;
    private int marginPx;

    private boolean mIsSpotlightUpdating;
    private int mSpotlightMinIntensity;
    private OnShowKbArticleListener showKbArticleListener;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    private OnCVRButtonClickListener mCVRButtonClickListener;
    private OnSpotlightSeekbarListener mOnSpotlightSeekbarListener;

    private int index;

    private CameraInfo camera;
    private String cameraId, sId;
    /**
     * This handler is built on the main looper during field initialisation, so anything posted to
     * it runs on the UI thread whatever thread posts it. getContext() is already usable here
     * because the superclass constructor has run before field initialisers.
     */
    private android.os.Handler updateEventsHandler = new Handler(getContext().getMainLooper());

    RelativeLayout view;
    CombinedZoomVideoView mCombinedZoomVideoView;

    private CardView cardView;

    private Button buttonActivate = null;
    private ArloTextView buttonSideAction = null;
    private boolean isPositionMode = false;

    private boolean isFullscreen;
    HeaderBar mHeaderBar;
    HeaderBarController mHeaderBarController;
    FloodlightBar mFloodlightBar;

    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;

    Timer restartTimer;
    LinearLayout bufferingIndicator;
    private ArloTextView statusMessage;

    FrameLayout mFrameLayout;
    private View nonMotionDetectableArea;
    ImageView lastImage;
    View viewForeground;

    private View mSirenEnabledView;

    private LinearLayout mMessageContainer;
    View btnPlay;
    ImageView imagePlay;

    private ImageView alertImageView;
    LinearLayout.LayoutParams alertLayoutParams;

    ArloTextView mTextOffline;
    ArloTextView mTextZoomValue;

    private LinearLayout mLeftBottomContainer;
    private ZoomLocationView mZoomLocationView;

    private LinearLayout mActionButtonContainer;
    private ImageView btnUSBStorageAction1;
    private ImageView btnUSBStorageAction2;
    private ImageView btnSDCardStorageAction;
    private ImageView mButtonChargeNotification;
    private ImageView mButtonActivityZonesNotSetUp;

    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;

    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;

    private BasePlayerSession mPlayerSession;
    private IjkPlayerController controller;

    private CoachMark liveStreamCoachMark;

    /**
     * These dismissal flags start false and live only as long as this layout instance, so a newly
     * created layout shows the messages again.
     */
    private boolean bNonCompatibleChargerMessageDismissed = false;
    private boolean bCriticalTemperatureMessageDismissed = false;
    private boolean bActivityZonesCVRChargerNotificationRequired = false;
    private boolean bActivityZonesNotSetUpNotificationRequired = false;

    /**
     * Both bar heights are read from the same dimension resource, so the header and bottom bars
     * are always the same height. They are resolved once at construction and do not follow later
     * configuration changes of this instance.
     */
    private final int playerHeaderBarHeight = getResources()
            .getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);
    private final int playerBottomBarHeight = getResources()
            .getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);

    private ScheduledFuture mBottomNotificationTimerTask;
    private boolean isTimelineCurrentDay = true;
    private SmartActionsLayoutListener smartActionsLayoutListener = null;
    private boolean canBeActivated = false;

    /**
     * Controls and play button both start visible, matching the initial state assumed by the
     * toggle listener.
     */
    private boolean isMediaControlsVisible = true;
    private boolean isPlayPauseButtonVisible = true;
    /**
     * A new layout starts in live mode; cvr must be selected explicitly.
     */
    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
    ArloTextView mTextRecordTimer;
    private boolean isAudioStreamLoading = false;
    private boolean isCVRAvailable = false;

    /**
     * Starts at 0 before any error has been displayed.
     */
    private int displayedErrorLevel = 0;
    BlockableScrollView parentScrollView = null;

    private OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = new OnMediaControlsVisibilityChangeListener() {
        @Override
        public void onMediaControlsVisibilityChangeRequested() {

            // A visibility request can arrive before a player session is attached; it is dropped
            // rather than read from a null session.
            if (mPlayerSession==null){
                return;
            }

            // Controls are toggled only while the session is PLAYING or PREPARING; in any other
            // state the request is ignored, so paused or stopped playback keeps its current
            // control visibility. The play/pause flag is flipped together with the controls so the
            // two stay in step.
            if (mPlayerSession.getState() == BasePlayerSession.State.PLAYING || mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                isPlayPauseButtonVisible = !isMediaControlsVisible;
                setMediaControlsVisible(!isMediaControlsVisible);
            }
        }
    };

    /**
     * Auto-hides the media controls when its countdown ends. onTick is deliberately empty because
     * only expiry matters.
     */
    private class HideBarTimer extends CountDownTimer {

        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // onFinish runs from a timer callback after the view may have changed state; an
            // exception here is logged and swallowed so it cannot crash the UI thread.
            try {
                // Bars auto-hide only when canHideMediaControl allows it; otherwise they stay
                // shown until toggled by the user.
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Exception when hiding bars: " + e.getMessage());
            }
        }
    }

    private class HidePlayButtonTimer extends CountDownTimer {
        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // btnPlay may not be inflated yet when the timer fires; the visibility flag is still
            // cleared so later toggles see the button as hidden.
            if (btnPlay!=null){
                btnPlay.setVisibility(View.GONE);
            }
            isPlayPauseButtonVisible = false;
        }
    }

    private HideBarTimer mHideBarTimer;

    /**
     * Counts down 2000 ms with a 2000 ms tick interval, so onTick has no intermediate tick to act
     * on and only onFinish matters: the play button hides two seconds after the timer is started.
     */
    private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000,2000);

    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private BottomSheetDialog mOptionsPopupMenu;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private boolean isUseCardView = false;
    private boolean isCardViewInFullScreen = false;
    private int floodlight_bar_height_px;
    private FloodlightBar.OnFloodlightInteractionListener floodlightInteractionListener;
    private boolean showNonMotionDetectableArea = false;
    private DeviceCapabilities mDeviceCapabilities;
    private VerticalSeekBar mSpotlightSeekBar;
    private View mSpotlightSlider;

    private BaseTalkView pttView;
    private PushToTalkController pushToTalkController;
    private PopupWindow talkPopup;
    /**
     * Package-visible, non-final statics: any class in this package can reassign them, and the
     * change affects every instance.
     */
    static int ACTIVATE_TEXT_ID = 32;
    static int RECORDINGS_CHICKLET_ID = 16;

    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;

    private Context mContext;

    private DeviceCapabilities mParentDeviceCapabilities;

    private ZoomController mZoomController;
    private TimelineView.OnTimelineActionListener mTimelineActionListener;
    private int mVideoWidth;
    private int mVideoHeight;
}
