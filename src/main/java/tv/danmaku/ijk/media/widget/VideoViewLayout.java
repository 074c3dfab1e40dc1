/*
 * Builds and runs one camera tile: a black container, optionally inside a rounded CardView, that
 * holds the video surface, a last-snapshot image, a dimming layer, a centred message column with
 * play button and modal text, corner action icons, lower header and floodlight bars, and top and
 * bottom player bars. State comes in from the bound BasePlayerSession and from the CameraInfo, and
 * nearly every change goes through refresh(). refresh() recomputes controls, background, action
 * buttons and the options menu, and most of the view work is posted to a main-looper Handler.
 * Modal messages come from an ordered scenario table where the first matching entry wins, and they
 * replace the video only while no session is bound. Callers set a controller, bind a session, and
 * finish with release() and then releaseFull(); releaseFull() nulls the camera, after which
 * refresh() returns early.
 */
package tv.danmaku.ijk.media.widget;

import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.app.widget.player.record.VideoView;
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
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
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
import com.lansalor.devices.widget.BaseDeviceWidget;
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
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import com.lansalor.app.stream.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuAdapter;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItem;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import androidx.core.content.ContextCompat;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.QaAutomationUtilsKt;
import com.lansalor.app.utils.logging.AppseeUtils;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.communication.IBSNotification;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.annimon.stream.Stream;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import android.content.Intent;
import com.lansalor.app.arlosmart.common.predicate.DeviceWithSmartEntitlementsRequiredPredicateKt;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.app.soundplayer.SoundPlayerPlaylistSettingsActivity;
import com.lansalor.app.soundplayer.SoundPlayerTimerSettingsActivity;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.settings.IPermissionChecker;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.utils.VuezoneModel;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lansalor.app.activityzones.ActivityZonesUtil;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.app.settings.AlertSettingsActivity;
import com.lansalor.devices.enums.USER_ROLE;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemCheck;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemText;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.LoggingCategory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.devices.setup.enums.ProductType;
import android.text.Spanned;

/**
 * Implements the listener interfaces of its child bars, the video view, the player session, the
 * zoom controller and the coach-mark handler, so each of those components reports back into this
 * one object and the tile state is reconciled in a single place.
 */
