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
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import androidx.core.view.ViewKt;
import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.settings.device.interactor.IsDeviceSettingsEngagementPendingInteractor;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.QaAutomationUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.device.status.DeviceStatusPanelControllerUx4;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import java.util.ArrayList;
import android.graphics.Rect;
import com.lansalor.app.databinding.CameraModalNotificationBinding;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.offers.domain.HasCvrPlansAvailableForPurchaseForLocationInteractor;
import com.lansalor.app.service.offer.HasCvrPlansAvailableForPurchaseInteractor;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.camera.light.FloodlightDeviceWidgetLightController;
import com.lansalor.app.widget.camera.light.SpotlightDeviceWidgetLightController;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationView;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.app.logger.common.ArloContext;
import kotlin.Unit;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.utils.glide.GlideRequests;
import com.lansalor.app.utils.glide.SimpleRequestListener;
import com.lansalor.app.utils.glide.timestamp.GlideTimestampRequestKt;
import com.lansalor.app.utils.glide.timestamp.ImageTimestampAdapter;
import com.lansalor.app.utils.glide.timestamp.TimestampSimpleTarget;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import androidx.annotation.DimenRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lansalor.app.arlosmart.common.predicate.DeviceWithSmartEntitlementsRequiredPredicateKt;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import java.util.Objects;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import androidx.appcompat.app.AppCompatActivity;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.widget.camera.talk.BaseTalkView;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.ui.extensions.activity.ActivityKt;
import android.content.DialogInterface;
import android.view.Display;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.annimon.stream.Stream;
import com.lansalor.app.settings.device.devicenotifications.ranking.NotificationScenarioRanks;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemCheck;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;
import com.lansalor.app.settings.device.devicenotifications.CameraWidgetDeviceCriticalNotificationScenarioInputData;
import com.lansalor.app.settings.device.devicenotifications.CameraWidgetDeviceNonCriticalNotificationScenarioInputData;
import com.lansalor.app.settings.device.devicenotifications.filtering.ConflictingScenariosFilter;
import com.lansalor.app.settings.device.devicenotifications.filtering.DefaultConflictingScenariosProvider;
import com.lansalor.app.settings.device.devicenotifications.filtering.NotSuitableScenariosFilter;
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor;
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper;
import com.lansalor.app.settings.device.devicenotifications.ranking.DefaultRankProvider;
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.ThreadUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.enums.DEVICE_TYPE;

public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback {

    static int RECORDINGS_CHICKLET_ID = 16;
    static int ACTIVATE_TEXT_ID = 32;
    private static final float ASPECT_RATIO_RANGE_DELTA = 0.02F;
    private static final int BOTTOM_NOTIFICATION_TIME_SECONDS = 5;
    private static final int EMPTY_VALUE = -1;
    private static final int FADE_ANIMATION_DURATION = 400;

    /**
     * Recomputed in refresh for interactive live streams: true only when the timeline shows the
     * current day and the playback mode is live. It keeps its default of true until the first such
     * refresh.
     */
    public boolean bDisplayOfflineForTimeline = true;

    /**
     * Screen that hosts the widget. It picks the aspect ratio (DASHBOARD 1.5, DETAILS 1.0 for
     * doorbells, otherwise 16:9) and zeroes the card margin on DASHBOARD. DETAILS starts with the
     * player bottom bar visible and makes updateBars treat the stream as running while not
     * fullscreen.
     */
    public enum InflationType {
        DASHBOARD, DEVICES, DETAILS
    }

    /**
     * Handed to the modal notification controller when showModalNotification first creates it.
     * Later calls reuse that controller, so swapping this field afterwards has no effect.
     */
    private IsDeviceOpenPrivacyShieldAvailableInteractor isOpenPrivacyShieldAvailableInteractor;
    private InflationType inflationType;
    /**
     * Told about a camera after a brightness change from the floodlight bar succeeds, before the
     * bar's own response callback runs.
     */
    private VideoViewLayout.OnFloodlightInteractionListener floodlightInteractionListener;

    private final float DEFAULT_VIEW_FOREGROUND_ALPHA = 0.6f;

    /**
     * Read once from the app singleton in the constructor. It selects wider margins, the tablet
     * zoom-text style, larger zoom-location margins and the tablet sizing branches in onResize.
     */
    private boolean isTablet;
    private boolean is7Inch;

    /**
     * Root RelativeLayout of the widget. With isUseCardView it sits inside cardView, otherwise it
     * is added directly to this view; addViewToCard picks the matching parent for overlays.
     */
    RelativeLayout view;
    private ImageView alertIconView;

    /**
     * Holds the thumbnail, video view, play button, notifications container, bottom panel, zoom
     * text, buffering indicator and player bars. Views added later draw on top. It is attached in
     * onAttachedToWindow and removed in onDetachedFromWindow.
     */
    FrameLayout mFrameLayout;

    /**
     * Horizontal row at the end edge of the frame holding the alert icon and the recordings count.
     * Its visibility follows the latest-activity state computed in updateLatestActivityTextView.
     */
    ViewGroup notificationsContainer;

    /**
     * Session set by bindPlayerSession and cleared by unbindPlayerSession. Null means no stream,
     * and most visibility rules first test this for null and then read its state.
     */
    private BasePlayerSession mPlayerSession;

    /**
     * True when the widget sits beside a timeline. It drops the bottom-bar reserve from several
     * margins, hides the header bar at start and prevents creation of the babycam controls.
     */
    public boolean bShowTimeline;
    NumRecordingsIconBinding numRecordings;
    /**
     * In interactive live stream mode setCameraInfo puts this bar, with an optional floodlight bar
     * under it, in a column aligned to the bottom of the widget.
     */
    HeaderBar mHeaderBar;
    HeaderBarControllerUX4 mHeaderBarController;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    FloodlightBar mFloodlightBar;

    /**
     * Kept while the doorbell live-stream coach mark is displayed so the anchors stay referenced;
     * onCoachMarkClosed clears it.
     */
    private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;

    /**
     * Inflated with no parent; its layout params are set later in the constructor. onLayout shifts
     * its top padding when resizing is enabled.
     */
    LinearLayout bufferingIndicator;

    private ArloTextView statusMessage;
    /**
     * Thumbnail drawn under the video. updateBackground shows it whenever the session is not
     * playing and the mode is not cvr, and loads the camera's last image into it.
     */
    ImageView lastImage;
    /**
     * updateBackground switches this view between alpha 1 and 0.01 instead of changing its
     * visibility, so it stays laid out while the thumbnail shows.
     */
    CombinedZoomVideoView mCombinedZoomVideoView;
    AppCompatImageView imagePlay;
    /**
     * Zoom factor label that starts at alpha 0.01. The zoom callbacks fade it in and out, with a
     * duration in proportion to the alpha still to cover.
     */
    ArloTextView mTextZoomValue;
    ArloTextView mTextRecordTimer;

    private CameraInfo camera;
    CameraBottomPanelBinding bottomPanelBinding;
    DeviceStatusPanelController statusPanelController;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    LinearLayout.LayoutParams alertLayoutParams;
    /**
     * Toggled by taps on the video while playing or preparing, and set to false by HideBarTimer.
     * updateBars, updateBabycamControls and setMediaControlsVisible read it; release resets it to
     * true.
     */
    private boolean isMediaControlsVisible = true;
    /**
     * HidePlayButtonTimer sets this to false when it finishes. A tap sets it to the controls' new
     * visibility. updatePausePlay reads it only while the play button would not be shown on its
     * own merits.
     */
    private boolean isPlayPauseButtonVisible = true;
    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;
    /**
     * Future from a one-thread scheduler that hides the bottom notification after 5 seconds. A new
     * notification or an explicit hide cancels the pending one, so only the latest message sets
     * the timeout.
     */
    private ScheduledFuture mBottomNotificationTimerTask;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;
    /**
     * Created on first use by getOrCreateZoomLocationView, so it stays null for widgets that never
     * zoom. Callers that only hide or reposition it check for null first.
     */
    private ZoomLocationView mZoomLocationView;
    private View mLightSlider;
    private VerticalSeekBar mLightSeekBar;
    /**
     * Minimum brightness of the light. Seek bar progress is brightness minus this value: with a
     * minimum of 10 and a maximum of 100 the bar runs 0–90, and a brightness of 40 shows as
     * progress 30.
     */
    private int mLightMinIntensity;
    /**
     * True from a light request until its response. While true, updateBars keeps the light
     * controls in the running state and does not overwrite the slider with the controller's
     * brightness.
     */
    private boolean mIsLightUpdating;
    /**
     * Chosen by initializeLightController. A floodlight capability wins over a spotlight, and it
     * stays null for cameras with neither, which turns the light actions into no-ops.
     */
    private DeviceWidgetLightController lightController;
    private ZoomController mZoomController;
    private VideoViewLayout.OnLightSeekbarListener mOnLightSeekbarListener;
    /**
     * A tap on the video toggles the bars only while the session is playing or preparing. The
     * play/pause button visibility is set to the same new state, so both show or hide together.
     */
    private OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = new OnMediaControlsVisibilityChangeListener() {
        @Override
        public void onMediaControlsVisibilityChangeRequested() {
            if (mPlayerSession != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING || mPlayerSession.getState() == BasePlayerSession.State.PREPARING)) {
                isPlayPauseButtonVisible = !isMediaControlsVisible;
                setMediaControlsVisible(!isMediaControlsVisible);
            }
        }
    };
    private VideoViewLayout.OnShutterButtonClickListener mShutterButtonClickListener;
    private VideoViewLayout.OnCVRButtonClickListener mCVRButtonClickListener;
    private VideoViewLayout.OnShowKbArticleListener showKbArticleListener;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private BottomSheetDialog mOptionsPopupMenu;

    private FrameLayout lightSliderContainer;
    private View nonMotionDetectableArea;
    private boolean showNonMotionDetectableArea;

    /**
     * Registered on the session as a metadata listener in bindPlayerSession. It reports audio
     * levels to this view, which forwards them to onAudioLevelChangedListener.
     */
    private AudioLevelMetaDataController mAudioLevelMetaDataController = new AudioLevelMetaDataController();
    private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;
    /**
     * One-shot two-second countdown. The tick interval equals the duration, so only onFinish
     * matters.
     */
    private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000, 2000);
    /**
     * Created by initHideBarTimer in the constructor. scheduleHideMediaControls and
     * stopHideMediaControls also use it as their lock, so it must be set before either runs.
     */
    private HideBarTimer mHideBarTimer;

    /**
     * Width-to-height ratio set by setAspectRatio. getWidthForHeight and getHeightForWidth use it
     * for cameras whose own aspect ratio is not 1.
     */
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

    /**
     * The -1 values in this group mean "not yet captured". onLayout records each original padding
     * or margin once and then applies offsets relative to it.
     */
    private int originalLayoutHeight = -1;
    private int lastLayoutHeight = -1;
    private int originalPlayerHeaderBarPaddingTop = -1;
    private int originalBottomPanelMarginBottom = -1;
    private int originalAlertIconMarginTop = -1;
    private int originalBufferingPaddingTop = -1;
    /**
     * Set by setEnabledVideViewLayoutResizing; while false, onLayout leaves every overlay offset
     * alone.
     */
    private boolean isEnabledVideViewLayoutResizing;
    /**
     * Field initializers run after super(context) returns, so getResources is usable here. The
     * value sizes the player bottom bar and the margins that keep overlays above it.
     */
    private final int playerBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);

    private boolean isTimelineCurrentDay = true;
    private EmergencyActionClickListener emergencyActionClickListener;
    private boolean canBeActivated;
    /**
     * Live by default. In cvr mode updateBackground shows the video without the thumbnail, and
     * record, snapshot, light and push-to-talk controls are hidden.
     */
    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
    private boolean isAudioStreamLoading;
    private boolean isCVRAvailable;
    private boolean isUseCardView;
    /**
     * Tracks whether onOrientationChanged has stripped the card's margins, radius and elevation,
     * so each switch between embedded and full layouts is applied once.
     */
    private boolean isCardViewInFullScreen;
    /**
     * Main-looper handler. Callbacks that may arrive on other threads post their view work here,
     * and releaseFull empties its queue so nothing runs after teardown.
     */
    private Handler updateEventsHandler = new Handler(getContext().getMainLooper());
    /**
     * Minimum error level that onPlayerSessionError turns into a visible message; 0 until
     * setDisplayedErrorLevel changes it.
     */
    private int displayedErrorLevel;
    /**
     * Final list whose content refresh replaces from the menu option factory. Its size decides
     * whether the options button opens the menu or goes straight to device settings.
     */
    private final List<VideoViewLayoutMenuOption> menuOptions = new ArrayList<>();
    /**
     * Passes frame-layout touches to the zoom video view. updateLatestActivityTextView installs it
     * only while the latest-activity overlay is hidden.
     */
    private final View.OnTouchListener videoViewTouchListener = (v, event) -> mCombinedZoomVideoView.onTouchEvent(event);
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
     * Hides the big play button two seconds after scheduleHidePlayButton starts it, and clears
     * isPlayPauseButtonVisible so updatePausePlay keeps it hidden.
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
            if (imagePlay != null) {
                imagePlay.setVisibility(View.GONE);
            }
            isPlayPauseButtonVisible = false;
        }
    }

    /**
     * Hides the bars two seconds after scheduleHideMediaControls, but only if the controller is
     * still playing. Exceptions are logged so a late tick cannot crash the UI.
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
            try {
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Exception when hiding bars: ", e);
            }
        }
    }

    /**
     * Lets the host react to modal notification actions, such as opening device notifications from
     * the alert icon.
     */
    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, ModalNotificationControllerUX4.Action action);
    }

    /**
     * Sets state first, because setAspectRatio needs the camera and inflationType, and
     * updateInlineAlertIcon needs the factory and camera. Then it builds the view tree in z-order
     * and ends by posting a refresh.
     */
    public VideoViewLayoutUX4(final Context context, final CameraInfo camera, StreamMode streamMode,
                              boolean bShowTimeline, boolean canBeActivated,
                              boolean isUseCardView, OnFloodlightInteractionListener floodlightInteractionListener,
                              InflationType inflationType, WidgetSize widgetSize,
                              NotificationScenarioListsFactory factory,
                              IsDeviceOpenPrivacyShieldAvailableInteractor isOpenPrivacyShieldAvailableInteractor) {
        super(context);
        this.factory = factory;
        this.isOpenPrivacyShieldAvailableInteractor = isOpenPrivacyShieldAvailableInteractor;
        this.widgetSize = widgetSize;
        this.inflationType = inflationType;

        // The aspect ratio depends on inflationType and the camera type and is set before any
        // child view is built.
        this.camera = camera;
        setAspectRatio(inflationType);

        this.floodlightInteractionListener = floodlightInteractionListener;
        // isTablet and is7Inch are read once here; later size changes do not update them.
        this.isTablet = AppSingleton.getInstance().isTablet();
        this.is7Inch = AppSingleton.getInstance().is7Inch();
        this.canBeActivated = canBeActivated;
        this.bShowTimeline = bShowTimeline;
        this.isUseCardView = isUseCardView;
        this.isCardViewInFullScreen = false;
        this.camera = camera;

        // Must run before any path that can call scheduleHideMediaControls, which synchronizes on
        // the timer.
        initHideBarTimer();

        // The factory gets suppliers rather than values, so subscription access, engagement state
        // and plan availability are evaluated again each time refresh calls create().
        menuOptionFactory = new VideoViewLayoutMenuOptionFactory(
                camera,
                FeaturesAccessUtils::isSubscriptionManagementAllowed,
                FeaturesAccessUtils::isCvrTimelineViewAllowed,
                () -> new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera).invoke(),
                this::hasCvrPlansAvailableForPurchase
        );

        menuOptionAdapter = new VideoViewLayoutMenuOptionToPopupMenuItemAdapter(context);

        // Capabilities may still be null here; refresh picks them up later and then creates the
        // light controller.
        mDeviceCapabilities = camera.getDeviceCapabilities();
        BaseStation parentBasestation = camera.getParentBasestation();
        if (parentBasestation != null) {
            mParentDeviceCapabilities = parentBasestation.getDeviceCapabilities();
        }

        setCameraId(camera.getCameraSerial());

        this.streamMode = streamMode;
        this.mContext = context;

        this.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // The card variant wraps the root in a CardView with corner radius, 5dp elevation and
        // container margins, except that DASHBOARD uses no margin. The root fills the card.
        if(isUseCardView){
            cardView = new CardView(context);
            cardView.setRadius(getResources().getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
            cardView.setElevation(PixelUtil.dpToPx(context,5));
            cardView.setPreventCornerOverlap(false);
            int margin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_container_padding);
            margin = inflationType == InflationType.DASHBOARD ? 0 : margin;
            containerParams.setMargins(margin, margin, margin, margin);
            addView(cardView, containerParams);

            view = new RelativeLayout(context);
            view.setBackgroundResource(AttrUtil.getResourceFromAttr(context, R.attr.uiColorCameraPreviewBackground));
            view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            cardView.addView(view);
        }
        else{
            view = new RelativeLayout(context);
            view.setBackgroundResource(AttrUtil.getResourceFromAttr(context, R.attr.uiColorCameraPreviewBackground));
            view.setLayoutParams(containerParams);
            addView(view);
        }

        // Not attached here; onAttachedToWindow adds it to the card or to this view once the
        // widget is in a window.
        mFrameLayout = new FrameLayout(mContext);

        notificationsContainer = createNotificationsContainer();
        // The icon is inflated into notificationsContainer, so hiding the container also hides the
        // icon.
        alertIconView = createAlertIcon(notificationsContainer);

        // Needs alertIconView, and counts camera notifications through the factory and camera
        // already set above.
        updateInlineAlertIcon();

        alertIconView.setOnClickListener(v -> onAction(ModalNotificationControllerUX4.Action.TO_DEVICE_NOTIFICATIONS));

        numRecordings = createNumRecordings(notificationsContainer);

        // The flags passed come from camera-position mode and from whether the host is not the
        // details screen.
        mHeaderBar = new HeaderBar(camera, context, streamMode == StreamMode.CAMERA_POSITION, numRecordings, true, inflationType != InflationType.DETAILS);
        mHeaderBar.setOnHeaderBarButtonClickedListener(this);
        mHeaderBar.setClickable(true);
        // The count supplier runs again on each header refresh, so the badge follows the current
        // notification list.
        mHeaderBarController = new HeaderBarControllerUX4(mHeaderBar,
                new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera),
                () -> getCameraNotifications().size());

        // mFloodlightBar does not exist yet at this point, so only the controller is chosen here;
        // the bar is created later in setCameraInfo.
        initializeLightController();

        mPlayerHeaderBar = new PlayerHeaderBar(context);
        mPlayerHeaderBar.setOnInterceptTouchEventListener(this);
        mPlayerHeaderBar.setActionListener(this);
        // Stays hidden until updateBars finds the media controls enabled.
        mPlayerHeaderBar.setVisibility(View.GONE);
        mPlayerHeaderBar.setShouldHideSmartActions(false);

        mPlayerBottomBar = new PlayerBottomBar(context);
        mPlayerBottomBar.setOnInterceptTouchEventListener(this);
        mPlayerBottomBar.setActionListener(this);
        // Only the details screen shows the bottom bar from the start; elsewhere
        // updateBottomContainers reveals it when the stream runs.
        ViewKt.setVisible(mPlayerBottomBar,inflationType == InflationType.DETAILS);

        // With a timeline the header bar starts hidden and semi-transparent; updateBars and
        // updateLatestActivityTextView change it later.
        if (bShowTimeline) {
            mHeaderBar.setAlpha(BAR_ALPHA);
            mHeaderBar.setVisibility(View.GONE);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        bufferingIndicator = (LinearLayout) inflater.inflate(R.layout.buffering_indicator_layout, null);
        statusMessage = (ArloTextView) bufferingIndicator.findViewById(R.id.buffering_msg);

        // Reserves room at the bottom of the frame for the header and floodlight bars.
        mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());

        // The thumbnail is marked sensitive and starts with the theme's thumbnail background
        // colour until updateBackground loads an image.
        lastImage = new ImageView(mContext);
        AppseeUtils.markViewAsSensitive(lastImage);
        lastImage.setImageResource(AttrUtil.getResourceFromAttr(mContext, R.attr.uiColorCameraThumbnailBackground));
        FrameLayout.LayoutParams thumbnailLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        thumbnailLayoutParams.gravity = Gravity.CENTER;
        lastImage.setLayoutParams(thumbnailLayoutParams);
        mFrameLayout.addView(lastImage);

        // Order of addView sets the drawing order: thumbnail below the video, which sits below the
        // play button and the notification row.
        mCombinedZoomVideoView = createCombinedZoomVideoView();
        QaAutomationUtilsKt.setContentDescriptionForQa(mCombinedZoomVideoView, String.format("cameraOverlay_%s", camera.getDeviceId()));
        mFrameLayout.addView(mCombinedZoomVideoView);

        final RelativeLayout.LayoutParams imagePlayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imagePlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imagePlay = createPlayButtonView();
        imagePlay.setOnClickListener(view -> onPlayButtonClicked());
        mFrameLayout.addView(imagePlay);
        mFrameLayout.addView(notificationsContainer);

        // Inflated straight into the frame; onLayout later moves its bottom margin and
        // updateLatestActivityTextView toggles its visibility.
        bottomPanelBinding = CameraBottomPanelBinding.inflate(LayoutInflater.from(mContext), mFrameLayout, true);
        bottomPanelBinding.name.setText(camera.getDeviceName());
        // Owns the status panel inside the bottom panel and is updated through refreshStatusPanel.
        statusPanelController = new DeviceStatusPanelControllerUx4(
                camera,
                bottomPanelBinding.statusPanel,
                UserLocationModuleUtilKt.provideUserLocationsRepository(),
                RoutinesModule.INSTANCE::getDevicesAutomationsSettingsRepository
        );

        alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), LayoutParams.WRAP_CONTENT);
        alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        RelativeLayout.LayoutParams relLayParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relLayParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relLayParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int marginInPx = PixelUtil.dpToPx(getContext(), isTablet ? 20 : 10);
        relLayParam.setMargins(marginInPx, 0, 0, (bShowTimeline ? 0 : getLowerBarsHeightPixelSize()) + marginInPx);
        // Builds the bars and needs mFrameLayout, mHeaderBar, mPlayerHeaderBar and
        // mPlayerBottomBar to exist, so it must stay after their creation.
        setCameraInfo(camera);

        mTextZoomValue = new ArloTextView(mContext);
        if (isTablet) {
            mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom_Tablet);
        } else {
            mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom);
        }
        mTextZoomValue.setShadowLayer(1, 1, 1, AttrUtil.getResourceFromAttr(this.getContext(), android.R.attr.textColorPrimary));
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mTextZoomValue.setBackgroundResource(R.drawable.rectangle_gray_rounded_background);
        int padding5Px = PixelUtil.dpToPx(context, 5);
        mTextZoomValue.setPadding(padding5Px, padding5Px, padding5Px, padding5Px);
        mTextZoomValue.setLayoutParams(fillParams);
        // Starts almost transparent; the zoom callbacks animate alpha from its current value.
        mTextZoomValue.setAlpha(0.01f);
        mFrameLayout.addView(mTextZoomValue);

        final FrameLayout.LayoutParams extraScrollParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        updateBottomLeftContainerLayoutParams();

        FrameLayout.LayoutParams bufferingLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Interactive live streams pin the buffering message to the top centre, other modes centre
        // it.
        if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            bufferingLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            bufferingLayoutParams.gravity = Gravity.CENTER;
        }

        bufferingIndicator.setLayoutParams(bufferingLayoutParams);
        mFrameLayout.addView(bufferingIndicator);

        // Raised 100 units on the Z axis to draw above sibling overlays. A tap reports the geo
        // notification as dismissed for this device.
        mBottomNotificationView = inflate(mContext, R.layout.video_view_geo_notification, null);
        mBottomNotificationView.setZ(mFrameLayout.getZ() + 100.0F);
        mBottomNotificationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGeoNotificationDismissListener != null) {
                    onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
                }
            }
        });

        mBottomNotificationText = (TextView) mBottomNotificationView.findViewById(R.id.notification_text);
        mBottomNotificationImage = (ImageView) mBottomNotificationView.findViewById(R.id.notification_image);
        RelativeLayout.LayoutParams geoNotificationLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        geoNotificationLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBottomNotificationView.setLayoutParams(geoNotificationLayoutParams);
        mBottomNotificationView.setVisibility(View.GONE);

        // Added to the root rather than the frame, so it spans the whole widget bottom, bars
        // included.
        addViewToCard(mBottomNotificationView);

        // Babycam and sound player overlays exist only for one model id, outside camera-position
        // mode, off the dashboard and without a timeline. Every later use checks them for null.
        if (streamMode != StreamMode.CAMERA_POSITION && "ABC1000".equalsIgnoreCase(camera.getModelId())
                && inflationType != InflationType.DASHBOARD && !bShowTimeline) {
            mBabycamControls = new BabycamWidgetControls(context, camera);
            mBabycamControls.setZ(mFrameLayout.getZ() + 1.0F);
            RelativeLayout.LayoutParams babycamLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            babycamLayoutParams.topMargin = mHeaderBar.getMeasuredHeight();
            addViewToCard(mBabycamControls, babycamLayoutParams);
            mBabycamControls.setVisibility(View.VISIBLE);

            // Starts invisible; setSoundPlayerVisible maximizes or minimizes it later.
            mSoundPlayerWidget = new SoundPlayerWidget(context);
            mSoundPlayerWidget.setVisibility(View.INVISIBLE);
            mSoundPlayerWidget.setZ(mFrameLayout.getZ() + 1.0F);
            RelativeLayout.LayoutParams soundPlayerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            soundPlayerLayoutParams.topMargin = mHeaderBar.getMeasuredHeight();
            addViewToCard(mSoundPlayerWidget, soundPlayerLayoutParams);
        }

        // The close button hides the notification and triggers a refresh. Tapping the body only
        // clears the text's focus.
        mDismissibleNotificationView = inflate(mContext, R.layout.dismissible_notification_layout, null);
        mDismissibleNotificationView.setZ(mFrameLayout.getZ() + 1.0F);
        mDismissibleNotificationView.findViewById(R.id.actionClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDismissibleNotification();
            }
        });

        mDismissibleNotificationText = (ArloTextView) mDismissibleNotificationView.findViewById(R.id.textview_dismissible_notification);
        mDismissibleNotificationView.setVisibility(View.GONE);
        mDismissibleNotificationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDismissibleNotificationText.clearFocus();
            }
        });
        RelativeLayout.LayoutParams dismissibleNotificationLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Without a timeline the notification ends above the lower bars;
        // updateDismissibleNotificationView recomputes this on fullscreen changes.
        if (!bShowTimeline) {
            dismissibleNotificationLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }

        mDismissibleNotificationView.setLayoutParams(dismissibleNotificationLayoutParams);
        addViewToCard(mDismissibleNotificationView);

        // Zoom callbacks are posted to the main-looper handler because they may arrive from stream
        // metadata threads. A zoom change moves the location view, and progress updates the
        // buffering spinner.
        mZoomController = new ZoomController(camera, mCombinedZoomVideoView, this);
        mZoomController.setOnZoomListener(new ZoomController.OnZoomListener() {
            @Override
            public void onZoomChanged(RectF rectF) {
                updateEventsHandler.post(() -> {
                    getOrCreateZoomLocationView().setArea(rectF);
                    updateZoomLocationView();
                });
            }

            @Override
            public void onZoomProgress(boolean isZooming) {
                updateEventsHandler.post(VideoViewLayoutUX4.this::updateBufferingIndicator);
            }
        });

        // Posted because refresh returns early while the view is not attached; onAttachedToWindow
        // posts another refresh as well.
        post(this::refresh);
    }

	@Override
	public PlayerHeaderBar getPlayerHeaderBar() {
		return mPlayerHeaderBar;
	}

	public void setOnBackgroundClickListener(View.OnClickListener listener) {
		onBackgroundClickListener = listener;
	}

	@Override
	public void setBabycamControlsListener(BabycamControlsListener listener) {
		if (mBabycamControls != null) {
			mBabycamControls.setListener(listener);
		}
	}

	@Override
	public void setAudioLevelChangedListener(AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener) {
		this.onAudioLevelChangedListener = onAudioLevelChangedListener;
	}

	@Override
	public void setTimelineActionListener(TimelineView.OnTimelineActionListener timelineActionListener) {
		mTimelineActionListener = timelineActionListener;
	}

	@Override
	public void setOnGeoNotificationDismissListener(OnGeoNotificationDismissListener onGeoNotificationDismissListener) {
		this.onGeoNotificationDismissListener = onGeoNotificationDismissListener;
	}

	/**
	 * Height reserved under the video for the header bar plus the floodlight bar. Padding, margins
	 * and size calculations add it so overlays end above those bars.
	 */
	private int getLowerBarsHeightPixelSize() {
		return bar_height_px + floodlight_bar_height_px;
	}

	/**
	 * DASHBOARD uses 1.5, and DETAILS uses 1.0 for doorbells; every other case is 16:9. A 16:9
	 * width of 320 gives a height of 180 in getHeightForWidth, before the bars are added.
	 */
	private void setAspectRatio(InflationType inflationType) {
		switch (inflationType) {
			case DASHBOARD:
				aspectRatio = 1.5;
				break;
			case DETAILS:
				if (isDoorbell()) {
					aspectRatio = 1;
				} else {
					aspectRatio = 1.7777777777777777;
				}
				break;
			default:
				aspectRatio = 1.7777777777777777;
				break;
		}
	}

	/**
	 * With locations enabled the location-aware interactor decides. Otherwise the interactor reads
	 * the model's plan list, and a null list is treated as empty.
	 */
	private boolean hasCvrPlansAvailableForPurchase() {
		if (UserLocationsStateUtils.isLocationsEnabled()) {
			return new HasCvrPlansAvailableForPurchaseForLocationInteractor(OffersModuleUtilKt.provideOffersRepository()).invoke();
		}

		return new HasCvrPlansAvailableForPurchaseInteractor(() -> {
			List<OfferPlanModel> availablePlans = VuezoneModel.getAvailablePlans();
			if (availablePlans != null) {
				return availablePlans;
			}
			return new ArrayList<>();
		}).invoke();
	}

	/**
	 * The modal view and its binding are added to the frame once, on first use, and later calls
	 * reuse the controller. The large-size flag is set again on every call because widgetSize can
	 * change.
	 */
	private void showModalNotification(RankedResultNotificationScenarios notificationScenario) {
		if (modalNotificationController == null) {
			ModalNotificationView modalNotificationView = new ModalNotificationView(getContext());
			mFrameLayout.addView(modalNotificationView);

			CameraModalNotificationBinding notificationBinding = CameraModalNotificationBinding.inflate(LayoutInflater.from(mContext));
			mFrameLayout.addView(notificationBinding.getRoot());

			modalNotificationController = new ModalNotificationControllerUX4(modalNotificationView, this, notificationBinding, camera, isOpenPrivacyShieldAvailableInteractor);
		}

		modalNotificationController.setIsLargeSize(widgetSize == WidgetSize.LARGE);
		modalNotificationController.showModalNotification(notificationScenario);
	}

	/**
	 * Lazy accessor, so the 75dp location view is only added to the frame when a zoom area is
	 * first reported or shown.
	 */
	private ZoomLocationView getOrCreateZoomLocationView() {
		if (mZoomLocationView == null) {
			createZoomLocationView();
		}

		return mZoomLocationView;
	}

	/**
	 * Bottom-left, 75dp wide, with equal left and bottom margins of 10dp on tablets and 5dp on
	 * phones. updateBottomLeftContainerLayoutParams later adds the bottom bar height to the bottom
	 * margin.
	 */
	private void createZoomLocationView() {
		mZoomLocationView = new ZoomLocationView(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 75), ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.bottomMargin = layoutParams.leftMargin = PixelUtil.dpToPx(getContext(), isTablet ? 10 : 5);
		mZoomLocationView.setLayoutParams(layoutParams);
		mFrameLayout.addView(mZoomLocationView);
	}

	/**
	 * Pinch zoom starts disabled; refresh enables it only while the session is playing. The
	 * surface listener lets onVideoViewSurfaceChanged rebind the session to a new surface.
	 */
	private CombinedZoomVideoView createCombinedZoomVideoView() {
		CombinedZoomVideoView combinedZoomVideoView = new CombinedZoomVideoView(getContext());
		combinedZoomVideoView.setMediaControlsVisibilityListener(mMediaControlsVisibilityListener);
		combinedZoomVideoView.setPinchToZoomActionListener(this);
		combinedZoomVideoView.setPinchToZoomEnabled(false);
		combinedZoomVideoView.getVideoView().setOnSurfaceChangedListener(this);
		combinedZoomVideoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return combinedZoomVideoView;
	}

	/**
	 * Starts hidden; updatePausePlay decides visibility and updatePlayButton swaps the icon and
	 * size.
	 */
	private AppCompatImageView createPlayButtonView() {
		AppCompatImageView appCompatImageView = new AppCompatImageView(getContext());
		appCompatImageView.setId(R.id.button_play_live_imageview);
		appCompatImageView.setImageResource(R.drawable.ic_devices_play_big);
		appCompatImageView.setAdjustViewBounds(true);
		appCompatImageView.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.video_view_layout_play_button_size),
				getResources().getDimensionPixelOffset(R.dimen.video_view_layout_play_button_size)
		);
		layoutParams.gravity = Gravity.CENTER;
		int padding = getResources().getDimensionPixelSize(R.dimen.device_cards_small_device_widget_horizontal_padding);
		layoutParams.setMargins(padding, padding, padding, padding);
		appCompatImageView.setLayoutParams(layoutParams);

		return appCompatImageView;
	}

	private AppCompatImageView createPrivacyShutterView() {
		AppCompatImageView appCompatImageView = new AppCompatImageView(mContext);
		appCompatImageView.setImageResource(R.drawable.img_essentialindoor_shield_closed);
		appCompatImageView.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.device_widget_privacy_shutter_icon_width),
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		appCompatImageView.setLayoutParams(layoutParams);

		return appCompatImageView;
	}

	/**
	 * Acts as stop while the controller is playing, preparing or buffering, and as play otherwise.
	 * The analytics event is sent in both cases, even without a controller.
	 */
	private void onPlayButtonClicked() {
		if (onGeoNotificationDismissListener != null) {
			onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
		}

		if (controller != null) {
			if (controller.isPlaying() || controller.isPreparing() || controller.isBuffering()) {
				// Stopping cancels both hide timers so the button and bars do not vanish after the
				// user has stopped the stream.
				if (mHidePlayButtonTimer != null) {
					mHidePlayButtonTimer.cancel();
				}
				stopHideMediaControls();

				// An auto-managed light that is on is switched off with the stream. Both response
				// paths pass false for the message flag, so neither shows a popup.
				if (lightController != null && camera != null && lightController.isLightOn() && lightController.isAutoManagingAllowed()) {
					ArloContext arloContext = ArloContext.withNewTransId();
					lightController.setEnable(false, arloContext, () -> {
								onLightChangedResponse(false, true);
								return Unit.INSTANCE;
							},
							deviceError -> {
								onLightChangedResponse(false, false);
								return Unit.INSTANCE;
							});
				}

				controller.onPauseClicked();
				logLiveStreamInteraction(EventProperties.EventPropertyValue.Pause);
			} else {
				// Starting playback closes the doorbell live-stream coach mark if it is displayed,
				// because the coach mark is anchored on this button.
				if (DeviceModelUtils.isVideoDoorbell(camera) && CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL)) {
					CoachMarkManager.close(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
				}

				controller.onPlayClicked();
				logLiveStreamInteraction(EventProperties.EventPropertyValue.Play);
			}
		}

		AppSingleton.getInstance().sendEventGA("Devices", "Play", "camera<" + camera.getDisplayOrder() + ">");
	}

	@Override
	public VideoView getVideoView() {
		return mCombinedZoomVideoView.getVideoView();
	}

	public FloodlightBar getFloodlightBar() {
		return mFloodlightBar;
	}

	/**
	 * The header bar always gets the camera info, but the bars are placed in the hierarchy only
	 * for interactive live streams. In other modes mHeaderBar is never attached and mFloodlightBar
	 * stays null.
	 */
	private void setCameraInfo(CameraInfo cameraInfo) {
		mHeaderBar.setCameraInfo(cameraInfo);

		if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
			// HeaderBar
			RelativeLayout.LayoutParams headerBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bar_height_px);
			mHeaderBar.setLayoutParams(headerBarParams);

			// Bottom layout
			LinearLayout bottomBars = new LinearLayout(getContext());
			// Raised above the frame so the lower bars draw over the video. Its height equals
			// getLowerBarsHeightPixelSize, the same reserve the frame's bottom padding uses.
			bottomBars.setZ(mFrameLayout.getZ() + 1f);
			bottomBars.setOrientation(LinearLayout.VERTICAL);
			bottomBars.addView(mHeaderBar);

			// FloodlightBar
			if (DeviceModelUtils.isVideoFloodlight(cameraInfo)) {
				mFloodlightBar = createFloodlightBarView();
				bottomBars.addView(mFloodlightBar);
			}

			RelativeLayout.LayoutParams bottomBarsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getLowerBarsHeightPixelSize());
			bottomBarsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomBars.setLayoutParams(bottomBarsLayoutParams);
			addViewToCard(bottomBars);

			// Player header bar
			FrameLayout.LayoutParams playerHeaderBarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			playerHeaderBarParams.gravity = Gravity.TOP;
			mFrameLayout.addView(mPlayerHeaderBar, playerHeaderBarParams);

			// Player bottom bar
			FrameLayout.LayoutParams playerBottomBarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerBottomBarHeight);
			playerBottomBarParams.gravity = Gravity.BOTTOM;
			mPlayerBottomBar.setLayoutParams(playerBottomBarParams);

			// Attached here only for large widgets outside the details screen;
			// updateBottomContainers re-attaches it in fullscreen.
			if (inflationType != InflationType.DETAILS && widgetSize == WidgetSize.LARGE) {
				addPlayerBottomBar();
			}
		}
	}

	private void addPlayerBottomBar() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerBottomBarHeight);
		layoutParams.gravity = Gravity.BOTTOM;
		mFrameLayout.addView(mPlayerBottomBar, layoutParams);
	}

	/**
	 * Its height comes from floodlightBarHeight, a value distinct from the
	 * floodlight_bar_height_px field used in getLowerBarsHeightPixelSize.
	 */
	private FloodlightBar createFloodlightBarView() {
		FloodlightBar floodlightBar = new FloodlightBar(camera, getContext(), this);
		floodlightBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, floodlightBarHeight));
		return floodlightBar;
	}

	/**
	 * Passes the scroll view's hit rect into getLocalVisibleRect, which replaces it with this
	 * view's visible part. The view counts as fully visible only if that part is at least as large
	 * as the view: a 300x200 view with 300x150 visible gives false. No scroll view also gives
	 * false.
	 */
	@Override
	public boolean isFullyVisibleInParentScrollView() {
		if (parentScrollView == null) {
			return false;
		}

		Rect rect = new Rect();
		parentScrollView.getHitRect(rect);
		boolean fullyVisible = getLocalVisibleRect(rect);
		return fullyVisible && rect.height() >= getHeight() && rect.width() >= getWidth();
	}

	/**
	 * Partly visible widgets only mark the header bar as not fully visible. Non-live modes stop
	 * after that check, and live streams refresh the header controller and may show the doorbell
	 * coach mark.
	 */
	@Override
	public void updateCoachMarks() {
		if (!isFullyVisibleInParentScrollView()) {
			mHeaderBarController.setIsHeaderBarFullyVisible(false);
			return;
		}

		// Logic that controls coachmark display for live stream.
		if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
			// We only support coach marks visible for live stream.
			return;
		}

		mHeaderBarController.setIsHeaderBarFullyVisible(true);
		mHeaderBarController.refresh();

		// The doorbell coach mark needs a doorbell that is online for streaming and a coach mark
		// manager that still wants to show it. It is anchored on the play button through a
		// provider kept in a field.
		if (DeviceModelUtils.isVideoDoorbell(camera) && camera.isOnlineForStreaming() && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, camera)) {
			CoachMark explainLiveStreamVideoDoorbellCoachMark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
			CoachMarkCloseHandler coachMarkCloseHandler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, this);
			liveStreamCoachMarkAnchorProvider = new FirstVisibleAnchorProvider(generateAnchorsForLiveStreamVideoDoorbell());
			CoachMarkManager.displayCoachMark(liveStreamCoachMarkAnchorProvider, explainLiveStreamVideoDoorbellCoachMark, null, coachMarkCloseHandler);
		}
	}

	private List<View> generateAnchorsForLiveStreamVideoDoorbell() {
		List<View> anchors = new ArrayList<>();
		anchors.add(imagePlay);
		return anchors;
	}

	/**
	 * Adds overlays to the card's root when a card is used, or to this view otherwise, so overlays
	 * always share the frame's parent.
	 */
	private void addViewToCard(View child) {
		if (isUseCardView) {
			view.addView(child);
		} else {
			addView(child);
		}
	}

	private void addViewToCard(View child, android.view.ViewGroup.LayoutParams layoutParams) {
		if (isUseCardView) {
			view.addView(child, layoutParams);
		} else {
			addView(child, layoutParams);
		}
	}

	/**
	 * Does nothing without capabilities and keeps an existing controller. A floodlight capability
	 * is checked before the spotlight one, and an existing floodlight bar refreshes its slider
	 * range.
	 */
	private void initializeLightController() {
		if (mDeviceCapabilities == null) {
			return;
		}

		if (lightController == null) {
			if (mDeviceCapabilities.getFloodlight() != null) {
				lightController = new FloodlightDeviceWidgetLightController(camera);
			} else if (mDeviceCapabilities.hasSpotlight()) {
				lightController = new SpotlightDeviceWidgetLightController(camera);
			}
		}

		if (mFloodlightBar != null) {
			mFloodlightBar.updateSliderRange();
		}
	}

	/**
	 * Central resync, safe to call often. It returns early when detached or released, rebuilds
	 * menu options and the modal notification, and then updates views either in a short posted
	 * form for non-live modes or through updateControls for live streams.
	 */
	@Override
	public void refresh() {
		if (!isAttachedToWindow()) {
			return;
		}

		if (camera == null) {
			ArloLog.i(TAG, "VideoViewLayout for position mode can not be refreshed.");
			return;
		}

		// Replaces the list content in place, so the same list instance stays shared with
		// updateOptionsMenu.
		CollectionKt.replaceContent(menuOptions, menuOptionFactory.create());
		mHeaderBar.refreshNumRecordingsAndLocalStorageIcon();
		mHeaderBar.setHasMultipleActionsUnderSettingsButton(menuOptions.size() > 1);
		updateModalNotification();

		// Non-live modes restore full video alpha and update the thumbnail and spinner, then skip
		// the bar logic.
		if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
			updateEventsHandler.post(() -> {
				mCombinedZoomVideoView.setAlpha(1f);
				updateBackground();
				updateBufferingIndicator();
			});
			return;
		}

		// Capabilities that were missing at construction are applied once they arrive, and the
		// light controller is created then.
		if (mDeviceCapabilities == null && camera.getDeviceCapabilities() != null) {
			mDeviceCapabilities = camera.getDeviceCapabilities();
			mHeaderBar.setDeviceCapabilities(mDeviceCapabilities);
			initializeLightController();
		}

		// The parent base station's capabilities are picked up late too; updateBars uses them for
		// push-to-talk visibility.
		if (mParentDeviceCapabilities == null && camera.getParentBasestation() != null && camera.getParentBasestation().getDeviceCapabilities() != null) {
			mParentDeviceCapabilities = camera.getParentBasestation().getDeviceCapabilities();
			mHeaderBar.setParentDeviceCapabilities(mParentDeviceCapabilities);
		}

		bDisplayOfflineForTimeline = isTimelineCurrentDay && mPlaybackMode == PLAYBACK_MODE.live;

		updateControls();
		updateBackground();
		updateOptionsMenu();
		updateInlineAlertIcon();
		// Pinch zoom is enabled only while playing, so gestures on a paused or missing stream do
		// nothing.
		mCombinedZoomVideoView.setPinchToZoomEnabled(mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING);
		updateEventsHandler.post(() -> VideoViewLayoutUX4.this.getParent().requestLayout());

		bottomPanelBinding.name.setText(camera.getDeviceName());
	}

	/**
	 * Attaches the frame only if it has no parent yet, which pairs with the removal in
	 * onDetachedFromWindow.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (mFrameLayout.getParent() == null) {
			addViewToCard(mFrameLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		post(this::refresh);
	}

	/**
	 * Detaches the frame before the super call, so the next onAttachedToWindow adds it again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (mFrameLayout.getParent() != null) {
			((ViewGroup) mFrameLayout.getParent()).removeView(mFrameLayout);
		}

		super.onDetachedFromWindow();
	}

	/**
	 * Only interactive live streams use these controls. The work is posted, so callers on any
	 * thread reach the views on the main thread; a null camera means the widget was released.
	 */
	@Override
	public void updateControls() {
		if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
			return;
		}

		updateEventsHandler.post(() -> {
			if (camera == null) {
				return;
			}

			updatePausePlay();
			updateLatestActivityTextView();
			updateBabycamControls();

			updateBars();
			updateBufferingIndicator();

			// Push-to-talk stops once the session is gone or no longer playing.
			if (isPushToTalkActive() && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)) {
				onPTTChange(false);
			}

			updateZoomLocationView();
		});
	}

    /**
     * The location overlay shows only while pinch zoom is possible and the zoom controller asks
     * for it; otherwise an existing view is hidden.
     */
    private void updateZoomLocationView() {
        if (isPinchToZoomEnabled() && mZoomController.shouldShowZoomLocation()) {
            getOrCreateZoomLocationView().setVisibility(View.VISIBLE);
        } else if (mZoomLocationView != null) {
            mZoomLocationView.setVisibility(View.GONE);
        }
    }

    private boolean isPinchToZoomEnabled() {
        return mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING;
    }

    /**
     * Priority: preparing shows one of two connecting texts depending on the privacy shutter,
     * buffering shows the buffering text, and a zoom in progress shows the spinner without text.
     * No session hides the indicator.
     */
    private void updateBufferingIndicator() {
        int visibility = View.GONE;
        if (mPlayerSession != null) {
            statusMessage.setVisibility(View.VISIBLE);
            if (mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                if (camera.hasPrivacyShutter() && !camera.getPropertiesData().isPrivacyShutterOpen()) {
                    statusMessage.setText(getResources()
                            .getString(com.lansalor.commonresources.R.string.a4d57f47acfde1f0faeec8e6e4343fd52));
                } else {
                    statusMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.cw_Connecting));
                }
                visibility = View.VISIBLE;
            } else if (mPlayerSession.isBuffering()) {
                statusMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.status_buffering));
                visibility = View.VISIBLE;
            } else if (mZoomController.isZoomInProgress()) {
                statusMessage.setVisibility(View.GONE);
                visibility = View.VISIBLE;
            }
        }
        bufferingIndicator.setVisibility(visibility);
    }

    /**
     * Playing or cvr mode shows the video and hides the thumbnail. Otherwise the video drops to
     * 0.01 alpha and the thumbnail shows a placeholder, the last image or the background colour.
     */
    @Override
    public void updateBackground() {
        if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                || mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.cvr) {
            mCombinedZoomVideoView.setAlpha(1.0F);
            lastImage.setVisibility(View.GONE);
            return;
        }

        mCombinedZoomVideoView.setAlpha(0.01F);
        lastImage.setVisibility(View.VISIBLE);
        // Without thumbnail access a centre-cropped placeholder sized to this view is loaded
        // instead of the camera image.
        if (!FeaturesAccessUtils.isCameraThumbnailViewAllowed()) {
            Glide.with(getContext())
                    .load(com.lansalor.commonresources.R.drawable.ic_video_content_placeholder_with_recrtangle_background)
                    .override(getWidth(), getHeight())
                    .apply(RequestOptions.centerCropTransform())
                    .into(lastImage);
            return;
        }
        // Loading stops when the activity is destroyed or finishing, because Glide must not start
        // requests for it.
        if (!isValidContextForGlide(getContext())) {
            return;
        }

        String lastImageUrl = camera.getPresignedLastImageUrl();

        if (lastImageUrl != null) {

            String previousPresignedLastImageUrl = camera.getPreviousPresignedLastImageUrl();

            GlideRequests glideRequests = GlideApp.with(this);
            // The last image loads with the previous URL as its thumbnail request, so the older
            // image shows while the new one downloads. A success stores the new URL for the next
            // load.
            GlideTimestampRequestKt.loadWithTimestamp(glideRequests, lastImageUrl)
                    .thumbnail(glideRequests.load(previousPresignedLastImageUrl))
                    .addListener(new SimpleRequestListener() {
                        @Override
                        public void onDownloadSuccess(Drawable resource) {
                            // Remember the URL whose image loaded
                            if (camera != null) {
                                camera.setPreviousPresignedLastImageUrl(lastImageUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailure(GlideException exception) {
                        }
                    })
                    .into(new TimestampSimpleTarget(lastImageUrl) {
                        @Override
                        public void onResourceReady(Drawable resource, long timestamp) {
                            if (camera == null) {
                                return;
                            }

                            lastImage.setImageDrawable(resource);
                            // A timestamp of 0 means none came with the image, so the
                            // latest-activity text keeps its old value.
                            if (timestamp != 0L) {
                                String imageTimestamp = new ImageTimestampAdapter(getResources()).convert(timestamp);
                                mPlayerHeaderBar.updateLatestActivityView(imageTimestamp);
                            }
                        }
                    });
        } else {
            lastImage.setImageResource(AttrUtil.getResourceFromAttr(getContext(),
                    com.lansalor.app.R.attr.uiColorCameraThumbnailBackground));
        }
    }

    /**
     * Null gives false, and an Activity gives false once destroyed or finishing. Any other context
     * gives true.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * Recomputes the widget layout for the current size and mode. Embedded live widgets keep the
     * card chrome and the bar reserve; fullscreen or timeline widgets drop both, and the video and
     * thumbnail are then sized from the stream's own dimensions.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // Embedded non-square cameras stretch the thumbnail with FIT_XY; fullscreen, timeline and
        // square cameras letterbox it with FIT_CENTER.
        lastImage.setScaleType(!isFullscreen && !bShowTimeline && camera.getAspectRatio() != 1.0F
                ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        // Only landscape keeps a widget margin; handleSizeForTablet subtracts it twice for 7-inch
        // screens.
        marginPx = orientation == Configuration.ORIENTATION_LANDSCAPE ? widgetMargin : 0;
        if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            if (isUseCardView && cardView != null && isCardViewInFullScreen) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                int padding = getResources()
                        .getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_layout_container_padding);
                layoutParams.setMargins(padding, padding, padding, padding);
                cardView.setRadius(getResources()
                        .getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
                cardView.setElevation(PixelUtil.dpToPx(mContext, 5));
                cardView.setLayoutParams(layoutParams);
                isCardViewInFullScreen = false;
            }
        } else {
            setPadding(0, 0, 0, 0);
            if (isUseCardView && cardView != null && !isCardViewInFullScreen) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                cardView.setRadius(0.0F);
                cardView.setElevation(0.0F);
                cardView.setLayoutParams(layoutParams);
                isCardViewInFullScreen = true;
            }
        }

        FrameLayout.LayoutParams params;
        if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());
            Point sizeForVideoView = getSizeForVideoView(mFrameLayout.getMeasuredWidth(),
                    mFrameLayout.getMeasuredHeight());
            // With a known video size the view fills the frame height at the stream's ratio:
            // 1280x720 in a frame 360 high gives 640x360. Before any size arrives it falls back to
            // MATCH_PARENT.
            if (mVideoHeight > 0 && sizeForVideoView.y > 0) {
                params = new FrameLayout.LayoutParams(sizeForVideoView.x, sizeForVideoView.y);
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
        } else {
            mFrameLayout.setPadding(0, 0, 0, 0);
            Point sizeForVideoView = getSizeForVideoView(mFrameLayout.getMeasuredWidth(),
                    mFrameLayout.getMeasuredHeight());
            if (mVideoHeight > 0 && sizeForVideoView.y > 0 && !DeviceModelUtils.isVideoDoorbell(camera)) {
                params = new FrameLayout.LayoutParams(sizeForVideoView.x, sizeForVideoView.y);
            } else if (DeviceModelUtils.isVideoDoorbell(camera)) {
                if (mVideoHeight == mVideoWidth) {
                    int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
                    params = new FrameLayout.LayoutParams(side, side);
                } else {
                    params = new FrameLayout.LayoutParams(getMeasuredHeight(), FrameLayout.LayoutParams.MATCH_PARENT);
                }
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
        }
        params.gravity = Gravity.CENTER;
        mCombinedZoomVideoView.setLayoutParams(params);
        lastImage.setLayoutParams(params);

        // Font size and scrolling are re-applied on each pass so long messages scroll inside the
        // notification.
        mDismissibleNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(com.lansalor.app.R.dimen.video_view_layout_text_size));
        mDismissibleNotificationText.setMovementMethod(new ScrollingMovementMethod());

        // Babycam and sound player overlays keep the same bottom reserve as the video, and drop it
        // in fullscreen or timeline layouts.
        if (mBabycamControls != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBabycamControls.getLayoutParams();
            if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            mBabycamControls.setLayoutParams(layoutParams);
        }
        if (mSoundPlayerWidget != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSoundPlayerWidget.getLayoutParams();
            if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            mSoundPlayerWidget.setLayoutParams(layoutParams);
        }
        mPlayerBottomBar.hideMessageWindow();
        // A tablet talk popup that is showing outside fullscreen is redrawn for the new layout.
        if (AppSingleton.getInstance().isTablet() && !isFullscreen
                && talkPopup != null && talkPopup.isShowing() && pushToTalkController != null) {
            pushToTalkController.refreshView();
        }
        // Refresh the zoom once the video view has been laid out with its new size
        mCombinedZoomVideoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // The listener removes itself on the first layout change, so each orientation pass
                // refreshes the zoom exactly once.
                mCombinedZoomVideoView.removeOnLayoutChangeListener(this);
                mCombinedZoomVideoView.refreshZoom();
            }
        });
    }

    public void setEnabledVideViewLayoutResizing(boolean enabled) {
        isEnabledVideViewLayoutResizing = enabled;
    }

    /**
     * While resizing is enabled, each new bottom edge b is compared with the first one recorded,
     * and the header padding, bottom panel margin, alert icon margin and buffering padding all
     * move by the difference. With an original of 600 and a new 500 each moves by 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (b != 0 && isEnabledVideViewLayoutResizing && lastLayoutHeight != b) {
            if (originalLayoutHeight == -1) {
                originalLayoutHeight = b;
            }
            lastLayoutHeight = b;
            // Shift the overlays by how much the layout shrank from its original height
            int offset = originalLayoutHeight - b;
            // The changes are posted so they apply after the current layout pass. Each original
            // value is read once, so repeated shifts never add up.
            mPlayerHeaderBar.post(() -> {
                if (originalPlayerHeaderBarPaddingTop == -1) {
                    originalPlayerHeaderBarPaddingTop = mPlayerHeaderBar.getPaddingTop();
                }
                mPlayerHeaderBar.setPadding(mPlayerHeaderBar.getPaddingLeft(), originalPlayerHeaderBarPaddingTop + offset,
                        mPlayerHeaderBar.getPaddingRight(), mPlayerHeaderBar.getPaddingBottom());
            });
            View root = bottomPanelBinding.getRoot();
            root.post(() -> {
                if (root.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
                    if (originalBottomPanelMarginBottom == -1) {
                        originalBottomPanelMarginBottom = layoutParams.bottomMargin;
                    }
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                            originalBottomPanelMarginBottom + offset);
                    root.setLayoutParams(layoutParams);
                }
            });
            alertIconView.post(() -> {
                if (alertIconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alertIconView.getLayoutParams();
                    if (originalAlertIconMarginTop == -1) {
                        originalAlertIconMarginTop = layoutParams.topMargin;
                    }
                    layoutParams.setMargins(layoutParams.leftMargin, originalAlertIconMarginTop + offset,
                            layoutParams.rightMargin, layoutParams.bottomMargin);
                    alertIconView.setLayoutParams(layoutParams);
                }
            });
            bufferingIndicator.post(() -> {
                if (originalBufferingPaddingTop == -1) {
                    originalBufferingPaddingTop = bufferingIndicator.getPaddingTop();
                }
                bufferingIndicator.setPadding(bufferingIndicator.getPaddingLeft(), originalBufferingPaddingTop + offset,
                        bufferingIndicator.getPaddingRight(), bufferingIndicator.getPaddingBottom());
            });
        }
    }

    /**
     * Works out the old resolution before overwriting the stored size. A drop in resolution width
     * leaves the header as it is, while an equal or higher one updates it, and the video is then
     * laid out again.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        StatusBitmapCreator.VIDEO_RESOLUTION previousResolution = StreamUtils.getResolution(mVideoWidth, mVideoHeight);

        mVideoWidth = width;
        mVideoHeight = height;

        StatusBitmapCreator.VIDEO_RESOLUTION newResolution = StreamUtils.getResolution(width, height);

        if (newResolution.width < previousResolution.width) {
            // resolution dropped: leave the header as it is
        } else if (mPlayerSession != null) {
            // For local best-quality streaming on the listed models or a floodlight, the
            // resolution is always displayed and only dimmed when the session would not show it;
            // other cases follow the session.
            boolean displayResolution = mPlayerSession.shouldDisplayResolution();
            // update header resolution and its dimming
            if (mPlayerSession.isLocalStreaming() && camera.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on &&
                    ("VMC5040".equalsIgnoreCase(camera.getModelId()) || "VMC4040p".equalsIgnoreCase(camera.getModelId())
                            || DeviceModelUtils.isVideoFloodlight(camera) || "VMC4041PB".equalsIgnoreCase(camera.getModelId())
                            || "VMC4060B".equalsIgnoreCase(camera.getModelId()))) {

                mPlayerHeaderBar.setDisplayResolution(true, newResolution);
                mPlayerHeaderBar.setResolutionDimmed(!displayResolution);
            } else {
                mPlayerHeaderBar.setDisplayResolution(displayResolution, newResolution);
            }
        }

        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    @Override
    public HeaderBar getHeaderBar() {
        return mHeaderBar;
    }

    public void setWidgetSize(WidgetSize widgetSize) {
        this.widgetSize = widgetSize;
    }

    /**
     * Stores the string id and passes it to the inner video view.
     */
    @Override
    public void setId(String sId) {
        this.sId = sId;
        mCombinedZoomVideoView.getVideoView().setId(sId);
    }

    @Override
    public String getStringId() {
        return sId;
    }

    // Size that fills the container height while keeping the video's aspect ratio
    private Point getSizeForVideoView(int containerWidth, int containerHeight) {
        Point point = new Point();
        // Gives (0,0) until both video dimensions are known, which sends callers to their
        // MATCH_PARENT fallback. 1920x1080 in a container 400 high gives 711x400.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            point.y = containerHeight;
            point.x = (int) (point.y * ((float) mVideoWidth / mVideoHeight));
        }
        return point;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Passes the flag to the player and talk controllers. Leaving fullscreen cancels the bar-hide
     * timer so the controls do not vanish in the embedded widget.
     */
    @Override
    public void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (controller != null) {
            controller.setFullscreen(isFullscreen);
        }
        if (!isFullscreen) {
            mHideBarTimer.cancel();
            setMaxWidth(-20);
        }
        if (pushToTalkController != null) {
            pushToTalkController.setFullscreen(isFullscreen);
        }
    }

    /**
     * Order matters: state first, then layout, bar alpha, background, bar visibility and
     * notification margins. The talk controller gets the flag again 200ms later, after the new
     * layout settles.
     */
    @Override
    public void toggleFullscreen(boolean isFullScreen) {
        ArloLog.d(TAG, "toggleFullscreen(): isFullScreen = " + isFullScreen);
        setFullscreen(isFullScreen);
        onOrientationChanged(mContext.getResources().getConfiguration().orientation);
        mPlayerBottomBar.hideMessageWindow();
        mHeaderBar.setAlpha(isFullScreen ? BAR_ALPHA : 1f);

        if(mFloodlightBar != null){
            mFloodlightBar.setAlpha(isFullScreen ? BAR_ALPHA : 1f);
        }

        updateBackground();

        updateBars();

        updateDismissibleNotificationView();

        if (isPushToTalkActive()){
            updateEventsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushToTalkController.setFullscreen(isFullScreen);
                }
            }, 200);
        }
    }

    /**
     * Shows the overlay once per widget: the flag blocks later calls. One model id and the flip
     * setting choose among four layouts, and the overlay is raised above the frame.
     */
    @Override
    public void showNonMotionDetectableArea() {

        if (mDeviceCapabilities != null && mDeviceCapabilities.hasNonMotionDetectableArea()) {

            if (showNonMotionDetectableArea) {
                return;
            }
            else {
                showNonMotionDetectableArea = true;
            }

            if (camera.getModelId().equalsIgnoreCase("VMC5040")) {
                if(camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra_inverted, null);
                }
                else {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra, null);
                }
            }
            else {
                if(camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3_inverted, null);
                }
                else {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3, null);
                }
            }

            nonMotionDetectableArea.setZ(mFrameLayout.getZ() + 1);

            //add area
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            nonMotionDetectableArea.setLayoutParams(params);
            nonMotionDetectableArea.bringToFront();
            addViewToCard(nonMotionDetectableArea);
        }
    }

    /**
     * The dismissible notification ends above the lower bars only in the embedded, non-timeline
     * layout.
     */
    private void updateDismissibleNotificationView() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDismissibleNotificationView.getLayoutParams();

        if (bShowTimeline || isFullscreen) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }

        mDismissibleNotificationView.setLayoutParams(layoutParams);

    }

    /**
     * Assumes an Activity context and updates the header bar on its UI thread.
     */
    @Override
    public void setOnline(final boolean isOnline) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeaderBar.setOnline(isOnline);
            }
        });
    }

    /**
     * A bound session hides any modal notification already created. Otherwise the top scenario is
     * shown unless a dismissible notification is visible, and the play button is updated because a
     * visible modal hides it.
     */
    private void updateModalNotification() {
        if (mPlayerSession != null && modalNotificationController != null) {
            modalNotificationController.hideModalNotification();
            return;
        }

        RankedResultNotificationScenarios suitableModalNotification = getSuitableModalNotification();
        if (suitableModalNotification != null && !isDismissibleNotificationVisible()) {
            showModalNotification(suitableModalNotification);
            updatePausePlay();
        } else if (modalNotificationController != null) {
            modalNotificationController.hideModalNotification();
        }
    }

    @Override
    public CameraInfo getCameraInfo() {
        return camera;
    }

    /**
     * Only captures the last frame when a player controller has been set.
     */
    @Override
    public void createLastImageForRecordingIfNeeded() {
        if (controller != null) {
            mCombinedZoomVideoView.getVideoView().createLastImageForRecording();
        }
    }

    /**
     * Per-use teardown: cancels timers, clears the thumbnail, stops push-to-talk, resets the bars
     * to visible and unbinds the session. The camera and views stay usable, and releaseFull does
     * the final cleanup.
     */
    @Override
    public void release() {
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        if(mHidePlayButtonTimer != null) {
            mHidePlayButtonTimer.cancel();
        }

        lastImage.setImageResource(R.color.arlo_transparent);
        clearOnBtnNumRecordingsClickListener();
        onPTTChange(false);
        isMediaControlsVisible = true;

        unbindPlayerSession();
    }

    /**
     * Final teardown. Dropping the handler queue stops posted updates, and a null camera makes
     * refresh, updateControls and light responses return early from then on.
     */
    @Override
    public void releaseFull() {
        menuOptionFactory = null;
        updateEventsHandler.removeCallbacksAndMessages(null);
        camera = null;
        if (controller != null) {
            controller.releaseFull();
        }
        controller = null;
        mHeaderBarController.releaseFull();
        mHeaderBar.releaseFull();
        mCombinedZoomVideoView.getVideoView().releaseFull();
        parentScrollView = null;
        lightController = null;
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Updates the play button view state. The function does not take into consideration whether
     * the huge play button should be displayed.
     */

    protected void updatePlayButton() {
        if( controller!= null && (controller.isPlaying() || controller.isPreparing() || controller.isBuffering()) ) {
            imagePlay.setImageResource(R.drawable.devices_stop_big_selector);
        } else {
            imagePlay.setImageResource(R.drawable.devices_play_big_selector);
        }

        @DimenRes int sizeRes;
        if (widgetSize == WidgetSize.MEDIUM && !isFullscreen) {
            sizeRes = R.dimen.video_view_layout_play_button_small_size;
        } else {
            sizeRes = R.dimen.video_view_layout_play_button_size;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imagePlay.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(sizeRes);
        layoutParams.height = getResources().getDimensionPixelSize(sizeRes);
    }

    /**
     * The button shows when shouldDisplayPlayButton allows it, or while a session is active and
     * the button has not timed out. During playback both hide timers restart, and a preference can
     * force the button on.
     */
    protected void updatePausePlay() {

        // Nothing to update until the camera and the views are set
        if (camera == null || mCombinedZoomVideoView == null || imagePlay == null) {
            return;
        }

        boolean bIsVideoPlaying;

        if (shouldDisplayPlayButton()) {
            bIsVideoPlaying = true;
        } else {
            bIsVideoPlaying = mPlayerSession != null && mPlayerSession.getState() != null
                    && (mPlayerSession.getState() ==
                    BasePlayerSession.State.PLAYING ||
                    mPlayerSession.getState() == BasePlayerSession.State.PAUSED ||
                    mPlayerSession.getState() == BasePlayerSession.State.PREPARING ||
                    mPlayerSession.isBuffering()) && isPlayPauseButtonVisible;
        }
        imagePlay.setVisibility(bIsVideoPlaying ? VISIBLE : GONE);

        if (isFullyVisibleInParentScrollView()) {
            updateCoachMarks();
        }
        if(bIsVideoPlaying){
            if (controller != null && controller.isPlaying()) {
                scheduleHidePlayButton();

                if (canHideMediaControl()) {
                    scheduleHideMediaControls();
                }
            }
        }

        updatePlayButton();

        // Apply the display overlay flag to the player.
        mCombinedZoomVideoView.displayOverlay(bIsVideoPlaying);

        if (PreferencesManagerProvider.getPreferencesManager().getIncreaseUIAppearanceTime()) {
            imagePlay.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets every bar control from the session state, playback mode, fullscreen flag, permissions
     * and capabilities, then refreshes the header, the status panel and the bottom containers.
     */
    private void updateBars() {

        if (camera == null) return;

        mHeaderBar.setAlpha(isFullscreen ? BAR_ALPHA : 1f);

        if (isFullscreen) {
            mHeaderBar.setVisibility(View.GONE);
        } else {
            mHeaderBar.setVisibility(View.VISIBLE);
        }
        changeFloodlightBarVisibility(isFullscreen);

        // The stream counts as running when playing with controls showing (or pinned by
        // push-to-talk) and no modal scenario pending. The details screen outside fullscreen
        // counts as running regardless.
        boolean isStreamRunning = mPlayerSession != null && mPlayerSession.getState() != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING && (isMediaControlsVisible || !isBottomBarHidingAllowed()) && getSuitableModalNotification() == null;

        if (inflationType == InflationType.DETAILS && !isFullscreen) {
            isStreamRunning = true;
        }

        // Same test without the details override; it decides only whether the player header bar
        // shows.
        boolean isMediaControlsEnabled = mPlayerSession != null && mPlayerSession.getState() != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING && (isMediaControlsVisible || !isBottomBarHidingAllowed()) && getSuitableModalNotification() == null;
        boolean isMotionOrNoiseTriggerEventActive =
                (camera.getMotionState() == TriggerState.triggered ||
                        camera.getAudioState() == TriggerState.triggered);
        boolean isWatchAlongActive = camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActiveWatchAlong;
        boolean isStreamWithRuleActive = camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActive;
        // Recording and snapshots need a playing session, no alert-stream activity, record
        // permission and, for cameras built into a base station, no trigger that already captures
        // video.
        boolean canRecordAnyEvents =
                mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                        !isWatchAlongActive && !isStreamWithRuleActive &&
                        camera.getPermissions().canRecord() && !(camera.isCameraBuiltInBasestation() &&
                        isMotionOrNoiseTriggerEventActive && camera.shouldCaptureVideoOnTriggerEvent());

        boolean allowSmartService = true;
        // Devices that need smart entitlements, and floodlights, show record and snapshot only
        // when cloud recording is available and the session is not local.
        if (DeviceWithSmartEntitlementsRequiredPredicateKt.isSmartEntitlementsRequiredForDevice(camera) || DeviceModelUtils.isVideoFloodlight(camera)) {
            allowSmartService = ArloSmartUtils.isCloudRecordingAvailable(camera) & (mPlayerSession != null && !mPlayerSession.isLocalStreaming());
        }

        mPlayerBottomBar.setRecordEnabled(canRecordAnyEvents && !controller.isSendingRecordCommand());
        mPlayerBottomBar.setRecordVisible((mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live ) && isStreamRunning && allowSmartService);
        mPlayerBottomBar.setRecording(canRecordAnyEvents && controller.isRecordingInProgress());

        mPlayerBottomBar.setSnapshotEnabled(canRecordAnyEvents && !controller.isSendingSnapshotCommand());
        mPlayerBottomBar.setSnapshotVisible((mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live ) && isStreamRunning && allowSmartService);

        mPlayerBottomBar.setMuteEnabled(mPlayerSession != null);
        mPlayerBottomBar.setMuteVisible(mDeviceCapabilities != null && mDeviceCapabilities.hasAudio() && isStreamRunning);
        mPlayerBottomBar.setMuted( controller != null && controller.isMuted());

        // In live mode the light stays in its running state while playing or preparing if it is on
        // or a request is pending; any other state shows it off.
        if (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live) {
            if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
                mPlayerBottomBar.setLightEnabled(true);
                updateLightStreamingControls((lightController != null && lightController.isLightOn()) || mIsLightUpdating);
            } else if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls((lightController != null && lightController.isLightOn()) || mIsLightUpdating);
            } else {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls(false);
            }

            // The slider follows the controller's brightness except while a light request is
            // pending.
            if (!mIsLightUpdating && lightController != null) {
                setLightIntensity(lightController.getBrightness());
            }
        } else {
            updateLightStreamingControls(false);
        }

        mPlayerBottomBar.setPTTActive(isPushToTalkActive());
        mPlayerBottomBar.setPTTEnabled(camera.getPermissions().canTalk() && mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING && camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available);
        boolean hasPushToTalkAndIsLive = mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && mDeviceCapabilities != null && mDeviceCapabilities.hasPushToTalk();
        // "Push to talk" button is visible only in live mode, when the device supports it and
        // either is a gateway itself or its parent provides a PTT proxy
        boolean shouldPushToTalkBeVisible = hasPushToTalkAndIsLive &&
                (mDeviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Gateway) ||
                        mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasPTTProxy());
        mPlayerBottomBar.setPTTVisible(shouldPushToTalkBeVisible && isStreamRunning);
        // Spotlight cameras get a light button whenever the stream runs; floodlights only in
        // fullscreen, since the floodlight bar covers it otherwise.
        mPlayerBottomBar.setLightVisible(mDeviceCapabilities != null &&
                (mDeviceCapabilities.hasSpotlight() || (mDeviceCapabilities.getFloodlight() != null && isFullscreen))
                && isStreamRunning &&
                mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live);

        mPlayerHeaderBar.setFullscreen(controller != null && controller.isFullscreen());
        mPlayerHeaderBar.setRecordViewVisible(controller != null && controller.isRecordingInProgress());
        mPlayerHeaderBar.setStreamingStatusVisible(mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING && mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live);

        mHeaderBarController.refresh();

        // The status panel refreshes only with locations enabled or on the dashboard.
        if (UserLocationsStateUtils.isLocationsEnabled() || inflationType == InflationType.DASHBOARD) {
            refreshStatusPanel();
        }

        mHeaderBar.updateHeaderBar();

        mPlayerHeaderBar.setVisibility(isMediaControlsEnabled ? View.VISIBLE : View.GONE);
        if(widgetSize == WidgetSize.MEDIUM) {
            mPlayerHeaderBar.setImageFullscreenVisibility(View.GONE);
        }

        updateBottomContainers(isStreamRunning);
    }

    /**
     * Optional indicators show only on large widgets. Cameras in position mode keep their active
     * state unchanged.
     */
    private void refreshStatusPanel() {
        statusPanelController.setOptionalIndicatorsVisible(widgetSize == WidgetSize.LARGE);
        if (!camera.isPositionMode()) {
            statusPanelController.setActive(!camera.getPropertiesData().isConnectionNotAvailable());
        }
    }

    /**
     * Fullscreen hides the floodlight bar. Otherwise a floodlight camera gets the bar shown and
     * its slider, brightness and toggle set from the camera's floodlight state.
     */
    private void changeFloodlightBarVisibility(boolean isFullscreen) {
        if (mFloodlightBar == null) return;

        if (isFullscreen) {
            mFloodlightBar.setVisibility(View.GONE);
        } else {
            if(camera.getFloodlight() != null && DeviceModelUtils.isVideoFloodlight(camera)){
                mFloodlightBar.setAlpha(this.isFullscreen ? BAR_ALPHA : 1f);
                mFloodlightBar.setVisibility(View.VISIBLE);
                setFloodlightSeekBarEnabled(camera.getFloodlight().isLightOn());
                setFloodlightBrightness(camera.getFloodlight().getBrightness());
                setFloodlightIsOn(camera.getFloodlight().isLightOn());
                mFloodlightBar.refresh();
            }
        }
    }

    private boolean isPushToTalkActive(){
        return pushToTalkController != null && pushToTalkController.isPushToTalkActive();
    }

    /**
     * Posted so it runs after the current update. In fullscreen the bottom bar is moved back into
     * the frame, and it stays visible on the details screen even when the stream is not running.
     */
    private void updateBottomContainers(boolean shouldDisplayBottomBar) {
        updateEventsHandler.post(() -> {
            if (isFullscreen) {
                // re-attach the bottom bar to the fullscreen hierarchy
                ((ViewGroup) mPlayerBottomBar.getParent()).removeView(mPlayerBottomBar);
                addPlayerBottomBar();
            }
            mPlayerBottomBar.setVisibility(!shouldDisplayBottomBar && inflationType != InflationType.DETAILS ? View.GONE : View.VISIBLE);
            updateBottomLeftContainerLayoutParams();
        });
    }

    /**
     * Lifts the zoom location view above the bottom bar while that bar is visible: a 15px left
     * margin and a 120px bar give a 135px bottom margin.
     */
    private void updateBottomLeftContainerLayoutParams() {
        if (mZoomLocationView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mZoomLocationView.getLayoutParams();
        if (mPlayerBottomBar.getVisibility() == View.VISIBLE) {
            layoutParams.bottomMargin = layoutParams.leftMargin + playerBottomBarHeight;
        } else {
            layoutParams.bottomMargin = layoutParams.leftMargin;
        }
        mZoomLocationView.setLayoutParams(layoutParams);
    }

    public PlayerBottomBar getPlayerBottomBar() {
        return mPlayerBottomBar;
    }

    /**
     * Bars must stay visible during push-to-talk.
     */
    private boolean isBottomBarHidingAllowed() {
        return !isPushToTalkActive();
    }

    /**
     * Refreshes on the UI thread once capabilities arrive, unless the widget has been released.
     */
    @Override
    public void onDeviceCapabilitiesReady(String modelId, String interfaceVersion, DeviceCapabilities capabilities) {
        if (camera != null) {
            ((Activity) getContext()).runOnUiThread(() -> refresh());
        }
    }

    /**
     * Only changes the sound player when its minimized state differs from the request, so repeated
     * calls do not restart its animation.
     */
    @Override
    public void setSoundPlayerVisible(boolean visible) {
        if (mSoundPlayerWidget != null) {
            if (visible && mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.maximize(true);
            } else if (!visible && !mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.minimize(true);
            }
        }
    }

    @Override
    public void onSoundPlayerPlaylistClicked() {
        if (camera != null && camera.getParentBasestation() != null) {
            VideoViewNavigator.INSTANCE.navigateToSoundPlayerPlaylistSettings(mContext, Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
        }
    }

    @Override
    public void onSoundPlayerTimerClicked() {
        VideoViewNavigator.INSTANCE.navigateToSoundPlayerTimerSettings(mContext, Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
    }

    /**
     * Every session state change ends in a posted refresh.
     */
    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State state) {
        post(this::refresh);
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isBuffering) {
        updateEventsHandler.post(this::updateBufferingIndicator);
    }

    /**
     * Errors at or above displayedErrorLevel show a dismissible message. Level 1 also leaves
     * fullscreen, and a refresh follows in every case.
     */
    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        updateEventsHandler.post(() -> {
            if (shouldDisplayError(error)) {
                showDismissibleNotification(new CameraWidgetErrorAdapter(getContext()).getMessage(error));
            }

            if (error.getLevel() == 1) {
                controller.onFullscreenRequest(false);
            }

            refresh();
        });
    }

    private boolean shouldDisplayError(com.lansalor.app.stream.error.Error error) {
        return error.getLevel() >= this.displayedErrorLevel;
    }

    /**
     * Blocks parent scrolling during the gesture. A scale change fades the zoom label in over a
     * time in proportion to the alpha left: from 0.01 that is round(0.99 × 400) = 396ms, from 0.5
     * it is 200ms.
     */
    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean scaleChanged) {
        setParentScrollable(false);

        if (scaleChanged) {
            // show zoom level text
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            long nAnimationTime = Math.round((1.f - mTextZoomValue.getAlpha()) * 400);
            mTextZoomValue.animate().setStartDelay(0).alpha(1.f).setDuration(nAnimationTime);
        }
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor) {
        setZoomLevelText(scaleFactor);

    }

    /**
     * Flashes the label: a fade in at a quarter of the proportional time (99ms from 0.01), then
     * after 400ms a 200ms fade back to 0.01, and finally GONE.
     */
    @Override
    public void onDoubleTap(VideoView videoView, float fNewScaleFactor) {
        // update zoom level text
        setZoomLevelText(fNewScaleFactor);

        mTextZoomValue.clearAnimation();
        mTextZoomValue.setVisibility(View.VISIBLE);

        long nAnimationTime = Math.round((1.f - mTextZoomValue.getAlpha()) * 400);
        mTextZoomValue.animate().alpha(1.f).setStartDelay(0).setDuration(nAnimationTime / 4).withEndAction(() -> {
            mTextZoomValue.animate().alpha(0.01f).setDuration(200).setStartDelay(400).withEndAction(() -> {
                mTextZoomValue.setVisibility(View.GONE);
            });
        });
    }

    /**
     * Posted so it runs after the zoom's last update. Scrolling returns, and the label fades out
     * over round((alpha − 0.01) × 400), which is 396ms from full alpha.
     */
    @Override
    public void onPinchToZoomFinished(VideoView videoView) {
        mTextZoomValue.post(() -> {
            // allow parent scrolling
            setParentScrollable(true);

            // hide zoom level text
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            long nAnimationTime = Math.round((mTextZoomValue.getAlpha() - 0.01f) * 400);
            mTextZoomValue.animate().setStartDelay(0).alpha(0.01f).setDuration(nAnimationTime)
                    .withEndAction(() -> mTextZoomValue.setVisibility(View.GONE));
        });
    }

    @Override
    public void onMoveFinished(VideoView videoView) {
        setParentScrollable(true);
    }

    @Override
    public void onTouchCanceled() {
        setParentScrollable(true);
    }

    /**
     * A new surface is bound to the current session, so video keeps flowing after the surface is
     * recreated.
     */
    @Override
    public void onVideoViewSurfaceChanged(VideoView v, Surface s) {
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(v);
        }
    }

    /**
     * Toggles between start and stop record. The button stays disabled until the response, which
     * updates both bars, hides the player header and babycam controls, and shows the error text or
     * a generic retry message on failure.
     */
    @Override
    public void onRecordClicked(PlayerBottomBar bar) {
        if (!camera.getPermissions().canRecord()) {
            return;
        }

        if (controller != null) {
            boolean isRecording = controller.isRecordingInProgress();
            final VIDEO_COMMAND mode = isRecording
                    ? VIDEO_COMMAND.stopRecord
                    : VIDEO_COMMAND.startRecord;
            if (!isRecording) {
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "Record",
                        "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Record);
            }
            controller.onRecordClicked(mode, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int status, String responseOrErrorMessage) {
                    updateBottomContainers(false);
                    mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
                    mPlayerBottomBar.setRecordEnabled(true);
                    mPlayerHeaderBar.setRecording(controller.isRecordingInProgress());
                    mPlayerHeaderBar.setVisibility(View.GONE);

                    if (mBabycamControls != null) {
                        mBabycamControls.setVisibility(View.INVISIBLE);
                    }

                    if (!success) {
                        String response = responseOrErrorMessage != null ? responseOrErrorMessage : getResources().getString(R.string.error_try_again);
                        mPlayerBottomBar.showMessageWindow(response);
                    }
                }
            });
            mPlayerBottomBar.setRecordEnabled(false);
        }
    }

    /**
     * Snapshots go through the same controller command path with takeSnapshot; the button stays
     * disabled until the response re-enables it.
     */
    @Override
    public void onSnapshotClicked(PlayerBottomBar bar) {
        if (!camera.getPermissions().canSnapshot()) {
            return;
        }

        if (controller != null) {
            AppSingleton.getInstance().sendEventGA("Devices", "Snapshot", "camera<" + camera.getDisplayOrder() + ">");
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Snapshot);
            final VIDEO_COMMAND mode = VIDEO_COMMAND.takeSnapshot;
            controller.onRecordClicked(mode, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int status, String responseOrErrorMessage) {
                    mPlayerBottomBar.setSnapshotEnabled(true);
                    if (!success) {
                        String response = responseOrErrorMessage != null ? responseOrErrorMessage : getResources().getString(R.string.error_try_again);
                        mPlayerBottomBar.showMessageWindow(response);
                    }
                }
            });
            mPlayerBottomBar.setSnapshotEnabled(false);
        }
    }

    /**
     * Requests the opposite of the current light state, with the controls locked until the
     * response. Only a failure shows a message.
     */
    @Override
    public void onLightClicked(PlayerBottomBar bar) {
        if (lightController != null) {
            mIsLightUpdating = true;
            mPlayerBottomBar.setLightRunning(true);
            mPlayerBottomBar.setLightEnabled(false);
            setLightSeekBarEnabled(false);

            ArloContext context = ArloContext.withNewTransId();
            lightController.setEnable(!lightController.isLightOn(), context, () -> {
                onLightChangedResponse(false, true);
                return Unit.INSTANCE;
            }, errorMsg -> {
                onLightChangedResponse(true, false);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Runs when a light request finishes and returns early after releaseFull. It unlocks the
     * controls and restarts the bar timer; on success it reads the light state and brightness
     * back. The message shows only when shouldShowMessage is true.
     */
    private void onLightChangedResponse(final boolean shouldShowMessage, boolean result) {
        if (camera == null) {
            return;
        }
        setLightSeekBarEnabled(true);
        mPlayerBottomBar.setLightEnabled(true);
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
        String message;
        if (result) {
            updateLightStreamingControls(lightController.isLightOn());
            setLightIntensity(lightController.getBrightness());
            message = getResources().getString(com.lansalor.commonresources.R.string.settings_nsp_caf_status_change_saved);
        } else {
            message = getResources().getString(R.string.error_try_again);
        }
        if (shouldShowMessage) {
            mPlayerBottomBar.showMessageWindow(message);
        }
        mIsLightUpdating = false;
    }

    /**
     * Sends the brightness chosen on the slider, with the controls locked until the response; only
     * failures show a message.
     */
    private void onLightChanged(int newVal, ArloContext context) {
        if (lightController != null) {
            setLightSeekBarEnabled(false);
            mPlayerBottomBar.setLightEnabled(false);
            mIsLightUpdating = true;
            lightController.setBrightness(newVal, context, () -> {
                onLightChangedResponse(false, true);
                return Unit.INSTANCE;
            }, errorMsg -> {
                onLightChangedResponse(true, false);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Asks the controller for the opposite fullscreen state and marks the header icon at once,
     * without waiting for the change.
     */
    @Override
    public void onFullscreenClicked() {
        if (controller != null) {
            final boolean setFullscreen = !controller.isFullscreen();
            this.controller.onFullscreenRequest(setFullscreen);
            AppSingleton.getInstance().sendEventGA(
                    "Devices",
                    setFullscreen
                            ? "Fullscreen"
                            : "FullscreenExit",
                    "camera<" + camera.getDisplayOrder() + ">");
            mPlayerHeaderBar.setFullscreen(setFullscreen);
        }
    }

    @Override
    public void onSmartActionsClicked() {
        if (emergencyActionClickListener != null) {
            emergencyActionClickListener.onEmergencyClickedForDevice(getCameraInfo());
        }
    }

    @Override
    public void onPTTClicked(PlayerBottomBar bar) {
        if (!camera.getPermissions().canTalk()) {
            return;
        }

        if (mPlayerSession == null) {
            return;
        }

        if (pushToTalkController == null) {
            pushToTalkController = new TalkController(this, camera, mDeviceCapabilities, (IPermissionChecker) getContext(), controller, getContext());
            pushToTalkController.setFullscreen(isFullscreen);
        }
        if (!isPushToTalkActive()) {
            AppSingleton.getInstance().sendEventGA("Devices", "PTT_Init", "camera<" + camera.getDisplayOrder() + ">");
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Push_To_Talk);
        }
        onPTTChange(!isPushToTalkActive());
    }

    @Override
    public void onMuteClicked(PlayerBottomBar bar) {
        if (controller != null && mPlayerSession != null) {
            AppSingleton.getInstance().sendEventGA("Devices", "Mute", "camera<" + camera.getDisplayOrder() + ">");
            if (controller.isMuted()) {
                logLiveStreamInteraction(EventProperties.EventPropertyValue.UnMute);
            } else {
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Mute);
            }
            controller.onMuteClicked();
            mPlayerBottomBar.setMuted(controller.isMuted());
        }
    }

    @Override
    public void onInterceptTouchEvent(final PlayerBottomBar controlBar, MotionEvent event) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onInterceptTouchEvent(final PlayerHeaderBar controlBar, MotionEvent event) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    /**
     * A menu with only the device settings option goes straight to settings; any other menu opens
     * the options sheet. The shortcut assumes the context is the main screen activity.
     */
    @Override
    public void onHeaderBarOptionButtonClicked(HeaderBar barView) {
        if (menuOptions.size() == 1 && menuOptions.get(0) instanceof VideoViewLayoutMenuOption.DeviceSettings) {
            AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
            ((MainScreenActivity) mContext).clearModesBackStack();
            VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
        } else {
            setOptionsPopupVisible(true);
        }
    }

    /**
     * Forwards the floodlight bar's request with a fresh transaction context; without a light
     * controller the callbacks are never invoked.
     */
    @Override
    public void onFloodlightLightEnabled(boolean enable, Function0<Unit> responseCallback, Function1<? super String, Unit> errorCallback) {
        if (lightController != null) {
            ArloContext context = ArloContext.withNewTransId();
            // Applies the state requested by the floodlight bar.
            lightController.setEnable(enable, context, responseCallback, errorCallback);
        }
    }

    /**
     * The privacy shutter action expects a shutter listener to have been set, and refreshes
     * afterwards so the notification and controls update.
     */
    @Override
    public void onAction(ModalNotificationControllerUX4.Action type) {
        switch (type) {
            case TO_DEVICE_NOTIFICATIONS: {
                OnVideoViewActionButtonClickListener listener = mActionButtonClickListener;
                if (listener != null) {
                    listener.onVideoViewActionButtonClicked(this, type);
                }
                break;
            }

            case TO_DEVICE_DETAILS: {
                if (onBackgroundClickListener != null) {
                    onBackgroundClickListener.onClick(this);
                }
                break;
            }

            case PRIVACY_SHUTTER_ENABLED: {
                mShutterButtonClickListener.onShutterButtonClicked(camera);
                refresh();
                break;
            }
        }
    }

    @Override
    public boolean canBeActivated() {
        return canBeActivated;
    }

    @Override
    public void onAudioLevelChanged(int audioLevelLevel) {
        if (onAudioLevelChangedListener != null) {
            onAudioLevelChangedListener.onAudioLevelChanged(audioLevelLevel);
        }
    }

    /**
     * Wraps the bar's success callback so the floodlight listener hears about the change first;
     * the bar's callback result is then returned unchanged.
     */
    @Override
    public void onFloodlightBrightnessChanged(int brightness, Function0<Unit> responseCallback, Function1<? super String, Unit> errorCallback) {
        if (lightController != null) {
            ArloContext context = ArloContext.withNewTransId();
            lightController.setBrightness(brightness, context, () -> {
                if (floodlightInteractionListener != null) {
                    floodlightInteractionListener.onFloodlightBrightnessChanged(camera);
                }
                return responseCallback.invoke();
            }, errorCallback);
        }
    }

    /**
     * Measured width over height as floats; before measurement 0/0 gives NaN, which canRotateVideo
     * treats as not square.
     */
    @Override
    public float getVideoAspectRatio() {
        return mCombinedZoomVideoView.getMeasuredWidth() * 1.0f / mCombinedZoomVideoView.getMeasuredHeight();
    }

    /**
     * Dropping the anchor provider releases the play-button anchor. The header and status panel
     * are refreshed because the coach mark may have covered them.
     */
    @Override
    public void onCoachMarkClosed(CoachMarkType coachMarkType) {
        if (coachMarkType == CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL) {
            liveStreamCoachMarkAnchorProvider = null;
        }
        mHeaderBar.updateHeaderBar();
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            refreshStatusPanel();
        }
    }

    @Override
    public void setOnBtnNumRecordingsClickListener(OnBtnNumRecordingsClickListener listener) {
        mHeaderBar.setOnBtnNumRecordingsClickListener(listener);
    }

    @Override
    public void clearOnBtnNumRecordingsClickListener() {
        mHeaderBar.clearOnBtnNumRecordingsClickListener();
    }

    /**
     * Sets the parent scroll view whose scrolling is toggled by zoom interactions.
     *
     * @param scrollView pointer to parent scroll view
     */
    @Override
    public void setBlockableScrollView(BlockableScroll scrollView) {
        this.parentScrollView = scrollView;
    }

    @Override
    public void setParentContainer(RecyclerView recyclerView) {
        this.mParentContainer = recyclerView;
    }

    /**
     * Enables or disables parent scrolling during pinch to zoom interaction.
     *
     * @param scrollable enable or disable scrolling.
     */
    protected void setParentScrollable(boolean scrollable) {
        if (this.parentScrollView != null) {
            // Disable parent scrolling if push to talk is in progress.
            this.parentScrollView.setScrollable(!isPushToTalkActive() && scrollable);
        }
        if (this.mParentContainer != null) {
            // The recycler parent is told to keep out of touch handling while scrolling is
            // blocked, and released again afterwards.
            this.mParentContainer.requestDisallowInterceptTouchEvent(!scrollable);
        }
    }

    protected void setZoomLevelText(float factor) {
        // Two decimal places in the default locale: 1.5 becomes "1.50x".
        mTextZoomValue.setText(String.format("%.02f", factor) + "x");
    }

    @Override
    public Bitmap getCurrentImage() {
        return mCombinedZoomVideoView.getVideoView().getCurrentImage();
    }

    @Override
    public void setDisplayedErrorLevel(int errorLevel) {
        displayedErrorLevel = errorLevel;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;

        mPlayerHeaderBar.setIndex(index - 1);
        mPlayerBottomBar.setIndex(index);
        mHeaderBar.setIndex(index);
    }

    @Override
    public void stopPTT() {
        onPTTChange(false);
    }

    /**
     * Starts or stops a talk session on the current player session. Without a talk controller it
     * returns, logging an error only when a start was requested.
     */
    private void onPTTChange(boolean pttMode) {

        if (pushToTalkController == null) {

            if (pttMode) {
                ArloLog.e(TAG, "Trying to start Push-to-talk with non-initialized pushToTalkController");
            }
            return;
        }

        if (pttMode) {
            pushToTalkController.startSession(mPlayerSession);
        } else {
            pushToTalkController.stopSession();
        }
    }

    @Override
    public void updatePTTView() {
        pushToTalkController.refreshView();
    }

    /**
     * In fullscreen a popup opens, full-screen for alerts and otherwise three anchor widths wide,
     * centred on the anchor and placed above the bottom bar. An anchor 100 wide gives a popup 300
     * wide at x offset −100. Outside fullscreen a dialog fragment replaces any earlier one, unless
     * the activity is finishing.
     */
    @Override
    public void showTalkPopup(BaseTalkView talkView) {
        if (isFullscreen) {
            if (talkView.shouldShowAlert()) {
                talkPopup = new PopupWindow(talkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                talkPopup.showAtLocation(talkView, Gravity.CENTER, 0, 0);
            } else {
                // Drop-down popup three anchors wide, centered above the bottom bar
                talkPopup = new PopupWindow(talkView);
                talkPopup.setWidth(mPlayerBottomBar.getPTTAnchor().getWidth() * 3);
                int height = talkView.getDesiredHeight();
                talkPopup.setHeight(height);
                talkPopup.showAsDropDown(mPlayerBottomBar.getPTTAnchor(), (mPlayerBottomBar.getPTTAnchor().getWidth() - talkPopup.getWidth()) / 2, -mPlayerBottomBar.getHeight() - talkPopup.getHeight());
            }
            refresh();
        } else {
            if (((Activity)mContext).isFinishing()) {
                return;
            }
            if (mTalkDialog != null) {
                mTalkDialog.dismiss();
            }
            mTalkDialog = new TalkDialog(this, talkView);
            mTalkDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "PttFragment");
            refresh();
        }
    }

    /**
     * Dismisses both kinds of talk UI and resets the scroll view's translation when a popup was
     * showing. Doorbells restart the bar-hide timer afterwards.
     */
    @Override
    public void hideTalkPopup() {
        if (mTalkDialog != null) {
            mTalkDialog.dismissAllowingStateLoss();
        }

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

    private int getWidgetBottom() {
        int[] location = new int[]{0,0};
        getLocationOnScreen(location);
        return location[1] + mLayoutSize.y;
    }

    private int getScreenPixelsHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels + ActivityKt.getTopCutoutHeightPx((Activity)getContext());
    }

    @Override
    public void setCVRAvailable(boolean cvrAvailable) {
        this.isCVRAvailable = cvrAvailable;
        refresh();
    }

    /**
     * Checks in order: streaming access, a paused session (show), an active session (hide),
     * visible notifications (hide), and finally live mode with play available or cvr mode with cvr
     * available.
     */
    private boolean shouldDisplayPlayButton(){
        if(!FeaturesAccessUtils.isCameraStreamingAllowed()){
            return false;
        }
        if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PAUSED) {
            return true;
        }

        if (mPlayerSession != null && mPlayerSession.getState() != BasePlayerSession.State.FAILED && mPlayerSession.getState() != BasePlayerSession.State.IDLE) {
            return false;
        }

        if (isDismissibleNotificationVisible()) {
            return false;
        }

        if (modalNotificationController != null && modalNotificationController.isNotificationVisible()) {
            return false;
        }
        return (mPlaybackMode == PLAYBACK_MODE.live && camera.isPlayAvailable())
                || mPlaybackMode == PLAYBACK_MODE.cvr && isCVRAvailable;

    }

    @Override
    public void setIsTimelineCurrentDay(boolean isCurrentDay) {
        this.isTimelineCurrentDay = isCurrentDay;
    }

    /**
     * The latest-activity overlay shows in live-stream mode whenever the session is neither
     * playing nor preparing. It also routes touches: the overlay takes clicks, while the video
     * gets touches otherwise.
     */
    private void updateLatestActivityTextView() {
        if (camera == null) {
            return;
        }

        boolean showLatestActivity = streamMode == StreamMode.INTERACTIVE_LIVE_STREAM
                && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)
                && (mPlayerSession == null
                || mPlayerSession.getState() != BasePlayerSession.State.PREPARING)
                ;

        getSuitableModalNotification();
        // The alert icon needs at least one camera notification, no displayable critical
        // notification and a large widget.
        boolean showAlertIcon = showLatestActivity
                && getTotalCameraAlertCount() > 0
                && !hasCriticalNotifications()
                && widgetSize == WidgetSize.LARGE
                ;

        mPlayerHeaderBar.setLatestActivityViewVisible(showLatestActivity);

        ViewKt.setVisible(notificationsContainer, showLatestActivity);
        ViewKt.setVisible(mHeaderBar, showLatestActivity);
        ViewKt.setVisible(bottomPanelBinding.getRoot(), showLatestActivity);

        ViewKt.setVisible(alertIconView, showAlertIcon);

        mFrameLayout.setOnTouchListener(showLatestActivity ? null : videoViewTouchListener);
        mFrameLayout.setOnClickListener(showLatestActivity ? onBackgroundClickListener : null);
        mCombinedZoomVideoView.setClickable(!showLatestActivity);

    }

    private void displaySDCardAlert() {
        AlertDialog alert;
        if (camera.getParentBasestation().isSDCardFormatRequired()) {
            String titleFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_needs_formatting);
            String buttonFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_format);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_needs_formatting);
            alert = createNotificationSDAlertDialog(titleFormat, buttonFormat, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
            String titleFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_io_error);
            String buttonFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_io_error);
            alert = createNotificationSDAlertDialog(titleFixIO, buttonFixIO, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) {
            String titleFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_not_writable);
            String buttonFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_not_writable);
            alert = createNotificationSDAlertDialog(titleFixPermission, buttonFixPermission, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardInsufficientSpace()) {
            String storageFullText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_no_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_full);
            alert = createNotificationSDAlertDialog(storageFullText, buttonManage,
                    button, alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardLowStorage()) {
            String storageLowText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_low_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_low);
            alert = createNotificationSDAlertDialog(storageLowText, buttonManage, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        }

    }

    private void displayUSBAlert(int deviceNumber) {
        AlertDialog alert;
        StorageInfo storageInfo = StorageInfo.getStorageDeviceByDeviceNumber(deviceNumber, camera.getParentBasestation().getDeviceId());
        if (storageInfo == null) {
            return;
        }

        if (storageInfo.isFormatRequired()) {
            String titleFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_needs_formatting);
            String buttonFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_format);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_needs_formatting);
            alert = createNotificationUSBAlertDialog(titleFormat, buttonFormat, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.getDeviceStatus() == StorageStatus.IOError) {
            String titleFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_io_error);
            String buttonFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_io_error);
            alert = createNotificationUSBAlertDialog(titleFixIO, buttonFixIO, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.getDeviceStatus() == StorageStatus.NotWritable) {
            String titleFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_not_writable);
            String buttonFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_not_writable);
            alert = createNotificationUSBAlertDialog(titleFixPermission, buttonFixPermission, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.hasInsufficientSpaceAndOverwriteDisabled()) {
            String storageFullText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_no_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_full);
            alert = createNotificationUSBAlertDialog(storageFullText, buttonManage, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.hasLowStorage()) {
            String storageLowText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_low_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_low);
            alert = createNotificationUSBAlertDialog(storageLowText, buttonManage, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        }
    }

    /**
     * Inflates the warning layout into the container and returns its inner icon, hidden to start
     * with; updateInlineAlertIcon shows it later.
     */
    private ImageView createAlertIcon(ViewGroup container) {
        View warningIconLayout = LayoutInflater.from(mContext).inflate(com.lansalor.app.R.layout.widget_warning_icon, container, true);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.RIGHT;
        iconParams.topMargin = mContext.getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.device_sensor_widget_panel_contact_state_icon_margin_top);
        warningIconLayout.findViewById(com.lansalor.app.R.id.icon).setVisibility(GONE);
        return (ImageView)warningIconLayout.findViewById(com.lansalor.app.R.id.icon);
    }

    /**
     * Sets the inline-message drawable as the icon's background.
     */
    private void handleShowMessageAlertIcon(ImageView container) {
        container.setBackgroundResource(com.lansalor.app.R.drawable.ic_inline_message);
    }

    private AlertDialog createNotificationUSBAlertDialog(String displayUSBText, String linkText, String displayActionText, String alertMessage, final CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(displayUSBText);

        builder.setMessage(alertMessage)
                .setCancelable(true)
                .setPositiveButton(linkText, (dialog, id) -> VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(), Objects.requireNonNull(camera.getParentBasestation().getUniqueId())))
                .setNegativeButton(displayActionText, null);

        return builder.create();
    }

    private AlertDialog createNotificationSDAlertDialog(String displaySDText, String linkText, String displayActionText, String alertMessage, final CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(displaySDText);

        builder.setMessage(alertMessage)
                .setCancelable(true)
                .setPositiveButton(linkText, (dialog, id) -> VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(), Objects.requireNonNull(camera.getParentBasestation().getUniqueId())))
                .setNegativeButton(displayActionText, null);

        return builder.create();
    }

    private NumRecordingsIconBinding createNumRecordings(ViewGroup container) {
        return NumRecordingsIconBinding.inflate(LayoutInflater.from(mContext), container, true);
    }

    /**
     * Horizontal row placed at the end edge of the frame; the alert icon and recordings count are
     * inflated into it.
     */
    private ViewGroup createNotificationsContainer() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.END;
        container.setLayoutParams(containerParams);
        return container;
    }

	/**
	 * True when any critical scenario has CRITICAL rank and may be displayed; before the modal
	 * controller exists, every scenario counts as displayable.
	 */
	private boolean hasCriticalNotifications()
	{
		return Stream.of(getCriticalNotifications())
				.anyMatch(sc -> (modalNotificationController == null || modalNotificationController.isAllowedToDisplay(sc.getScenario())) && sc.getRank() == NotificationScenarioRanks.CRITICAL);
	}

	/**
	 * If player should be visible or not
	 *
	 * @param visible
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);

		if(mSoundPlayerWidget != null)
			mSoundPlayerWidget.setVisible(visible);

		if(mBabycamControls != null)
			mBabycamControls.setVisible(visible);
	}

	/**
	 * Establish if the Video/Image View can be rotated.
	 * @return true if orientation change is allowed.
	 */
	@Override
	public boolean canRotateVideo()
	{
		float aspectRadio = getVideoAspectRatio();

		return Math.abs(aspectRadio - 1.0f) < 0.02f;
	}

	private boolean isStorageBelowThreshold(final CameraInfo camera) {

		if(mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()){

			StorageInfo sInfo1 = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
			StorageInfo sInfo2 = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());

			if((sInfo1 != null && sInfo1.getBytesSize() > 0) || (sInfo2 != null && sInfo2.getBytesSize() > 0)) {

				float freePercent1 = sInfo1 != null ? (float) sInfo1.getBytesFree()/sInfo1.getBytesSize() : 1f;
				float freePercent2 = sInfo2 != null ? (float) sInfo2.getBytesFree()/sInfo2.getBytesSize() : 1f;

				return freePercent1 <= 0.1f || freePercent2 <= 0.1f;
			}
		}
		else if(camera.getParentBasestation().getSDCardSizeBytes() > 0 )
			return ((float)camera.getParentBasestation().getSDCardFreeBytes() / (float)camera.getParentBasestation().getSDCardSizeBytes()) <= 0.1f;

		return false;
	}

	/**
	 * The controller is used without a null check in updateBars and in the error callback, so it
	 * must be set before a session is bound.
	 */
	@Override
	public void setController(IjkPlayerController controller)
	{
		this.controller = controller;
	}

	/**
	 * Gets the main view for this widget
	 */
	@Override
	public View getMainView()
	{
		return view;
	}

	/**
	 * Shows a notification when it happens a geofencing event (enter/exit geo-zone)
	 * @param enter  - True if enter, False if exit
	 * @param device - Name of geo-zone
	 */
	@Override
	public void showGeoNotification(final boolean enter, final String device)
	{
		final String geoMessage = mContext.getString(enter ?
				com.lansalor.commonresources.R.string.geo_in_app_message_entered_geo_zone :
				com.lansalor.commonresources.R.string.geo_in_app_message_left_geo_zone, device);

		showBottomNotification(com.lansalor.app.R.drawable.ic_location_image_white, geoMessage);
	}

	/**
	 * Each call makes a one-thread scheduler for the 5-second hide. Its shutdown still lets the
	 * delayed task run, since that is the scheduler's default. The text and icon are posted to the
	 * view, and a null drawable hides the icon.
	 */
	@Override
	public void showBottomNotification(final Integer drawableResource, final String text) {
		if(mBottomNotificationTimerTask != null)
			mBottomNotificationTimerTask.cancel(true);

		if(mBottomNotificationView != null)
		{
			ScheduledExecutorService bottomNotificationExecutor = Executors.newScheduledThreadPool(1);
			mBottomNotificationTimerTask = bottomNotificationExecutor.schedule(new Runnable() {
						@Override
						public void run() {
							// Hide message after 5 seconds
							hideBottomNotification();
						}
					}, 5, TimeUnit.SECONDS);
			bottomNotificationExecutor.shutdown();


			mBottomNotificationView.post(new Runnable() {
				@Override
				public void run() {
					mBottomNotificationText.setText(text);
					mBottomNotificationView.setVisibility(VISIBLE);
					if (drawableResource != null) {
						mBottomNotificationImage.setImageResource(drawableResource);
						mBottomNotificationImage.setVisibility(VISIBLE);
					}
					else
						mBottomNotificationImage.setVisibility(GONE);
				}
			});

		}
	}

	/**
	 * Cancels any pending timeout and hides the view on its own thread, so it is safe to call from
	 * the scheduler thread.
	 */
	@Override
	public void hideBottomNotification()
	{
		if (mBottomNotificationTimerTask != null)
			mBottomNotificationTimerTask.cancel(true);

		if (mBottomNotificationView != null)
			mBottomNotificationView.post(new Runnable() {
				@Override
				public void run() {
					mBottomNotificationView.setVisibility(GONE);
				}
			});
	}

	/**
	 * A null message shows as empty text. The refresh hides the modal notification and play button
	 * while this notification is up.
	 */
	@Override
	public void showDismissibleNotification(String str)
	{
		if (str == null)
			str = "";

		mDismissibleNotificationText.setText(str);
		mDismissibleNotificationView.setVisibility(VISIBLE);

		refresh();
	}

	@Override
	public boolean isDismissibleNotificationVisible()
	{
		return mDismissibleNotificationView.getVisibility() == VISIBLE;
	}

	/**
	 * The refresh brings back the modal notification or play button that the visible notification
	 * was holding back.
	 */
	@Override
	public void hideDismissibleNotification()
	{
		mDismissibleNotificationView.setVisibility(GONE);

		refresh();
	}

	public void setEmergencyActionClickListener(EmergencyActionClickListener emergencyActionClickListener)
	{
		this.emergencyActionClickListener = emergencyActionClickListener;
	}

	@Override
	public void setCanBeActivated(boolean canBeActivated) {
		this.canBeActivated = canBeActivated;
	}

	/**
	 * Babycam controls hide when a critical notification exists, or when the bars are hidden and
	 * both the babycam controls and a minimized sound player allow it. Otherwise the player
	 * controls are enabled from the widget's controller, or from the base station's controller
	 * adopted on first use.
	 */
	private void updateBabycamControls()
	{
		if (mBabycamControls == null || mSoundPlayerWidget == null || camera == null)
			return;

		if (hasCriticalNotifications() || (!isMediaControlsVisible && mBabycamControls.isHidingAllowed() &&
				mSoundPlayerWidget.isMinimized())) {
			mBabycamControls.setVisibility(INVISIBLE);
			mSoundPlayerWidget.minimize(false);
		}
		else {
			mBabycamControls.setVisibility(VISIBLE);
			mBabycamControls.getImagePlayer().getWidth();
			if (camera.getPermissions().canUseMusicPlayer()) {
				if (mSoundPlayerWidget.getController() != null) {
					mBabycamControls.setPlayerEnabled(true);
					mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
				}
				else if (camera.getParentBasestation() != null && camera.getParentBasestation().getSoundPlayerController() != null) {
					mSoundPlayerWidget.setController(camera.getParentBasestation().getSoundPlayerController());
					mSoundPlayerWidget.getController().setActionListener(this);
					mBabycamControls.setPlayerEnabled(true);
					mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
				}
				else
					mBabycamControls.setPlayerEnabled(false);

				mSoundPlayerWidget.update();
			} else
				mBabycamControls.setPlayerEnabled(false);

			mBabycamControls.setNightLightButtonEnabled(camera.getPermissions().canUseNightLight() && camera.getPropertiesData().isNightLightReady());
			mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
			mBabycamControls.update();
		}
	}

	@Override
	public boolean isAudioStreamLoading() {
		return isAudioStreamLoading;
	}

	/**
	 * Acts only on a real change; the babycam update is posted to the main thread.
	 */
	@Override
	public void setAudioStreamLoading(boolean loading)
	{
		if (loading != isAudioStreamLoading) {
			isAudioStreamLoading = loading;

			if (mBabycamControls != null) {

				updateEventsHandler.post(() -> {
					mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
					mBabycamControls.update();
				});
			}
		}
	}

	/**
	 * First entry of the suitable list, or null when the list is empty; updateBars and
	 * updateModalNotification use null to mean no modal scenario.
	 */
	public RankedResultNotificationScenarios getSuitableModalNotification()
	{
		List<RankedResultNotificationScenarios> notificationScenariosList = getSuitableNotifications();
		return notificationScenariosList.isEmpty() ? null : notificationScenariosList.get(0);
	}

	@Override
	public ModalNotificationScenarioData getModalNotificationScenarioData(){
		return new ModalNotificationScenarioData(camera, canBeActivated(), bShowTimeline, streamMode == StreamMode.PRIVACY_SHUTTER_TEST, streamMode == StreamMode.CAMERA_POSITION);
	}

	/**
	 * Critical scenarios the modal controller allows; before that controller exists, all of them
	 * pass.
	 */
	public List<RankedResultNotificationScenarios> getSuitableNotifications()
	{
		return Stream.of(getCriticalNotifications())
				.filter(sc -> modalNotificationController == null || modalNotificationController.isAllowedToDisplay(sc.getScenario()))
				.toList();
	}

	@Override
	public BabycamWidgetControls getBabycamControls()
	{
		return mBabycamControls;
	}

	@Override
	public SoundPlayerWidget getSoundPlayerWidget()
	{
		return mSoundPlayerWidget;
	}

	/**
	 * Showing is always allowed, hiding only when the bars, babycam controls and sound player
	 * permit it. Showing during playback restarts the two-second hide timer.
	 */
	private void setMediaControlsVisible(boolean areVisible)
	{
		if (areVisible || isMediaControlsHidingAllowed()) {
			isMediaControlsVisible = areVisible;

			updateControls();

			if (isMediaControlsVisible && canHideMediaControl())
				scheduleHideMediaControls();
		}
	}

	/**
	 * Cancel followed by start restarts the full two-second countdown on every interaction.
	 */
	protected void scheduleHideMediaControls()
	{
		synchronized (mHideBarTimer) {
			mHideBarTimer.cancel();
			mHideBarTimer.start();
		}
	}

	protected void stopHideMediaControls()
	{
		synchronized (mHideBarTimer) {
			mHideBarTimer.cancel();
		}
	}

	protected void scheduleHidePlayButton()
	{
		synchronized (mHidePlayButtonTimer) {
			mHidePlayButtonTimer.cancel();
			mHidePlayButtonTimer.start();
		}
	}

	private boolean isMediaControlsHidingAllowed()
	{
		return (isBottomBarHidingAllowed() &&
				(mBabycamControls == null || mBabycamControls.isHidingAllowed()) &&
				(mSoundPlayerWidget == null || mSoundPlayerWidget.isMinimized()));
	}

	/**
	 * Each show builds a new bottom sheet; hiding dismisses the current one, if any.
	 */
	@Override
	public void setOptionsPopupVisible(boolean isVisible)
	{
		if (isVisible) {
			setupOptionsMenu();

			mOptionsPopupMenu.show();
		}
		else {
			if (mOptionsPopupMenu != null)
				mOptionsPopupMenu.dismiss();
		}
	}

	/**
	 * Builds the sheet fully expanded and clears the field on dismiss. Text items are matched by
	 * their localized titles. The item list and adapter are created once and kept, so
	 * updateOptionsMenu can refill them later.
	 */
	private void setupOptionsMenu()
	{
		mOptionsPopupMenu = new BottomSheetDialog(getContext());

		View view = inflate(getContext(), com.lansalor.app.R.layout.options_menu_list, null);
		mOptionsPopupMenu.setContentView(view);

		final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
		mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		});

		mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mOptionsPopupMenu = null;
			}
		});

		ListView optionsListView = view.findViewById(com.lansalor.app.R.id.options_menu_listview);
		optionsListView.setBackground(null);
		optionsListView.setDividerHeight(0);
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOptionsPopupMenu != null)
					mOptionsPopupMenu.dismiss();

				PopupMenuItem menuItem = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
				if(menuItem != null) {

					if (menuItem instanceof PopupMenuItemText) {
						PopupMenuItemText menuItemOption = (PopupMenuItemText) menuItem;

						if (menuItemOption.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.camera_label_timeline))) {
							if (mCVRButtonClickListener != null) {
								mCVRButtonClickListener.onCVRButtonClicked(VideoViewLayoutUX4.this);
							}
						} else if (menuItemOption.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_motion_audio_settings))) {
							// Motion and audio settings go to the automation screen when the base
							// station supports automation, and to alert settings otherwise.
							if (camera.getParentBasestation().hasAutomationSupport())
								VideoViewNavigator.INSTANCE.navigateToMotionAudioSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
							else
								VideoViewNavigator.INSTANCE.navigateToAlertSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));

						} else if (menuItemOption.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_device_settings))) {
							AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
							VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
						}
					}
					else if (menuItem instanceof PopupMenuItemCheck) {
						PopupMenuItemCheck menuItemOption = (PopupMenuItemCheck) menuItem;

						// Check items toggle first, so onPopupMenuCheckChanged sees the new state.
						menuItemOption.setChecked(!menuItemOption.isChecked());
						mOptionsPopupMenuAdapter.notifyDataSetChanged();

						onPopupMenuCheckChanged(menuItemOption);
					}
				}
			}
		});

		if (mOptionsPopupMenuItems == null) {
			mOptionsPopupMenuItems = new ArrayList<>();

			mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
			mOptionsPopupMenuAdapter.setOnCheckChangeListener(this);
		}

		optionsListView.setAdapter(mOptionsPopupMenuAdapter);

		updateOptionsMenu();
	}

	/**
	 * Does nothing until the menu has been built once; after that it refills the shared item list
	 * from menuOptions.
	 */
	private void updateOptionsMenu()
	{
		if (mOptionsPopupMenuItems == null) return;

		List<PopupMenuItem> menuItems = menuOptionAdapter.convertAll(this.menuOptions);
		CollectionKt.replaceContent(mOptionsPopupMenuItems, menuItems);

		mOptionsPopupMenuAdapter.notifyDataSetChanged();
	}

	/**
	 * The icon shows when there is at least one camera notification and always gets the
	 * inline-message background.
	 */
	private void updateInlineAlertIcon()
	{
		int alertCount = getTotalCameraAlertCount();
		ViewKt.setVisible(alertIconView, alertCount > 0);

		handleShowMessageAlertIcon(alertIconView);

	}

	private int getTotalCameraAlertCount() {
		int count = 0;

		count += getCameraNotifications().size();

		return count;
	}

	/**
	 * Only the device-on item acts. Checked means on, so privacyActive is set to the opposite,
	 * first on the local properties and then on the device. A success applies the value the device
	 * echoes back, while an error restores the previous value.
	 */
	@Override
	public void onPopupMenuCheckChanged(PopupMenuItemCheck menuItem)
	{
		if (menuItem.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.db_device_settings_label_device_on))) {
			AppSingleton.getInstance().sendEventGA("DeviceSettings", "CameraOnOff", null);
			boolean isDeviceOff = !menuItem.isChecked();
			camera.getPropertiesData().setPrivacyActive(isDeviceOff);
			try {
				JSONObject body = new JSONObject();
				body.put("privacyActive", isDeviceOff);

				ArloContext arloContext = ArloContext.withNewTransId();

				DeviceFirmwareApiUtils.getFirmwareApi(camera).setCameraProperties(body, arloContext.getTransactionId(), new DeviceMessageCallback() {

					@Override
					public void onSuccess(JSONObject body)
					{
						if (body.has("properties"))
							try {
								JSONObject properties = body.getJSONObject("properties");
								if (properties.has("privacyActive")) {
									boolean privacyActive = properties.getBoolean("privacyActive");

									camera.getPropertiesData().setPrivacyActive(privacyActive);

									updateEventsHandler.post(new Runnable() {
										@Override
										public void run() {
											updateOptionsMenu();
											refresh();
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

					}

					@Override
					public void onError(DeviceMessengerException error)
					{
						camera.getPropertiesData().setPrivacyActive(!isDeviceOff);
						updateEventsHandler.post(() -> {
							updateOptionsMenu();
							refresh();
						});
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			setOptionsPopupVisible(false);
		}
	}

	/**
	 * Sizes the widget to half the display height. A 7-inch screen subtracts twice the margin,
	 * other tablets add the lower bars: 1600 high with a 20px margin gives 800 − 40 = 760. The
	 * width follows the aspect ratio.
	 */
	private void handleSizeForTablet() {
		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = size.y / 2;
		if(is7Inch) {
			params.height = params.height - marginPx * 2;
		}
		else
			params.height = params.height + getLowerBarsHeightPixelSize();
		params.width = getWidthForHeight(params.height);


		this.setLayoutParams(params);
		// Becomes the baseline onLayout measures its offsets against.
		originalLayoutHeight = params.height;

		onOrientationChanged(getContext().getResources().getConfiguration().orientation);
	}

    /**
     * Fullscreen fills the parent, and a tablet timeline in landscape uses half the screen. A
     * square dashboard camera copies its height to its width, and a square details camera on a
     * tablet uses half the screen. Everything else uses the parent's sizing, and the thumbnail is
     * reloaded for the new size.
     */
    @Override
    public void onResize() {
        if (isFullscreen) {
            if (getLayoutParams() != null && getVisibility() != GONE) {
                final ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);
                onOrientationChanged(getContext().getResources().getConfiguration().orientation);
            }
        } else if (bShowTimeline && getLayoutParams() != null && getVisibility() != GONE
                && isTablet && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handleSizeForTablet();
        } else if (camera.getAspectRatio() == 1 && inflationType == InflationType.DASHBOARD) {
            if (getLayoutParams() != null && getVisibility() != GONE) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = lp.height;
                setLayoutParams(lp);
                onOrientationChanged(getContext().getResources().getConfiguration().orientation);
            }
        } else if (camera.getAspectRatio() == 1 && isTablet && inflationType == InflationType.DETAILS) {
            handleSizeForTablet();
        } else {
            super.onResize();
        }
        updateBackground();
    }

    /**
     * Get width required to maintain the aspect ratio
     */
    @Override
    protected int getWidthForHeight(final int containerHeight) {
        if (isFullscreen) {
            return -20;
        }
        // Square cameras use the height minus the bar reserve. Other cameras scale that by
        // aspectRatio: 600 high with a 100px reserve at 16:9 gives 500 × 1.777… = 888.
        if (camera.getAspectRatio() == 1) {
            return (containerHeight - ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0));
        } else {
            return new Double((containerHeight - ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0)) * aspectRatio).intValue();
        }
    }

    /**
     * Get height required to maintain the aspect ratio
     */
    @Override
    protected int getHeightForWidth(final int width) {
        if (isFullscreen) {
            return -20;
        }
        // Inverse of getWidthForHeight with the bar reserve added: 640 wide at 16:9 gives 360 plus
        // the reserve.
        if (camera.getAspectRatio() == 1) {
            return width + ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0);
        } else {
            return new Double(width / aspectRatio).intValue() + ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0);
        }
    }

    /**
     * Built on first use and anchored bottom-right above the bars. Seek bar progress is brightness
     * minus the minimum, and releasing the thumb sends progress plus the minimum.
     */
    private void showLightSlider() {
        if (camera == null) {
            return;
        }

        if (mLightSlider == null) {
            mLightSlider = LayoutInflater.from(getContext()).inflate(R.layout.spotlight_slider, this, false);
            mLightSeekBar = mLightSlider.findViewById(R.id.spotlight_seekbar);
            mLightSeekBar.setOnVerticalSeekBarProgressChangedListener(new VerticalSeekBar.OnVerticalSeekBarProgressChangedListener() {
                @Override
                public void onProgressChanged(final int progress) {
                }

                @Override
                public void onStartTrackingTouch(final int progress) {
                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX4.this, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(final int progress) {
                    ArloContext arloContext = ArloContext.withNewTransId();

                    onLightChanged((progress + mLightMinIntensity), arloContext);

                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX4.this, false);
                    }
                }
            });

            // The maximum progress is the brightness range: 100 − 10 gives 90.
            mLightSeekBar.setMax(lightController.getMaxBrightness() - (mLightMinIntensity = lightController.getMinBrightness()));

            lightSliderContainer = new FrameLayout(getContext());
            lightSliderContainer.setZ(mFrameLayout.getZ() + 1);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addViewToCard(lightSliderContainer, params);

            FrameLayout.LayoutParams sliderParams =
                    new FrameLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.video_view_light_slider_popup_width),
                            getResources().getDimensionPixelSize(R.dimen.video_view_light_slider_popup_height));
            lightSliderContainer.addView(mLightSlider, sliderParams);
        }

        // The bottom padding keeps the slider above the player bottom bar, plus the lower bars
        // outside fullscreen.
        lightSliderContainer.setPadding(
                lightSliderContainer.getPaddingLeft(),
                lightSliderContainer.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.video_view_light_slider_popup_x_offset_additional),
                (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight
        );

        mLightSeekBar.setProgress(lightController.getBrightness() - mLightMinIntensity);
        mLightSlider.setVisibility(View.VISIBLE);
    }

    private void hideLightSlider() {
        if (mLightSlider != null) {
            mLightSlider.setVisibility(View.GONE);
        }
    }

    /**
     * Posted. While the light is on, spotlight cameras and fullscreen floodlights show the slider
     * and other floodlights hide it; an interaction event is logged on each such update.
     */
    private void updateLightStreamingControls(final boolean isRunning) {
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBottomBar.setLightRunning(isRunning);

                if (isRunning) {
                    if (mDeviceCapabilities.getFloodlight() == null || isFullscreen) showLightSlider();
                    else hideLightSlider();
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Spotlight_On);
                } else {
                    hideLightSlider();
                }
            }
        });
    }

    /**
     * Logs the interaction with model and user role when a camera is present; after releaseFull
     * only the interaction type is recorded.
     */
    private void logLiveStreamInteraction(EventProperties.EventPropertyValue interactionType) {
        EventProperties eventProperties = new EventProperties();
        if (camera != null) {
            eventProperties.addStringProperty(EventProperties.EventPropertyName.Model_Name, this.camera.getModelId());
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(this.camera.getUserRole()));
        }
        eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, interactionType);
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Live_Stream_Interaction, eventProperties);
        ArloLog.i(AnyKt.getTAG(this), "Live stream interaction: " + interactionType.name(), false, ArloContext.withNewTransId());
    }

    /**
     * Converts the brightness to seek bar progress by subtracting the minimum; nothing happens
     * before the slider exists.
     */
    private void setLightIntensity(final int lightIntensity) {
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                mLightSeekBar.setProgress(lightIntensity - mLightMinIntensity);
            }
        });
    }

    /**
     * A disabled slider is dimmed to 45% alpha.
     */
    private void setLightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                mLightSeekBar.setEnabled(isEnabled);
                mLightSeekBar.setAlpha(isEnabled ? 1.0f : 0.45f);
            }
        });
    }

    /**
     * These floodlight setters post to the handler and are only reached after
     * changeFloodlightBarVisibility has checked that the bar exists.
     */
    private void setFloodlightBrightness(final int brightness) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightBrightnessControl(brightness));
    }

    private void setFloodlightIsOn(final boolean floodlightIsOn) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightToggleControl(floodlightIsOn));
    }

    private void setFloodlightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> mFloodlightBar.setEnabled(isEnabled));
    }

    @Override
    public void setPlaybackMode(PLAYBACK_MODE mode) {
        mPlaybackMode = mode;
        refresh();
    }

    /**
     * A different session is unbound first. The new one gets the video view, this view as state
     * listener and the zoom and audio metadata listeners, and publishes audio metadata only in
     * privacy shutter test mode.
     */
    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }
        mPlayerSession = playerSession;
        mPlayerSession.bindVideoView(mCombinedZoomVideoView.getVideoView());
        mPlayerSession.addListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(this.mZoomController);
        mPlayerSession.setShouldPublishAudioMetaData(shouldPublishAudioMetaData());
        mAudioLevelMetaDataController.setAudioLevelChangedListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mAudioLevelMetaDataController);
        onPlayerSessionBound();
    }

    private boolean shouldPublishAudioMetaData() {
        return streamMode == StreamMode.PRIVACY_SHUTTER_TEST;
    }

    /**
     * Passes the streaming type to the zoom controller, then posts the local-mode and indicator
     * style updates to the header before refreshing.
     */
    private void onPlayerSessionBound() {
        if (mPlayerSession == null) {
            return;
        }
        mZoomController.setCurrentStreamingType(mPlayerSession.getVideoStreamingType());

        updateEventsHandler.post(() -> {
            if (mPlayerSession != null) {
                mPlayerHeaderBar.setIsLocalMode(mPlayerSession.isLocalStreaming());
                if (FeatureAvailability.isConfigurableStreamingIndicatorEnabled()) {
                    mPlayerHeaderBar.setUseLegacyStreamingIndicator(mPlayerSession.getVideoStreamingType() ==
                            DeviceCapabilities.VideoStreamingType.CloudStreaming);
                }
            }
        });
        refresh();
    }

    /**
     * Detaches the video view and every listener added in bindPlayerSession before clearing the
     * field, so no callback reaches this view afterwards.
     */
    @Override
    public void unbindPlayerSession() {
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeOnMetadataUpdatedListener(mZoomController);
            mPlayerSession.removeOnMetadataUpdatedListener(mAudioLevelMetaDataController);
            mPlayerSession = null;
            ArloLog.d(TAG, "mPlayerSession object set to null unbindPlayerSession()", true);
            onPlayerSessionUnbound();
        }
    }

    /**
     * Refreshes with no session, resets zoom and, on the main thread, the resolution display and
     * push-to-talk. The stored video size goes back to zero, and an auto-managed light that is on
     * is switched off with no callbacks.
     */
    private void onPlayerSessionUnbound() {
        this.refresh();
        mZoomController.reset();
        this.updateEventsHandler.post(() -> {
            this.mCombinedZoomVideoView.resetZoom();
            this.mPlayerHeaderBar.setDisplayResolution(false, null);
            this.mPlayerHeaderBar.setResolutionDimmed(false);
            this.onPTTChange(false);
        });
        this.mVideoHeight = 0;
        this.mVideoWidth = 0;
        if (lightController != null && lightController.isLightOn() && lightController.isAutoManagingAllowed()) {
            ArloContext arloContext = ArloContext.withNewTransId();
            lightController.setEnable(false, arloContext, null, null);
        }
    }

    @Override
    public IjkPlayerController getController() {
        return controller;
    }

    public void setOnVideoViewActionButtonClickListener(OnVideoViewActionButtonClickListener mActionButtonClickListener) {
        this.mActionButtonClickListener = mActionButtonClickListener;
    }

    @Override
    public void setOnCVRButtonClickListener(OnCVRButtonClickListener mCVRButtonClickListener) {
        this.mCVRButtonClickListener = mCVRButtonClickListener;
    }

    @Override
    public void setOnLightSeekbarListener(OnLightSeekbarListener onSpotlightSeekbarListener) {
        this.mOnLightSeekbarListener = onSpotlightSeekbarListener;
    }

    @Override
    public void setOnShutterButtonClickListener(OnShutterButtonClickListener shutterButtonClickListener) {
        this.mShutterButtonClickListener = shutterButtonClickListener;
    }

    @Override
    public void setShowKbArticleListener(OnShowKbArticleListener listener) {
        this.showKbArticleListener = listener;
    }

    public void onShowKbArticle(String kbURL) {
        if (showKbArticleListener != null) {
            showKbArticleListener.onShowKbArticle(kbURL);
        }
    }

    /**
     * Builds the scenario pipeline on each call: drop unsuitable scenarios, drop conflicting ones,
     * then rank. Callers run it many times per refresh.
     */
    private List<RankedResultNotificationScenarios> getCriticalNotifications() {
        return new GetListOfScenariosInteractor(
                factory,
                new NotSuitableScenariosFilter(),
                new ConflictingScenariosFilter(new DefaultConflictingScenariosProvider()),
                new ScenariosRanker(new ResultToRankedResultNotificationScenarioMapper(new DefaultRankProvider()))
        ).invoke(
                new CameraWidgetDeviceCriticalNotificationScenarioInputData(
                        camera,
                        streamMode == StreamMode.PRIVACY_SHUTTER_TEST,
                        camera.isPositionMode()
                )
        );
    }

    /**
     * Same pipeline fed with non-critical input that also carries the timeline flag; its size
     * drives the alert icon and header badge.
     */
    private List<RankedResultNotificationScenarios> getCameraNotifications() {
        return new GetListOfScenariosInteractor(
                factory,
                new NotSuitableScenariosFilter(),
                new ConflictingScenariosFilter(new DefaultConflictingScenariosProvider()),
                new ScenariosRanker(new ResultToRankedResultNotificationScenarioMapper(new DefaultRankProvider()))
        ).invoke(
                new CameraWidgetDeviceNonCriticalNotificationScenarioInputData(
                        camera,
                        bShowTimeline,
                        streamMode == StreamMode.PRIVACY_SHUTTER_TEST,
                        camera.isPositionMode()
                )
        );
    }

    /**
     * False for a released widget or a camera with no device type.
     */
    private boolean isDoorbell() {
        return this.camera != null && this.camera.getDeviceType() != null && this.camera.getDeviceType() == DEVICE_TYPE.doorbell;
    }

    private void initHideBarTimer() {
        mHideBarTimer = new HideBarTimer(2000, 2000);
    }

    /**
     * Bars may auto-hide only while the controller reports playback.
     */
    private boolean canHideMediaControl() {
        return controller != null && controller.isPlaying();
    }

    @Override
    public void onSoundPlayerPreviousClicked() {
    }

    @Override
    public void onSoundPlayerNextClicked() {
    }

    @Override
    public void onSoundPlayerMaximized() {
    }

    @Override
    public void onSoundPlayerMinimized() {
    }

    @Override
    public void onSoundPlayerPlayClicked(boolean isPaused) {
    }

    @Override
    public void onSoundPlayerProgressChanged(int timeValueSec, Runnable callback) {
    }

    @Override
    public void onSoundPlayerVolumeChanged(int volume) {
    }

    @Override
    public void onSoundPlayerShuffleClicked(boolean isEnabled) {
    }

    @Override
    public void onSoundPlayerRepeatClicked(boolean isEnabled) {
    }

    /**
     * Calls from other threads are logged but the layout request still goes through.
     */
    @Override
    public void requestLayout() {
        if (!ThreadUtils.isOnMainThread()) {
            ArloLog.e(TAG, "requestLayout() called from non-main thread");
        }
        super.requestLayout();
    }

    /**
     * Zero when the indicator does not exist.
     */
    @Override
    public int getBufferingIndicatorHeight() {
        return bufferingIndicator != null ? bufferingIndicator.getHeight() : 0;
    }

    @Override
    public int getStreamingStatusBarHeight() {
        return mPlayerHeaderBar != null ? mPlayerHeaderBar.getStreamingStatusBarHeight() : 0;
    }

}