public class VideoViewLayout extends BaseDeviceWidget
        implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener,
                   OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener,
                   VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener,
                   PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener,
                   PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener,
                   SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener,
                   FloodlightBar.OnFloodlightInteractionListener {

    public static final String TAG = "VideoViewLayout";

    /**
     * Selects what the tile shows. In cvr mode updateBackground keeps the video view opaque
     * instead of showing the last snapshot, and updateBars hides record, snapshot, push-to-talk
     * and spotlight controls, because each of them requires live.
     */
    public enum PLAYBACK_MODE {
        live,
        cvr
    }

    /**
     * Callback for knowledge-base links, reached through onShowKbArticle; the charging scenario
     * uses it to open an article URL looked up from the device description.
     */
    public interface OnShowKbArticleListener {
        void onShowKbArticle(final String articleId);
    }

    /**
     * Receives the Action chosen by a modal notification button. ModalNotificationScenario
     * runnables reach it through notifyActionButtonClick, and nothing happens if no listener has
     * been set.
     */
    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, Action action);
    }

    /**
     * Fired from the options menu when the tapped text item's title matches the timeline label
     * string, so it depends on updateOptionsMenu adding that item only when the camera should
     * display CVR.
     */
    public interface OnCVRButtonClickListener {
        void onCVRButtonClicked(VideoViewLayout videoViewLayout);
    }

    /**
     * Reports spotlight slider drags: true when tracking starts, and false after the new intensity
     * has been sent through onSpotlightChanged when tracking stops.
     */
    public interface OnSpotlightSeekbarListener {
        void onSpotlightSeekbarTouch(VideoViewLayout videoViewLayout, boolean bDragStarted);
    }

    /**
     * Internal hook that the video view calls to ask for the media controls to be toggled; the
     * instance below honours the request only while a session is playing or preparing.
     */
    public interface OnMediaControlsVisibilityChangeListener {
        void onMediaControlsVisibilityChangeRequested();
    }

    /**
     * Priority order of modal messages. generateModalNotification takes the first scenario whose
     * shouldDisplay is true, so a restricted device hides every later message, and the array order
     * decides ties, not the enum order; for example onboardingNotFinished is checked before
     * activityZonesNotSetUp although it is declared after it. shouldDisplayModalNotification only
     * asks whether any entry matches.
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

    /**
     * Public timeline flag. It is read at construction to zero the bar heights and later by many
     * visibility rules, so changing it after construction does not recompute the sizes set in the
     * constructor.
     */
    public boolean bShowTimeline;
    /**
     * Recomputed on every non-position refresh as true only when the timeline shows the current
     * day and the mode is live.
     */
    public boolean bDisplayOfflineForTimeline = true;

    private static final int BOTTOM_NOTIFICATION_TIME_SECONDS = 5;
    private static final int FADE_ANIMATION_DURATION = 400;
    public static final float BAR_ALPHA = 0.8f;

    /**
     * Height of the lower header bar. It is zero in position or timeline mode, otherwise the
     * inherited barHeight, and it is added to the floodlight bar height by
     * getLowerBarsHeightPixelSize.
     */
    private int bar_height_px;
    private boolean isTablet;
    private boolean is7Inch;
    /**
     * Set in onOrientationChanged to the inherited widgetMargin in landscape and to 0 otherwise;
     * onResize subtracts it twice for 7-inch tablets.
     */
    private int marginPx;

    /**
     * True while a spotlight toggle or intensity request is pending. updateBars then skips pushing
     * the stored intensity to the slider, so the user's value is not overwritten by a property
     * that is not yet updated.
     */
    private boolean mIsSpotlightUpdating;
    /**
     * Offset between slider progress, which starts at 0, and real intensity. With a range of 1 to
     * 100 the slider runs 0 to 99 and an intensity of 50 is shown as progress 49.
     */
    private int mSpotlightMinIntensity;
    private OnShowKbArticleListener showKbArticleListener;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    private OnCVRButtonClickListener mCVRButtonClickListener;
    private OnSpotlightSeekbarListener mOnSpotlightSeekbarListener;

    /**
     * Tile position, forwarded to the three bars by setIndex.
     */
    private int index;

    private CameraInfo camera;
    private String cameraId, sId;
    /**
     * Main-looper handler used for almost every UI update. Java runs field initializers after
     * super(context), so getContext() is already valid here. releaseFull clears all its pending
     * work.
     */
    private android.os.Handler updateEventsHandler = new Handler(getContext().getMainLooper());

    /**
     * Inner black RelativeLayout. In card mode addViewToCard puts every overlay inside it;
     * otherwise it is only a full-size background child and the overlays are added to this layout
     * directly.
     */
    RelativeLayout view;
    CombinedZoomVideoView mCombinedZoomVideoView;

    private CardView cardView;

    /**
     * Primary modal action button. Fields start null, so the constructor creates it once, and
     * displayModalNotification replaces its label and click listener for each message.
     */
    private Button buttonActivate = null;
    /**
     * Secondary modal action, shown as plain white text below the primary button.
     */
    private ArloTextView buttonSideAction = null;
    /**
     * Position mode renders a bare preview: no bars are added, updateControls does nothing, and
     * refresh only resets the background and hides modal text.
     */
    private boolean isPositionMode = false;

    private boolean isFullscreen;
    HeaderBar mHeaderBar;
    /**
     * Wraps mHeaderBar for coach-mark handling; updateCoachMarks tells it whether the tile is
     * fully on screen before refreshing it.
     */
    HeaderBarController mHeaderBarController;
    FloodlightBar mFloodlightBar;

    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;

    /**
     * Cancelled and cleared in release().
     */
    Timer restartTimer;
    LinearLayout bufferingIndicator;
    /**
     * Text inside the buffering indicator that switches between the connecting and buffering
     * messages.
     */
    private ArloTextView statusMessage;

    FrameLayout mFrameLayout;
    private View nonMotionDetectableArea;
    /**
     * Shows the camera's last snapshot, or a default drawable, while no live video is playing;
     * updateBackground swaps it with the near-transparent video view.
     */
    ImageView lastImage;
    /**
     * 60 percent black layer drawn over the video whenever a modal or never-streamed message is
     * shown.
     */
    View viewForeground;

    /**
     * Red strip 6 pixels tall at the bottom of the video frame, created hidden.
     */
    private View mSirenEnabledView;

    /**
     * Centred column holding, in order, the play button, alert icon, message row, primary button
     * and secondary text. It is hidden while the dismissible notification is shown and restored
     * when that is dismissed.
     */
    private LinearLayout mMessageContainer;
    View btnPlay;
    ImageView imagePlay;

    private ImageView alertImageView;
    /**
     * Replaced per notification type in displayModalNotification, then applied to alertImageView.
     */
    LinearLayout.LayoutParams alertLayoutParams;

    /**
     * Carries modal and status text. It accepts Spanned content and link clicks, so HTML-formatted
     * messages keep their links.
     */
    ArloTextView mTextOffline;
    /**
     * Zoom factor badge. It rests at alpha 0.01 and the pinch and double-tap handlers fade it
     * relative to its current alpha.
     */
    ArloTextView mTextZoomValue;

    /**
     * Bottom-left strip holding the zoom location view. Its bottom margin follows the player
     * bottom bar visibility so it never sits under that bar.
     */
    private LinearLayout mLeftBottomContainer;
    private ZoomLocationView mZoomLocationView;

    /**
     * Bottom-right column of storage, charger and activity-zone icons, placed above the lower
     * bars.
     */
    private LinearLayout mActionButtonContainer;
    private ImageView btnUSBStorageAction1;
    private ImageView btnUSBStorageAction2;
    private ImageView btnSDCardStorageAction;
    private ImageView mButtonChargeNotification;
    private ImageView mButtonActivityZonesNotSetUp;

    /**
     * Bottom banner used for geo and general messages. showBottomNotification schedules it to hide
     * after BOTTOM_NOTIFICATION_DELAY seconds.
     */
    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;

    /**
     * Created only for the babycam model id outside position and timeline modes; every use checks
     * for null.
     */
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    /**
     * Full-tile error overlay with a dismiss button, shown for player errors at or above
     * displayedErrorLevel.
     */
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;

    /**
     * The bound session, or null. Null means nothing is streaming, and it is the precondition for
     * showing any modal notification.
     */
    private BasePlayerSession mPlayerSession;
    /**
     * Player controller. updateBars reads it without a null check for recording state and
     * fullscreen, so it must be set before posted control updates run with a camera present.
     */
    private IjkPlayerController controller;

    private CoachMark liveStreamCoachMark;

    /**
     * Per-tile dismissal of the wrong-charger message. It lives only in this layout and resets
     * when a new layout is built.
     */
    private boolean bNonCompatibleChargerMessageDismissed = false;
    /**
     * Shared dismissal for both charging-paused temperature messages, so dismissing the hot
     * message also hides a later cold one.
     */
    private boolean bCriticalTemperatureMessageDismissed = false;
    /**
     * Set by tapping the charger icon so the charger message shows again even after it was
     * dismissed on the camera. refresh clears it once the condition no longer holds, and the
     * message's OK action clears it too.
     */
    private boolean bActivityZonesCVRChargerNotificationRequired = false;
    /**
     * Sole condition of the activity-zones-not-set-up scenario. It is set by the matching icon,
     * and both of that message's actions clear it.
     */
    private boolean bActivityZonesNotSetUpNotificationRequired = false;

    /**
     * The player header and bottom bar heights both come from the same bottom-bar dimension
     * resource.
     */
    private final int playerHeaderBarHeight = getResources()
            .getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);
    private final int playerBottomBarHeight = getResources()
            .getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);

    /**
     * Pending auto-hide of the bottom banner, cancelled before each new banner and on explicit
     * hide.
     */
    private ScheduledFuture mBottomNotificationTimerTask;
    private boolean isTimelineCurrentDay = true;
    private SmartActionsLayoutListener smartActionsLayoutListener = null;
    /**
     * Read by the deactivated scenario: when the plan's camera count is exceeded and this is
     * false, the upgrade-plan action is offered instead of activation.
     */
    private boolean canBeActivated = false;

    /**
     * Whether the player bars should show. Taps toggle it, the hide timer clears it, and release()
     * resets it to true.
     */
    private boolean isMediaControlsVisible = true;
    /**
     * Lets HidePlayButtonTimer remove the pause button while playback continues. updatePausePlay
     * shows the active-state button only while this is true.
     */
    private boolean isPlayPauseButtonVisible = true;
    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
    ArloTextView mTextRecordTimer;
    private boolean isAudioStreamLoading = false;
    /**
     * Decides whether the play button is offered in cvr mode; setCVRAvailable refreshes the tile
     * after changing it.
     */
    private boolean isCVRAvailable = false;

    /**
     * Minimum error level shown. Errors whose level is lower than this value do not open the
     * dismissible notification.
     */
    private int displayedErrorLevel = 0;
    /**
     * Scroll container whose scrolling is blocked during pinch gestures and push-to-talk, and
     * which is scrolled or translated to make room for the talk popup.
     */
    BlockableScrollView parentScrollView = null;

    /**
     * Toggles the bars only while playing or preparing, so taps on a stopped tile do nothing. The
     * play/pause flag is read before the flip, so it ends up equal to the new visibility.
     */
    private OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = new OnMediaControlsVisibilityChangeListener() {
        @Override
        public void onMediaControlsVisibilityChangeRequested() {

            if (mPlayerSession==null){
                return;
            }

            if (mPlayerSession.getState() == BasePlayerSession.State.PLAYING || mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                isPlayPauseButtonVisible = !isMediaControlsVisible;
                setMediaControlsVisible(!isMediaControlsVisible);
            }
        }
    };

    /**
     * Two-second countdown that hides the media controls when it finishes. Ticks are ignored, and
     * exceptions are logged rather than thrown out of the timer callback.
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
            try {
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Exception when hiding bars: " + e.getMessage());
            }
        }
    }

    /**
     * Two-second countdown that hides the pause button and records that, so updatePausePlay keeps
     * it hidden until controls are toggled back on.
     */
    private class HidePlayButtonTimer extends CountDownTimer {
        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (btnPlay!=null){
                btnPlay.setVisibility(View.GONE);
            }
            isPlayPauseButtonVisible = false;
        }
    }

    /**
     * Created by initHideBarTimer at the start of construction. The scheduling methods lock on
     * this object, so it must never be null.
     */
    private HideBarTimer mHideBarTimer;

    /**
     * Single-shot 2000 ms timer; the interval equals the duration, so no tick falls before the
     * finish.
     */
    private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000,2000);

    /**
     * Backing list of the options menu. It is created on the first setupOptionsMenu, and until
     * then updateOptionsMenu does nothing.
     */
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    /**
     * Current options dialog. The dismiss listener sets it to null, so a non-null value means a
     * dialog is showing or being shown.
     */
    private BottomSheetDialog mOptionsPopupMenu;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private boolean isUseCardView = false;
    /**
     * Tracks whether the card's margins, radius and elevation are currently stripped, so
     * onOrientationChanged changes them only on a real transition.
     */
    private boolean isCardViewInFullScreen = false;
    /**
     * Floodlight bar height; non-zero only for video floodlight cameras outside position and
     * timeline modes.
     */
    private int floodlight_bar_height_px;
    private FloodlightBar.OnFloodlightInteractionListener floodlightInteractionListener;
    /**
     * One-shot guard so showNonMotionDetectableArea adds its overlay only once.
     */
    private boolean showNonMotionDetectableArea = false;
    /**
     * May be null at construction; refresh picks it up once the camera has capabilities and passes
     * it to the header bar.
     */
    private DeviceCapabilities mDeviceCapabilities;
    private VerticalSeekBar mSpotlightSeekBar;
    /**
     * Spotlight slider view and its seek bar, inflated lazily on the first showSpotlightSlider.
     */
    private View mSpotlightSlider;

    private BaseTalkView pttView;
    /**
     * Created lazily on the first push-to-talk click; methods that reach it without a null check
     * need that click to have happened.
     */
    private PushToTalkController pushToTalkController;
    /**
     * The talk popup currently shown, or null after hideTalkPopup dismisses it.
     */
    private PopupWindow talkPopup;
    static int ACTIVATE_TEXT_ID = 32;
    static int RECORDINGS_CHICKLET_ID = 16;

    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;

    /**
     * The construction context. Several methods cast it to Activity, for runOnUiThread,
     * isFinishing and the window manager, so it must be an Activity.
     */
    private Context mContext;

    private DeviceCapabilities mParentDeviceCapabilities;

    /**
     * Built last in the constructor. The constructor's refresh only posts work that reads it, and
     * that work runs after construction finishes.
     */
    private ZoomController mZoomController;
    private TimelineView.OnTimelineActionListener mTimelineActionListener;
    /**
     * Last size reported by onVideoSizeChanged. Both start at 0, so before any report the doorbell
     * square-layout check treats the video as square.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoViewLayout(Context context,
                           CameraInfo camera,
                           boolean isPositionMode, boolean bShowTimeline,
                           boolean canBeActivated, boolean isUseCardView,
                           FloodlightBar.OnFloodlightInteractionListener floodlightInteractionListener) {
        // After the base widget is built, the heights of the lower bars are fixed from the mode
        // flags; they are not recomputed later.
        super(context);
        this.floodlightInteractionListener = floodlightInteractionListener;
        isTablet = AppSingleton.getInstance().isTablet();
        is7Inch = AppSingleton.getInstance().is7Inch();
        bar_height_px = isPositionMode || bShowTimeline ? 0 : barHeight;
        // Example: a floodlight camera in a normal tile gets barHeight plus floodlightBarHeight of
        // lower bars, while any camera in timeline mode gets 0 plus 0.
        floodlight_bar_height_px = ((!DeviceModelUtils.isVideoFloodlight(camera)) || isPositionMode || bShowTimeline) ? 0 : floodlightBarHeight;
        this.canBeActivated = canBeActivated;
        this.bShowTimeline = bShowTimeline;
        this.isUseCardView = isUseCardView;
        isCardViewInFullScreen = false;

        this.camera = camera;
        // The hide timer must exist before anything below schedules or cancels it.
        initHideBarTimer();

        // Only this block guards against a null camera; the steps that follow read its serial,
        // display order and model directly, so construction needs a non-null camera.
        if (camera!=null) {
            mDeviceCapabilities = camera.getDeviceCapabilities();
            BaseStation parent = camera.getParentBasestation();
            if (parent!=null) {
                mParentDeviceCapabilities = parent.getDeviceCapabilities();
            }
            setCameraId(camera.getCameraSerial());
        }
        this.isPositionMode = isPositionMode;

        mContext = context;
        setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Card mode wraps everything in a CardView with 10 dp margins, a 10 dp radius and 5 dp
        // elevation; onOrientationChanged removes these in fullscreen and restores them
        // afterwards.
        if (isUseCardView) {
            /*main card view with 10 dp rounded corners*/
            cardView = new CardView(mContext);
            cardView.setRadius(PixelUtil.dpToPx(mContext, 10));
            cardView.setElevation(PixelUtil.dpToPx(mContext, 5));
            cardView.setPreventCornerOverlap(false);
            int margins = PixelUtil.dpToPx(mContext, 10);
            layoutParams.setMargins(margins, margins, margins, margins);
            addView(cardView, layoutParams);

            /*  first view container inside the card view.
                Everything should be drawn inside this container when isUseCardView is true. */

            view = new RelativeLayout(mContext);
            view.setBackgroundResource(android.R.color.black);
            FrameLayout.LayoutParams cardViewLayoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(cardViewLayoutParams);
            cardView.addView(view);

        } else {
            view = new RelativeLayout(mContext);
            view.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(layoutParams);
            addView(view);
        }

        // Pinch-to-zoom starts disabled; refresh enables it only while the session state is
        // PLAYING.
        mCombinedZoomVideoView = new CombinedZoomVideoView(this.mContext);
        mCombinedZoomVideoView.setMediaControlsVisibilityListener(mMediaControlsVisibilityListener);
        mCombinedZoomVideoView.setPinchToZoomActionListener(this);
        mCombinedZoomVideoView.setPinchToZoomEnabled(false);
        mCombinedZoomVideoView.getVideoView().setOnSurfaceChangedListener(this);

        QaAutomationUtilsKt.setContentDescriptionForQa(mCombinedZoomVideoView, String.format("cameraOverlay_%s", camera.getCameraSerial()));

        // The header bar is placed at the bottom, stacked with the floodlight bar by
        // setCameraInfo.
        mHeaderBar = new HeaderBar(camera, this.mContext, isPositionMode);
        mHeaderBar.setOnHeaderBarButtonClickedListener(this);
        mHeaderBarController = new HeaderBarController(mHeaderBar);

        mFloodlightBar = new FloodlightBar(camera, this.mContext, this);

        // The top player bar starts hidden; updateBars shows it only while a session is playing or
        // preparing.
        mPlayerHeaderBar = new PlayerHeaderBar(this.mContext);
        mPlayerHeaderBar.setOnInterceptTouchEventListener(this);
        mPlayerHeaderBar.setActionListener(this);
        mPlayerHeaderBar.setVisibility(View.GONE);
        mPlayerHeaderBar.setIsTimeline(bShowTimeline);

        mPlayerBottomBar = new PlayerBottomBar(this.mContext);
        mPlayerBottomBar.setOnInterceptTouchEventListener(this);
        mPlayerBottomBar.setActionListener(this);
        // Posts hiding the bottom player bar and recomputes the bottom-left margin once that has
        // run.
        updateBottomContainers(false);

        // In timeline mode the lower header bar is hidden from the start and dimmed to 0.8 alpha.
        if(bShowTimeline) {
            mHeaderBar.setAlpha(0.8f);
            mHeaderBar.setVisibility(View.GONE);
        }


        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bufferingIndicator = (LinearLayout) inflater.inflate(R.layout.buffering_indicator_layout,  null);
        statusMessage = (ArloTextView) bufferingIndicator.findViewById(R.id.buffering_msg);

        AppSingleton.getInstance().makeTag(mCombinedZoomVideoView.getVideoView(), AppSingleton.Prefix.buffering, camera.getDisplayOrder());
        mFrameLayout = new FrameLayout(this.mContext);

        /* keep the content above the lower bars */
        mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());

        // Touches on the frame, including its bottom padding, are forwarded to the zoom view so
        // gestures started outside the scaled video still reach it.
        mFrameLayout.setOnTouchListener((view, event) -> mCombinedZoomVideoView.onTouchEvent(event));
        addViewToCard(mFrameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams videoViewLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCombinedZoomVideoView.setLayoutParams(videoViewLayoutParams);
        // Children of the frame are drawn in the order added: video, last image above it, dimming
        // layer, siren strip, then the zoom badge, bottom-left strip and buffering indicator.
        mFrameLayout.addView(mCombinedZoomVideoView);

        lastImage = new ImageView(this.mContext);
        AppseeUtils.markViewAsSensitive(lastImage);
        // The last image reuses the video view's layout params, so both always share one size;
        // onOrientationChanged keeps assigning them the same object.
        lastImage.setLayoutParams(videoViewLayoutParams);
        mFrameLayout.addView(lastImage);

        viewForeground = new View(this.mContext);
        viewForeground.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.arlo_black));
        viewForeground.setAlpha(0.6f);
        mFrameLayout.addView(viewForeground);

        FrameLayout.LayoutParams sirenViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6);
        sirenViewParams.gravity = Gravity.BOTTOM;
        mSirenEnabledView = new View(this.mContext);
        mSirenEnabledView.setLayoutParams(sirenViewParams);
        mSirenEnabledView.setBackgroundResource(R.color.arlo_alert_red);
        mSirenEnabledView.setVisibility(View.GONE);
        mFrameLayout.addView(mSirenEnabledView);

        RelativeLayout.LayoutParams msgLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        msgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mMessageContainer = new LinearLayout(this.mContext);
        mMessageContainer.setGravity(Gravity.CENTER);
        mMessageContainer.setOrientation(LinearLayout.VERTICAL);
        mMessageContainer.setLayoutParams(msgLayoutParams);
        // The message column is padded above the lower bars, except in timeline mode where no bars
        // take space.
        mMessageContainer.setPadding(0, 0, 0, (bShowTimeline ? 0 : getLowerBarsHeightPixelSize()));

        btnPlay = inflate(this.mContext,R.layout.play_live_button_layout,null);
        imagePlay  = (ImageView) btnPlay.findViewById(R.id.button_play_live_imageview);

        LinearLayout.LayoutParams playBtnLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        AppSingleton.getInstance().makeTag(btnPlay, AppSingleton.Prefix.startstream, camera.getDisplayOrder());
        btnPlay.setVisibility(View.GONE);

        // Dismisses any geo banner, then starts playback if the controller is idle, or pauses it
        // if it is playing, preparing or buffering. An analytics event is sent in every case, even
        // without a controller.
        btnPlay.setOnClickListener(v -> {
            if(onGeoNotificationDismissListener != null){
                onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
            }
            if (controller != null) {
                // These three states are also the ones for which updatePlayButton shows the stop
                // icon, so the icon and the action stay in step.
                if (!controller.isPlaying() && !controller.isPreparing() && !controller.isBuffering()) {
                    if (DeviceModelUtils.isVideoDoorbell(camera) && CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL)) {
                        CoachMarkManager.close(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
                    }
                    controller.onPlayClicked();
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Play);
                } else {
                    // Cancels both hide timers so the play button and bars stay visible while
                    // paused; a running spotlight is switched off before pausing.
                    if (mHidePlayButtonTimer!=null) {
                        mHidePlayButtonTimer.cancel();
                    }
                    stopHideMediaControls();
                    if (this.camera != null) {
                        if (this.camera.getPropertiesData() != null && this.camera.getPropertiesData().isSpotlightRunning()) {
                            controller.enableSpotlight(false, null);
                        }
                    }
                    controller.onPauseClicked();
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Pause);
                }
            }
            AppSingleton.getInstance().sendEventGA("Devices", "Play", "camera<" + camera.getDisplayOrder() + ">");
        });

        btnPlay.setLayoutParams(playBtnLayoutParams);
        mMessageContainer.addView(btnPlay);

        alertImageView = new ImageView(this.mContext);
        alertImageView.setImageResource(R.drawable.ic_devices_error);
        alertImageView.setVisibility(View.GONE);
        alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mMessageContainer.addView(alertImageView, alertLayoutParams);

        LinearLayout.LayoutParams msgHorLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout msgHorLayout = new LinearLayout(this.mContext);
        msgHorLayout.setGravity(Gravity.CENTER);
        msgHorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 1, with the text at width 0 and weight 1, makes the text take the full
        // row width.
        msgHorLayout.setWeightSum(1);

        mMessageContainer.addView(msgHorLayout, msgHorLayoutParams);

        mTextOffline = new ArloTextView(this.mContext);
        AppSingleton.getInstance().makeTag(mTextOffline, AppSingleton.Prefix.offline, camera.getDisplayOrder());
        mTextOffline.setSingleLine(false);

        mTextOffline.setText(this.mContext.getString(R.string.status_label_getting_status));
        mTextOffline.setTextColor(ContextCompat.getColor(this.mContext, R.color.errorWhiteText));
        // Provisional padding; onOrientationChanged replaces it with dimension-based values.
        mTextOffline.setPadding(0, 2 * 10, 0, 30);
        mTextOffline.setGravity(Gravity.CENTER);
        mTextOffline.setMovementMethod(LinkMovementMethod.getInstance());
        mTextOffline.setLinkTextColor(getResources().getColor(R.color.arlo_green));

        LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtLayoutParams.weight = 1f; // text always fills the width of the layout
        msgHorLayout.addView(mTextOffline, txtLayoutParams);

        // Both fields start null and the constructor runs once, so each button is created here
        // exactly once and appended to the message column after the text row.
        if (buttonActivate == null) {
            buttonActivate = new Button(this.mContext);
            buttonActivate.setText(getResources().getString(R.string.activity_activate));
            buttonActivate.setVisibility(View.GONE);
            buttonActivate.setTextColor(ContextCompat.getColor(this.mContext, android.R.color.white));
            buttonActivate.setBackgroundResource(R.drawable.selector_button_green_rounded);
            mMessageContainer.addView(buttonActivate);
        }
        if (buttonSideAction == null) {
            buttonSideAction = new ArloTextView(this.mContext);
            buttonSideAction.setVisibility(View.GONE);
            buttonSideAction.setTextColor(Color.WHITE);
            mMessageContainer.addView(buttonSideAction);
        }

        // Only this layout's left margin (10 dp, or 20 dp on tablets) is read later, as the
        // initial bottom margin of the bottom-left strip.
        RelativeLayout.LayoutParams topLeftContainerLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        int margin = PixelUtil.dpToPx(getContext(), isTablet ? 20 : 10);

        topLeftContainerLayoutParams.setMargins(margin, 0, 0, margin + ((bShowTimeline) ? 0 : getLowerBarsHeightPixelSize()));

        // Adds the bars before the message column, so the column is drawn above them.
        setCameraInfo(camera);

        addViewToCard(mMessageContainer);



        mTextZoomValue = new ArloTextView(this.mContext);
        if (isTablet) {
            mTextZoomValue.setTextAppearance(this.mContext, android.R.style.TextAppearance_Holo_Large_Inverse);
        } else {
            mTextZoomValue.setTextAppearance(this.mContext, android.R.style.TextAppearance_Holo_Medium_Inverse);
        }
        mTextZoomValue.setTextColor(getResources().getColor(android.R.color.white));
        mTextZoomValue.setShadowLayer(1, 1, 1, getResources().getColor(android.R.color.black));

        FrameLayout.LayoutParams textZoomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        mTextZoomValue.setBackgroundResource(R.drawable.rectangle_gray_rounded_background);
        int padding = PixelUtil.dpToPx(context, 5);
        mTextZoomValue.setPadding(padding, padding, padding, padding);
        mTextZoomValue.setLayoutParams(textZoomParams);
        mTextZoomValue.setAlpha(0.01f); // nearly invisible
        mFrameLayout.addView(mTextZoomValue);

        FrameLayout.LayoutParams bottomLeftContainerLayout =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomLeftContainerLayout.gravity = Gravity.BOTTOM;
        mLeftBottomContainer = new LinearLayout(context);
        mLeftBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mLeftBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams mLeftBottomContainerLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLeftBottomContainerLayoutParams.gravity = Gravity.BOTTOM;
        mLeftBottomContainerLayoutParams.leftMargin = PixelUtil.dpToPx(getContext(), isTablet ? 10 : 5);
        // Overwritten straight away by updateBottomLeftContainerLayoutParams, which uses the
        // strip's own 5 or 10 dp left margin as its base.
        mLeftBottomContainerLayoutParams.bottomMargin = topLeftContainerLayoutParams.leftMargin;
        mFrameLayout.addView(mLeftBottomContainer, mLeftBottomContainerLayoutParams);

        // At this point the bottom bar is still visible, because its hiding was only posted, so
        // the margin first includes the bar height and is corrected when the post runs.
        updateBottomLeftContainerLayoutParams();

        mZoomLocationView = new ZoomLocationView(getContext());
        mZoomLocationView.setVisibility(View.GONE);
        // The zoom location view is 75 dp wide and stays gone until updateZoomLocationView finds
        // the session playing and the controller asking for it.
        mLeftBottomContainer.addView(mZoomLocationView, new LinearLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 75), LinearLayout.LayoutParams.WRAP_CONTENT));

        mActionButtonContainer = (LinearLayout) inflate(mContext, R.layout.video_view_layout_action_button_container, null);
        RelativeLayout.LayoutParams actionButtonsParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionButtonsParams.rightMargin = PixelUtil.dpToPx(getContext(), isTablet ? 10 : 5);
        // For example, lower bars of 120 px and a 10 px right margin place the icons 130 px above
        // the tile bottom.
        actionButtonsParams.bottomMargin = getLowerBarsHeightPixelSize() + actionButtonsParams.rightMargin;
        mActionButtonContainer.setGravity(Gravity.RIGHT);
        addViewToCard(mActionButtonContainer, actionButtonsParams);

        btnUSBStorageAction1 = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_usb1);
        btnUSBStorageAction1.setVisibility(View.GONE);
        btnUSBStorageAction2 = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_usb2);
        btnUSBStorageAction2.setVisibility(View.GONE);
        btnSDCardStorageAction = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_sd_card);
        btnSDCardStorageAction.setVisibility(View.GONE);
        mButtonChargeNotification = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_pro2_charge);
        mButtonChargeNotification.setColorFilter(ContextCompat.getColor(mContext, android.R.color.white));
        mButtonChargeNotification.setVisibility(View.GONE);
        mButtonActivityZonesNotSetUp = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_activity_zones_not_set_up);
        mButtonActivityZonesNotSetUp.setColorFilter(ContextCompat.getColor(mContext, android.R.color.white));
        mButtonActivityZonesNotSetUp.setVisibility(View.GONE);

        // Sets the initial icon images; updateActionButtons refreshes them later from storage
        // status.
        updateSDStorageButtonImages();
        updateUSBStorageButtonImages();

        // Both USB icons send a storage analytics event and then open the dialog for their storage
        // slot, 1 or 2.
        btnUSBStorageAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
                displayUSBAlert(1);
            }
        });

        btnUSBStorageAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
                displayUSBAlert(2);
            }
        });

        btnSDCardStorageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
                displaySDCardAlert();
            }
        });

        // Forces the charger message to show again and refreshes; it appears only if no session is
        // bound, since modal messages need that.
        mButtonChargeNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bActivityZonesCVRChargerNotificationRequired = true;
                refresh();
            }
        });

        // Setting the flag makes the activity-zones scenario match on the next refresh.
        mButtonActivityZonesNotSetUp.setOnClickListener(view -> {
            bActivityZonesNotSetUpNotificationRequired = true;
            refresh();
        });

        FrameLayout.LayoutParams mBottomContainerLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The buffering indicator is centred in position mode and top-centred otherwise, so it
        // does not cover the play button.
        if (isPositionMode) {
            mBottomContainerLayoutParams.gravity = Gravity.CENTER;
        } else {
            mBottomContainerLayoutParams.gravity = Gravity.CENTER|Gravity.TOP;
        }
        bufferingIndicator.setLayoutParams(mBottomContainerLayoutParams);
        mFrameLayout.addView(bufferingIndicator);

        mBottomNotificationView = inflate(this.mContext, R.layout.video_view_geo_notification, null);
        // Tapping the banner hands the camera's device id to the geo dismiss listener, which
        // decides how to hide it.
        mBottomNotificationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onGeoNotificationDismissListener != null){
                    onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
                }
            }
        });
        mBottomNotificationText = (TextView) mBottomNotificationView.findViewById(R.id.notification_text);
        mBottomNotificationImage = (ImageView) mBottomNotificationView.findViewById(R.id.notification_image);

        RelativeLayout.LayoutParams mBottomNotificationViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mBottomNotificationViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBottomNotificationView.setLayoutParams(mBottomNotificationViewLayoutParams);
        mBottomNotificationView.setVisibility(View.GONE);
        addViewToCard(mBottomNotificationView);

        // The babycam controls and sound player are added below the top player bar's height. The
        // player starts INVISIBLE and is shown through setSoundPlayerVisible.
        if (!isPositionMode) {
            if ("ABC1000".equalsIgnoreCase(camera.getModelId())) {
                if(!bShowTimeline) {
                    mBabycamControls = new BabycamWidgetControls(mContext, camera);
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutparams.topMargin = playerHeaderBarHeight;
                    addViewToCard(mBabycamControls, layoutparams);
                    mBabycamControls.setVisibility(View.VISIBLE);

                    mSoundPlayerWidget = new SoundPlayerWidget(mContext);
                    mSoundPlayerWidget.setVisibility(View.INVISIBLE);

                    RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    playerLayoutParams.topMargin = playerHeaderBarHeight;
                    addViewToCard(mSoundPlayerWidget, playerLayoutParams);
                }
            }
        }
        mDismissibleNotificationView = inflate(mContext, R.layout.dismissible_notification_layout, null);
        View dismissButton = mDismissibleNotificationView.findViewById(R.id.imageview_dismissible_notification_dismiss);
        // Dismissing hides the overlay and brings back the centred message column.
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDismissibleNotification();
            }
        });

        mDismissibleNotificationText = mDismissibleNotificationView.findViewById(R.id.textview_dismissible_notification);
        mDismissibleNotificationView.setVisibility(View.GONE);
        // A tap on the overlay body only clears focus from the scrollable text.
        mDismissibleNotificationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDismissibleNotificationText.clearFocus();
            }
        });

        // Covers the tile down to the lower bars; updateDismissibleNotificationView recomputes
        // this margin when fullscreen changes.
        RelativeLayout.LayoutParams mDismissibleNotificationViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if(!bShowTimeline) {
            mDismissibleNotificationViewLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }
        mDismissibleNotificationView.setLayoutParams(mDismissibleNotificationViewLayoutParams);
        addViewToCard(mDismissibleNotificationView);

        // First full update. Most of its effects are posted to the handler and run after the
        // constructor returns.
        refresh();

        // updateControls returns early in position mode, so the modal state for a position preview
        // is evaluated only here.
        if (isPositionMode) {
            updateModalNotification();
        }

        // Zoom changes move the location indicator, and zoom progress reposts the buffering
        // indicator, which is shown while zoom is in progress.
        mZoomController = new ZoomController(camera, mCombinedZoomVideoView, this);
        mZoomController.setOnZoomListener(new ZoomController.OnZoomListener() {
            @Override
            public void onZoomChanged(RectF rect) {
                mZoomLocationView.setArea(rect);
                updateZoomLocationView();
            }

            @Override
            public void onZoomProgress(boolean finished) {
                updateEventsHandler.post(() -> updateBufferingIndicator());
            }

            @Override
            public void onSmartZoomInitialized() {
                // Ignore
            }
        });
    }

    public void setOnGeoNotificationDismissListener(OnGeoNotificationDismissListener onGeoNotificationDismissListener) {
        this.onGeoNotificationDismissListener = onGeoNotificationDismissListener;
    }

    /**
     * Ignored when the camera is not a babycam, because no controls were created.
     */
    public void setBabycamControlsListener(BabycamControlsListener listener) {
        if (mBabycamControls != null) {
            mBabycamControls.setListener(listener);
        }
    }

    public void setTimelineActionListener(TimelineView.OnTimelineActionListener listener) {
        mTimelineActionListener = listener;
    }

    /**
     * The parameter order differs from the main constructor, where the timeline flag comes before
     * the card flag; this overload passes canBeActivated false and no floodlight listener.
     */
    public VideoViewLayout (Context context, CameraInfo camera, boolean isPositionMode, boolean isUseCardView, boolean bShowTimeline) {
        // Delegates with canBeActivated false and no floodlight listener.
        this(context, camera, isPositionMode, bShowTimeline, false, isUseCardView, null);
    }

    /**
     * Total height reserved at the bottom for the header and floodlight bars. For example, 120
     * plus 0 gives 120 for a camera without a floodlight.
     */
    private int getLowerBarsHeightPixelSize() {
        return bar_height_px + floodlight_bar_height_px;
    }

    public VideoView getVideoView() {
        return mCombinedZoomVideoView.getVideoView();
    }

    /**
     * Outside position mode, stacks the header bar over the floodlight bar in a bottom-aligned
     * container of their combined height, pins the player header to the top, and places the player
     * bottom bar directly above the lower bars.
     */
    private void setCameraInfo(CameraInfo camera) {
        mHeaderBar.setCameraInfo(camera);

        if (!isPositionMode) {
            RelativeLayout.LayoutParams headerBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar_height_px);
            mHeaderBar.setLayoutParams(headerBarLayoutParams);

            RelativeLayout.LayoutParams floodlightBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, floodlight_bar_height_px);
            mFloodlightBar.setLayoutParams(floodlightBarLayoutParams);

            LinearLayout lowerBarsContainerLayout = new LinearLayout(getContext());
            lowerBarsContainerLayout.setOrientation(LinearLayout.VERTICAL);
            lowerBarsContainerLayout.addView(mHeaderBar);
            lowerBarsContainerLayout.addView(mFloodlightBar);
            RelativeLayout.LayoutParams lowerBarsContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLowerBarsHeightPixelSize());
            lowerBarsContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lowerBarsContainerLayout.setLayoutParams(lowerBarsContainerLayoutParams);
            addViewToCard(lowerBarsContainerLayout);

            RelativeLayout.LayoutParams playerControlsBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeaderBarHeight);
            playerControlsBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mPlayerHeaderBar.setLayoutParams(playerControlsBarLayoutParams);
            addViewToCard(mPlayerHeaderBar);

            RelativeLayout.LayoutParams playerBottomBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerBottomBarHeight);
            playerBottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            playerBottomBarLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
            mPlayerBottomBar.setLayoutParams(playerBottomBarLayoutParams);
            addViewToCard(mPlayerBottomBar);
        }
    }

    /**
     * getHitRect fills the rectangle, then getLocalVisibleRect overwrites it with this tile's
     * visible part. The tile counts as fully visible only if that part is at least the tile's full
     * width and height. Without a scroll view the answer is false.
     */
    public boolean isFullyVisibleInParentScrollView() {
        if (parentScrollView == null) {
            return false;
        }

        Rect scrollBounds = new Rect();
        parentScrollView.getHitRect(scrollBounds);
        if (getLocalVisibleRect(scrollBounds) &&
                scrollBounds.height() >= getHeight() &&
                scrollBounds.width() >= getWidth()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Coach marks are shown only for a fully visible tile. The header controller is told the
     * visibility either way, and the doorbell live-stream coach mark is anchored to the play
     * button when the camera can stream and the manager says it is needed.
     */
    public void updateCoachMarks() {
        if (!isFullyVisibleInParentScrollView()) {
            mHeaderBarController.setIsHeaderBarFullyVisible(false);
            return;
        }
        mHeaderBarController.setIsHeaderBarFullyVisible(true);
        mHeaderBarController.refresh();
        if (DeviceModelUtils.isVideoFloodlight(camera)) {
            mFloodlightBar.updateCoachmark();
        }

        if (DeviceModelUtils.isVideoDoorbell(camera) && camera.isOnlineForStreaming() && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, camera))  {
            CoachMark coachMark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
            CoachMarkCloseHandler closeHandler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, this);
            CoachMarkManager.displayCoachMark(btnPlay, coachMark, null, closeHandler);
        }
    }

    /**
     * Routes an overlay into the card's inner container or into this layout, so every overlay
     * shares one parent and z-order.
     */
    private void addViewToCard(View view) {
        if (isUseCardView) {
            this.view.addView(view);
        } else {
            addView(view);
        }
    }

    private void addViewToCard(View view, ViewGroup.LayoutParams params) {
        if (isUseCardView) {
            this.view.addView(view, params);
        } else {
            addView(view, params);
        }
    }

    /**
     * Central update. Position mode only posts a background reset. Otherwise it binds late
     * capabilities, updates the timeline offline flag, drops a forced charger message once it is
     * no longer needed, then updates controls, background, action buttons and the options menu.
     */
    @Override
    public void refresh() {
        if (camera == null) {
            ArloLog.i("VideoViewLayout", "VideoViewLayout for position mode can not be refreshed.");
            return;
        }

        if (isPositionMode) {
            updateEventsHandler.post(() -> {
                mCombinedZoomVideoView.setAlpha(1.0f);
                updateBackground();
                hideModalNotification();
                updateBufferingIndicator();
            });
            return;
        }

        // Capabilities may arrive after construction; each is fetched once and handed to the
        // header bar.
        if (mDeviceCapabilities == null && camera.getDeviceCapabilities() != null) {
            mDeviceCapabilities = camera.getDeviceCapabilities();
            mHeaderBar.setDeviceCapabilities(mDeviceCapabilities);
        }
        if (mParentDeviceCapabilities == null && camera.getParentBasestation() != null && camera.getParentBasestation().getDeviceCapabilities() != null) {
            mParentDeviceCapabilities = camera.getParentBasestation().getDeviceCapabilities();
            mHeaderBar.setParentDeviceCapabilities(mParentDeviceCapabilities);
        }

        bDisplayOfflineForTimeline = isTimelineCurrentDay && mPlaybackMode == PLAYBACK_MODE.live;

        if (bActivityZonesCVRChargerNotificationRequired && !needsActivityZonesCVRChargerAlert()) {
            bActivityZonesCVRChargerNotificationRequired = false;
        }

        updateControls();
        updateBackground();
        updateActionButtons();
        updateOptionsMenu();

        // Pinch zoom is allowed only while the session is PLAYING, for example not while preparing
        // or paused.
        mCombinedZoomVideoView.setPinchToZoomEnabled(mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING);
    }

    /**
     * Posts the full control pass to the main looper. Inside, camera is checked again because
     * releaseFull may null it between posting and running. Push-to-talk is stopped whenever the
     * session is not playing.
     */
    public void updateControls() {
        if (isPositionMode) {
            return;
        }

        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    return;
                }
                updatePausePlay();
                updateLatestActivityTextView();
                updateModalNotification();
                updateBabycamControls();
                updateBars();
                updateBufferingIndicator();
                if (isPushToTalkActive() && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)) {
                    onPTTChange(false);
                }
                updateZoomLocationView();
            }
        });
    }

    /**
     * The location indicator shows only while pinch zoom is possible and the zoom controller asks
     * for it.
     */
    private void updateZoomLocationView() {
        boolean viewVisible = isPinchToZoomEnabled() && mZoomController.shouldShowZoomLocation();
        mZoomLocationView.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
    }

    private boolean isPinchToZoomEnabled() {
        return mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING;
    }

    /**
     * With a session bound: preparing shows connecting text, buffering shows buffering text, and a
     * zoom in progress shows the indicator without text. In any other state, or with no session,
     * the indicator is hidden.
     */
    private void updateBufferingIndicator() {
        boolean shouldShowBufferingIndicator = mPlayerSession != null;
        if (shouldShowBufferingIndicator) {
            statusMessage.setVisibility(VISIBLE);
            if (mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                statusMessage.setText(getResources().getString(R.string.cw_Connecting));
            } else if (mPlayerSession.isBuffering()) {
                statusMessage.setText(getResources().getString(R.string.status_buffering));
            } else if (mZoomController.isZoomInProgress()) {
                statusMessage.setVisibility(GONE);
            } else {
                shouldShowBufferingIndicator = false;
            }
        }
        bufferingIndicator.setVisibility(shouldShowBufferingIndicator ? View.VISIBLE : View.GONE);
    }

    // Only replaces the image when the drawable actually changes
    private void updateLastImageDrawableIfNeeded(Drawable drawable) {
        // Hides the video and shows the still image unless the session is playing or the mode is
        // cvr. A camera without a last image that is online gets the default drawable, or nothing
        // on the timeline; otherwise its last drawable is used, with the default as fallback.
        if ((lastImage.getDrawable() == null && drawable != null) || (lastImage.getDrawable() != null && drawable == null) || (lastImage.getDrawable() != null && drawable != null && !lastImage.getDrawable().equals(drawable))) {
            lastImage.setImageDrawable(drawable);
        }
    }

    public void updateBackground() {
        if ((mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING) && mPlaybackMode != PLAYBACK_MODE.cvr) {
            mCombinedZoomVideoView.setAlpha(0.01f);
            lastImage.setVisibility(View.VISIBLE);

            // Reads the camera's connection state without a null check on properties, so the
            // properties must be present here.
            if (camera != null && (!camera.isNonNullLastImageUrl() || !camera.hasLastImageDrawable())
                    && camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available) {
                if (bShowTimeline) {
                    // Clear the last image view
                    updateLastImageDrawableIfNeeded(null);
                } else {
                    Drawable drawable = AppSingleton.getInstance().getDefaultDrawable();
                    // A recycled default bitmap makes the method return and leaves the previous
                    // image in place.
                    if (drawable != null && drawable instanceof BitmapDrawable && ((BitmapDrawable)(drawable)).getBitmap().isRecycled()) {
                        return;
                    } else {
                        updateLastImageDrawableIfNeeded(drawable);
                    }
                    // Position previews tint the default image gray.
                    if (isPositionMode) {
                        lastImage.setColorFilter(getResources().getColor(R.color.arlo_gray));
                    }
                }
            } else {
                Drawable drawable = null;
                try {
                    if (camera != null) {
                        drawable = camera.getLastImageDrawable();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (camera != null && drawable != null) {
                    // Remask the drawable variable with final modifier
                    final Drawable imageDrawable = drawable;

                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (imageDrawable != null && imageDrawable instanceof BitmapDrawable && ((BitmapDrawable)(imageDrawable)).getBitmap().isRecycled()) {
                                    return;
                                } else {
                                    updateLastImageDrawableIfNeeded(imageDrawable);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                System.gc();
                            }
                        }
                    });
                } else {
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Drawable drawable = AppSingleton.getInstance().getDefaultDrawable();
                                if (drawable != null && drawable instanceof BitmapDrawable && ((BitmapDrawable)(drawable)).getBitmap().isRecycled()) {
                                    return;
                                } else {
                                    updateLastImageDrawableIfNeeded(drawable);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                System.gc();
                            }
                        }
                    });
                }
            }
        } else {
            mCombinedZoomVideoView.setAlpha(1.0f);
            lastImage.setVisibility(View.GONE);
        }
    }

    /**
     * Applies size and mode to the layout: image scale type, outer padding, card corners, frame
     * padding, video size, text sizes and babycam margins, then refreshes zoom 100 ms later.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // Fullscreen and timeline keep the image's aspect ratio; a normal tile stretches it to
        // fill.
        lastImage.setScaleType(isFullscreen || bShowTimeline ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);

        marginPx = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? widgetMargin : 0;
        if (!isFullscreen && !bShowTimeline && !isPositionMode) {
            setPadding(marginPx, marginPx, marginPx, marginPx);
            // Restores the card's 10 dp margins, radius and 5 dp elevation when leaving
            // fullscreen; the branch below removes them when entering.
            if (isUseCardView && cardView != null && isCardViewInFullScreen) {
                RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                int margin = PixelUtil.dpToPx(mContext, 10);
                tempLayoutParams.setMargins(margin, margin, margin, margin);
                cardView.setRadius(PixelUtil.dpToPx(mContext, 10));
                cardView.setElevation(PixelUtil.dpToPx(mContext, 5));
                cardView.setLayoutParams(tempLayoutParams);
                isCardViewInFullScreen = false;
            }
        } else {
            setPadding(0, 0, 0, 0);
            if (isUseCardView && cardView != null && !isCardViewInFullScreen) {
                RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                tempLayoutParams.setMargins(0, 0, 0, 0);
                cardView.setRadius(0);
                cardView.setElevation(0);
                cardView.setLayoutParams(tempLayoutParams);
                isCardViewInFullScreen = true;
            }
        }

        FrameLayout.LayoutParams fillWidthLayoutParams;
        FrameLayout.LayoutParams fillParentLayoutParams;

        if (!isFullscreen && !bShowTimeline && !isPositionMode) {
            // adjust for bottom bar height
            mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());
            mMessageContainer.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());

            // adjust video height (leave space for bottom bar)
            if (mCombinedZoomVideoView.getVideoView().getVideoHeight() > 0) {
                Point p = getSizeForVideoView(mLayoutSize);
                fillWidthLayoutParams = new FrameLayout.LayoutParams(p.x, p.y);
            } else {
                fillWidthLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            fillWidthLayoutParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(fillWidthLayoutParams);
            lastImage.setLayoutParams(fillWidthLayoutParams);

            // adjust foreground layer to full size
            fillParentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewForeground.setLayoutParams(fillParentLayoutParams);
        } else {
            mFrameLayout.setPadding(0, 0, 0, 0);
            mMessageContainer.setPadding(0, 0, 0, 0);

            // make video fullscreen
            if (mCombinedZoomVideoView.getVideoView().getVideoHeight() > 0) {
                Point p = getSizeForVideoView(mLayoutSize);
                fillWidthLayoutParams = new FrameLayout.LayoutParams(p.x, p.y);
            } else {
                // Doorbells without a known video height get a square box when the stored width
                // and height are equal, which includes both being 0. For example, a 1080 by 1920
                // measured tile gives 1080 by 1080. Otherwise the width is set to the measured
                // height.
                if (DeviceModelUtils.isVideoDoorbell(camera)) {
                    if (mVideoHeight == mVideoWidth) {
                        int dim = Math.min(getMeasuredWidth(), getMeasuredHeight());
                        fillWidthLayoutParams = new FrameLayout.LayoutParams(dim, dim);
                    } else {
                        fillWidthLayoutParams = new FrameLayout.LayoutParams(getMeasuredHeight(), ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                } else {
                    fillWidthLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            fillWidthLayoutParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(fillWidthLayoutParams);
            lastImage.setLayoutParams(fillWidthLayoutParams);
        }

        // Text, button sizes and margins come from dimension resources, so they follow the current
        // configuration.
        mTextOffline.setPadding(getResources().getDimensionPixelSize(R.dimen.video_view_layout_text_horizontal_padding), 10, getResources().getDimensionPixelSize(R.dimen.video_view_layout_text_horizontal_padding), 10);
        mTextOffline.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_text_size));
        mDismissibleNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_text_size));
        mDismissibleNotificationText.setMovementMethod(new ScrollingMovementMethod());

        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsButton.topMargin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_button_top_margin);
        buttonActivate.setLayoutParams(paramsButton);
        buttonActivate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_button_size));

        paramsButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsButton.topMargin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_side_button_top_margin);
        buttonSideAction.setLayoutParams(paramsButton);
        buttonSideAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_side_button_size));

        // The babycam controls and sound player keep clear of the lower bars only in a normal
        // tile; in fullscreen, timeline or position mode they reach the bottom.
        if (mBabycamControls != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBabycamControls.getLayoutParams();
            if (isFullscreen || bShowTimeline || isPositionMode) {
                layoutParams.setMargins(0, 0, 0, 0); // Remove the margins for fullscreen mode
            } else {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            }
            mBabycamControls.setLayoutParams(layoutParams);
        }

        if (mSoundPlayerWidget != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSoundPlayerWidget.getLayoutParams();
            if (isFullscreen || bShowTimeline || isPositionMode) {
                layoutParams.setMargins(0, 0, 0, 0); // Remove the margins for fullscreen mode
            } else {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            }
            mSoundPlayerWidget.setLayoutParams(layoutParams);
        }

        mPlayerBottomBar.hideMessageWindow();

        // Zoom is recomputed 100 ms later, after the new layout params have taken effect; failures
        // are logged.
        updateEventsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mCombinedZoomVideoView.refreshZoom();
                } catch (Exception e) {
                    ArloLog.e("VideoViewLayout", "Exception in onOrientationChanged postDelayed call: " + e.getMessage());
                }
            }
        }, 100);
    }

    /**
     * Stores the new video size. For local streams with best local streaming on, on the listed
     * models or a video floodlight, it shows the resolution badge, dimmed when the session says
     * not to display it. It then re-runs layout for the current orientation.
     */
    public void onVideoSizeChanged(int newWidth, int newHeight) {
        mVideoWidth = newWidth;
        mVideoHeight = newHeight;

        final StatusBitmapCreator.VIDEO_RESOLUTION bestRes = camera.getBestVideoResolution(camera.getModelId());

        if (mPlayerSession != null && mPlayerSession.isLocalStreaming()) {
            if (camera.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on) {
                if ("VMC5040".equalsIgnoreCase(camera.getModelId()) ||
                        "VMC4040p".equalsIgnoreCase(camera.getModelId()) ||
                        DeviceModelUtils.isVideoFloodlight(camera)) {
                    if (mPlayerSession.shouldDisplayResolution()) {
                        mPlayerHeaderBar.setDisplayResolution(mPlayerSession.shouldDisplayResolution(), bestRes);
                    } else {
                        mPlayerHeaderBar.setDisplayResolution(true, bestRes);
                        mPlayerHeaderBar.setResolutionDimmed(true);
                    }
                }
            }
        }

        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    public HeaderBar getHeaderBar() {
        return mHeaderBar;
    }

    public PlayerBottomBar getPlayerBottomBar() {
        return mPlayerBottomBar;
    }

    /**
     * A String overload alongside View's int setId; it stores the id and passes it to the video
     * view.
     */
    public void setId(String sId) {
        this.sId = sId;
        mCombinedZoomVideoView.getVideoView().setId(sId);
    }

    public String getStringId() {
        return sId;
    }

    /**
     * Fits the video into the widget keeping its aspect ratio. With a 1000 by 600 layout, 100 px
     * of lower bars and 1920 by 1080 video, the height is 500 and the width 888; in an 800 px wide
     * layout the width is clamped to 800 and the height becomes 450. Callers check that the video
     * height is positive first.
     */
    private Point getSizeForVideoView(Point layoutSize) {
        //layoutSize is a size of Widget.
        Point result = new Point();
        int aspectRatioW = mCombinedZoomVideoView.getVideoView().getVideoWidth();
        int aspectRatioH = mCombinedZoomVideoView.getVideoView().getVideoHeight();

        result.y = layoutSize.y;
        if (!isFullscreen && !bShowTimeline && !isPositionMode) {
            result.y = result.y - getLowerBarsHeightPixelSize();
        }
        result.x = (int) ((float) result.y * ((float) aspectRatioW / (float) aspectRatioH));
        if (result.x > layoutSize.x) {
            result.x = layoutSize.x;
            result.y = (int) ((float) result.x * ((float) aspectRatioH / (float) aspectRatioW));
        }
        return result;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Pushes the flag to the controller and push-to-talk. Leaving fullscreen cancels the bar hide
     * timer so the controls stay visible.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;

        if (controller != null) {
            controller.setFullscreen(fullscreen);
        }

        if (!fullscreen) {
            mHideBarTimer.cancel();
        }
        if (pushToTalkController != null) {
            pushToTalkController.setFullscreen(fullscreen);
        }
    }

    /**
     * Besides setting the flag, it redoes layout, dims the bars to 0.8 in fullscreen, and
     * re-applies fullscreen to an active push-to-talk 200 ms later, after the layout has settled.
     */
    public void toggleFullscreen(boolean fullscreen) {
        setFullscreen(fullscreen);

        onOrientationChanged(mContext.getResources().getConfiguration().orientation);

        mPlayerBottomBar.hideMessageWindow();

        mHeaderBar.setAlpha(fullscreen ? 0.8f : 1.0f);

        mFloodlightBar.setAlpha(fullscreen ? 0.8f : 1.0f);

        updateBackground();
        updateBars();
        updateDismissibleNotificationView();

        if (isPushToTalkActive()) {
            updateEventsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushToTalkController.setFullscreen(fullscreen);
                }
            }, 200);
        }
    }

    /**
     * Only for the listed models and the video floodlight, and only once per tile. It picks the
     * overlay by model and by whether the image is flipped, then adds it last so it is drawn above
     * the earlier overlays.
     */
    public void showNonMotionDetectableArea() {
        if (!camera.getModelId().equalsIgnoreCase("VMC5040") &&
                !camera.getModelId().equalsIgnoreCase("VMC4040p") && !DeviceModelUtils.isVideoFloodlight(camera)
                && !camera.getModelId().equalsIgnoreCase("VMC2030A")
                && !camera.getModelId().equalsIgnoreCase("VMC2030B")) {
            return;
        }

        if (showNonMotionDetectableArea) {
            return;
        }
        showNonMotionDetectableArea = true;

        if (camera.getModelId().equalsIgnoreCase("VMC5040")) {
            if (camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra_inverted, null);
            } else {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra, null);
            }
        } else {
            if (camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3_inverted, null);
            } else {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3, null);
            }
        }

        ConstraintLayout.LayoutParams nonMotionDetectableAreaLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nonMotionDetectableArea.setLayoutParams(nonMotionDetectableAreaLayoutParams);
        nonMotionDetectableArea.bringToFront();
        addViewToCard(nonMotionDetectableArea);
    }

    /**
     * The dismissible overlay reaches the bottom in fullscreen and timeline, and otherwise stops
     * above the lower bars.
     */
    private void updateDismissibleNotificationView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDismissibleNotificationView
                .getLayoutParams();
        if (bShowTimeline || isFullscreen) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }
        mDismissibleNotificationView.setLayoutParams(layoutParams);
    }

    /**
     * The update is routed to the UI thread, so it can be called from any thread.
     */
    public void setOnline(final boolean isOnline) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeaderBar.setOnline(isOnline);
            }
        });
    }

    /**
     * Returns the message of the first matching scenario in table order, or null when none match.
     */
    private ModalNotification generateModalNotification() {
        return Stream.of(MODAL_NOTIFICATION_SCENARIOS).filter(scenario -> scenario.shouldDisplay(this))
                .map(scenario -> scenario.getModalNotification(this))
                .findFirst()
                .orElse(null);
    }

    /**
     * With no session and a matching scenario, shows that message. Otherwise it shows the
     * never-streamed hint if the controller asks for it, or hides everything.
     */
    private void updateModalNotification() {
        if (camera == null) {
            return;
        }

        if (shouldDisplayModalNotification()) {
            ModalNotification modalNotification = generateModalNotification();
            if (modalNotification != null) {
                displayModalNotification(modalNotification);
            } else {
                hideModalNotification();
            }
        } else if (shouldDisplayNeverStreamedState()) {
            displayNeverStreamedNotification();
        } else {
            hideModalNotification();
        }
    }

    public CameraInfo getCameraInfo() {
        return camera;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Does nothing until a controller has been set.
     */
    public void createLastImageForRecordingIfNeeded() {
        if (controller != null) {
            mCombinedZoomVideoView.getVideoView().createLastImageForRecording();
        }
    }

    /**
     * Cleans up for reuse: stops timers, clears the image, frees the camera's cached drawable,
     * stops push-to-talk, resets the forced-notification flags, unbinds the session, and turns off
     * a running spotlight. It reads camera directly, so it must be called before releaseFull.
     */
    public void release() {
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        if (mHidePlayButtonTimer != null) {
            mHidePlayButtonTimer.cancel();
        }
        lastImage.setImageResource(android.R.color.transparent);
        camera.releaseLastImageDrawable();
        clearOnBtnNumRecordingsClickListener();
        onPTTChange(false);
        isMediaControlsVisible = true;
        bActivityZonesCVRChargerNotificationRequired = false;
        bActivityZonesNotSetUpNotificationRequired = false;
        unbindPlayerSession();

        if (controller != null && camera != null &&  camera.getPropertiesData() != null) {
            if (camera.getPropertiesData().isSpotlightRunning()) {
                controller.enableSpotlight(false, null);
            }
        }
    }

    /**
     * Pending posted work is removed first, so no queued runnable runs against the camera and
     * controller nulled right after.
     */
    public void releaseFull() {
        updateEventsHandler.removeCallbacksAndMessages(null);
        camera = null;
        controller = null;
        mHeaderBar.releaseFull();
        mCombinedZoomVideoView.getVideoView().releaseFull();
        parentScrollView = null;
    }

    /**
     * Shows the stop icon whenever the controller is playing, preparing or buffering, and the play
     * icon otherwise, including when no controller is set.
     */
    protected void updatePlayButton() {
        if (controller != null && (controller.isPlaying() || controller.isPreparing() || controller.isBuffering())) {
            imagePlay.setImageResource(R.drawable.devices_stop_big_selector);
        } else {
            imagePlay.setImageResource(R.drawable.devices_play_big_selector);
        }
    }

    /**
     * The button shows when play should be offered, or when a session is active and the pause
     * button has not been timed out. While playing, both hide timers are restarted. For example,
     * state PLAYING with the flag true shows the button, and it disappears 2 s later.
     */
    protected void updatePausePlay() {
        if (camera == null || mCombinedZoomVideoView == null || btnPlay == null) {
            return;
        }
        boolean shouldDisplayPlayButton = shouldDisplayPlayButton();
        boolean displayPausePlayControl = !shouldDisplayPlayButton && (
                        mPlayerSession != null && (
                                mPlayerSession.getState() != null &&
                                        (mPlayerSession.getState() == BasePlayerSession.State.PLAYING ||
                                                mPlayerSession.getState() == BasePlayerSession.State.PAUSED ||
                                                mPlayerSession.getState() == BasePlayerSession.State.PREPARING ||
                                                mPlayerSession.isBuffering())
                                        && isPlayPauseButtonVisible
                        ));

        displayPausePlayControl = shouldDisplayPlayButton
                || displayPausePlayControl;

        btnPlay.setVisibility(displayPausePlayControl ? VISIBLE : GONE);
        if (isFullyVisibleInParentScrollView()) {
            updateCoachMarks();
        }
        if (displayPausePlayControl && controller != null && controller.isPlaying()) {
            scheduleHidePlayButton();
            if (canHideMediaControl()) {
                scheduleHideMediaControls();
            }
        }
        updatePlayButton();
        updateActionButtons();
    }

    /**
     * A state change may come from another thread; the full refresh is posted to the main looper.
     */
    @Override
    public void onPlayerSessionStateChanged(final BasePlayerSession session, BasePlayerSession.State state) {
        updateEventsHandler.post(() -> refresh());
    }

    @Override
    public void onPlayerSessionBufferingUpdate(final BasePlayerSession session, boolean buffering) {
        updateEventsHandler.post(() -> updateBufferingIndicator());
    }

    /**
     * For example, with displayedErrorLevel 2 a level 1 error only refreshes the tile, while a
     * level 2 or 3 error also shows its message.
     */
    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        updateEventsHandler.post(() -> {
            // Display the notification if the error level is at least
            // the currently displayed error level
            if (shouldDisplayError(error)) {
                showDismissibleNotification(
                        new CameraWidgetErrorAdapter(getContext()).getMessage(error));
            }

            refresh();
        });
    }

    /**
     * Recomputes every bar from the session state, playback mode, camera triggers and
     * capabilities. Media controls count as visible while playing or preparing when the user has
     * them shown, or when hiding is blocked by the brightness popup or push-to-talk.
     */
    private void updateBars() {
        if (camera == null) {
            return;
        }

        mHeaderBar.setAlpha(isFullscreen ? 0.8f : 1);

        // The lower bars disappear in fullscreen and timeline. Otherwise the floodlight bar is
        // synced from the camera's floodlight state for video floodlights.
        if (isFullscreen || bShowTimeline) {
            mHeaderBar.setVisibility(View.GONE);
            mFloodlightBar.setVisibility(GONE);
        } else {
            mHeaderBar.setVisibility(View.VISIBLE);
            if (camera.getFloodlight() != null && DeviceModelUtils.isVideoFloodlight(camera)) {
                mFloodlightBar.setAlpha(!isFullscreen ? 1 : 0.8f);
                mFloodlightBar.setVisibility(VISIBLE);
                setFloodlightSeekBarEnabled(camera.getFloodlight().isLightOn());
                setFloodlightBrightness(camera.getFloodlight().getBrightness());
                setFloodlightIsOn(camera.getFloodlight().isLightOn());
                mFloodlightBar.refresh();
            }
        }

        boolean _bIsMediaControlVisible = mPlayerSession != null
                && mPlayerSession.getState() != null
                && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                || mPlayerSession.getState() == BasePlayerSession.State.PREPARING)
                && (isMediaControlsVisible || !isBottomBarHidingAllowed())
                && !shouldDisplayModalNotification();

        boolean _bIsHeaderControlVisible = mPlayerSession != null
                && mPlayerSession.getState() != null
                && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                || mPlayerSession.getState() == BasePlayerSession.State.PREPARING)
                && (isMediaControlsVisible || !isBottomBarHidingAllowed())
                && !shouldDisplayModalNotification();

        boolean _bIsCameraTriggered = camera.getMotionState() == TriggerState.triggered ||
                camera.getAudioState() == TriggerState.triggered;

        boolean _bIsCameraInWatchAlong = camera.getPropertiesData()
                .getActivityState() == ActivityState.alertStreamActiveWatchAlong;

        boolean _bIsCameraInAlertStream = camera.getPropertiesData()
                .getActivityState() == ActivityState.alertStreamActive;

        // Recording needs a playing session, no alert or watch-along stream, record permission,
        // and must not clash with a built-in base station camera that is already capturing on a
        // trigger.
        boolean _bIsRecordButtonVisible = mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                !_bIsCameraInWatchAlong &&
                !_bIsCameraInAlertStream &&
                camera.getPermissions().canRecord() &&
                !(camera.isCameraBuiltInBasestation() &&
                        _bIsCameraTriggered &&
                        camera.shouldCaptureVideoOnTriggerEvent());

        // Cloud record and snapshot buttons show either when smart entitlements are not required
        // and the camera is not a floodlight, or when cloud recording is available and the stream
        // is not local.
        boolean isCloudRecordingVisible = !DeviceWithSmartEntitlementsRequiredPredicateKt.isSmartEntitlementsRequiredForDevice(camera) && !DeviceModelUtils.isVideoFloodlight(camera)
                || (ArloSmartUtils.isCloudRecordingAvailable(camera) & (mPlayerSession != null && !mPlayerSession.isLocalStreaming()));

        // Record and snapshot also stay disabled while their command is pending.
        mPlayerBottomBar.setRecordEnabled(_bIsRecordButtonVisible
                && !controller.isSendingRecordCommand());
        mPlayerBottomBar.setRecordVisible(mPlaybackMode == PLAYBACK_MODE.live
                && isCloudRecordingVisible
                && _bIsMediaControlVisible);
        mPlayerBottomBar.setRecording(controller.isRecordingInProgress());

        mPlayerBottomBar.setSnapshotEnabled(_bIsRecordButtonVisible &&
                !controller.isSendingSnapshotCommand());
        mPlayerBottomBar.setSnapshotVisible(mPlaybackMode == PLAYBACK_MODE.live
                && isCloudRecordingVisible
                && _bIsMediaControlVisible);

        mPlayerBottomBar.setMuteEnabled(mPlayerSession != null);

        boolean isAudioEnabled = mDeviceCapabilities != null && mDeviceCapabilities.hasAudio();
        mPlayerBottomBar.setMuteVisible(isAudioEnabled && _bIsMediaControlVisible);

        mPlayerBottomBar.setMuted(controller != null && controller.isMuted());

        // In live mode brightness and spotlight are usable only while playing. The slider follows
        // the stored spotlight state, and its intensity is left alone while a spotlight request is
        // pending.
        if (mPlaybackMode == PLAYBACK_MODE.live) {
            if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
                mPlayerBottomBar.setBrightnessEnabled(true);
                mPlayerBottomBar.setSpotlightEnabled(true);
                setSpotlightRunning(camera.getPropertiesData().isSpotlightRunning());
            } else {
                mPlayerBottomBar.setBrightnessEnabled(false);
                mPlayerBottomBar.setSpotlightEnabled(false);
                setSpotlightRunning(false);
            }

            if (camera.getPropertiesData().getBrightness() != null) {
                mPlayerBottomBar.setBrightness(camera.getPropertiesData().getBrightness());
            }
            if (!mIsSpotlightUpdating) {
                setSpotlightIntensity(camera.getPropertiesData().getSpotlightIntensity());
            }
        } else {
            setSpotlightRunning(false);
        }

        mPlayerBottomBar.setPTTActive(isPushToTalkActive());

        // Talking needs talk permission, a playing session and an available connection. The button
        // shows only in live mode when the camera supports it and is a gateway itself or has a
        // parent that proxies it.
        mPlayerBottomBar.setPTTEnabled(camera.getPermissions().canTalk() &&
                mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available);

        mPlayerBottomBar.setPTTVisible(mPlaybackMode == PLAYBACK_MODE.live && mDeviceCapabilities != null && mDeviceCapabilities.hasPushToTalk() &&
                (mDeviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Gateway) ||
                        (mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasPTTProxy())) &&
                _bIsMediaControlVisible);

        mPlayerBottomBar.setSpotlightVisible(mDeviceCapabilities != null && mDeviceCapabilities.hasSpotlight()
                && _bIsMediaControlVisible && mPlaybackMode == PLAYBACK_MODE.live);

        mPlayerHeaderBar.setFullscreen(controller.isFullscreen());
        RelativeLayout.LayoutParams _bottomBarLayoutParams = (RelativeLayout.LayoutParams) mPlayerBottomBar.getLayoutParams();
        // In fullscreen the bottom player bar sits on the tile edge; otherwise it sits above the
        // lower bars.
        _bottomBarLayoutParams.bottomMargin = isFullscreen ? 0 : getLowerBarsHeightPixelSize();
        mPlayerBottomBar.setLayoutParams(_bottomBarLayoutParams);

        mPlayerHeaderBar.setRecordViewVisible(controller != null && controller.isRecordingInProgress());
        mPlayerHeaderBar.setStreamingStatusVisible(mPlayerSession != null
                && mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                && mPlaybackMode == PLAYBACK_MODE.live);

        mHeaderBarController.refresh();
        mHeaderBar.updateHeaderBar();
        mPlayerHeaderBar.setVisibility(_bIsHeaderControlVisible ? View.VISIBLE : View.GONE);
        updateBottomContainers(_bIsMediaControlVisible);
    }

    private boolean isPushToTalkActive() {
        return pushToTalkController != null && pushToTalkController.isPushToTalkActive();
    }

    /**
     * Updates the player bottom bar visibility and the bottom margin of the left container together.
     */
    private void updateBottomContainers(boolean isMediaControlsVisible) {
        updateEventsHandler.post(() -> {
            mPlayerBottomBar.setVisibility(isMediaControlsVisible ? View.VISIBLE : View.GONE);
            updateBottomLeftContainerLayoutParams();
        });
    }

    /**
     * According to the player bottom bar visibility and its height we should adjust bottom margin for the left container!
     */
    private void updateBottomLeftContainerLayoutParams() {
        // For example, a 10 px left margin and a 96 px bar give a 106 px bottom margin while the
        // bar shows, and 10 px when it is hidden.
        if (mLeftBottomContainer == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLeftBottomContainer.getLayoutParams();
        if (mPlayerBottomBar.getVisibility() == View.VISIBLE) {
            layoutParams.bottomMargin = layoutParams.leftMargin + playerBottomBarHeight;
        } else {
            layoutParams.bottomMargin = layoutParams.leftMargin;
        }
        mLeftBottomContainer.setLayoutParams(layoutParams);
    }

    /**
     * Storage icons appear only when the play button would be offered, and that decision is taken
     * when the method is called, not when the post runs. Charger and zones icons follow their own
     * rules, and images are refreshed afterwards.
     */
    private void updateActionButtons() {
        boolean shouldShowActionButtons = shouldDisplayPlayButton();
        updateEventsHandler.post(() -> {

            if (camera == null) {
                return;
            }

            if (btnUSBStorageAction1 != null) {
                if (shouldShowActionButtons) {
                    if (shouldDisplayUSBStorageActionButton(1)) {
                        btnUSBStorageAction1.setVisibility(View.VISIBLE);
                    } else {
                        btnUSBStorageAction1.setVisibility(GONE);
                    }
                } else {
                    btnUSBStorageAction1.setVisibility(GONE);
                }
            }

            if (btnUSBStorageAction2 != null) {
                if (shouldShowActionButtons) {
                    if (shouldDisplayUSBStorageActionButton(2)) {
                        btnUSBStorageAction2.setVisibility(View.VISIBLE);
                    } else {
                        btnUSBStorageAction2.setVisibility(GONE);
                    }
                } else {
                    btnUSBStorageAction2.setVisibility(GONE);
                }
            }

            if (btnSDCardStorageAction != null) {
                if (shouldShowActionButtons) {
                    if (shouldDisplaySDCardStorageActionButton()) {
                        btnSDCardStorageAction.setVisibility(View.VISIBLE);
                    } else {
                        btnSDCardStorageAction.setVisibility(GONE);
                    }
                } else {
                    btnSDCardStorageAction.setVisibility(GONE);
                }
            }

            mButtonChargeNotification.setVisibility(shouldDisplayActivityZonesCVRChargerActionButton() ? View.VISIBLE : View.GONE);
            mButtonActivityZonesNotSetUp.setVisibility(shouldDisplayActivityZonesNotSetUpActionButton() ? View.VISIBLE : View.GONE);

            updateUSBStorageButtonImages();

            updateSDStorageButtonImages();
        });
    }

    /**
     * Each USB icon turns red when its storage reports an IO error and returns to normal
     * otherwise; nothing changes unless the parent supports USB storage.
     */
    private void updateUSBStorageButtonImages() {
        if (camera.getParentBasestation() != null && mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()) {
            if (btnUSBStorageAction1 != null) {
                StorageInfo storageDeviceUSB1 = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
                if (storageDeviceUSB1 != null && storageDeviceUSB1.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action);
                }
            }

            if (btnUSBStorageAction2 != null) {
                StorageInfo storageDeviceUSB2 = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());
                if (storageDeviceUSB2 != null && storageDeviceUSB2.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action);
                }
            }
        }
    }

    /**
     * The SD icon turns red on a parent IO error; it is left untouched when the camera lacks SD
     * capability.
     */
    private void updateSDStorageButtonImages() {
        if (btnSDCardStorageAction == null) {
            return;
        }

        if (mDeviceCapabilities != null && mDeviceCapabilities.hasSDCardStorage()) {

            if (camera.getParentBasestation() != null && camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action_red);
            } else {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action);
            }
        }
    }

    /**
     * Bars may not auto-hide while the brightness control is open or push-to-talk is active.
     */
    private boolean isBottomBarHidingAllowed() {
        return !mPlayerBottomBar.isBrightnessControlVisible() && !isPushToTalkActive();
    }

    /**
     * The never-streamed hint needs a controller that asks for it and no bound session.
     */
    private boolean shouldDisplayNeverStreamedState() {
        return mPlayerSession == null && controller != null && controller.getDisplayNeverStreamedState();
    }

    public boolean isPositionMode() {
        return isPositionMode;
    }

    public void setPositionMode(boolean value) {
        isPositionMode = value;
    }

    /**
     * The callback parameters are ignored; any capability arrival triggers a refresh that picks up
     * whatever the camera now holds.
     */
    @Override
    public void onDeviceCapabilitiesReady(String deviceId, String path, DeviceCapabilities capabilities) {
        if (camera != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /**
     * Only changes state when needed, animating maximize or minimize.
     */
    public void setSoundPlayerVisible(boolean isVisible) {
        if (mSoundPlayerWidget != null) {
            if (isVisible && mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.maximize(true);
            } else if (!isVisible && !mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.minimize(true);
            }
        }
    }

    /**
     * Opens playlist settings for the parent base station, and does nothing without one.
     */
    @Override
    public void onSoundPlayerPlaylistClicked() {
        if (camera != null && camera.getParentBasestation() != null) {
            Intent intent = new Intent(mContext, SoundPlayerPlaylistSettingsActivity.class);
            intent.putExtra("com.lansalor.app.BASESTATION", camera.getParentBasestation().getDeviceId());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onSoundPlayerTimerClicked() {
        Intent intent = new Intent(mContext, SoundPlayerTimerSettingsActivity.class);
        intent.putExtra("com.lansalor.app.BASESTATION", camera.getParentBasestation().getDeviceId());
        mContext.startActivity(intent);
    }

    /**
     * Errors at or above the displayed level pass, so equal levels are shown again.
     */
    private boolean shouldDisplayError(com.lansalor.app.stream.error.Error error) {
        return error.getLevel() >= displayedErrorLevel;
    }

    public interface OnBtnNumRecordingsClickListener {
        void onBtnNumRecordingsClicked(CameraInfo camera);

        void onBtnLocalStorageClicked(CameraInfo camera);
    }

    /**
     * Blocks parent scrolling during the gesture. When the scale changes, the badge fades in over
     * 400 times the remaining alpha distance, so from 0.01 that is about 396 ms, and from 0.5 it
     * is 200 ms.
     */
    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean scaleLevelChanged) {
        setParentScrollable(false);

        // Fade in the zoom level indicator
        if (scaleLevelChanged) {
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(VISIBLE);
            mTextZoomValue.animate().setStartDelay(0)
                    .alpha(1)
                    .setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha())));
        }
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor) {
        setZoomLevelText(scaleFactor);
    }

    /**
     * Fades in four times faster than a pinch, for example 396 divided by 4 gives 99 ms, holds for
     * 400 ms, fades out over 200 ms, then goes GONE.
     */
    @Override
    public void onDoubleTap(VideoView videoView, float scaleFactor) {
        // Show the zoom level text, then fade it out again
        setZoomLevelText(scaleFactor);

        mTextZoomValue.clearAnimation();
        mTextZoomValue.setVisibility(VISIBLE);
        mTextZoomValue.animate().alpha(1).setStartDelay(0)
                .setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha())) / 4)
                .withEndAction(() -> mTextZoomValue.animate().alpha(0.01f).setDuration(200)
                        .setStartDelay(400).withEndAction(() -> mTextZoomValue.setVisibility(GONE)));
    }

    /**
     * Posted so it runs after any pending badge update. The fade-out takes 400 times the alpha
     * above 0.01, so from 1.0 it takes about 396 ms.
     */
    @Override
    public void onPinchToZoomFinished(VideoView videoView) {
        // Fade out the zoom level indicator
        mTextZoomValue.post(() -> {
            setParentScrollable(true);
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(VISIBLE);
            mTextZoomValue.animate().setStartDelay(0).alpha(0.01f)
                    .setDuration(Math.round(400 * (mTextZoomValue.getAlpha() - 0.01f)))
                    .withEndAction(() -> mTextZoomValue.setVisibility(GONE));
        });
    }

    /**
     * Both gesture endings give scrolling back, still subject to the push-to-talk check.
     */
    @Override
    public void onMoveFinished(VideoView videoView) {
        setParentScrollable(true);
    }

    @Override
    public void onTouchCanceled() {
        setParentScrollable(true);
    }

    /**
     * A new surface is rebound to the current session so video continues on it.
     */
    @Override
    public void onVideoViewSurfaceChanged(VideoView videoView, Surface sf) {
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(videoView);
        }
    }

    /**
     * Toggles recording from the controller's current state, logging only starts. The button is
     * disabled until the request finishes; the reply hides the player bars and the babycam
     * controls.
     */
    @Override
    public void onRecordClicked(PlayerBottomBar view) {
        if (camera.getPermissions().canRecord()) {
            if (controller != null) {
                boolean isRecording = controller.isRecordingInProgress();
                VIDEO_COMMAND recordCommand;
                recordCommand = isRecording ? VIDEO_COMMAND.stopRecord : VIDEO_COMMAND.startRecord;
                if (!isRecording) {
                    AppSingleton.getInstance().sendEventGA("Devices", "Record", "camera<" + camera.getDisplayOrder() + ">");
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Record);
                }
                controller.onRecordClicked(mContext, recordCommand, new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean success, int responseCode, String body) {
                        updateBottomContainers(false);
                        mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
                        mPlayerBottomBar.setRecordEnabled(true);

                        mPlayerHeaderBar.setRecording(controller.isRecordingInProgress());
                        mPlayerHeaderBar.setVisibility(View.GONE);

                        if (mBabycamControls != null) {
                            mBabycamControls.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                mPlayerBottomBar.setRecordEnabled(false);
            }
        }
    }

    /**
     * The snapshot button is disabled until the request finishes, whatever the outcome.
     */
    @Override
    public void onSnapshotClicked(PlayerBottomBar view) {
        if (camera.getPermissions().canSnapshot()) {
            if (controller != null) {
                AppSingleton.getInstance().sendEventGA("Devices", "Snapshot", "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Snapshot);
                VIDEO_COMMAND recordCommand;
                recordCommand = VIDEO_COMMAND.takeSnapshot;
                controller.onRecordClicked(mContext, recordCommand, new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean success, int responseCode, String body) {
                        mPlayerBottomBar.setSnapshotEnabled(true);
                    }
                });
                mPlayerBottomBar.setSnapshotEnabled(false);
            }
        }
    }

    /**
     * Marks brightness as updating until the reply. The reply reloads the stored brightness,
     * closes the control, restarts the hide timer and shows a success or failure message.
     */
    @Override
    public void onBrightnessChanged(PlayerBottomBar view, int brightness) {

        AppSingleton.getInstance().sendEventGA("Devices", "Brightness", "camera<" + camera.getDisplayOrder() + ">");

        if (controller != null) {
            controller.changeBrightness(brightness, (success, responseCode, body) -> {

                mPlayerBottomBar.setBrightness(camera.getPropertiesData().getBrightness());

                mPlayerBottomBar.setBrightnessUpdating(false);
                mPlayerBottomBar.hideBrightnessControls();

                if (VideoViewLayout.this.canHideMediaControl()) {
                    VideoViewLayout.this.scheduleHideMediaControls();
                }

                String message;
                if (success) {
                    message = VideoViewLayout.this.getResources().
                            getString(R.string.status_brightness_config_success);
                } else {
                    message = VideoViewLayout.this.getResources().
                            getString(R.string.camera_settings_brightness_setting_failed);
                }
                mPlayerBottomBar.showMessageWindow(message);
            });

            mPlayerBottomBar.setBrightnessUpdating(true);
        }
    }

    /**
     * Requests the opposite of the stored spotlight state and disables the button until the reply.
     * A reply after release finds camera null and returns.
     */
    @Override
    public void onSpotlightClicked(PlayerBottomBar view) {
        if (controller != null) {
            mPlayerBottomBar.setSpotlightEnabled(false);
            mIsSpotlightUpdating = true;
            controller.enableSpotlight(!camera.getPropertiesData().isSpotlightRunning(),
                    (success, responseCode, body) -> {
                        if (camera == null) return;

                        mPlayerBottomBar.setSpotlightEnabled(true);
                        if (VideoViewLayout.this.canHideMediaControl()) {
                            VideoViewLayout.this.scheduleHideMediaControls();
                        }

                        String message;
                        if (success) {
                            setSpotlightRunning(camera.getPropertiesData().isSpotlightRunning());
                            setSpotlightIntensity(camera.getPropertiesData().getSpotlightIntensity());
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.settings_nsp_caf_status_change_saved);
                        } else {
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.error_operation_failed);
                        }
                        mPlayerBottomBar.showMessageWindow(message);
                        mIsSpotlightUpdating = false;
                    });
        }
    }

    /**
     * The argument is an absolute spotlight intensity, as computed by the slider from its progress
     * plus the minimum. The slider is disabled until the reply.
     */
    private void onSpotlightChanged(int brightness) {
        if (controller != null) {
            setSpotlightSeekBarEnabled(false);
            mIsSpotlightUpdating = true;
            controller.changeSpotlight(brightness,
                    (success, responseCode, body) -> {
                        if (camera == null) return;

                        setSpotlightSeekBarEnabled(true);
                        if (VideoViewLayout.this.canHideMediaControl()) {
                            VideoViewLayout.this.scheduleHideMediaControls();
                        }

                        String message;
                        if (success) {
                            setSpotlightRunning(camera.getPropertiesData().isSpotlightRunning());
                            setSpotlightIntensity(camera.getPropertiesData().getSpotlightIntensity());
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.settings_nsp_caf_status_change_saved);
                        } else {
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.error_operation_failed);
                        }
                        mPlayerBottomBar.showMessageWindow(message);
                        mIsSpotlightUpdating = false;
                    });
        }
    }

    /**
     * Asks the controller for the opposite of its current fullscreen state and updates the header
     * icon right away.
     */
    @Override
    public void onFullscreenClicked() {
        if (controller != null) {
            boolean isFullscreen = !controller.isFullscreen();
            controller.onFullscreenRequest(isFullscreen);

            AppSingleton.getInstance().sendEventGA("Devices", isFullscreen ? "Fullscreen" : "FullscreenExit",
                    "camera<" + camera.getDisplayOrder() + ">");
            mPlayerHeaderBar.setFullscreen(isFullscreen);
        }
    }

    @Override
    public void onSmartActionsClicked() {
        if (smartActionsLayoutListener != null) {
            smartActionsLayoutListener.onDisplaySoundSirenPanel(true);
        }
    }

    /**
     * Needs talk permission. The first use creates the controller, which requires the context to
     * implement IPermissionChecker. Each click toggles the session, and starts are logged.
     */
    @Override
    public void onPTTClicked(PlayerBottomBar view) {
        if (!camera.getPermissions().canTalk()) return;

        if (pushToTalkController == null) {
            pushToTalkController = new PushToTalkController(VideoViewLayout.this,
                    camera, mDeviceCapabilities, (IPermissionChecker) getContext(),
                    controller, getContext());
            pushToTalkController.setFullscreen(isFullscreen);
        }

        if (!isPushToTalkActive()) {
            AppSingleton.getInstance().sendEventGA("Devices", "PTT_Init", "camera<" + camera.getDisplayOrder() + ">");
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Push_To_Talk);
        }

        onPTTChange(!isPushToTalkActive());
    }

    /**
     * Logs the opposite of the current state, toggles through the controller, then shows the
     * controller's new state.
     */
    @Override
    public void onMuteClicked(PlayerBottomBar unused) {
        if (controller == null || mPlayerSession == null) {
            return;
        }

        AppSingleton.getInstance().sendEventGA("Devices", "Mute",
                "camera<" + camera.getDisplayOrder() + ">");
        if (controller.isMuted()) {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.UnMute);
        } else {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Mute);
        }

        controller.onMuteClicked();

        mPlayerBottomBar.setMuted(controller.isMuted());
    }

    /**
     * Any touch on either player bar restarts the two-second hide countdown.
     */
    @Override
    public void onInterceptTouchEvent(PlayerBottomBar unused, MotionEvent ev) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onInterceptTouchEvent(PlayerHeaderBar unused, MotionEvent ev) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onHeaderBarOptionButtonClicked(HeaderBar headerBar) {
        setOptionsPopupVisible(true);
    }

    @Override
    public void onFloodlightBrightnessChanged(CameraInfo camera) {
        if (floodlightInteractionListener != null) {
            floodlightInteractionListener.onFloodlightBrightnessChanged(camera);
        }
    }

    /**
     * Measured width over height. Float division by zero gives infinity, or NaN if both are zero,
     * before the view is measured.
     */
    public float getVideoAspectRatio() {
        float width = mCombinedZoomVideoView.getMeasuredWidth();
        float height = mCombinedZoomVideoView.getMeasuredHeight();

        return (width * 1.0f) / (height * 1.0f);
    }

    @Override
    public void onCoachMarkClosed() {
        mHeaderBar.updateHeaderBar();
    }

    public void setOnBtnNumRecordingsClickListener(OnBtnNumRecordingsClickListener listener) {
        mHeaderBar.setOnBtnNumRecordingsClickListener(listener);
    }

    public void clearOnBtnNumRecordingsClickListener() {
        mHeaderBar.clearOnBtnNumRecordingsClickListener();
    }

    public void setBlockableScrollView(BlockableScrollView view) {
        this.parentScrollView = view;
    }

    /**
     * Scrolling is always blocked during push-to-talk, whatever the caller asks.
     */
    protected void setParentScrollable(boolean scrollable) {
        if (parentScrollView != null) {
            // Allow scroll only if there is no Push-To-Talk in progress
            parentScrollView.setScrollable(!isPushToTalkActive() && scrollable);
        }
    }

    /**
     * For example, 1.5 becomes "1.50x". String.format uses the default locale, so the decimal
     * separator can differ.
     */
    protected void setZoomLevelText(float scaleFactor) {
        mTextZoomValue.setText(String.format("%.02f", scaleFactor) + "x");
    }

    @Override
    public Bitmap getCurrentImage() {
        return mCombinedZoomVideoView.getVideoView().getCurrentImage();
    }

    public void setDisplayedErrorLevel(int level) {
        displayedErrorLevel = level;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Keeps all three bars tagged with the same tile index.
     */
    public void setIndex(int index) {
        this.index = index;
        mPlayerHeaderBar.setIndex(index);
        mPlayerBottomBar.setIndex(index);
        mHeaderBar.setIndex(index);
    }

    public void stopPTT() {
        onPTTChange(false);
    }

    /**
     * Stopping without a controller is silent; only a start attempt without one is logged as an
     * error.
     */
    private void onPTTChange(boolean pressed) {
        if (pushToTalkController == null) {
            // Only starting a session without a controller is reported as an error
            if (pressed) {
                ArloLog.e(VideoViewLayout.class.getSimpleName(),
                        "Trying to start Push-to-talk with non-initialized pushToTalkController",
                        new IllegalStateException());
            }
            return;
        }

        if (pressed) {
            pushToTalkController.startSession(mPlayerSession);
        } else {
            pushToTalkController.stopSession();
        }
    }

    /**
     * Assumes push-to-talk has been opened once, since it uses the controller directly.
     */
    public void updatePTTView() {
        pushToTalkController.refreshView();
    }

    /**
     * In fullscreen an alert view fills the window; otherwise a popup three times the anchor width
     * sits centred above the talk button. For an anchor 100 px wide the popup is 300 px with an x
     * offset of minus 100, and the y offset lifts it over the bar and its own height.
     */
    @Override
    public void showTalkPopup(final BaseTalkView talkView) {
        if (isFullscreen) {
            if (talkView.shouldShowAlert()) {
                talkPopup = new PopupWindow(talkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                talkPopup.showAtLocation(talkView, Gravity.CENTER, 0, 0);
            } else {
                talkPopup = new PopupWindow(talkView);
                talkPopup.setWidth(mPlayerBottomBar.getPTTAnchor().getWidth() * 3);
                int desiredHeight = talkView.getDesiredHeight();
                talkPopup.setHeight(desiredHeight);
                talkPopup.showAsDropDown(mPlayerBottomBar.getPTTAnchor(),
                        (mPlayerBottomBar.getPTTAnchor()
                                .getWidth() - talkPopup.getWidth()) / 2,
                        -mPlayerBottomBar.getHeight() - talkPopup.getHeight());
            }
            refresh();
        } else {
            // In a normal tile the popup hangs below the tile at full tile width. Its height is
            // bounded by the space below, room is made by scrolling or shifting, and the shift is
            // undone on dismiss.
            Runnable makePopupVisibleCommand = () ->
            {
                // If activity is finishing, simply don't do anything and wait for it to finish
                if (((Activity) mContext).isFinishing()) {
                    return;
                }

                hideTalkPopup();

                talkPopup = new PopupWindow(talkView);
                talkPopup.setWidth(getWidth());
                int popupHeight = pushToTalkController.
                        calculateTalkViewHeight(talkView, getAvailableHeightForTalkView());
                talkPopup.setHeight(popupHeight);
                makeSpaceForPopupIfRequired(popupHeight);
                talkPopup.setOnDismissListener(() -> setTranslationY(0));
                talkPopup.showAsDropDown(VideoViewLayout.this);
                refresh();
            };
            // With a scroll view the popup is built in a posted task so the scroll view is laid
            // out first.
            if (parentScrollView != null)
                parentScrollView.post(makePopupVisibleCommand);
            else
                makePopupVisibleCommand.run();
        }
    }

    /**
     * Also restores the scroll view's translation; doorbell tiles restart the bar hide timer
     * afterwards.
     */
    @Override
    public void hideTalkPopup() {
        if (talkPopup != null && talkPopup.isShowing()) {
            talkPopup.dismiss();
            talkPopup = null;
            if (parentScrollView != null) {
                parentScrollView.setTranslationY(0);
            }
        }

        if (isDoorbell()) {
            scheduleHideMediaControls();
        }
    }

    /**
     * Example: screen 2000, tile bottom 1700, so 300 px are free; a 500 px popup scrolls by 200.
     * If scrolling falls short, the scroll view is shifted up by the remaining gap; without a
     * scroll view the tile itself is shifted.
     */
    private void makeSpaceForPopupIfRequired(int popupHeight) {
        int screenHeight = getScreenPixelsHeight();
        int spaceAvailableBelow = screenHeight - getWidgetBottom();
        if (spaceAvailableBelow >= popupHeight)
            return;

        if (parentScrollView != null) {
            parentScrollView.scrollBy(0, popupHeight - spaceAvailableBelow);
            spaceAvailableBelow = screenHeight - getWidgetBottom();
            if (spaceAvailableBelow < popupHeight) {
                parentScrollView.setTranslationY(spaceAvailableBelow - popupHeight);
            }
        } else
            setTranslationY(spaceAvailableBelow - popupHeight);
    }

    /**
     * Screen y of the tile top plus the inherited layout height.
     */
    private int getWidgetBottom() {
        int[] videoViewLocation = {0, 0};
        getLocationOnScreen(videoViewLocation);
        return videoViewLocation[1] + mLayoutSize.y;
    }

    private int getScreenPixelsHeight() {
        Activity activity = (Activity) mContext;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * With a scroll view: screen height minus the scroll view's top and the tile height. Without
     * one: screen height minus the tile's bottom edge.
     */
    private int getAvailableHeightForTalkView() {
        int availableHeight = getScreenPixelsHeight();
        if (parentScrollView != null) {
            int[] scrollViewLocation = {0, 0};
            parentScrollView.getLocationOnScreen(scrollViewLocation);
            availableHeight -= scrollViewLocation[1];
            availableHeight -= mLayoutSize.y;
        } else {
            availableHeight -= getWidgetBottom();
        }
        return availableHeight;
    }

    public void setCVRAvailable(boolean available){
        isCVRAvailable = available;
        refresh();
    }

    /**
     * Play is offered when paused, or when idle, failed or unbound with no modal message and play
     * possible in the current mode: camera play available in live, CVR available in cvr.
     */
    private boolean shouldDisplayPlayButton() {
        return
                (
                        (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PAUSED) ||

                                (
                                        (mPlayerSession == null ||
                                                mPlayerSession.getState() == BasePlayerSession.State.FAILED ||
                                                mPlayerSession.getState() == BasePlayerSession.State.IDLE
                                        )
                                                &&
                                                !shouldDisplayModalNotification()
                                                &&
                                                (
                                                        (mPlaybackMode == PLAYBACK_MODE.live && camera.isPlayAvailable())
                                                                ||
                                                                (mPlaybackMode == PLAYBACK_MODE.cvr && isCVRAvailable)

                                                )
                                )
                );
    }

    public void setIsTimelineCurrentDay(boolean currentDay) {
        isTimelineCurrentDay = currentDay;
    }

    /**
     * Seconds before showBottomNotification hides its banner.
     */
    private static final int BOTTOM_NOTIFICATION_DELAY = 5;

    /**
     * The last-activity label is hidden in timeline, position, modal, playing, or when there is no
     * timestamp (value 0).
     */
    private void updateLatestActivityTextView() {
        if (camera != null) {
            if (bShowTimeline || isPositionMode || shouldDisplayModalNotification() || camera.getUtcLastCameraTimestamp() == 0
                    || (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING)) {
                mPlayerHeaderBar.setLatestActivityViewVisible(false);
            } else {
                mPlayerHeaderBar.setLatestActivityViewVisible(true);
                mPlayerHeaderBar.updateLatestActivityView(camera.getStringTimeOfLastActivity());
            }
        }
    }

    /**
     * Checks the SD problems in priority order: formatting, IO error, not writable, full, low.
     * Only the first match opens a dialog, and none opens nothing.
     */
    private void displaySDCardAlert() {
        if (camera.getParentBasestation().isSDCardFormatRequired()) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_format),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {

            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_io_error),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_io_error),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_not_writable),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_not_writable),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().hasSDCardInsufficientSpace()) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_storage_full),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());


            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().hasSDCardLowStorage()) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_storage_low),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        }
    }

    /**
     * The same priority order for the chosen USB slot; a missing storage entry shows nothing.
     */
    private void displayUSBAlert(int storageNumber) {
        final StorageInfo storage = StorageInfo.getStorageDeviceByDeviceNumber(storageNumber, camera.getParentBasestation().getDeviceId());

        if (storage == null) {
            return;
        }
        if (storage.isFormatRequired()) {

            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_needs_formatting),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_format),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_needs_formatting),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    storage.getStorageDeviceId(), camera.getDeviceId());


            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.getDeviceStatus() == StorageStatus.IOError) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_io_error),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_io_error),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.getDeviceStatus() == StorageStatus.NotWritable) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_not_writable),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_not_writable),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.hasInsufficientSpaceAndOverwriteDisabled()) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_no_storage_available),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_storage_full),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.hasLowStorage()) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_low_storage_available),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_storage_low),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        }
    }

    /**
     * The positive button opens storage settings for the camera's parent base station and the
     * negative button just closes.
     */
    private AlertDialog createNotificationUSBAlertDialog(String title, String buttonPositiveTitle, String buttonNegativeTitle, String message,
                                                         CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID, final String deviceID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);
        builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(buttonPositiveTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                            intent.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", camera.getParentBasestation().getUniqueId());
                            getContext().startActivity(intent);
                        }
                    }).setNegativeButton(buttonNegativeTitle, null);
                AlertDialog alert = builder.create();
        return alert;
    }

    private AlertDialog createNotificationSDAlertDialog(String title, String buttonPositiveTitle, String buttonNegativeTitle, String message,
                                                        CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID, final String deviceID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);
        builder.setMessage(message)
        .setCancelable(true)
        .setPositiveButton(buttonPositiveTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                intent.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", camera.getParentBasestation().getUniqueId());
                getContext().startActivity(intent);
            }
        }).setNegativeButton(buttonNegativeTitle, null);
        AlertDialog alert = builder.create();
        return alert;
    }

    /**
     * Hidden in timeline, before capabilities arrive, and for users who are neither admin nor
     * owner. Unlike the SD check, a missing USB device counts as needing action.
     */
    private boolean shouldDisplayUSBStorageActionButton(int storageNumber) {
        if (bShowTimeline || mDeviceCapabilities == null) {
            return false;
        } else if (camera.getParentBasestation() != null) {
            if (!camera.getParentBasestation().isAdminRole() && !camera.getParentBasestation().isOwnerRole()) {
                return false;
            }
        }

        if(camera.getParentBasestation() != null && mParentDeviceCapabilities != null &&  mParentDeviceCapabilities.hasUSBStorage()) {
            final StorageInfo storage = StorageInfo.getStorageDeviceByDeviceNumber(storageNumber, camera.getParentBasestation().getDeviceId());
            if(storage == null) {
                return false;
            }
            return (storage.isFormatRequired() ||
                    storage.getDeviceStatus() == StorageStatus.IOError ||
                    storage.getDeviceStatus() == StorageStatus.NotWritable ||
                    storage.getDeviceStatus() == StorageStatus.NotPresent ||
                    storage.hasInsufficientSpaceAndOverwriteDisabled() ||
                    storage.hasLowStorage());
        }
        return false;
    }

    /**
     * Shown only for SD-capable cameras whose parent reports a problem and has a card present; the
     * same role and timeline rules apply.
     */
    private boolean shouldDisplaySDCardStorageActionButton() {
        if (bShowTimeline || mDeviceCapabilities == null) {
            return false;
        } else if (camera.getParentBasestation() != null) {
            if (!camera.getParentBasestation().isAdminRole() && !camera.getParentBasestation().isOwnerRole()) {
                return false;
            }
        }
        if (mDeviceCapabilities.hasSDCardStorage()) {
            return mDeviceCapabilities.hasSDCardStorage() && (camera.getParentBasestation() != null && (camera.getParentBasestation().isSDCardFormatRequired() ||
                    camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError ||
                    camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable ||
                    camera.getParentBasestation().hasSDCardInsufficientSpace() ||
                    camera.getParentBasestation().hasSDCardLowStorage())
                    && camera.getParentBasestation().getSDCardStatus() != StorageStatus.NotPresent);
        }
        return false;
    }

    /**
     * Free space divided by size. For example, 5 GB free of 64 GB is 0.078, which is at or under
     * 0.1, so it reports true. Zero-size storage is never below the threshold.
     */
    private boolean isStorageBelowThreshold(CameraInfo camera) {
        if(mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()) {
            final StorageInfo storageOne = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
            final StorageInfo storageTwo = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());

            if ((storageOne == null || storageOne.getBytesSize() <= 0) && (storageTwo == null || storageTwo.getBytesSize() <= 0)) {
                return false;
            } else {
                //Check whether either storage one or two is at or below 10% free
                float storageOnePercent = storageOne != null ? (float) storageOne.getBytesFree() / (float) storageOne.getBytesSize() : 1;
                float storageTwoPercent = storageTwo != null ? (float) storageTwo.getBytesFree() / (float) storageTwo.getBytesSize() : 1;
                return storageOnePercent <= 0.1f || storageTwoPercent <= 0.1f;
            }
        } else {
            if (camera.getParentBasestation().getSDCardSizeBytes() <= 0) {
                return false;
            } else {
                float percentage = (float) camera.getParentBasestation().getSDCardFreeBytes() / (float) camera.getParentBasestation().getSDCardSizeBytes();
                return percentage <= 0.1f;
            }
        }
    }

    /**
     * Also hands the controller to the header and floodlight bars.
     */
    public void setController(IjkPlayerController controller) {
        this.controller = controller;

        if (mHeaderBar != null) {
            mHeaderBar.setController(this.controller);
            mFloodlightBar.setController(this.controller);
        }
    }

    public void showBottomNotification(final String message) {
        showBottomNotification(null, message);
    }

    /**
     * Cancels any earlier auto-hide. It schedules a hide after BOTTOM_NOTIFICATION_DELAY seconds
     * on a one-thread executor that is shut down at once, which still runs delayed tasks by
     * default, and posts the text and optional icon to the view.
     */
    public void showBottomNotification(final Integer drawable, final String message) {

        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }

        if (mBottomNotificationView != null) {

            // Auto-hide the notification after a delay
            ScheduledExecutorService notificationExecutor = Executors.newScheduledThreadPool(1);
            mBottomNotificationTimerTask = notificationExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    hideBottomNotification();
                }
            }, BOTTOM_NOTIFICATION_DELAY, TimeUnit.SECONDS);
            notificationExecutor.shutdown();

            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationText.setText(message);
                    mBottomNotificationView.setVisibility(VISIBLE);
                    if (drawable != null) {
                        mBottomNotificationImage.setImageResource(drawable);
                        mBottomNotificationImage.setVisibility(VISIBLE);
                    } else {
                        mBottomNotificationImage.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * Picks the entered or left text and formats it with the zone name.
     */
    public void showGeoNotification(final boolean isZoneBeingEntered, final String zoneName) {
        final String message = mContext.getString(isZoneBeingEntered ? R.string.geo_in_app_message_entered_geo_zone :
                R.string.geo_in_app_message_left_geo_zone, zoneName);
        showBottomNotification(R.drawable.ic_location_image_white, message);
    }

    /**
     * Safe from any thread: the cancel is immediate, while the visibility change is posted to the
     * view.
     */
    public void hideBottomNotification() {
        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }
        if (mBottomNotificationView != null) {
            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationView.setVisibility(GONE);
                }
            });
        }
    }

    public View getMainView() {
        return view;
    }

    /**
     * Null shows as empty text. The centred message column is hidden so the two never overlap.
     */
    public void showDismissibleNotification(String message) {

        if (message == null) {
            message = "";
        }
        mDismissibleNotificationText.setText(message);
        mDismissibleNotificationView.setVisibility(VISIBLE);
        mMessageContainer.setVisibility(GONE);
    }

    public void hideDismissibleNotification() {
        mMessageContainer.setVisibility(VISIBLE);
        mDismissibleNotificationView.setVisibility(GONE);
    }

    public void hideMessage() {
        buttonActivate.setVisibility(GONE);
        mTextOffline.setVisibility(GONE);
    }

    public void setSmartActionsLayoutListener(@Nullable SmartActionsLayoutListener smartActionsLayoutListener) {
        this.smartActionsLayoutListener = smartActionsLayoutListener;
    }

    public boolean canBeActivated() {
        return canBeActivated;
    }

    public void setCanBeActivated(boolean canBeActivated) {
        this.canBeActivated = canBeActivated;
    }

    /**
     * Hides the babycam controls and minimizes the player while a modal shows, or while bars are
     * hidden and hiding is allowed. Otherwise it shows them, insets the status text by the player
     * image width, links the base station's sound player, and updates night light and audio
     * loading.
     */
    private void updateBabycamControls() {
        if (mBabycamControls == null || mSoundPlayerWidget == null || camera == null) {
            return;
        }
        boolean hide = shouldDisplayModalNotification()
                || (!isMediaControlsVisible && mBabycamControls.isHidingAllowed() && mSoundPlayerWidget.isMinimized());

        if (hide) {
            mBabycamControls.setVisibility(View.INVISIBLE);
            mSoundPlayerWidget.minimize(false);
            return;
        }

        mBabycamControls.setVisibility(View.VISIBLE);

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

        mBabycamControls.setNightLightEnabled(camera.getPermissions().canUseNightLight() && camera.getPropertiesData().isNightLightReady());
        mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
        mBabycamControls.update();
    }

    /**
     * A repeated value is ignored, so the babycam controls update only on a real change.
     */
    public void setAudioStreamLoading(boolean loading) {
        if (loading == isAudioStreamLoading) {
            return;
        }

        isAudioStreamLoading = loading;

        if (mBabycamControls != null) {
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
        // A bound session always suppresses modal messages, even if a scenario matches.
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
        // Showing always applies; hiding applies only if all controls can hide. When shown, the
        // hide timer restarts, and canHideMediaControl always allows that.
        if (visible || isMediaControlsHidingAllowed()) {
            isMediaControlsVisible = visible;
            updateControls();
            if (isMediaControlsVisible && canHideMediaControl()) {
                scheduleHideMediaControls();
            }
        }
    }

    /**
     * Restarts the media control hide timer
     */
    protected void scheduleHideMediaControls() {
        // Cancel then start restarts the full two-second countdown; the lock keeps the two calls
        // paired.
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
        // Restarts the two-second countdown that hides the pause button.
        synchronized (mHidePlayButtonTimer) {
            mHidePlayButtonTimer.cancel();
            mHidePlayButtonTimer.start();
        }
    }

    /**
     * @return If hiding the media controls will always hide all controls.
     */
    private boolean isMediaControlsHidingAllowed() {
        // For example, an expanded sound player blocks hiding even when the bars could hide.
        return isBottomBarHidingAllowed()
                && (mBabycamControls == null || mBabycamControls.isHidingAllowed())
                && (mSoundPlayerWidget == null || mSoundPlayerWidget.isMinimized());
    }

    /**
     * Each show builds a fresh dialog; hiding does nothing if none is showing.
     */
    public void setOptionsPopupVisible(boolean visible) {
        if (visible) {
            setupOptionsMenu();
            mOptionsPopupMenu.show();
        } else if (mOptionsPopupMenu != null) {
            mOptionsPopupMenu.dismiss();
        }
    }

    /**
     * Builds the bottom sheet, forcing it fully expanded on show and dropping the reference on
     * dismiss. Text items are routed by comparing titles with resource strings, and check items
     * toggle and report the change.
     */
    private void setupOptionsMenu() {
        mOptionsPopupMenu = new BottomSheetDialog(getContext());
        View contentView = inflate(getContext(), R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(contentView);
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) contentView.getParent());
        mOptionsPopupMenu.setOnShowListener(dialog -> behavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        mOptionsPopupMenu.setOnDismissListener(dialog -> mOptionsPopupMenu = null);

        ListView listView = (ListView) contentView.findViewById(R.id.options_menu_listview);
        listView.setBackground(null);
        listView.setDividerHeight(0);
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
                checkItem.setChecked(!checkItem.isChecked());
                mOptionsPopupMenuAdapter.notifyDataSetChanged();
                onPopupMenuCheckChanged(checkItem);
            }
        });

        // The list and adapter are created once and reused by later dialogs, so the menu contents
        // survive between shows.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setOnCheckChangeListener(this);
        }
        listView.setAdapter(mOptionsPopupMenuAdapter);
        updateOptionsMenu();
    }

    /**
     * Rebuilt on every refresh: timeline and alert settings appear only when the camera wants
     * them, and device settings always comes last.
     */
    private void updateOptionsMenu() {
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

        PopupMenuItemText deviceSettingsItem = new PopupMenuItemText(getContext().getString(R.string.quick_alert_menu_item_label_device_settings), true);
        deviceSettingsItem.setEnabled(true);
        deviceSettingsItem.setSetup(true);
        mOptionsPopupMenuItems.add(deviceSettingsItem);

        mOptionsPopupMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts only to the device-on item. Privacy is the opposite of the check state and is stored
     * locally at once; the server's reply sets it again and refreshes the tile.
     */
    @Override
    public void onPopupMenuCheckChanged(PopupMenuItemCheck check) {
        if (!check.getTitle().equalsIgnoreCase(getContext().getString(R.string.db_device_settings_label_device_on))) {
            return;
        }
        AppSingleton.getInstance().sendEventGA("DeviceSettings", "CameraOnOff", null);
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
        setOptionsPopupVisible(false);
    }

    /**
     * Passes visibility on to the babycam controls and sound player.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (mSoundPlayerWidget != null) {
            mSoundPlayerWidget.setVisible(visible);
        }
        if (mBabycamControls != null) {
            mBabycamControls.setVisible(visible);
        }
    }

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
                onOrientationChanged(getContext().getResources().getConfiguration().orientation);
            }
        } else if (bShowTimeline && getLayoutParams() != null && getVisibility() != View.GONE && isTablet && getContext().getResources().getConfiguration().orientation == 2) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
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

    /**
     * Fullscreen returns the fixed value -20. Doorbells get a width equal to the video height;
     * others get 16:9. Height 600 with 120 px of bars gives 16 × 480 / 9 = 853 by integer
     * division.
     */
    @Override
    protected int getWidthForHeight(final int height) {
        if (isFullscreen) {
            return -20;
        }

        if (DeviceModelUtils.isVideoDoorbell(camera)) {
            return height - ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0);
        }
        return 16 * (height - ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0)) / 9;
    }

    /**
     * Fullscreen returns -20. A width of 960 gives 540 plus 120 px of bars, 660 in total;
     * doorbells give 960 plus the bars.
     */
    @Override
    protected int getHeightForWidth(final int width) {
        if (isFullscreen) {
            return -20;
        }

        if (DeviceModelUtils.isVideoDoorbell(camera)) {
            return width + ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0);
        }
        return 9 * (width) / 16 + ((!bShowTimeline && !isPositionMode) ? getLowerBarsHeightPixelSize() : 0);
    }

    /**
     * Empty when the charger message is not due. Otherwise it is the combined CVR and
     * activity-zone text when both apply, and the CVR-only or zones-only text otherwise.
     */
    @NonNull
    private String getPro2ChargeNotificationText() {
        if (!this.shouldDisplayActivityZonesCVRChargerModalNotification()) {
            return "";
        }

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
        // True for a camera with local activity zones on a wrong charger whose user is owner or
        // subscribed, or for the listed models with CVR enabled that report not being on AC power.
        return (!camera.getPropertiesData().getMapActivityZones().isEmpty()
                && ActivityZonesUtil.isWrongChangerForActivityZones(camera)
                && !ActivityZonesUtil.isCameraUsingCloudActivityZones(camera)
                && (camera.getUserRole() == USER_ROLE.OWNER || VuezoneModel.hasSubscription()))

                ||

                ((camera.getModelId().equalsIgnoreCase("VMC4030p")
                        || camera.getModelId().equalsIgnoreCase("VMC5040")
                        || camera.getModelId().equalsIgnoreCase("VMC4040p")
                        || DeviceModelUtils.isVideoFloodlight(camera))
                        && camera.getCVREnabled()
                        && camera.getPropertiesData().isConnectedToACPower() == Boolean.FALSE);
    }

    /*
     * Indicates if you need to show the alert to connect to the correct charging station for the selected activity zones
     *
     * @return true if you need to show the modal alert to connect to the correct battery charging station
     */
    private boolean shouldDisplayActivityZonesCVRChargerModalNotification() {
        // Shows when needed and either forced by the charger icon or not yet dismissed on the
        // camera.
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
        // The icon stands in for the message when no session is bound and no other modal is
        // showing.
        return !bShowTimeline
                && !shouldDisplayModalNotification()
                && mPlayerSession == null
                && needsActivityZonesCVRChargerAlert();
    }

    private boolean shouldDisplayActivityZonesNotSetUpActionButton() {
        // Needs cloud zones with none defined, a received connection state, permission to change
        // settings, no session and no modal message.
        return !bShowTimeline && camera.shouldShowActivityZoneNotSetup() && !shouldDisplayModalNotification()
                && mPlayerSession == null && ActivityZonesUtil.isCameraUsingCloudActivityZones(camera)
                && camera.isCameraConnectionStateReceived() && camera.getPropertiesData().getMapActivityZones().isEmpty()
                && camera.getPermissions().canChangeResolutionAndBatteryUsage();
    }

    /**
     * Fills the shared message views. The icon varies with type: error for ALERT, orange mark at
     * 1.5x for INFO, battery at 1.5x for CHARGING, and hidden otherwise. The buttons appear only
     * when their text is set.
     */
    private void displayModalNotification(ModalNotification modalNotification) {
        if (modalNotification == null) {
            return;
        }

        mTextOffline.setText(modalNotification.getText());
        mTextOffline.setVisibility(VISIBLE);
        viewForeground.setVisibility(VISIBLE);

        alertImageView.setVisibility(VISIBLE);
        if (modalNotification.type == ModalNotification.Type.ALERT && modalNotification.showTypeIcon) {

            alertImageView.setImageResource(R.drawable.ic_devices_error);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_widget_alert_icon_padding);
            alertImageView.setPadding(padding, padding, padding, padding);
            alertImageView.setScaleX(1.0F);
            alertImageView.setScaleY(1.0F);
            alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), LayoutParams.WRAP_CONTENT);
        }
        else if (modalNotification.type == ModalNotification.Type.INFO && modalNotification.showTypeIcon) {
            alertImageView.setImageResource(R.drawable.ic_exclamation_orange);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_widget_info_icon_padding);
            alertImageView.setPadding(padding, padding, padding, padding);
            alertImageView.setScaleX(1.5F);
            alertImageView.setScaleY(1.5F);
            alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_info_icon_width), LayoutParams.WRAP_CONTENT);
            alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        else if (modalNotification.type == ModalNotification.Type.CHARGING && modalNotification.showTypeIcon) {
            alertImageView.setImageResource(R.drawable.ic_battery_charging_yellow);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_widget_info_icon_padding);
            alertImageView.setPadding(padding, padding, padding, padding);
            alertImageView.setScaleX(1.5F);
            alertImageView.setScaleY(1.5F);
            alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), LayoutParams.WRAP_CONTENT);
            alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            alertImageView.setVisibility(GONE);
        }
        alertImageView.setLayoutParams(alertLayoutParams);

        if (modalNotification.getActionText() != null) {
            buttonActivate.setText(modalNotification.getActionText());
            // The listener is replaced each time, so taps run the current notification's action.
            buttonActivate.setOnClickListener(v -> {
                if(modalNotification.getActionRunnable()!=null) {
                    modalNotification.getActionRunnable().run();
                }
            });
            buttonActivate.setVisibility(VISIBLE);
        } else {
            buttonActivate.setVisibility(GONE);
        }

        if (modalNotification.getSecondaryActionText() != null) {
            buttonSideAction.setText(modalNotification.getSecondaryActionText());
            buttonSideAction.setOnClickListener(v -> {
                if(modalNotification.getSecondaryActionRunnable()!=null) {
                    modalNotification.getSecondaryActionRunnable().run();
                }
            });
            buttonSideAction.setVisibility(VISIBLE);
        } else {
            buttonSideAction.setVisibility(GONE);
        }
    }

    /**
     * Shows the press-play hint over the dimmed video, with no icon or buttons.
     */
    private void displayNeverStreamedNotification() {
        mTextOffline.setText(mContext.getString(R.string.camera_state_label_hit_play_button));
        mTextOffline.setVisibility(VISIBLE);

        viewForeground.setVisibility(VISIBLE);

        buttonActivate.setVisibility(GONE);
        buttonSideAction.setVisibility(GONE);

        alertImageView.setVisibility(GONE);
    }

    private void hideModalNotification() {
        mTextOffline.setVisibility(GONE);
        viewForeground.setVisibility(GONE);
        buttonActivate.setVisibility(GONE);
        buttonSideAction.setVisibility(GONE);
        alertImageView.setVisibility(GONE);
    }

    /**
     * The first call inflates the slider, sets its range from capabilities (1 to 100 by default)
     * and pins it above the player bar; later calls show it again and re-sync its position.
     * Example: range 1 to 100 and intensity 60 give a maximum of 99 and progress 59.
     */
    private void showSpotlightSlider() {
        if(camera == null) {
            return;
        }

        if (mSpotlightSlider == null) {
            mSpotlightSlider = LayoutInflater.from(getContext()).inflate(R.layout.spotlight_slider, this, false);
            mSpotlightSeekBar = mSpotlightSlider.findViewById(R.id.spotlight_seekbar);
            mSpotlightSeekBar.setOnVerticalSeekBarProgressChangedListener(new VerticalSeekBar.OnVerticalSeekBarProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                }

                @Override
                public void onStartTrackingTouch(int progress) {
                    if (mOnSpotlightSeekbarListener != null) {
                        mOnSpotlightSeekbarListener.onSpotlightSeekbarTouch(VideoViewLayout.this, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(int progress) {
                    // Progress is turned back into intensity: progress 59 with minimum 1 sends 60.
                    onSpotlightChanged(progress + mSpotlightMinIntensity);
                    if (mOnSpotlightSeekbarListener != null) {
                        mOnSpotlightSeekbarListener.onSpotlightSeekbarTouch(VideoViewLayout.this, false);
                    }
                }
            });

            int max = 100;
            mSpotlightMinIntensity = 1;
            if (mDeviceCapabilities != null) {
                DeviceCapabilities.RangeHolder rangeHolder = mDeviceCapabilities.getSpotlightIntensity();
                if(rangeHolder!=null) {
                    mSpotlightMinIntensity = rangeHolder.getMin();
                    max = rangeHolder.getMax();
                }
            }
            mSpotlightSeekBar.setMax(max - mSpotlightMinIntensity);
            mSpotlightSeekBar.setProgress(camera.getPropertiesData().getSpotlightIntensity() - mSpotlightMinIntensity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 35), PixelUtil.dpToPx(getContext(), 120));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.bottomMargin = (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight;
            params.rightMargin = PixelUtil.dpToPx(getContext(), 2);
            addViewToCard(mSpotlightSlider, params);
        } else {
            mSpotlightSlider.setVisibility(VISIBLE);
            mSpotlightSeekBar.setProgress(camera.getPropertiesData().getSpotlightIntensity() - mSpotlightMinIntensity);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSpotlightSlider.getLayoutParams();
            params.bottomMargin = (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight;
            mSpotlightSlider.setLayoutParams(params);
        }
    }

    private void hideSpotlightSlider() {
        if (mSpotlightSlider != null) {
            mSpotlightSlider.setVisibility(GONE);
        }
    }

    /**
     * Posted to the main looper. Every call with true also logs a spotlight-on event, including
     * calls made by refreshes.
     */
    private void setSpotlightRunning(boolean z) {
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBottomBar.setSpotlightRunning(z);
                if (z) {
                    showSpotlightSlider();
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Spotlight_On);
                } else {
                    hideSpotlightSlider();
                }
            }
        });
    }

    /**
     * Adds model and user role when the camera is present, then logs the interaction type under
     * user engagement.
     */
    private void logLiveStreamInteraction(EventProperties.EventPropertyValue interactionType) {
        EventProperties suStartProps = new EventProperties();

        if (camera != null) {
            suStartProps.addStringProperty(EventProperties.EventPropertyName.Model_Name, camera.getModelId());
            suStartProps.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(camera.getUserRole()));
        }
        suStartProps.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, interactionType);
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Live_Stream_Interaction, suStartProps);
    }

    private void setSpotlightIntensity(final int spotlightIntensity) {
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpotlightSeekBar != null) {
                    mSpotlightSeekBar.setProgress(spotlightIntensity - mSpotlightMinIntensity);
                }
            }
        });
    }

    /**
     * A disabled slider is drawn at 0.45 alpha.
     */
    private void setSpotlightSeekBarEnabled(final boolean z) {
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpotlightSeekBar != null) {
                    mSpotlightSeekBar.setEnabled(z);
                    mSpotlightSeekBar.setAlpha(z ? 1.0f : 0.45f);
                }
            }
        });
    }

    /**
     * These floodlight updates are posted so they apply after the current bar refresh.
     */
    private void setFloodlightBrightness(final int value) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightBrightnessControl(value));
    }

    private void setFloodlightIsOn(final boolean isOn) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightToggleControl(isOn));
    }

    private void setFloodlightSeekBarEnabled(final boolean z) {
        updateEventsHandler.post(() -> mFloodlightBar.setEnabled(z));
    }

    /**
     * Refreshes at once, since many visibility rules depend on the mode.
     */
    public void setPlaybackMode(PLAYBACK_MODE playbackMode) {
        mPlaybackMode = playbackMode;
        refresh();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        // Switching to a different session unbinds the old one first. The new one gets the video
        // surface, this listener and the zoom metadata listener.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }

        mPlayerSession = playerSession;
        mPlayerSession.bindVideoView(mCombinedZoomVideoView.getVideoView());
        mPlayerSession.addListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mZoomController);
        onPlayerSessionBound();
    }

    /**
     * Tells zoom the stream type and the header whether the stream is local, then refreshes.
     */
    private void onPlayerSessionBound() {
        if (mPlayerSession == null) return;
        mZoomController.setCurrentStreamingType(mPlayerSession.getVideoStreamingType());
        mPlayerHeaderBar.setIsLocalMode(mPlayerSession.isLocalStreaming());
        refresh();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void unbindPlayerSession() {
        // Detaches the surface and listeners before clearing the field, then resets the UI.
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeOnMetadataUpdatedListener(mZoomController);
            mPlayerSession = null;
            onPlayerSessionUnbound();
        }
    }

    private void onPlayerSessionUnbound() {
        // Refreshes first, with no session bound, so the modal message and play button can return.
        refresh();
        mZoomController.reset();

        // Immediately reset UI elements on disconnect that should not remain set the next time around
        mCombinedZoomVideoView.resetZoom();
        mPlayerHeaderBar.setDisplayResolution(false, null);
        mPlayerHeaderBar.setResolutionDimmed(false);
        onPTTChange(false);
    }

    @SuppressWarnings("UnusedDeclaration")
    public IjkPlayerController getController() {
        return controller;
    }

    /**
     * Does nothing without a registered action listener.
     */
    private void notifyActionButtonClick(Action action) {
        if (mActionButtonClickListener != null) {
            mActionButtonClickListener.onVideoViewActionButtonClicked(this, action);
        }
    }

    private void initHideBarTimer() {
        // Two seconds before the bars hide.
        mHideBarTimer = new HideBarTimer(2000, 2000);
    }

    public void setOnVideoViewActionButtonClickListener(OnVideoViewActionButtonClickListener listener) {
        mActionButtonClickListener = listener;
    }

    public void setOnCVRButtonClickListener(OnCVRButtonClickListener listener) {
        mCVRButtonClickListener = listener;
    }

    /**
     * The sound player playback callbacks are left empty; only the playlist and timer callbacks
     * act.
     */
    @Override
    public void onSoundPlayerPlayClicked(boolean isOn) {

    }

    @Override
    public void onSoundPlayerVolumeChanged(int volume) {

    }

    @Override
    public void onSoundPlayerNextClicked() {

    }

    @Override
    public void onSoundPlayerPreviousClicked() {

    }

    @Override
    public void onSoundPlayerRepeatClicked(boolean isOn) {

    }

    @Override
    public void onSoundPlayerShuffleClicked(boolean isOn) {

    }

    @Override
    public void onSoundPlayerMaximized() {

    }

    @Override
    public void onSoundPlayerMinimized() {

    }

    @Override
    public void onSoundPlayerProgressChanged(int currentPosition) {

    }

    public void setOnSpotlightSeekbarListener(final OnSpotlightSeekbarListener onSpotlightSeekbarListener) {
        this.mOnSpotlightSeekbarListener = onSpotlightSeekbarListener;
    }

    public void setShowKbArticleListener(OnShowKbArticleListener listener) {
        showKbArticleListener = listener;
    }

    public void onShowKbArticle(String articleName) {
        if (showKbArticleListener != null) {
            showKbArticleListener.onShowKbArticle(articleName);
        }
    }

    /**
     * Values passed to the action listener by modal message buttons.
     */
    public enum Action {
        RMA,
        INACTIVE_CAMERA_UPGRADE_PLAN,
        INACTIVE_CAMERA_ACTIVATE,
        ARLO_MOBILE,
        UPDATE_BASESTATION,
        UPDATE_CAMERA,
        VIDEO_FLOODLIGHT_TURN_ON_LED
    }

    private boolean canHideMediaControl(){
        // Always true, so every call guarded by it schedules the hide timer.
        return true;
    }

    private boolean isDoorbell() {
        return camera != null && camera.getDeviceType() != null && camera.getDeviceType() == DEVICE_TYPE.doorbell;
    }

    /**
     * Each scenario pairs a display test with a message builder; the static array sets the order
     * they are tried in.
     */
    enum ModalNotificationScenario {
        /**
         * The action re-enables through the RMA callback.
         */
        restricted {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_label_rma_camera_disabled), videoViewLayout.getContext().getString(R.string.camera_state_rma_activity_reenable_camera), () -> videoViewLayout.notifyActionButtonClick(Action.RMA));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // && binds tighter than ||, so a restricted parent counts only when one exists.
                return cameraInfo.isRestricted() || cameraInfo.getParentBasestation() != null && cameraInfo.getParentBasestation().isRestricted();
            }
        },
        /**
         * With a plan and outside the timeline, an exceeded camera count on a tile that cannot be
         * activated offers an upgrade, and otherwise activation. Example: 5 supported plus 1 CVR
         * camera gives 6, so 7 provisioned is exceeded. Without a plan there is no button.
         */
        deactivated {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                ModalNotification inactiveNotification = new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_label_activate_your_device));

                if (VuezoneModel.getCurrentServicePlan() != null && !videoViewLayout.bShowTimeline) {
                    boolean cameraCountExceeded = VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends() > (VuezoneModel.getCurrentServicePlan().getMaxNumCamerasSupported() + VuezoneModel.getCVRAssignedCameraCount());
                    boolean bUpgradePlanRequired = cameraCountExceeded && !videoViewLayout.canBeActivated;

                    if (bUpgradePlanRequired) {
                        inactiveNotification.setText(videoViewLayout.getContext().getString(R.string.ada2a6c6028768e0bb2e6d1abc76c0368));
                        inactiveNotification.setActionText(videoViewLayout.getContext().getString(R.string.a43e53d47e6b48dbe8e6e848b88d2cfe6));
                        inactiveNotification.setActionRunnable(() -> videoViewLayout.notifyActionButtonClick(Action.INACTIVE_CAMERA_UPGRADE_PLAN));
                    } else {
                        inactiveNotification.setText(videoViewLayout.getContext().getString(R.string.camera_state_label_activate_your_device));
                        inactiveNotification.setActionText(videoViewLayout.getContext().getString(R.string.activity_activate));
                        inactiveNotification.setActionRunnable(() -> videoViewLayout.notifyActionButtonClick(Action.INACTIVE_CAMERA_ACTIVATE));
                    }
                }

                return inactiveNotification;
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getState() == DEVICE_STATE.synced;
            }
        },
        networkNotAvailable {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.error_no_internet_connection));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return !NetworkUtils.getInstance().isNetworkAvailable();
            }
        },
        /**
         * Matches only when connecting and the cached state was not available, so a known-good
         * camera does not flash this message.
         */
        connecting {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.INFO, false, videoViewLayout.getContext().getString(R.string.status_label_getting_status));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                return cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.connecting &&
                        cameraInfo.getPropertiesData().getCachedConnectionState() != IBSNotification.ConnectionState.available;
            }
        },
        /**
         * Tiers: 100 percent and above is gray with no dismiss; 90 percent and above is red; else
         * orange at 75. For example, 92 percent shows "90%" in red. The first occurrence of the
         * percent text in the message is coloured and bolded.
         */
        arloMobileThreshold {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                int fontColor;
                String percent;
                boolean showDismiss = true;
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                AddonPlanModel planModel = VuezoneModel.getMobilePlan(cameraInfo.getArloMobileStatistics().getPlanId());
                if (cameraInfo.getArloMobileStatistics().getPercentUsed() >= 100) {
                    fontColor = ContextCompat.getColor(videoViewLayout.getContext(), R.color.arlo_gray);
                    percent = "100%";
                    showDismiss = false;
                } else {
                    if (cameraInfo.getArloMobileStatistics().getPercentUsed() >= 90) {
                        fontColor = ContextCompat.getColor(videoViewLayout.getContext(), R.color.arlo_alert_red);
                        percent = "90%";
                    } else {
                        fontColor = ContextCompat.getColor(videoViewLayout.getContext(), R.color.arlo_bbc_orange);
                        percent = "75%";
                    }
                }

                String usageMsg;
                if (planModel != null && planModel.getPlanDurationMonths() == 1) {
                    usageMsg = videoViewLayout.getContext().getString(R.string.device_state_mvno_percent_monthly_used, percent, cameraInfo.getArloMobileStatistics().getPlanMinutes());
                } else {
                    usageMsg = videoViewLayout.getContext().getString(R.string.device_state_mvno_percent_annual_used, percent, cameraInfo.getArloMobileStatistics().getPlanMinutes());
                }

                Spannable spanText = new SpannableString(Html.fromHtml(usageMsg));
                int startPosition = spanText.toString().indexOf(percent);
                int endPosition = startPosition + percent.length();
                spanText.setSpan(new ForegroundColorSpan(fontColor), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ModalNotification notification = new ModalNotification(ModalNotification.Type.ALERT, true, spanText);

                notification.setActionText(videoViewLayout.getContext().getString(R.string.activity_upgrade_plan));
                notification.setActionRunnable(() -> videoViewLayout.notifyActionButtonClick(Action.ARLO_MOBILE));

                if (showDismiss) {
                    Spannable spanSecText = new SpannableString(videoViewLayout.getContext().getString(R.string.activity_ok_got_it));
                    spanSecText.setSpan(new StyleSpan(Typeface.BOLD), 0, spanSecText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanSecText.setSpan(new UnderlineSpan(), 0, spanSecText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notification.setSecondaryActionText(spanSecText);
                    notification.setSecondaryActionRunnable(() -> {
                        cameraInfo.setWasArloMobileThresholdNotificationDismissed(true);
                        videoViewLayout.refresh();
                    });
                }

                return notification;
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                // Needs a mobile plan with statistics at 75 percent or more. Dismissal is ignored
                // once usage reaches 100.
                return cameraInfo.isArloMobilePlan() &&
                        cameraInfo.getArloMobileStatistics() != null &&
                        cameraInfo.getArloMobileStatistics().getPercentUsed() >= 75 &&
                        (!cameraInfo.wasArloMobileThresholdNotificationDismissed() || cameraInfo.getArloMobileStatistics().getPercentUsed() >= 100);
            }
        },
        /**
         * Texts differ by model. The doorbell's learn-more action runs once device support has
         * initialized.
         */
        batteryCritical {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                if (cameraInfo.getModelId().equalsIgnoreCase("VMC3030")) {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_battery_level_critical));
                } else if (DeviceModelUtils.isVideoDoorbell(cameraInfo)) {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.ab5613b98175c6c5f1a948667e5c41b47), videoViewLayout.getContext().getString(R.string.link_learn_more), () -> DeviceSupport.getInstance().runAfterInitialized(new VideoViewLayout$ModalNotificationScenario$6$1(this, videoViewLayout)));
                } else {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_battery_needs_charging_header));
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // Matches a battery-critical state, an offline parent in critical battery, or a
                // critical camera that is unavailable.
                return  cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical ||
                        (cameraInfo.getParentBasestation() != null &&
                                cameraInfo.getParentBasestation().isCriticalBatteryState() &&
                                !cameraInfo.getParentBasestation().isOnline()) ||
                        (cameraInfo.isCriticalBatteryState() &&
                                (cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable));
            }
        },
        shutdownHot {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_batt_above_65c_header));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.thermalShutdownHot;
            }
        },
        shutdownCold {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_batt_below_20c_header));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.thermalShutdownCold;
            }
        },
        temperatureLowPower {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_cool_down_before_use_header));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getActivityState() == ActivityState.tempLowPowerMode;
            }
        },
        /**
         * Model-specific offline texts; shown for plain cameras, or for the listed model, whose
         * parent is offline.
         */
        basestationOffline {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                String msg;
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                if (cameraInfo.getModelId().equalsIgnoreCase("ABC1000")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_bbc_offline_body);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VML4030")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_body);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VMC2030B")) {
                    msg = videoViewLayout.getContext().getString(R.string.a7e80a198de9dd1c52ebf445ae3b8794d);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VMC2030A")) {
                    msg = videoViewLayout.getContext().getString(R.string.a2251d25efb8f1ea5110db29af6b6c959);
                } else {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_gateway_offline);
                }
                return new ModalNotification(ModalNotification.Type.ALERT, true, msg);
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                return cameraInfo.getParentBasestation() != null &&
                        !cameraInfo.getParentBasestation().isOnline() &&
                        (cameraInfo.getDeviceType() == DEVICE_TYPE.camera || cameraInfo.getModelId().equalsIgnoreCase("VML4030"));
            }
        },
        /**
         * Picks the text by model and device type; it is parsed as HTML so markup and links
         * render.
         */
        cameraOffline {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                String msg;
                if (cameraInfo.getModelId().equalsIgnoreCase("ABC1000")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_header) + "\n" +
                            videoViewLayout.getContext().getString(R.string.camera_state_bbc_offline_body);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VML4030")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_header) + "\n" +
                            videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_body);
                } else if (cameraInfo.getDeviceType() == DEVICE_TYPE.camera) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_device_offline_no_internet_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_device_offline_no_internet_body);
                } else if ("AVD1001A".equalsIgnoreCase(cameraInfo.getModelId())) {
                    msg = videoViewLayout.getContext().getString(R.string.a467e4726c52d0c22b3eae4cc4bd97014);
                } else if ("AVD1001B".equalsIgnoreCase(cameraInfo.getModelId())) {
                    msg = videoViewLayout.getContext().getString(R.string.a33fccde768bca2feba41131e63ee9a5d);
                } else {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_header) + "\n" +
                            videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_body);
                }

                return new ModalNotification(ModalNotification.Type.ALERT, true, Html.fromHtml(msg));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable;
            }
        },
        /**
         * Camera updates match here first, so basestationUpdating only shows them when this entry
         * does not.
         */
        cameraUpdating {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                if (cameraInfo.getDeviceType() == DEVICE_TYPE.camera ||
                        cameraInfo.getModelId().equalsIgnoreCase("VML4030")) {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_wireless_cam_header));
                } else {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.status_firmware_update_in_progress));
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.camera.isDeviceUpdating();
            }
        },
        basestationUpdating {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                if (cameraInfo.isCameraBuiltInBasestation())
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.a156cdef40aeeafa9ce7784585d201abe));
                else if (cameraInfo.getModelId().equalsIgnoreCase("VML4030"))
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_wireless_cam_header));
                else {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_base_station_in_progress_header));
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // A missing parent gives a null state, leaving only the device's own update flag.
                ActivityState state = cameraInfo.getParentBasestation() != null ?
                        cameraInfo.getParentBasestation().getActivityState() : null;

                return state == ActivityState.upgradeInProgress ||
                        state == ActivityState.updatePending ||
                        cameraInfo.isDeviceUpdating();
            }
        },
        chargingPausedHot {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_temp_too_high_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_temp_too_high_body), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    videoViewLayout.bCriticalTemperatureMessageDismissed = true;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                String chargerTech = cameraInfo.getPropertiesData().getChargerTech();
                String chargingState = cameraInfo.getPropertiesData().getChargingState();
                // Needs a charger reported and not "None" with the state OffTooHot; dismissal uses
                // the shared temperature flag.
                return !videoViewLayout.bCriticalTemperatureMessageDismissed &&
                        chargerTech != null && !chargerTech.isEmpty() && !chargerTech.equalsIgnoreCase("None") &&
                        chargingState != null && chargingState.equalsIgnoreCase("OffTooHot");
            }
        },
        chargingPausedCold {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_temp_too_low_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_temp_too_low_body), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    videoViewLayout.bCriticalTemperatureMessageDismissed = true;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                String charger_tech = cameraInfo.getPropertiesData().getChargerTech();
                String chargingState = cameraInfo.getPropertiesData().getChargingState();
                return !videoViewLayout.bCriticalTemperatureMessageDismissed &&
                        charger_tech != null && !charger_tech.isEmpty() && !charger_tech.equalsIgnoreCase("None") &&
                        chargingState != null && chargingState.equalsIgnoreCase("OffTooCold");
            }
        },
        wrongCharger {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_incompatible_charger_generic), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    AppSingleton.getInstance().sendEventGA("Devices", "QuickCharger", "camera<" + videoViewLayout.camera.getDisplayOrder() + ">");
                    videoViewLayout.bNonCompatibleChargerMessageDismissed = true;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                // Dismissal lasts only for this tile.
                return !videoViewLayout.bNonCompatibleChargerMessageDismissed && videoViewLayout.camera.isWrongChargerCharging();
            }
        },
        faultCharger {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                // Dismissal is stored on the camera object and outlasts this tile.
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_charging_fault), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    videoViewLayout.camera.setWasFaultChargerMessageDismissed(true);
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                return !cameraInfo.wasFaultChargerMessageDismissed() && cameraInfo.isFaultCharger();
            }
        },
        basestationUpdateRequired {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                String msg;
                String actionText;
                boolean canUpdateDevice;
                // A built-in base station with low battery gets the low-battery text and an empty
                // action label. Otherwise the action depends on the parent's update permission.
                if (cameraInfo.isCameraBuiltInBasestation()) {
                    if (cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical ||
                            DeviceFwUpdater.isBatteryTooLowForUpdate(cameraInfo)) {
                        msg = videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_available_low_batt_header) + "\n" +
                                videoViewLayout.getContext().getString(cameraInfo.getModelId().equalsIgnoreCase("ABC1000") ?
                                        R.string.camera_state_firmware_update_available_bbc_low_batt_body :
                                        R.string.camera_state_firmware_update_available_wired_low_batt_body);

                        actionText = "";
                        canUpdateDevice = true;
                    } else {
                        msg = videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_generic_cam_header);
                        actionText = videoViewLayout.getContext().getString(R.string.camera_state_firmware_activity_update_camera);
                        canUpdateDevice = cameraInfo.getParentBasestation().getPermissions().canUpdateDevice();
                    }
                } else {
                    msg = cameraInfo.getPermissions().canUpdateDevice() ?
                            videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_base_station_header) :
                            videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_available);
                    actionText = videoViewLayout.getContext().getString(R.string.camera_state_firmware_activity_update_base_station);
                    canUpdateDevice = cameraInfo.getParentBasestation().getPermissions().canUpdateDevice();
                }

                ModalNotification notification = new ModalNotification(ModalNotification.Type.ALERT, true, msg);
                if (canUpdateDevice) {
                    notification.setActionText(actionText);
                    notification.setActionRunnable(() -> {
                        videoViewLayout.notifyActionButtonClick(Action.UPDATE_BASESTATION);
                        videoViewLayout.refresh();
                    });
                }

                return notification;
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                return cameraInfo.getParentBasestation() != null
                        && cameraInfo.getParentBasestation().isUrgentUpdateRequired();
            }
        },
        cameraUpdateRequired {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                String msg;
                if (cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical ||
                        DeviceFwUpdater.isBatteryTooLowForUpdate(cameraInfo)) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_available_low_batt_header) + "\n" +
                            videoViewLayout.getContext().getString(cameraInfo.getModelId().equalsIgnoreCase("VMC3030") ?
                                    R.string.camera_state_firmware_update_available_low_batt_body :
                                    cameraInfo.getModelId().equalsIgnoreCase("ABC1000") ?
                                            R.string.camera_state_firmware_update_available_bbc_low_batt_body :
                                            R.string.camera_state_firmware_update_available_wired_low_batt_body);
                    return new ModalNotification(ModalNotification.Type.ALERT, true, msg);
                } else {
                    ModalNotification notification = new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_generic_cam_header));
                    if (cameraInfo.getPermissions().canUpdateDevice()) {
                        notification.setActionText(videoViewLayout.getContext().getString(R.string.camera_state_firmware_activity_update_camera));
                        notification.setActionRunnable(() -> {
                            videoViewLayout.notifyActionButtonClick(Action.UPDATE_CAMERA);
                            videoViewLayout.refresh();
                        });
                    }
                    return notification;
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout layout) {
                // Returns false when a session is bound; the camera's urgent flag decides
                // otherwise.
                if (layout.mPlayerSession != null) {
                    return false;
                }
                return layout.camera.isUrgentUpdateRequired();
            }
        },
        privacyActive {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.INFO, false, videoViewLayout.getContext().getString(R.string.camera_state_privacy_off));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout layout) {
                return layout.camera.getPropertiesData().isPrivacyActive();
            }
        },
        cvrDisabledTimeline {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_management_error_cvr_disabled) + "\n\n" + videoViewLayout.getContext().getString(R.string.camera_management_label_enable_cvr_by_ac));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout layout) {
                CameraInfo camera = layout.getCameraInfo();
                // Only in the timeline, for the listed models or floodlights that report not being
                // on AC power; a null power state does not match.
                return (camera.getModelId().equalsIgnoreCase("VMC4030p") ||
                        camera.getModelId().equalsIgnoreCase("VMC5040") ||
                        camera.getModelId().equalsIgnoreCase("VMC4040p") ||
                        DeviceModelUtils.isVideoFloodlight(camera)) &&
                        camera.getPropertiesData().isConnectedToACPower() == Boolean.FALSE
                        && layout.bShowTimeline;
            }
        },
        cvrActivityZonesDisabled {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                // OK marks it dismissed on the camera and clears the forced flag, so it returns
                // only when forced again.
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getPro2ChargeNotificationText(), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    videoViewLayout.camera.setWasCVRZonesNotAvailableNotificationDismissed(true);
                    videoViewLayout.bActivityZonesCVRChargerNotificationRequired = false;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.shouldDisplayActivityZonesCVRChargerModalNotification();
            }
        },
        activityZonesNotSetUp {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                // The primary action opens the activity zones settings for this camera; not-now
                // stops the prompt on the camera. Both clear the forcing flag.
                return new ModalNotification(ModalNotification.Type.INFO, false, videoViewLayout.getContext().getString(R.string.camera_az_text_create_activity_zone), videoViewLayout.getContext().getString(R.string.mode_wiz_activity_create_activity_zones_now), () -> {
                    videoViewLayout.bActivityZonesNotSetUpNotificationRequired = false;
                    Intent intent = new Intent(videoViewLayout.getContext(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ACTIVITY_ZONES_SETTINGS);
                    intent.putExtra("com.lansalor.app.CAMERA_INFO", videoViewLayout.cameraId);

                    videoViewLayout.getContext().startActivity(intent);
                }, videoViewLayout.getContext().getString(R.string.bbc_hk_setup_pg_cta_not_now), () -> {
                    videoViewLayout.camera.setShouldShowActivityZoneNotSetup(false);
                    videoViewLayout.bActivityZonesNotSetUpNotificationRequired = false;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.bActivityZonesNotSetUpNotificationRequired;
            }
        },
        onboardingNotFinished {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                // The primary action hides the message and opens floodlight setup; later asks the
                // listener to turn on the LED.
                return new ModalNotification(ModalNotification.Type.INFO, true, videoViewLayout.getContext().getString(R.string.a6d97cbc7e92296a24f073198b8bcdd48), videoViewLayout.getContext().getString(R.string.ab068e712659a0fc89c03352d0d439794), () -> {
                    videoViewLayout.hideModalNotification();
                    Bundle bundle = new Bundle();
                    bundle.putString("com.lansalor.app.VIDEO_FLOODLIGHT", videoViewLayout.cameraId);

                    Intent intent = SetupActivity.fastForward(com.lansalor.app.setup.flow.rules.FastForward.VIDEO_FLOODLIGHT_MOUNTING, videoViewLayout.getContext(), bundle);
                    videoViewLayout.getContext().startActivity(intent);
                }, videoViewLayout.getContext().getString(R.string.bs_fw_update_footer_activity_maybe_later), () -> {
                    videoViewLayout.notifyActionButtonClick(Action.VIDEO_FLOODLIGHT_TURN_ON_LED);
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getSetupActive();
            }
        },
        chargingCameraAndLightDisabled {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                // Learn more opens the knowledge-base article when a floodlight description
                // exists.
                return new ModalNotification(ModalNotification.Type.CHARGING, true, videoViewLayout.getContext().getString(R.string.af60937e3d2c64c9c34f61d98718caa1e), videoViewLayout.getContext().getString(R.string.activity_learn_more), () -> {
                    DeviceSupport.DeviceDescription deviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.VideoFloodlight);
                    if (deviceDescription != null) {
                        videoViewLayout.onShowKbArticle(deviceDescription.getKbArticleUrl("videoFloodlightDisabled"));
                    }
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().isBatteryCharging();
            }
        }
        ;

        abstract ModalNotification getModalNotification(VideoViewLayout videoView);

        abstract boolean shouldDisplay(VideoViewLayout videoView);
    }

    /**
     * Message and buttons for the modal column. String inputs are wrapped as Spanned, and a null
     * action text means no button.
     */
    private static class ModalNotification {
        enum Type {
            ALERT,
            INFO,
            CHARGING,
        }

        private Spanned text;
        private Spanned actionText;
        private Spanned secondaryActionText;
        private Runnable actionRunnable;
        private Runnable secondaryActionRunnable;
        private Type type;
        private boolean showTypeIcon;

        public ModalNotification(Type type, boolean showIcon, Spanned text) {
            this.text = text;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public ModalNotification(Type type, boolean showIcon, String text) {
            this.text = new SpannableString(text);
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        /**
         * The String form goes through setText and setActionText, so the texts are wrapped the
         * same way as through the setters.
         */
        public ModalNotification(Type type, boolean showIcon, String text, String actionText, Runnable actionRunnable) {
            setText(text);
            setActionText(actionText);
            this.actionRunnable = actionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public ModalNotification(Type type, boolean showIcon, String text, String actionText, Runnable actionRunnable, String secondaryActionText, Runnable secondaryActionRunnable) {
            setText(text);
            setActionText(actionText);
            setSecondaryActionText(secondaryActionText);
            this.actionRunnable = actionRunnable;
            this.secondaryActionRunnable = secondaryActionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public ModalNotification(Type type, boolean showIcon, Spanned text, Spanned actionText, Runnable actionRunnable) {
            this.text = text;
            this.actionText = actionText;
            this.actionRunnable = actionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public ModalNotification(Type type, boolean showIcon, Spanned text, Spanned actionText, Runnable actionRunnable, Spanned secondaryActionText, Runnable secondaryActionRunnable) {
            this.text = text;
            this.actionText = actionText;
            this.actionRunnable = actionRunnable;
            this.secondaryActionText = secondaryActionText;
            this.secondaryActionRunnable = secondaryActionRunnable;
            this.type = type;
            this.showTypeIcon = showIcon;
        }

        public Spanned getText() {
            return text;
        }

        public void setText(String text) {
            this.text = new SpannableString(text);
        }

        public void setText(Spanned text) {
            this.text = text;
        }

        public Spanned getActionText() {
            return actionText;
        }

        public Runnable getActionRunnable() {
            return actionRunnable;
        }

        public Spanned getSecondaryActionText() {
            return secondaryActionText;
        }

        public Runnable getSecondaryActionRunnable() {
            return secondaryActionRunnable;
        }

        public void setActionText(String actionText) {
            this.actionText = new SpannableString(actionText);
        }

        public void setActionText(Spanned actionText) {
            this.actionText = actionText;
        }

        public void setActionRunnable(Runnable actionRunnable) {
            this.actionRunnable = actionRunnable;
        }

        public void setSecondaryActionText(String secondaryActionText) {
            this.secondaryActionText = new SpannableString(secondaryActionText);
        }

        public void setSecondaryActionText(Spanned secondaryActionText) {
            this.secondaryActionText = secondaryActionText;
        }

        public void setSecondaryActionRunnable(Runnable secondaryActionRunnable) {
            this.secondaryActionRunnable = secondaryActionRunnable;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }
}
