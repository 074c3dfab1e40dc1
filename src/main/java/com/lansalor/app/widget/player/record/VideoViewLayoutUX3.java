/*
 * Builds and drives one camera's widget. The widget is a root RelativeLayout, optionally wrapped
 * in a CardView, with a frame canvas inside it. In the canvas a thumbnail image sits under a
 * pinch-zoomable video view, with a play/stop button, a buffering indicator and a zoom label on
 * top. The header and floodlight bars sit at the bottom of the widget, and player header/bottom
 * bars overlay the video. Almost every visible state comes from a bound BasePlayerSession, the
 * CameraInfo and the playback mode. Calls to refresh() are debounced by 50 ms into executeRefresh,
 * which rebuilds the menu options, picks the modal notification, and posts the control, bar and
 * background updates to a main-looper handler. Light, push-to-talk, storage alerts, the options
 * bottom sheet and privacy toggling are sent to helper controllers or device APIs, and their
 * asynchronous replies are posted back before they touch views.
 */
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
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.lansalor.app.R;
import com.lansalor.app.settings.device.interactor.IsDeviceSettingsEngagementPendingInteractor;
import com.lansalor.app.settings.device.view.noncriticalmessage.interactor.GetSuitableSettingsMessageCountInteractor;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.QaAutomationUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import java.util.ArrayList;
import android.graphics.Rect;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.offers.domain.HasCvrPlansAvailableForPurchaseForLocationInteractor;
import com.lansalor.app.service.offer.HasCvrPlansAvailableForPurchaseInteractor;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.camera.light.FloodlightDeviceWidgetLightController;
import com.lansalor.app.widget.camera.light.SpotlightDeviceWidgetLightController;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.app.logger.common.ArloContext;
import kotlin.Unit;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.utils.glide.GlideRequests;
import com.lansalor.app.utils.glide.SimpleRequestListener;
import com.lansalor.app.utils.glide.timestamp.GlideTimestampRequestKt;
import com.lansalor.app.utils.glide.timestamp.ImageTimestampAdapter;
import com.lansalor.app.utils.glide.timestamp.TimestampSimpleTarget;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.bumptech.glide.load.engine.GlideException;
import com.lansalor.app.arlosmart.common.predicate.DeviceWithSmartEntitlementsRequiredPredicateKt;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import android.view.Surface;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import java.util.Objects;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import androidx.appcompat.app.AppCompatActivity;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.widget.camera.talk.BaseTalkView;
import com.lansalor.ui.extensions.activity.ActivityKt;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ListView;
import com.annimon.stream.Stream;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemCheck;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import android.view.Display;
import android.view.WindowManager;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.ThreadUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import org.json.JSONException;
import org.json.JSONObject;

// Video view layout with player bars, light controls, modal notifications and popup menu.
public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {

    static int ACTIVATE_TEXT_ID = 32;
    static int RECORDINGS_CHICKLET_ID = 16;
    private static final int BOTTOM_NOTIFICATION_TIME_SECONDS = 5;
    private static final int FADE_ANIMATION_DURATION = 400;
    /**
     * Root content layout. With isUseCardView it lives inside cardView and addViewToCard adds
     * overlays to it. Otherwise it is a direct child of this layout, and overlays are added next
     * to it as siblings.
     */
    RelativeLayout view;
    /**
     * String id kept for getStringId; setId also copies it onto the inner video view.
     */
    private String sId;
    private CameraInfo camera;
    /**
     * Supplied through setController. Play, pause, record, snapshot, mute and fullscreen requests
     * all go to it, and most entry points return early while it is null.
     */
    private IjkPlayerController controller;

    /**
     * Wraps mHeaderBar together with the settings-engagement and message-count interactors. It is
     * told whether the header bar is fully on screen and is refreshed from updateBars and
     * updateCoachMarks.
     */
    HeaderBarController mHeaderBarController;
    /**
     * Created lazily by updateActionButtons the first time any storage action button must show, so
     * cameras without storage problems never inflate it.
     */
    private LinearLayout mActionButtonContainer;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;

    /**
     * Created lazily through getOrCreateZoomLocationView and added to mFrameLayout. Code that only
     * hides it or moves it checks for null first.
     */
    private ZoomLocationView mZoomLocationView;
    /**
     * Thumbnail shown while the stream is not playing. It sits beneath the video view in the frame
     * and always gets the same layout params as the video view, so both occupy the same rectangle.
     */
    ImageView lastImage;
    HeaderBar mHeaderBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    /**
     * Centred play/stop toggle. updatePausePlay decides whether it is visible and updatePlayButton
     * picks the icon.
     */
    AppCompatImageView imagePlay;
    CombinedZoomVideoView mCombinedZoomVideoView;
    /**
     * Floating zoom-factor label. It starts at alpha 0.01 instead of 0 so the fade animations can
     * scale their durations from its current alpha.
     */
    ArloTextView mTextZoomValue;
    ArloTextView mTextRecordTimer;
    /**
     * Exists only for video floodlights in interactive live-stream mode, created in setCameraInfo;
     * the light helpers check it for null.
     */
    FloodlightBar mFloodlightBar;

    /**
     * Notified when the user starts and stops dragging the light slider.
     */
    private VideoViewLayout.OnLightSeekbarListener mOnLightSeekbarListener;

    /**
     * True while a light on/off or brightness request is in flight. Meanwhile updateBars keeps the
     * light shown as running and does not overwrite the slider position; onLightChangedResponse
     * clears it when the reply arrives.
     */
    private boolean mIsLightUpdating;
    /**
     * Offset between seekbar progress and real brightness. With a light range of 10 to 100 the
     * seekbar max is 90, and progress 40 sends brightness 50.
     */
    private int mLightMinIntensity;
    private VerticalSeekBar mLightSeekBar;
    /**
     * Holder for the light slider, added once at the bottom-right of the card in showLightSlider.
     */
    private FrameLayout lightSliderContainer;
    /**
     * Talk UI used outside fullscreen; it is replaced, never stacked, when showTalkPopup runs
     * again.
     */
    private TalkDialog mTalkDialog;
    private View mLightSlider;
    /**
     * Talk UI used in fullscreen; hideTalkPopup dismisses it and clears the field.
     */
    private PopupWindow talkPopup;
    private OnShowKbArticleListener showKbArticleListener;
    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;
    private VideoViewLayout.OnCVRButtonClickListener mCVRButtonClickListener;
    private VideoViewLayout.OnShutterButtonClickListener mShutterButtonClickListener;
    private VideoViewLayout.OnFloodlightInteractionListener floodlightInteractionListener;
	// Toggles the media controls while the stream is playing or preparing
	private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = new VideoViewLayout.OnMediaControlsVisibilityChangeListener() {
		@Override
		public void onMediaControlsVisibilityChangeRequested() {
			if (mPlayerSession != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING
					|| mPlayerSession.getState() == BasePlayerSession.State.PREPARING)) {
				// The play/pause button follows the media controls, so a tap that toggles the bars
				// also toggles the button flag that updatePausePlay reads.
				isPlayPauseButtonVisible = !isMediaControlsVisible;
				setMediaControlsVisible(!isMediaControlsVisible);
			}
		}
	};

    /**
     * Created on the first push-to-talk tap in onPTTClicked. Until then the PTT helpers treat talk
     * as inactive.
     */
    private TalkController pushToTalkController;
    /**
     * Floodlight or spotlight implementation, chosen from the device capabilities in
     * initializeLightController. It stays null for cameras that have neither, and releaseFull
     * clears it.
     */
    private DeviceWidgetLightController lightController;

    /**
     * Inflated geo/bottom notification banner, pinned to the bottom of the card and hidden until
     * showBottomNotification.
     */
    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;
    /**
     * Pending auto-hide task of the bottom banner. It is cancelled whenever the banner is shown
     * again or hidden, so an older timer cannot hide a newer message.
     */
    private ScheduledFuture mBottomNotificationTimerTask;
	/**
	 * Recomputed on every interactive refresh: true only while the timeline is on the current day
	 * and playback is live.
	 */
	public boolean bDisplayOfflineForTimeline = true;
    public boolean bShowTimeline;
	/**
	 * Set by setIsTimelineCurrentDay; the value takes effect on the next refresh.
	 */
	private boolean isTimelineCurrentDay = true;
    private TimelineView.OnTimelineActionListener mTimelineActionListener;
    private SmartActionsLayoutListener smartActionsLayoutListener;
    /**
     * Options bottom sheet. A fresh dialog is built on every open, and its dismiss listener sets
     * this field back to null.
     */
    private BottomSheetDialog mOptionsPopupMenu;
    private boolean isFullscreen;

    /**
     * Receives the modal-notification actions this layout does not handle itself: activation, plan
     * upgrade, firmware updates, finishing onboarding later, and RMA for devices other than GoV2.
     */
    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout videoView, ModalNotificationController.Action action);
    }

    /**
     * Canvas that hosts the thumbnail, video, play button, indicators and player bars. Its bottom
     * padding reserves room for the header and floodlight bars unless the layout is fullscreen, in
     * timeline mode or in another stream mode.
     */
    FrameLayout mFrameLayout;
    LinearLayout bufferingIndicator;
    /**
     * Inflated overlay marking the area where motion is not detected; showNonMotionDetectableArea
     * adds it at most once.
     */
    private View nonMotionDetectableArea;
    private boolean showNonMotionDetectableArea;
    /**
     * Anchor provider of the doorbell live-stream coach mark. It is non-null only while that coach
     * mark is displayed; onCoachMarkClosed clears it, and showModalNotification can add anchors to
     * it.
     */
    private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;

    LinearLayout.LayoutParams alertLayoutParams;

	/**
	 * Starts true, and release sets it back to true so the next session starts with the controls
	 * shown.
	 */
	private boolean isMediaControlsVisible = true;
	/**
	 * Cleared by HidePlayButtonTimer and flipped with the media controls. It only gates the
	 * session-state part of the play-button decision in updatePausePlay.
	 */
	private boolean isPlayPauseButtonVisible = true;
    /**
     * Order is priority. getSuitableModalNotification returns the first scenario whose
     * shouldDisplay passes and that the controller allows, so when both
     * NetworkNotAvailableScenario and CameraOfflineScenario apply, the network one is shown
     * because it comes earlier.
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
    /**
     * Created on the first scenario that must be shown; its view is added to mFrameLayout once and
     * reused for later scenarios.
     */
    private ModalNotificationController modalNotificationController;
    /**
     * View of the never-streamed notification, kept so its icon can anchor the doorbell coach
     * mark. generateAnchorsForLiveStreamVideoDoorbell uses it once and clears it.
     */
    private ModalNotificationView neverStreamedScenarioModalNotificationView;
    /**
     * Minimum error level shown as a dismissible notification. With the default of 0, every error
     * whose level is 0 or more is shown.
     */
    private int displayedErrorLevel;

    /**
     * Text line inside the buffering indicator; updateBufferingIndicator rewrites it or hides it.
     */
    private ArloTextView statusMessage;
    /**
     * Dismissible error banner. While it is visible, updateModalNotification shows no modal
     * notification and shouldDisplayPlayButton returns false.
     */
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;

    /**
     * Converts menu options into popup items each time the options menu is filled.
     */
    private final VideoViewLayoutMenuOptionToPopupMenuItemAdapter menuOptionAdapter;
	/**
	 * Final list whose contents are replaced on every executeRefresh. Its size decides whether the
	 * settings button opens the popup or goes straight to device settings.
	 */
	private final List<VideoViewLayoutMenuOption> menuOptions = new ArrayList<>();

    /**
     * The adapter and item list are created on the first open of the options menu and reused for
     * the life of the layout.
     */
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private boolean isUseCardView;
    /**
     * Records whether the card's margins, radius and elevation have been removed, so
     * onOrientationChanged edits them only on a change between the two states.
     */
    private boolean isCardViewInFullScreen;
    /**
     * Position index of the widget, copied into all three bars by setIndex.
     */
    private int index;
    /**
     * Passed into ModalNotificationScenarioData and read by the activation scenarios.
     */
    private boolean canBeActivated;
    /**
     * Builds the menu options from the camera and the supplied predicates; releaseFull sets it to
     * null.
     */
    private VideoViewLayoutMenuOptionFactory menuOptionFactory;
    /**
     * Can be null when the layout is constructed. executeRefresh fills these in once the camera
     * reports capabilities and then sets up the light controller.
     */
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;
    private Context mContext;
    private boolean isTablet;
    private boolean is7Inch;
    private CardView cardView;
    /**
     * Camera serial set in the constructor; some navigation targets take it instead of the unique
     * id.
     */
    private String cameraId;
    /**
     * Only INTERACTIVE_LIVE_STREAM gets the bars, the player controls and the bottom padding. The
     * other modes skip most of the updates.
     */
    private StreamMode streamMode;

    /**
     * Equals widgetMargin in landscape and 0 otherwise; on 7-inch tablets in timeline mode it is
     * taken off the widget height twice.
     */
    private int marginPx;
    /**
     * Height of the header bar: barHeight in interactive live-stream mode without timeline,
     * otherwise 0.
     */
    private int bar_height_px;
    /**
     * Height of the floodlight bar: non-zero only for a video floodlight in interactive
     * live-stream mode without timeline.
     */
    private int floodlight_bar_height_px;
    /**
     * Height of the player bottom bar. The zoom location view and the light slider are lifted by
     * this amount so they stay above it.
     */
    private final int playerBottomBarHeight;
	private final float DEFAULT_VIEW_FOREGROUND_ALPHA = 0.6f;

    /**
     * Storage action buttons, found inside mActionButtonContainer and still null until that
     * container is created.
     */
    private ImageView btnSDCardStorageAction;
    private ImageView btnUSBStorageAction1;
    private ImageView btnUSBStorageAction2;

    /**
     * Session bound by bindPlayerSession. Its state drives nearly every visibility decision. Null
     * means no stream, which shows the thumbnail and leaves room for modal notifications.
     */
    private BasePlayerSession mPlayerSession;
  /**
   * In cvr mode the video is drawn at full alpha even without a playing session, and the record,
   * snapshot, talk and light controls are hidden.
   */
  private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
    /**
     * Video size, 0 until onVideoSizeChanged and reset to 0 on unbind; onOrientationChanged uses
     * the fallback layouts while the height is 0.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Loading flag copied into the babycam controls; setAudioStreamLoading changes it only when
     * the value differs.
     */
    private boolean isAudioStreamLoading;
    /**
     * In cvr mode the play button is offered only while this is true.
     */
    private boolean isCVRAvailable;
	/**
	 * Subscribed to the session's metadata. It reports audio levels back to this layout, which
	 * passes them on to onAudioLevelChangedListener.
	 */
	private AudioLevelMetaDataController mAudioLevelMetaDataController = new AudioLevelMetaDataController();
    private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;
	/**
	 * Bound to the main looper, so work posted from callbacks on any thread runs on the UI thread;
	 * releaseFull removes everything still queued on it.
	 */
	private Handler updateEventsHandler = new Handler(getContext().getMainLooper());
	/**
	 * Created without a looper argument, so it uses the looper of the constructing thread; it only
	 * debounces refresh.
	 */
	private Handler refreshHandler = new Handler();
    /**
     * Cancelled and cleared by release.
     */
    Timer restartTimer;
    /**
     * Its scrolling is blocked during pinch zoom and while push-to-talk is active.
     */
    BlockableScroll parentScrollView;
    /**
     * Told not to intercept touches while the video is being zoomed or moved.
     */
    RecyclerView mParentContainer;
    /**
     * Present only for babycam widgets built in the constructor; every babycam helper checks it
     * for null.
     */
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    private ZoomController mZoomController;

    /**
     * One-shot 2-second countdown that hides the play button. The tick interval equals the
     * duration, so onTick does nothing.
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
            // The view may be missing when the timer fires, hence the null check.
            if (imagePlay != null) {
                imagePlay.setVisibility(View.GONE);
            }
            // A cleared flag keeps the next updatePausePlay from showing the button through the
            // session-state clause. shouldDisplayPlayButton can still show it, for example while
            // paused.
            isPlayPauseButtonVisible = false;
        }
    }

	/**
	 * Restarted by scheduleHidePlayButton whenever the button is shown during playback, and
	 * cancelled on pause and on release.
	 */
	private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000L, 2000L);
    /**
     * Built in the constructor by initHideBarTimer before anything can schedule it. The schedule
     * and stop helpers also synchronise on it.
     */
    private HideBarTimer mHideBarTimer;

    /**
     * One-shot 2-second countdown that hides the media controls when it runs out.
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
                // Checked again when the timer runs out, because playback may have stopped during
                // the 2 seconds; stopped or paused streams keep their controls.
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }

            } catch (Exception e) {
                // Exceptions are logged rather than thrown, so a failed hide cannot crash the UI
                // thread from inside the timer callback.
                ArloLog.e(TAG, "Exception when hiding bars: ", e);
            }
        }
    }

    private static final float ASPECT_RATIO_RANGE_DELTA = 0.02F;

	/**
	 * Create a camera widget layout
	 *
	 * @param context
	 * @param camera         the camera shown by the widget
	 * @param bShowTimeline  show timeline events or the livecast
	 * @param isUseCardView  wrap the content in a card view
	 * @param actionListener for floodlight interactions
	 */
	public VideoViewLayoutUX3(Context context, final CameraInfo camera, StreamMode streamMode, boolean bShowTimeline, boolean canBeActivated, boolean isUseCardView, OnFloodlightInteractionListener actionListener) {
		// Builds the whole view tree once. Later calls only change visibility, layout params and
		// content.
		super(context);
		// May be null when the five-argument constructor is used; onFloodlightBrightnessChanged
		// checks it.
		floodlightInteractionListener = actionListener;

		// Device-class flags used for margins, text styles and onResize sizing.
		isTablet = AppSingleton.getInstance().isTablet();
		is7Inch = AppSingleton.getInstance().is7Inch();

		// With bShowTimeline false and INTERACTIVE_LIVE_STREAM, the header bar gets barHeight. Any
		// other combination gives 0, so getLowerBarsHeightPixelSize reserves no space.
		bar_height_px = bShowTimeline || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM ? 0 : barHeight;
		// Adds the floodlight bar height only when the header bar also gets space and the camera
		// is a video floodlight.
		floodlight_bar_height_px = !DeviceModelUtils.isVideoFloodlight(camera) || bShowTimeline || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM ? 0 : floodlightBarHeight;
		playerBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);

		this.canBeActivated = canBeActivated;
		this.bShowTimeline = bShowTimeline;
		this.isUseCardView = isUseCardView;
		isCardViewInFullScreen = false;
		this.camera = camera;
		// Must run before anything schedules, cancels or synchronises on mHideBarTimer, including
		// setFullscreen(false).
		initHideBarTimer();
		// The predicates are passed as lambdas, so each executeRefresh evaluates subscription,
		// timeline, settings-engagement and plan availability again instead of fixing them at
		// construction.
		menuOptionFactory = new VideoViewLayoutMenuOptionFactory(camera,FeaturesAccessUtils::isSubscriptionManagementAllowed,FeaturesAccessUtils::isCvrTimelineViewAllowed,
				() -> (new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera)).invoke(),this::hasCvrPlansAvailableForPurchase);
		menuOptionAdapter = new VideoViewLayoutMenuOptionToPopupMenuItemAdapter(context);

		// May be null at this point; initializeLightController then returns early and
		// executeRefresh tries again later.
		mDeviceCapabilities = camera.getDeviceCapabilities();

		BaseStation mParentBaseStation = camera.getParentBasestation();
		// Cameras without a parent base station keep null parent capabilities, which turns off the
		// storage buttons and the PTT-proxy check.
		if (mParentBaseStation != null) mParentDeviceCapabilities = mParentBaseStation.getDeviceCapabilities();

		// The serial becomes cameraId, which some navigation actions use.
		setCameraId(camera.getCameraSerial());
		this.streamMode = streamMode;
		mContext = context;
		setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Card mode puts a CardView with padding margins around the inner RelativeLayout and adds
		// all overlays inside it. Plain mode adds the RelativeLayout directly, and overlays become
		// siblings of it.
		if (isUseCardView) {
			cardView = new CardView(context);
			cardView.setRadius(getResources().getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
			// Elevation of 5 dp, the same value onOrientationChanged restores when leaving
			// edge-to-edge mode.
			cardView.setElevation(PixelUtil.dpToPx(context, 5));
			cardView.setPreventCornerOverlap(false);
			int containerPadding = getResources().getDimensionPixelSize(R.dimen.video_view_layout_container_padding);
			// These margins are removed and restored by onOrientationChanged when switching to and
			// from fullscreen or timeline.
			params.setMargins(containerPadding,containerPadding,containerPadding,containerPadding);
			addView(cardView, params);

			view = new RelativeLayout(context);
			view.setBackgroundResource(AttrUtil.getResourceFromAttr(context, R.attr.uiColorCameraPreviewBackground));
			FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(cardParams);

			cardView.addView(view);
		} else {
			view = new RelativeLayout(context);
			view.setBackgroundResource(AttrUtil.getResourceFromAttr(context, R.attr.uiColorCameraPreviewBackground));
			view.setLayoutParams(params);
			addView(view);
		}

		// The third argument tells the header bar whether the widget is in camera-position mode.
		mHeaderBar = new HeaderBar(camera, context, streamMode == StreamMode.CAMERA_POSITION);
		mHeaderBar.setOnHeaderBarButtonClickedListener(this);
		mHeaderBar.setClickable(true);
		// The same settings-engagement interactor type is used here and in the menu factory, so
		// the header badge and the menu options agree.
		mHeaderBarController = new HeaderBarController(mHeaderBar,
				new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera),
				new GetSuitableSettingsMessageCountInteractor(camera, SettingsMessageScenarioLists.getListOfCameraScenarios())
		);

		// mFloodlightBar does not exist yet, so only the controller is chosen here; the slider
		// range is set on a later call.
		initializeLightController();

		mPlayerHeaderBar = new PlayerHeaderBar(context);
		mPlayerHeaderBar.setOnInterceptTouchEventListener(this);
		mPlayerHeaderBar.setActionListener(this);
		// The player header bar starts hidden, and updateBars shows it only while a session is
		// playing with no modal notification.
		mPlayerHeaderBar.setVisibility(View.GONE);
		// The smart actions in the player header are suppressed in timeline mode.
		mPlayerHeaderBar.setShouldHideSmartActions(bShowTimeline);

		mPlayerBottomBar = new PlayerBottomBar(context);
		mPlayerBottomBar.setOnInterceptTouchEventListener(this);
		mPlayerBottomBar.setActionListener(this);
		// The bottom bar starts hidden; updateBottomContainers shows it from the updateBars
		// decision.
		mPlayerBottomBar.setVisibility(View.GONE);

		// Timeline widgets hide the header bar and pre-set its translucent alpha.
		if (bShowTimeline) {
			mHeaderBar.setAlpha(BAR_ALPHA);
			mHeaderBar.setVisibility(GONE);
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The buffering layout is inflated without a parent and positioned later with its own
		// frame params.
		bufferingIndicator = (LinearLayout) inflater.inflate(R.layout.buffering_indicator_layout, null);
		statusMessage = bufferingIndicator.findViewById(R.id.buffering_msg);

		// construct live player canvas
		mFrameLayout = new FrameLayout(mContext);

		// Bottom padding keeps the video above the header and floodlight bars;
		// onOrientationChanged sets it to 0 in fullscreen and timeline layouts.
		mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());
		// Touches anywhere on the canvas go to the zoomable view, and its return value tells the
		// framework whether the touch was consumed.
		mFrameLayout.setOnTouchListener((View v, MotionEvent event) -> mCombinedZoomVideoView.onTouchEvent(event));

	  addViewToCard(mFrameLayout,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    lastImage = new ImageView(mContext);
    // Marks the thumbnail as sensitive for the session-recording helper.
    AppseeUtils.markViewAsSensitive(lastImage);
    lastImage.setImageResource(AttrUtil.getResourceFromAttr(mContext, R.attr.uiColorCameraThumbnailBackground));
    FrameLayout.LayoutParams lastImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    lastImage.setLayoutParams(lastImageParams);
    // Added first, so every later child of the frame (video, play button, labels) is drawn above
    // the thumbnail.
    mFrameLayout.addView(lastImage);

		// The video view starts with pinch zoom off; executeRefresh turns it on only while the
		// session is PLAYING.
		mCombinedZoomVideoView = createCombinedZoomVideoView();
		// Gives the overlay a content description built from the device id for test automation.
		QaAutomationUtilsKt.setContentDescriptionForQa(mCombinedZoomVideoView, String.format("cameraOverlay_%s", camera.getDeviceId()));
		mFrameLayout.addView(mCombinedZoomVideoView);

		new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Added after the video view so it draws on top. Its click runs the same play/pause logic
		// as the modal PLAY action.
		imagePlay = createPlayButtonView();
		imagePlay.setOnClickListener(v -> onPlayButtonClicked());

		mFrameLayout.addView(imagePlay);

		alertLayoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

    RelativeLayout.LayoutParams mBottomLeftContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    mBottomLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    mBottomLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    int margin = PixelUtil.dpToPx(this.getContext(), isTablet ? 20 : 10);
    mBottomLeftContainerLayoutParams.setMargins(margin, 0, 0, margin + (bShowTimeline ? 0 : getLowerBarsHeightPixelSize()));

    // Needs bar_height_px and mFrameLayout to exist, because it sizes the bottom holder and adds
    // the player bars into the frame.
    setCameraInfo(camera);
		mTextZoomValue = new ArloTextView(mContext);
    if (isTablet) {
      mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom_Tablet);
    } else {
      mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom);
    }
    // The shadow colour is read from the theme's primary text colour attribute.
    mTextZoomValue.setShadowLayer(1, 1, 1, AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary));

		FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mTextZoomValue.setBackgroundResource(R.drawable.rectangle_gray_rounded_background);
		int padding = PixelUtil.dpToPx(context, 5);
		mTextZoomValue.setPadding(padding, padding, padding, padding);
		mTextZoomValue.setLayoutParams(zoomParams);
		// Nearly invisible start value; see mTextZoomValue.
		mTextZoomValue.setAlpha(0.01F);
		mFrameLayout.addView(mTextZoomValue);

		FrameLayout.LayoutParams mFloodControlHintLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mFloodControlHintLayoutParams.gravity = Gravity.BOTTOM;

		// mZoomLocationView is still null at this point, so this returns without changing
		// anything.
		updateBottomLeftContainerLayoutParams();

		FrameLayout.LayoutParams bufferingIndicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// In interactive live-stream mode the indicator sits at the top centre of the frame;
		// otherwise it is centred.
		if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
			bufferingIndicatorParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else {
			bufferingIndicatorParams.gravity = Gravity.CENTER;
		}
		bufferingIndicator.setLayoutParams(bufferingIndicatorParams);
		mFrameLayout.addView(bufferingIndicator);

    mBottomNotificationView = inflate(mContext, R.layout.video_view_geo_notification, null);
    // Tapping the banner reports a dismissal for this camera's device id, but only when a listener
    // is set.
    mBottomNotificationView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onGeoNotificationDismissListener!=null) {
          onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
        }
      }
    });
		mBottomNotificationText = (TextView) mBottomNotificationView.findViewById(R.id.notification_text);
		mBottomNotificationImage = (ImageView) mBottomNotificationView.findViewById(R.id.notification_image);
		RelativeLayout.LayoutParams mBottomNotificationViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mBottomNotificationViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBottomNotificationView.setLayoutParams(mBottomNotificationViewLayoutParams);

		mBottomNotificationView.setVisibility(View.GONE);
		// Added to the card so it aligns to the bottom of the whole widget, not of the frame.
		addViewToCard(mBottomNotificationView);

		// Add Babycam controls to Camera Widget in body
		if (streamMode != StreamMode.CAMERA_POSITION && "ABC1000".equalsIgnoreCase(camera.getModelId()) && !bShowTimeline) {
			mBabycamControls = new BabycamWidgetControls(context, camera);

			RelativeLayout.LayoutParams babycamParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The header bar has not gone through a layout pass yet, so this uses whatever
			// getMeasuredHeight returns before measuring.
			babycamParams.topMargin = mHeaderBar.getMeasuredHeight();
			addViewToCard(mBabycamControls, babycamParams);
			mBabycamControls.setVisibility(View.VISIBLE);

			mSoundPlayerWidget = new SoundPlayerWidget(context);
			// The sound player starts invisible; setSoundPlayerVisible and updateBabycamControls
			// maximise or minimise it later.
			mSoundPlayerWidget.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams soundPlayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			soundPlayerParams.topMargin = mHeaderBar.getMeasuredHeight();
			addViewToCard(mSoundPlayerWidget, soundPlayerParams);
		}

		mDismissibleNotificationView = inflate(mContext, R.layout.dismissible_notification_layout, null);
		mDismissibleNotificationView.findViewById(R.id.actionClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding also refreshes, so a modal notification or the play button it was holding
				// back can appear.
				hideDismissibleNotification();
			}
		});
		mDismissibleNotificationText = mDismissibleNotificationView.findViewById(R.id.textview_dismissible_notification);
		mDismissibleNotificationView.setVisibility(View.GONE);
		mDismissibleNotificationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the banner body only drops focus from the scrollable text and does not
				// close it.
				mDismissibleNotificationText.clearFocus();
			}
		});
		RelativeLayout.LayoutParams dismissibleViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (!bShowTimeline) {
			// Outside timeline the banner stops above the bottom bars;
			// updateDismissibleNotificationView changes this margin again when fullscreen toggles.
			dismissibleViewLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
		}
		mDismissibleNotificationView.setLayoutParams(dismissibleViewLayoutParams);
		addViewToCard(mDismissibleNotificationView);

		// The zoom controller works on the combined view and reports back through the listener
		// below.
		mZoomController = new ZoomController(camera, mCombinedZoomVideoView, this);
    mZoomController.setOnZoomListener(new ZoomController.OnZoomListener() {

      @Override
      public void onZoomChanged(final RectF zoomLocationInfo) {
        // Zoom changes are posted to the main-looper handler, so view updates run on the UI thread
        // whatever thread reports them.
        updateEventsHandler.post(() -> {
          getOrCreateZoomLocationView().setArea(zoomLocationInfo);
          updateZoomLocationView();
        });
      }

      @Override
      public void onZoomProgress(boolean inProgress) {
        // A zoom in progress can show the buffering spinner without text, so the indicator is
        // re-evaluated.
        updateEventsHandler.post(() -> updateBufferingIndicator());
      }
    });

    // The first refresh is posted, so it runs after construction finishes; refresh then waits
    // another 50 ms.
    updateEventsHandler.post(this::refresh);
	}

  @Override
  public PlayerHeaderBar getPlayerHeaderBar() {
    return mPlayerHeaderBar;
  }

	@Override
	public void setBabycamControlsListener(BabycamControlsListener listener) {
		// Only babycam widgets have controls, so the listener is dropped for other cameras.
		if (mBabycamControls != null) {
			mBabycamControls.setListener(listener);
		}
	}

	@Override
	public void setAudioLevelChangedListener(AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener) {
		// onAudioLevelChanged passes levels to this listener once a session is bound.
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
	 * Convenience form without a card view and without a floodlight interaction listener.
	 */
	public VideoViewLayoutUX3(Context context, CameraInfo camera, StreamMode streamMode, boolean bShowTimeline, boolean canBeActivated) {
		this(context, camera, streamMode, bShowTimeline, canBeActivated, false,null);
	}

	private int getLowerBarsHeightPixelSize() {
		// If barHeight is 48 px and floodlightBarHeight is 40 px, a video floodlight reserves 88
		// px, another camera 48 px, and a timeline widget 0.
		return bar_height_px + floodlight_bar_height_px;
	}

    private boolean hasCvrPlansAvailableForPurchase() {
        // With locations enabled the location-aware interactor decides. Otherwise the global plan
        // list is checked, and a null list becomes an empty one so the interactor always receives
        // a list.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            HasCvrPlansAvailableForPurchaseForLocationInteractor interactor = new HasCvrPlansAvailableForPurchaseForLocationInteractor(OffersModuleUtilKt.provideOffersRepository());
            return interactor.invoke();
        } else {
            HasCvrPlansAvailableForPurchaseInteractor interactor = new HasCvrPlansAvailableForPurchaseInteractor(() -> {
                List<OfferPlanModel> offerPlanModels = VuezoneModel.getAvailablePlans();
                return offerPlanModels != null ? offerPlanModels : new ArrayList<>();
            });
            return interactor.invoke();
        }
    }

    private void showModalNotification(ModalNotificationScenario scenario) {
        // The modal view is created and added to the frame only once; later calls reuse the
        // controller.
        if (modalNotificationController == null) {
            final ModalNotificationView modalNotificationView = new ModalNotificationView(getContext());
            mFrameLayout.addView(modalNotificationView);
            // The position-mode flag and the two repositories are fixed when the controller is
            // created.
            modalNotificationController = new ModalNotificationController(modalNotificationView, camera, this, (streamMode == StreamMode.CAMERA_POSITION), ServicePlanModuleUtilKt.provideServicePlanRepository(), UserLocationModuleUtilKt.provideUserLocationsRepository());
        }

        modalNotificationController.showModalNotification(scenario);

        // The never-streamed view is kept for the doorbell coach mark. If that coach mark is
        // already displayed, its icon is added as an anchor at once.
        if (scenario == NeverStreamedScenario.INSTANCE) {
            neverStreamedScenarioModalNotificationView = modalNotificationController.getView();

            if (liveStreamCoachMarkAnchorProvider != null) {
                liveStreamCoachMarkAnchorProvider.addNewAnchor(neverStreamedScenarioModalNotificationView.getIconView());
            }
        }
    }

    private ZoomLocationView getOrCreateZoomLocationView() {
        // Lazy creation keeps widgets that never zoom free of this view.
        if (mZoomLocationView == null) {
            createZoomLocationView();
        }
        return mZoomLocationView;
    }

    private void createZoomLocationView() {
        mZoomLocationView = new ZoomLocationView(getContext());
        // 75 dp wide at the bottom-left. The left margin set here is also the base that
        // updateBottomLeftContainerLayoutParams uses for the bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 75), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = params.bottomMargin = isTablet ?
                PixelUtil.dpToPx(getContext(), 10) : PixelUtil.dpToPx(getContext(), 5);
        mZoomLocationView.setLayoutParams(params);
        mFrameLayout.addView(mZoomLocationView);
    }

    private CombinedZoomVideoView createCombinedZoomVideoView() {
        CombinedZoomVideoView videoView = new CombinedZoomVideoView(getContext());
        // Taps on the video toggle the media controls through mMediaControlsVisibilityListener.
        videoView.setMediaControlsVisibilityListener(mMediaControlsVisibilityListener);
        videoView.setPinchToZoomActionListener(this);
        // Pinch zoom starts off and is switched on per refresh only while PLAYING.
        videoView.setPinchToZoomEnabled(false);
        // Surface changes are passed to onVideoViewSurfaceChanged, which binds the session to the
        // video view again.
        videoView.getVideoView().setOnSurfaceChangedListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videoView.setLayoutParams(layoutParams);
        return videoView;
    }

    private AppCompatImageView createPlayButtonView() {
        AppCompatImageView playButtonView = new AppCompatImageView(getContext());
        playButtonView.setId(com.lansalor.app.R.id.button_play_live_imageview);
        playButtonView.setImageResource(com.lansalor.app.R.drawable.ic_devices_play_big);
        playButtonView.setAdjustViewBounds(true);
        // Starts invisible; updatePausePlay decides whether it shows.
        playButtonView.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_layout_play_button_size),
                getResources().getDimensionPixelOffset(com.lansalor.app.R.dimen.video_view_layout_play_button_size));
        layoutParams.gravity = Gravity.CENTER;
        playButtonView.setLayoutParams(layoutParams);
        return playButtonView;
    }

    private AppCompatImageView createPrivacyShutterView() {
        AppCompatImageView privacyShutterView = new AppCompatImageView(mContext);
        privacyShutterView.setImageResource(com.lansalor.app.R.drawable.img_essentialindoor_shield_closed);
        privacyShutterView.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.device_widget_privacy_shutter_icon_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        privacyShutterView.setLayoutParams(layoutParams);
        return privacyShutterView;
    }

    private void onPlayButtonClicked() {
        // Any play-button tap first dismisses a pending geo notification.
        if (onGeoNotificationDismissListener != null) {
            onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
        }
        if (controller != null) {
            // An idle stream starts playing; anything already playing, preparing or buffering is
            // paused.
            if (!controller.isPlaying() && !controller.isPreparing() && !controller.isBuffering()) {
                // Starting the stream closes the doorbell live-stream coach mark if it is on
                // screen.
                if (DeviceModelUtils.isVideoDoorbell(camera) && CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL)) {
                    CoachMarkManager.close(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
                }

                controller.onPlayClicked();
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Play);
            } else {
                // Both hide timers are stopped, so after a pause the button and the controls stay
                // on screen.
                if (mHidePlayButtonTimer != null) {
                    mHidePlayButtonTimer.cancel();
                }
                stopHideMediaControls();
                // A light that may be managed automatically is switched off with the stream. Both
                // outcomes call onLightChangedResponse with showMessage false, so no message
                // appears either way.
                if (lightController != null
                        && camera != null
                        && lightController.isLightOn()
                        && lightController.isAutoManagingAllowed()) {
                    ArloContext trans = ArloContext.withNewTransId();
                    lightController.setEnable(false, trans, () -> {
                        onLightChangedResponse(false, true);
                        return Unit.INSTANCE;
                    }, result -> {
                        onLightChangedResponse(false, false);
                        return Unit.INSTANCE;
                    });
                }
                controller.onPauseClicked();
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Pause);
            }
        }
        // The analytics event is sent even when no controller is set.
        AppSingleton.getInstance().sendEventGA("Devices", "Play", "camera<" + camera.getDisplayOrder() + ">");
    }

    @Override
    public VideoView getVideoView() {
        return mCombinedZoomVideoView.getVideoView();
    }

    private void setCameraInfo(CameraInfo camera) {
        // Only interactive live-stream widgets get the bottom bars and the player overlays; other
        // modes only pass the camera to the header bar.
        mHeaderBar.setCameraInfo(camera);

        if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bar_height_px);
            mHeaderBar.setLayoutParams(barParams);

            // A vertical holder stacks the header bar and, for video floodlights, the floodlight
            // bar. It is as tall as both together and aligned to the bottom of the widget.
            LinearLayout holderLayout = new LinearLayout(getContext());
            holderLayout.setOrientation(LinearLayout.VERTICAL);
            holderLayout.addView(mHeaderBar);
            if (DeviceModelUtils.isVideoFloodlight(camera)) {
                mFloodlightBar = createFloodlightBarView();
                holderLayout.addView(mFloodlightBar);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getLowerBarsHeightPixelSize());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holderLayout.setLayoutParams(params);

            addViewToCard(holderLayout);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.TOP;

            // The player header overlays the top of the frame and the player bottom bar its bottom
            // edge, both above the video.
            mFrameLayout.addView(mPlayerHeaderBar, params1);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerBottomBarHeight);
            params2.gravity = Gravity.BOTTOM;

            mFrameLayout.addView(mPlayerBottomBar, params2);


        }
    }

    private FloodlightBar createFloodlightBarView() {
        FloodlightBar floodlightBar = new FloodlightBar(camera, getContext(), this);
        // The bar height comes from floodlight_bar_height_px, so it matches the space the frame
        // reserves.
        floodlightBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, floodlight_bar_height_px));
        return floodlightBar;
    }

    @Override
    public boolean isFullyVisibleInParentScrollView() {
        // Without a scroll view the widget counts as not fully visible, so coach marks are never
        // shown and the header controller is marked not visible.
        if (parentScrollView == null) return false;

        Rect scrollViewHitRect = new Rect();
        parentScrollView.getHitRect(scrollViewHitRect);
        // getLocalVisibleRect overwrites the rect with this view's visible part. For a 1080×700
        // widget with only 600 px on screen the height check fails and the result is false.
        return this.getLocalVisibleRect(scrollViewHitRect) &&
                scrollViewHitRect.height() >= this.getHeight() &&
                scrollViewHitRect.width() >= this.getWidth();
    }

    @Override
    public void updateCoachMarks() {
        // A widget scrolled partly off screen only clears the header's visibility flag and stops
        // there.
        if (!isFullyVisibleInParentScrollView()) {
            mHeaderBarController.setIsHeaderBarFullyVisible(false);
            return;
        }

        if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            return;
        }

        // The header controller is refreshed only after the visibility flag is set, so its badges
        // reflect the fully visible state.
        mHeaderBarController.setIsHeaderBarFullyVisible(true);
        mHeaderBarController.refresh();

        // The doorbell coach mark is shown only for an online-for-streaming doorbell when the
        // coach-mark manager says it is still needed.
        if (DeviceModelUtils.isVideoDoorbell(camera)
                && camera.isOnlineForStreaming()
                && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, camera)) {
            CoachMark coachMark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
            CoachMarkCloseHandler coachMarkCloseHandler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, this);
            // A new provider is built on each qualifying call and kept in the field so a later
            // never-streamed notification can add its icon.
            liveStreamCoachMarkAnchorProvider = new FirstVisibleAnchorProvider(generateAnchorsForLiveStreamVideoDoorbell());
            CoachMarkManager.displayCoachMark(liveStreamCoachMarkAnchorProvider, coachMark, null, coachMarkCloseHandler);
        }
    }

    private List<View> generateAnchorsForLiveStreamVideoDoorbell() {
        List<View> coachMarkAnchors = new ArrayList<>();
        // The play button is always the first anchor in the list.
        coachMarkAnchors.add(imagePlay);

        // the never-streamed notification icon is used as an extra anchor only once
        if (neverStreamedScenarioModalNotificationView != null) {
            coachMarkAnchors.add(neverStreamedScenarioModalNotificationView.getIconView());
            neverStreamedScenarioModalNotificationView = null;
        }

        return coachMarkAnchors;
    }

    private void addViewToCard(View view) {
        // See the view field: the target container depends on isUseCardView.
        if (isUseCardView) {
            this.view.addView(view);
        } else {
            addView(view);
        }
    }

    /**
     * Same routing as the one-argument form, with explicit layout params.
     */
    private void addViewToCard(View view, ViewGroup.LayoutParams params) {
        if (isUseCardView) {
            this.view.addView(view, params);
        } else {
            addView(view, params);
        }
    }

    private void initializeLightController() {
        // Capabilities not yet known: executeRefresh calls this again once they arrive.
        if (mDeviceCapabilities == null) {
            return;
        }

        // The controller is chosen once. A floodlight takes precedence over a spotlight, and a
        // camera with neither keeps null.
        if (lightController == null) {
            if (mDeviceCapabilities.getFloodlight() != null) {
                lightController = new FloodlightDeviceWidgetLightController(camera);
            } else if (mDeviceCapabilities.hasSpotlight()) {
                lightController = new SpotlightDeviceWidgetLightController(camera);
            }
        }

        // Runs only after setCameraInfo has built the floodlight bar, for example when
        // capabilities arrive later.
        if (mFloodlightBar != null) {
            mFloodlightBar.updateSliderRange();
        }
    }

    @Override
    public void refresh() {
        // Each call drops whatever is pending and schedules a fresh run 50 ms later, so a burst of
        // state changes collapses into one executeRefresh.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(this::executeRefresh, 50);
    }

    private void executeRefresh() {
        // camera is null after releaseFull, so a refresh still queued when the layout was released
        // stops here.
        if (camera == null) {
            ArloLog.i(TAG, "VideoViewLayout for position mode can not be refreshed.");
            return;
        }

        // The options are rebuilt from the factory each time; more than one option makes the
        // settings button open the popup.
        CollectionKt.replaceContent(menuOptions, menuOptionFactory.create());
        mHeaderBar.setHasMultipleActionsUnderSettingsButton(menuOptions.size() > 1);

        // Runs before the mode check, so non-interactive modes still get modal notifications.
        updateModalNotification();
        if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            // Other stream modes force the video opaque and then run updateBackground, which
            // lowers the alpha again if nothing is playing and the mode is not cvr.
            updateEventsHandler.post(() -> {
                mCombinedZoomVideoView.setAlpha(1.0f);
                updateBackground();
                updateBufferingIndicator();
            });
            return;
        }

        // Capabilities that arrived after construction are picked up here and passed to the header
        // bar and the light controller.
        if (mDeviceCapabilities == null && camera.getDeviceCapabilities() != null) {
            mDeviceCapabilities = camera.getDeviceCapabilities();
            mHeaderBar.setDeviceCapabilities(mDeviceCapabilities);
            initializeLightController();
        }

        // Parent capabilities are also filled in late, once the base station reports them.
        if (mParentDeviceCapabilities == null
                && camera.getParentBasestation() != null
                && camera.getParentBasestation().getDeviceCapabilities() != null) {
            mParentDeviceCapabilities = camera.getParentBasestation().getDeviceCapabilities();
            mHeaderBar.setParentDeviceCapabilities(mParentDeviceCapabilities);
        }

        bDisplayOfflineForTimeline = isTimelineCurrentDay
                && mPlaybackMode == PLAYBACK_MODE.live;

        updateControls();
        updateBackground();
        updateOptionsMenu();
        // Pinch zoom is available only while the bound session is PLAYING.
        mCombinedZoomVideoView.setPinchToZoomEnabled(mPlayerSession != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING));
        // The parent re-layout is posted so it happens after the updates queued above.
        updateEventsHandler.post(() -> getParent().requestLayout());
    }

    @Override
    public void updateControls() {
        // Only interactive live-stream widgets have these controls.
        if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            return;
        }

        updateEventsHandler.post(() -> {
            // Checked inside the posted runnable because releaseFull may clear the camera between
            // posting and running.
            if (camera == null) {
                return;
            }

            updatePausePlay();
            updateLatestActivityTextView();
            updateBabycamControls();
            updateBars();
            updateBufferingIndicator();
            // Push-to-talk stops as soon as the session is gone or leaves PLAYING.
            if (isPushToTalkActive() && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)) {
                onPTTChange(false);
            }
            updateZoomLocationView();

        });
    }

    private void updateZoomLocationView() {
        // The mini-map appears only while zoom is enabled (session PLAYING) and the zoom
        // controller asks for it.
        boolean shouldShowZoomLocationView = isPinchToZoomEnabled() && mZoomController.shouldShowZoomLocation();
        if (shouldShowZoomLocationView) {
            getOrCreateZoomLocationView().setVisibility(VISIBLE);
        } else if (mZoomLocationView != null) {
            mZoomLocationView.setVisibility(GONE);
        }
    }

    private boolean isPinchToZoomEnabled() {
        return mPlayerSession != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING);
    }

    /**
     * Priority: PREPARING shows a connecting or shutter message, then buffering shows its text,
     * then an ongoing zoom shows the spinner alone. Without a session the indicator is hidden.
     */
    private void updateBufferingIndicator() {
        int bufferingIndicatorVisible = GONE;
        if (mPlayerSession != null) {
            // Made visible on every pass because the zoom branch may have hidden it last time.
            statusMessage.setVisibility(VISIBLE);
            if (mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                bufferingIndicatorVisible = VISIBLE;
                // A camera whose privacy shutter is closed shows a different string resource while
                // preparing.
                if (camera.hasPrivacyShutter() && !camera.getPropertiesData().isPrivacyShutterOpen()) {
                    statusMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.a4d57f47acfde1f0faeec8e6e4343fd52));
                } else {
                    statusMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.cw_Connecting));
                }
            } else if (mPlayerSession.isBuffering()) {
                bufferingIndicatorVisible = VISIBLE;
                statusMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.status_buffering));
            } else if (mZoomController.isZoomInProgress()) {
                bufferingIndicatorVisible = VISIBLE;
                statusMessage.setVisibility(GONE);
            }
        }
        bufferingIndicator.setVisibility(bufferingIndicatorVisible);
    }

    @Override
    public void onOrientationChanged(int newConfig) {

        // Fullscreen and timeline keep the thumbnail's proportions; the inline widget stretches it
        // to fill.
        lastImage.setScaleType(isFullscreen || bShowTimeline ? ImageView.ScaleType.FIT_CENTER: ImageView.ScaleType.FIT_XY);

        // The argument is a Configuration orientation constant; only landscape gets the widget
        // margin.
        marginPx = newConfig  == Configuration.ORIENTATION_LANDSCAPE ? widgetMargin : 0;

        // Fullscreen, timeline and other stream modes use the whole area: no padding, and the card
        // loses its margins, radius and elevation once.
        if (isFullscreen
                || bShowTimeline
                || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            setPadding(0,0,0,0);
            if(isUseCardView){
                CardView cardView1 = cardView;
                if (cardView1 != null && !isCardViewInFullScreen) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView1.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    cardView1.setRadius(0);
                    cardView1.setElevation(0);
                    cardView1.setLayoutParams(params);
                    isCardViewInFullScreen = true;
                }
            }
        } else {
            // Back in the inline live view the card decoration is restored, again only on the
            // change.
            if(isUseCardView){
                CardView cardView1 = cardView;
                if (cardView1 != null && isCardViewInFullScreen) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView1.getLayoutParams();
                    int margin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_container_padding);
                    params.setMargins(margin, margin, margin, margin);
                    cardView1.setRadius(getResources().getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
                    cardView1.setElevation(PixelUtil.dpToPx(mContext, 5));
                    cardView1.setLayoutParams(params);
                    isCardViewInFullScreen = false;
                }
            }

        }

        if (isFullscreen || bShowTimeline || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            mFrameLayout.setPadding(0, 0, 0,0);
            FrameLayout.LayoutParams videoParams;
            // Fit the known video size into the frame. With no size yet, square doorbell video
            // fills a square of the smaller side, other doorbell video gets a width equal to the
            // measured height, and everything else matches the parent.
            Point size = mVideoHeight > 0
                    ? getSizeForVideoView(mFrameLayout.getMeasuredWidth(), mFrameLayout.getMeasuredHeight())
                    : null;
            if (size != null && size.y > 0) {
                videoParams = new FrameLayout.LayoutParams(size.x, size.y);
            } else {
                if (DeviceModelUtils.isVideoDoorbell(camera) && mVideoHeight == mVideoWidth) {
                    int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
                    videoParams = new FrameLayout.LayoutParams(minSize, minSize);
                } else if (DeviceModelUtils.isVideoDoorbell(camera) && mVideoHeight != mVideoWidth) {
                    int tempSize = getMeasuredHeight();
                    videoParams = new FrameLayout.LayoutParams(tempSize, FrameLayout.LayoutParams.MATCH_PARENT);
                } else {
                    videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
            }
            videoParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(videoParams);
            // The thumbnail gets the same params object as the video, so both cover the same
            // rectangle.
            lastImage.setLayoutParams(videoParams);
        } else {
            // Inline mode keeps the bars' padding and uses the fitted size, or fills the frame
            // when no size is known or the fit gives 0 height.
            mFrameLayout.setPadding(0, 0, 0,getLowerBarsHeightPixelSize());
            FrameLayout.LayoutParams videoParams;
            if (mVideoHeight > 0) {
                Point size = getSizeForVideoView(mFrameLayout.getMeasuredWidth(), mFrameLayout.getMeasuredHeight());
                if (size.y > 0) {
                    videoParams = new FrameLayout.LayoutParams(size.x, size.y);
                } else {
                    videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
            } else {
                videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            videoParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(videoParams);
            lastImage.setLayoutParams(videoParams);
        }

        mDismissibleNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.video_view_layout_text_size));
        mDismissibleNotificationText.setMovementMethod(new ScrollingMovementMethod());

        // Babycam and sound-player overlays stop above the bottom bars only in the inline
        // interactive view.
        if (mBabycamControls != null) {
            RelativeLayout.LayoutParams widgetParams = (RelativeLayout.LayoutParams) mBabycamControls.getLayoutParams();
            if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
                widgetParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            } else {
                widgetParams.setMargins(0, 0, 0, 0);
            }
            mBabycamControls.setLayoutParams(widgetParams);        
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

        // Any open bottom-bar message is closed, since its position no longer matches the new
        // layout.
        mPlayerBottomBar.hideMessageWindow();
        
        // On tablets outside fullscreen, an open talk popup is redrawn for the new size.
        if (AppSingleton.getInstance().isTablet() && !isFullscreen && talkPopup != null && talkPopup.isShowing() && pushToTalkController != null) {
            pushToTalkController.refreshView();
        }
        
        // One-shot listener that removes itself and then re-applies the zoom to the new size after
        // the next layout.
        mCombinedZoomVideoView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mCombinedZoomVideoView.removeOnLayoutChangeListener(this);
                mCombinedZoomVideoView.refreshZoom();
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The old resolution is taken before the fields change, so the comparison below sees the
        // previous value.
        StatusBitmapCreator.VIDEO_RESOLUTION oldResolution = StreamUtils.getResolution(mVideoWidth, mVideoHeight);
        mVideoWidth = width;
        mVideoHeight = height;
        StatusBitmapCreator.VIDEO_RESOLUTION newResolution = StreamUtils.getResolution(width, height);

        // Resolution indicator for best-quality local streaming on supported models
        if ((newResolution.width >= oldResolution.width &&
                (mPlayerSession != null) && mPlayerSession.isLocalStreaming() &&
                        (camera.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on) &&
                        ("VMC5040".equalsIgnoreCase(camera.getModelId()) || "VMC4040p".equalsIgnoreCase(camera.getModelId()) ||
                                DeviceModelUtils.isVideoFloodlight(camera)||"VMC4041PB".equalsIgnoreCase(camera.getModelId()) ||
                        "VMC4060B".equalsIgnoreCase(camera.getModelId())))) {
            // When the session asks for the badge it is shown normally; otherwise the badge is
            // still shown but dimmed.
            if (mPlayerSession.shouldDisplayResolution()) {
                mPlayerHeaderBar.setDisplayResolution(mPlayerSession.shouldDisplayResolution(), newResolution);
            } else {
                mPlayerHeaderBar.setDisplayResolution(true, newResolution);
                mPlayerHeaderBar.setResolutionDimmed(true);
            }
        }

        // Re-runs the sizing so the video view adopts the new aspect ratio.
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    @Override
    public HeaderBar getHeaderBar() {
        return mHeaderBar;
    }

    @Override
    public void setId(String id) {
        sId = id;
        // The id is also set on the inner video view.
        mCombinedZoomVideoView.getVideoView().setId(id);
    }

    @Override
    public String getStringId(){
        return sId;
    }

    /**
     * Fits the video into family × maxElementSpace. For 1080 × 700 and 1920×1080 video: height 700
     * gives width 1244, which exceeds 1080, so the result becomes 1080 × 607. With an unknown size
     * it returns 0×0, and callers then fall back.
     */
    private Point getSizeForVideoView(int family, int maxElementSpace) {
        Point result = new Point();
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            result.y = maxElementSpace;
            result.x = (int) (result.y * ((float) mVideoWidth / mVideoHeight));
            if (result.x > family) {
                result.x = family;
                result.y = (int) (result.x * ((float) mVideoHeight / mVideoWidth));
            }
        }
        return result;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public void setFullscreen(boolean value) {
        // Also tells the controller and any talk controller about the change. Leaving fullscreen
        // cancels the pending bar hide so the inline controls stay visible.
        isFullscreen = value;
        if (controller != null) {
            controller.setFullscreen(value);
        }
        if (!value) {
            mHideBarTimer.cancel();
            setMaxWidth(-20);
        }
        if(pushToTalkController != null) {
            pushToTalkController.setFullscreen(isFullscreen);
        }
    }

    @Override
    public void toggleFullscreen(final boolean isFullScreen) {
        ArloLog.d(TAG, "toggleFullscreen(): isFullScreen = " + isFullScreen);
        // The state is set first, because onOrientationChanged, updateBackground and updateBars
        // all read isFullscreen.
        setFullscreen(isFullScreen);
        onOrientationChanged(mContext.getResources().getConfiguration().orientation);
        mPlayerBottomBar.hideMessageWindow();
        // Fullscreen bars use the translucent BAR_ALPHA; inline bars are opaque.
        mHeaderBar.setAlpha(isFullScreen ? BAR_ALPHA : 1);
        if (mFloodlightBar != null) {
            mFloodlightBar.setAlpha(isFullScreen ? BAR_ALPHA : 1);
        }

        updateBackground();
        updateBars();

        updateDismissibleNotificationView();

        if(isPushToTalkActive()) {
            // Push-to-talk gets the fullscreen flag again 200 ms later, after the layout updates
            // posted above have run.
            updateEventsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushToTalkController.setFullscreen(isFullScreen);
                }
            },200);
        }
    }

    @Override
    public void updateBackground() {
        // A playing session or cvr playback shows the video and hides the thumbnail; otherwise the
        // video is nearly transparent and the thumbnail shows.
        if ((mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) || mPlaybackMode == PLAYBACK_MODE.cvr) {
            mCombinedZoomVideoView.setAlpha(1);
            lastImage.setVisibility(GONE);
        } else {
            mCombinedZoomVideoView.setAlpha(0.01f);
            lastImage.setVisibility(VISIBLE);
            // Accounts without thumbnail access get the plain background colour and no download.
            if (!FeaturesAccessUtils.isCameraThumbnailViewAllowed()) {
                lastImage.setImageResource(AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorCameraThumbnailBackground));
                return;
            }
            final String lastImageUrl = camera.getPresignedLastImageUrl();
            if (lastImageUrl != null) {
                // The previously shown image URL is loaded as the Glide thumbnail, so the older
                // picture stays visible until the new one arrives.
                final String previousPresignedLastImageUrl = camera.getPreviousPresignedLastImageUrl();

                GlideRequests glideRequests = GlideApp.with(this);
                GlideTimestampRequestKt.loadWithTimestamp(glideRequests, lastImageUrl)
                    .thumbnail(glideRequests.load(previousPresignedLastImageUrl))
                    .addListener(new SimpleRequestListener() {
                        @Override
                        public void onDownloadSuccess(Drawable resource) {
                            if (null != camera) {
                                // On success the current URL becomes the previous one for the next
                                // load.
                                camera.setPreviousPresignedLastImageUrl(lastImageUrl);
                            }
                        }
            
                        @Override
                        public void onDownloadFailure(GlideException e) { }
                    })
                    .into(new TimestampSimpleTarget(lastImageUrl) {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, long timestamp) {
                            // Return early if the camera has been released
                            if (null == camera) {
                                return;
                            }
                            lastImage.setImageDrawable(resource);

                            // A timestamp of 0 leaves the latest-activity text unchanged; any
                            // other value is formatted into it.
                            if(timestamp != 0) {
                                String formattedTime;
                                formattedTime = (new ImageTimestampAdapter(getResources())).convert(timestamp);
                                mPlayerHeaderBar.updateLatestActivityView(formattedTime);
                            }
                        }
                    });
            } else {
                lastImage.setImageResource(AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorCameraThumbnailBackground));
            }
        }
    }

    @Override
    public void showNonMotionDetectableArea() {
        // Only cameras with this capability get the overlay, and the flag below makes sure it is
        // inflated once.
        if (mDeviceCapabilities == null || !mDeviceCapabilities.hasNonMotionDetectableArea()) {
            return;
        }

        if (showNonMotionDetectableArea) {
            return;
        }

        showNonMotionDetectableArea = true;
        // One model id uses its own layout pair. All cameras get the inverted variant when the
        // image is flipped.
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

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        nonMotionDetectableArea.setLayoutParams(params);
        nonMotionDetectableArea.bringToFront();
        addViewToCard(nonMotionDetectableArea);
    }

    private void updateDismissibleNotificationView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                                        mDismissibleNotificationView.getLayoutParams();

        // The banner reaches the bottom edge in timeline and fullscreen; otherwise it stops above
        // the bottom bars.
        if (bShowTimeline || isFullscreen) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }

        mDismissibleNotificationView.setLayoutParams(layoutParams);
    }

    @Override
    public void setOnline(final boolean isOnline) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeaderBar.setOnline(isOnline);
            }
        });
    }

    private void updateModalNotification() {
        // A bound session hides any modal notification already created. With a session but no
        // controller yet, the scenario check below still runs.
        if (mPlayerSession != null && modalNotificationController != null) {
            modalNotificationController.hideModalNotification();
            return;
        }

        ModalNotificationScenario scenario = getSuitableModalNotification();
        // The dismissible banner takes precedence; while it shows, any modal notification is
        // hidden.
        if (scenario != null && !isDismissibleNotificationVisible()) {
            showModalNotification(scenario);
            // The play button is re-evaluated because shouldDisplayPlayButton returns false while
            // a modal is visible.
            updatePausePlay();
        } else {
            if (modalNotificationController != null) {
                modalNotificationController.hideModalNotification();
            }
        }
    }

    @Override
    public CameraInfo getCameraInfo() {
        return camera;
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public void setCameraId(String camId) {
        cameraId = camId;
    }

    @Override
    public void createLastImageForRecordingIfNeeded() {
        // Only done when a controller is attached.
        if (controller != null) {
            mCombinedZoomVideoView.getVideoView().createLastImageForRecording();
        }
    }

    @Override
    public void release() {
        // Resets the layout so it can be used again: timers stopped, thumbnail cleared, recordings
        // listener dropped, talk stopped and controls shown again. The session is unbound last,
        // and that also refreshes.
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        if (mHidePlayButtonTimer != null) {
            mHidePlayButtonTimer.cancel();
        }
        lastImage.setImageResource(R.color.arlo_transparent);
        clearOnBtnNumRecordingsClickListener();
        onPTTChange(false);
        isMediaControlsVisible = true;
        unbindPlayerSession();
    }

    @Override
    public void releaseFull() {
        // Final teardown. Pending posts are dropped and camera becomes null, so later refreshes
        // and control updates return early.
        menuOptionFactory = null;
        updateEventsHandler.removeCallbacksAndMessages(null);
        camera = null;
        controller = null;
        mHeaderBarController.releaseFull();
        mHeaderBar.releaseFull();
        mCombinedZoomVideoView.getVideoView().releaseFull();
        parentScrollView = null;
        lightController = null;
    }

    protected void updatePlayButton() {
        // The stop icon shows whenever the controller is playing, preparing or buffering;
        // otherwise the play icon shows.
        if (controller != null && (controller.isPlaying() || controller.isPreparing() || controller.isBuffering())) {
            imagePlay.setImageResource(R.drawable.devices_stop_big_selector);
        } else {
            imagePlay.setImageResource(R.drawable.devices_play_big_selector);
        }
    }

    /************************************************************************
     * scene changers
     ***********************************************************************/

    protected void updatePausePlay() {
        // Nothing to update after releaseFull or before the views exist.
        if (camera == null || mCombinedZoomVideoView == null || imagePlay == null) {
            return;
        }

        // && binds tighter than ||, so the button shows when shouldDisplayPlayButton allows it, or
        // when the session is playing, paused, preparing or buffering and the play/pause flag is
        // set.
        boolean displayPlayButton = shouldDisplayPlayButton() || mPlayerSession != null && mPlayerSession.getState() != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING ||
                mPlayerSession.getState() == BasePlayerSession.State.PAUSED || mPlayerSession.getState() == BasePlayerSession.State.PREPARING || mPlayerSession.isBuffering()) && isPlayPauseButtonVisible;

        if (displayPlayButton) {
            imagePlay.setVisibility(View.VISIBLE);
        } else {
            imagePlay.setVisibility(View.GONE);
        }

        // Coach marks are re-checked only while the whole widget is on screen.
        if (isFullyVisibleInParentScrollView()) {
            updateCoachMarks();
        }

        // While playing, a visible button hides after 2 seconds and the bars get their own hide
        // countdown.
        if (displayPlayButton && controller != null && controller.isPlaying()) {
            scheduleHidePlayButton();
            if (canHideMediaControl()) {
                scheduleHideMediaControls();
            }
        }

        updatePlayButton();

        updateActionButtons();

        // The video view's overlay follows the play button's visibility.
        mCombinedZoomVideoView.displayOverlay(displayPlayButton);

        // This preference forces the button visible regardless of the checks above.
        if (PreferencesManagerProvider.getPreferencesManager().getIncreaseUIAppearanceTime()) {
            imagePlay.setVisibility(View.VISIBLE);
        }
    }

    private void updateBars() {

        if (camera == null) {
            return;
        }

        // Bars are translucent in fullscreen and hidden there and in timeline mode.
        mHeaderBar.setAlpha(isFullscreen ? BAR_ALPHA : 1.0f);
        if (isFullscreen || bShowTimeline) {
            mHeaderBar.setVisibility(View.GONE);
        } else {
            mHeaderBar.setVisibility(View.VISIBLE);
        }

        changeFloodlightBarVisibility(isFullscreen || bShowTimeline);

        // Both player bars use the same rule: session PLAYING, controls visible or hiding blocked
        // by push-to-talk, and no modal notification pending.
        boolean shouldDisplayPlayerBottomBar = mPlayerSession != null &&
                mPlayerSession.getState() != null &&
                (mPlayerSession.getState() == BasePlayerSession.State.PLAYING) &&
                (isMediaControlsVisible || !isBottomBarHidingAllowed()) &&
                getSuitableModalNotification() == null ;

        boolean shouldDisplayHeaderBar = mPlayerSession != null &&
                mPlayerSession.getState() != null &&
                (mPlayerSession.getState() == BasePlayerSession.State.PLAYING) &&
                (isMediaControlsVisible || !isBottomBarHidingAllowed() ) &&
                getSuitableModalNotification() == null;

        ArloLog.i(TAG, "shouldDisplayHeaderBar: "+shouldDisplayHeaderBar);
        ArloLog.i(TAG, "getSuitableModalNotification: "+getSuitableModalNotification());
        ArloLog.i(TAG, "session: "+mPlayerSession);
        ArloLog.i(TAG, "session state: "+(mPlayerSession == null || mPlayerSession.getState() == null ? null : mPlayerSession.getState().toString()));
        ArloLog.i(TAG, "isMediaControlsVisible: "+isMediaControlsVisible);
        ArloLog.i(TAG, "isBottomBarHidingAllowed: "+isBottomBarHidingAllowed());

        // Recording is blocked during either alert-stream state. For a camera built into its base
        // station it is also blocked while a motion or audio trigger is active and that camera
        // captures video on trigger.
        boolean isMotionOrAudioTriggered = camera.getMotionState() == TriggerState.triggered || camera.getAudioState() == TriggerState.triggered;
        boolean isVideoCaptureDisabledWatchAlong = camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActiveWatchAlong;
        boolean isAlertStreamingActive =  camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActive;

        boolean enableRecording = mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                !isVideoCaptureDisabledWatchAlong && !isAlertStreamingActive &&
                camera.getPermissions().canRecord() &&
                !(camera.isCameraBuiltInBasestation() && isMotionOrAudioTriggered && camera.shouldCaptureVideoOnTriggerEvent()); // not while a built-in basestation camera already captures video on the trigger

        // Record and snapshot buttons are offered for devices that need no smart entitlement and
        // are not video floodlights. For the rest, cloud recording must be available and the
        // stream must not be local.
        boolean arloSmartRecordingIfAvailable = !DeviceWithSmartEntitlementsRequiredPredicateKt.isSmartEntitlementsRequiredForDevice(camera) && !DeviceModelUtils.isVideoFloodlight(camera);
        if(!arloSmartRecordingIfAvailable) {
            boolean isCloudRecordingAvailable = ArloSmartUtils.isCloudRecordingAvailable(camera) &&
                    mPlayerSession != null &&
                    !mPlayerSession.isLocalStreaming();

            arloSmartRecordingIfAvailable = isCloudRecordingAvailable;
        }


        // Record and snapshot stay disabled while a command of that kind is still being sent.
        mPlayerBottomBar.setRecordEnabled(enableRecording && !controller.isSendingRecordCommand());
        mPlayerBottomBar.setRecordVisible(mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && arloSmartRecordingIfAvailable && shouldDisplayPlayerBottomBar);
        mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
        mPlayerBottomBar.setSnapshotEnabled(enableRecording && !controller.isSendingSnapshotCommand());
        mPlayerBottomBar.setSnapshotVisible(mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && arloSmartRecordingIfAvailable && shouldDisplayPlayerBottomBar);
        mPlayerBottomBar.setMuteEnabled(mPlayerSession != null);
        // Mute appears only for cameras with audio capability and only with the bars shown.
        mPlayerBottomBar.setMuteVisible(mDeviceCapabilities != null && mDeviceCapabilities.hasAudio() && shouldDisplayPlayerBottomBar);
        mPlayerBottomBar.setMuted(controller != null && controller.isMuted());

        if (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live) {

            // The light button is live only while PLAYING. While PREPARING the light still shows
            // its state, and with no session or in cvr it shows as off.
            if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
                mPlayerBottomBar.setLightEnabled(true);
                updateLightStreamingControls(lightController != null && lightController.isLightOn() || mIsLightUpdating);
            } else if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls(lightController != null && lightController.isLightOn() || mIsLightUpdating);
            } else {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls(false);
            }

            // The slider is not synced during a pending request, so the user's new value is not
            // overwritten by the old brightness.
            if (!mIsLightUpdating && lightController != null) {
                setLightIntensity(lightController.getBrightness());
            }

        } else {
            updateLightStreamingControls(false);
        }

        mPlayerBottomBar.setPTTActive(isPushToTalkActive());
        // Talk is enabled only with talk permission, a playing session and a device connection
        // state of available.
        mPlayerBottomBar.setPTTEnabled(camera.getPermissions().canTalk() &&
                mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available );

        // Talk is offered in live mode for cameras with push-to-talk that are either gateways or
        // have a parent that proxies PTT.
        mPlayerBottomBar.setPTTVisible(mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && mDeviceCapabilities != null && mDeviceCapabilities.hasPushToTalk() &&
                ((mDeviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Gateway)) || (mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasPTTProxy())) &&
                shouldDisplayPlayerBottomBar);

        // A spotlight always uses this button. A floodlight uses it only in fullscreen, where its
        // own bar is hidden.
        mPlayerBottomBar.setLightVisible(
                mDeviceCapabilities != null &&
                        ( mDeviceCapabilities.hasSpotlight() || ( mDeviceCapabilities.getFloodlight() != null &&  isFullscreen) ) &&
                        shouldDisplayPlayerBottomBar &&
                        mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live );

        mPlayerHeaderBar.setFullscreen(controller.isFullscreen());
        mPlayerHeaderBar.setRecordViewVisible(controller != null && controller.isRecordingInProgress());
        mPlayerHeaderBar.setStreamingStatusVisible(mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING ? false :
                mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live);

        mHeaderBarController.refresh();
        mHeaderBar.updateHeaderBar();

        // The player header follows the shared bar decision computed above.
        mPlayerHeaderBar.setVisibility(shouldDisplayHeaderBar ? View.VISIBLE : View.GONE);

        updateBottomContainers(shouldDisplayPlayerBottomBar);
    }

    private void changeFloodlightBarVisibility(final boolean shouldBeHidden) {
        // Only video floodlights in interactive mode have this bar.
        if (mFloodlightBar == null) {
            return;
        }

        // When shown, the bar is synced from the camera's floodlight state, and its seekbar is
        // enabled only while the light is on.
        if (shouldBeHidden) {
            mFloodlightBar.setVisibility(View.GONE);
        } else if (camera.getFloodlight() != null && DeviceModelUtils.isVideoFloodlight(camera)) { //we have floodlight and it is video one

            //set transparency of floodlight bar
            mFloodlightBar.setAlpha(isFullscreen ? BAR_ALPHA : 1.0f);
            mFloodlightBar.setVisibility(VISIBLE);

            setFloodlightSeekBarEnabled(camera.getFloodlight().isLightOn());
            setFloodlightBrightness(camera.getFloodlight().getBrightness());
            setFloodlightIsOn(camera.getFloodlight().isLightOn());
            mFloodlightBar.refresh();
        }
    }

    private boolean isPushToTalkActive() {
        return pushToTalkController != null && pushToTalkController.isPushToTalkActive();
    }

    private void updateBottomContainers(final boolean shouldDisplayPlayerBottomBar) {
        // Posted, and done in this order, because the zoom location margins depend on the bottom
        // bar's visibility having been set first.
        updateEventsHandler.post(() -> {
            mPlayerBottomBar.setVisibility(shouldDisplayPlayerBottomBar ? VISIBLE : GONE);

            updateBottomLeftContainerLayoutParams();
        });
    }

    private void updateBottomLeftContainerLayoutParams() {
        if (mZoomLocationView == null) {
            return;
        }

        final FrameLayout.LayoutParams bottomLeftContainerParams = (FrameLayout.LayoutParams) mZoomLocationView.getLayoutParams();

        // With a 15 px left margin and a 120 px bottom bar the mini-map sits 135 px from the
        // bottom while the bar is shown, and 15 px when it is hidden.
        if (mPlayerBottomBar.getVisibility() == VISIBLE) {
            bottomLeftContainerParams.bottomMargin = bottomLeftContainerParams.leftMargin + playerBottomBarHeight;
        } else {
            bottomLeftContainerParams.bottomMargin = bottomLeftContainerParams.leftMargin;
        }

        mZoomLocationView.setLayoutParams(bottomLeftContainerParams);
    }

    private void updateActionButtons() {
        boolean shouldDisplayUSBStorageActionButton1 = shouldDisplayUSBStorageActionButton(1);
        boolean shouldDisplayUSBStorageActionButton2 = shouldDisplayUSBStorageActionButton(2);
        boolean shouldDisplaySDCardActionButton = shouldDisplaySDCardStorageActionButton();

        boolean shouldDisplayAnyActionButton = shouldDisplayUSBStorageActionButton1 || shouldDisplayUSBStorageActionButton2 || shouldDisplaySDCardActionButton;

        //on first update we need to initialize action container and action button views
        if (mActionButtonContainer == null) {
            // Visibility is set on every pass so buttons disappear once their condition clears.
            if (!shouldDisplayAnyActionButton) { //no button to display - the layout would stay hidden anyway so do nothing
                return;
            }

            // The container must exist before the buttons, since they are looked up inside it.
            initActionButtonContainer();
            initActionButtons();
        }

        btnUSBStorageAction1.setVisibility(shouldDisplayUSBStorageActionButton1 ? VISIBLE : GONE);
        btnUSBStorageAction2.setVisibility(shouldDisplayUSBStorageActionButton2 ? VISIBLE : GONE);

        if (shouldDisplaySDCardActionButton) {
            btnSDCardStorageAction.setVisibility(VISIBLE);
            updateSDStorageButtonImages();
        } else {
            btnSDCardStorageAction.setVisibility(GONE);
        }

        // USB images are refreshed even when those buttons are hidden.
        updateUSBStorageButtonImages();
    }

    private void initActionButtonContainer() {
        mActionButtonContainer = (LinearLayout) RelativeLayout.inflate(mContext, R.layout.video_view_layout_action_button_container, null);
        final RelativeLayout.LayoutParams actionButtonContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionButtonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionButtonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionButtonContainerLayoutParams.rightMargin = PixelUtil.dpToPx(getContext(), isTablet ? 10 : 5);
        // The container sits above the lower bars with the same gap as its right margin, 10 dp on
        // tablets and 5 dp on phones.
        actionButtonContainerLayoutParams.bottomMargin = getLowerBarsHeightPixelSize() + actionButtonContainerLayoutParams.rightMargin;

        mActionButtonContainer.setGravity(Gravity.END);

        addViewToCard(mActionButtonContainer, actionButtonContainerLayoutParams);
    }

    private void initActionButtons() {
        btnUSBStorageAction1 = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_usb1);
        btnUSBStorageAction2 = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_usb2);
        btnSDCardStorageAction = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_sd_card);

        // Each button sends a storage analytics event and then opens the alert for its own slot.
        btnUSBStorageAction1.setOnClickListener(v -> {
            AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
            displayUSBAlert(1);
        });
        btnUSBStorageAction2.setOnClickListener(v -> {
            AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
            displayUSBAlert(2);
        });
        btnSDCardStorageAction.setOnClickListener(v -> {
            AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
            displaySDCardAlert();
        });
    }

    private void updateUSBStorageButtonImages() {
        // A slot in IOError shows the red USB icon; any other state, or no storage record, shows
        // the normal one.
        if (camera.getParentBasestation() != null && mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()) {

            if (btnUSBStorageAction1 != null) {
                StorageInfo usbStorage1 = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
                if (usbStorage1 != null && usbStorage1.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action);
                }
            }

            if (btnUSBStorageAction2 != null) {
                StorageInfo usbStorage2 = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());
                if (usbStorage2 != null && usbStorage2.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action);
                }
            }
        }
    }

    private void updateSDStorageButtonImages() {
        // The SD icon turns red when the parent base station reports an IOError SD card.
        if (btnSDCardStorageAction != null && mDeviceCapabilities != null && mDeviceCapabilities.hasSDCardStorage()) {
            if (camera.getParentBasestation() != null && camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action_red);
            } else {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action);
            }
        }
    }

    /**
     * Push-to-talk pins the bars so its controls stay reachable.
     */
    private boolean isBottomBarHidingAllowed() {
        return !isPushToTalkActive();
    }

    @Override
    public void onDeviceCapabilitiesReady(final String modelId, final String interfaceVersion, final DeviceCapabilities capabilities) {
        // The arguments are ignored; a refresh re-reads capabilities from the camera. The context
        // must be an Activity.
        if (camera != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void setSoundPlayerVisible(final boolean visible) {
        // Calls into the widget only when its state differs from the request.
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

        // Navigation needs the parent base station's unique id; Objects.requireNonNull throws if
        // it is null.
        if (camera != null && camera.getParentBasestation() != null) {
            VideoViewNavigator.INSTANCE.navigateToSoundPlayerPlaylistSettings(
                    mContext,
                    Objects.requireNonNull(camera.getParentBasestation().getUniqueId())
            );
        }
    }

    @Override
    public void onSoundPlayerTimerClicked() {
        // Expects camera and its parent base station to be present, and requireNonNull throws on a
        // null unique id.
        VideoViewNavigator.INSTANCE.navigateToSoundPlayerTimerSettings(
                mContext,
                Objects.requireNonNull(camera.getParentBasestation().getUniqueId())
        );
    }

    /**
     * player session listener methods
     */

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State state) {
        // Every session state change is posted and then debounced through refresh.
        updateEventsHandler.post(this::refresh);
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isBuffering) {
        // Buffering changes only need the indicator, not a full refresh.
        updateEventsHandler.post(this::updateBufferingIndicator);
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        updateEventsHandler.post(() -> {

            // Errors below displayedErrorLevel are not shown, but they still cause the refresh
            // below.
            if (shouldDisplayError(error)) {
                showDismissibleNotification(new CameraWidgetErrorAdapter(getContext()).getMessage(error));
            }

            // An error whose level equals 1 also asks the controller to leave fullscreen.
            if (error.getLevel() == 1) {
                controller.onFullscreenRequest(false);
            }
            refresh();
        });
    }

    private boolean shouldDisplayError(com.lansalor.app.stream.error.Error error) {
        // With displayedErrorLevel 2, a level-1 error is not shown and a level-3 error is.
        return error.getLevel() >= displayedErrorLevel;
    }

    /**
     * video view listener methods
     */

    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean isPinchToZoomEvent){
        // The parent stops scrolling while a pinch or pan is under way.
        setParentScrollable(false);
        if (isPinchToZoomEvent) {
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            // The fade-in is shorter the more visible the label already is: from alpha 0.01 it
            // takes round(400×0.99) = 396 ms, from 0.5 it takes 200 ms.
            mTextZoomValue.animate().setStartDelay(0).alpha(1).setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha())));
        }
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor){
        setZoomLevelText(scaleFactor);
    }

    @Override
    public void onDoubleTap(VideoView videoView, float scaleFactor) {
        // A double tap fades the label in at a quarter of that time, 99 ms from 0.01, then fades
        // it out over 200 ms after 400 ms and hides it.
        setZoomLevelText(scaleFactor);

        mTextZoomValue.clearAnimation();
        mTextZoomValue.setVisibility(View.VISIBLE);
        mTextZoomValue.animate()
                .alpha(1)
                .setStartDelay(0)
                .setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha()))/4)
                .withEndAction(() ->
                        mTextZoomValue.animate().alpha(0.01f).setDuration(200).setStartDelay(400).withEndAction(() -> {
                            mTextZoomValue.setVisibility(View.GONE);
                        }));
    }

    @Override
    public void onPinchToZoomFinished(VideoView videoView){

        // Posted so the fade-out runs after any pending fade-in; scrolling comes back at once.
        mTextZoomValue.post(() -> {
            setParentScrollable(true);

            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            // Fade-out time scales with the current alpha, 396 ms from fully visible.
            mTextZoomValue.animate()
                    .setStartDelay(0)
                    .alpha(0.01f)
                    .setDuration(Math.round(400 * (mTextZoomValue.getAlpha() - 0.01f)))
                    .withEndAction(() -> {
                        mTextZoomValue.setVisibility(View.GONE);
                    });
        });
    }

    @Override
    public void onMoveFinished(VideoView videoView) {
        // Scrolling is also released at the end of a pan and on a cancelled touch.
        setParentScrollable(true);
    }

    @Override
    public void onTouchCanceled(){
        setParentScrollable(true);
    }

    @Override
    public void onVideoViewSurfaceChanged(VideoView videoView, Surface surface) {
        // A new surface needs the session bound to the video view again, or frames would go
        // nowhere.
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(videoView);
        }
    }

    /**
     * player bottom bar listener methods
     */

    @Override
    public void onRecordClicked(PlayerBottomBar playerBottomBar) {

        // Users without record permission get no response at all.
        if (!camera.getPermissions().canRecord()) return;

        if (controller != null) {
            // The current recording state picks the command: stop if recording, otherwise start.
            // Analytics are sent only on start.
            boolean recordReversedValue = controller.isRecordingInProgress();
            final VIDEO_COMMAND commandRECORD = (recordReversedValue) ? VIDEO_COMMAND.stopRecord : VIDEO_COMMAND.startRecord;
            if (!recordReversedValue) {
                AppSingleton.getInstance().sendEventGA("Devices", "Record", "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Record);
            }

            controller.onRecordClicked(commandRECORD, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(final boolean success, int requestId, final String errMessage) {
                    // When the reply arrives the bottom bar and player header are hidden and
                    // babycam controls turned invisible, and a failure shows the message or a
                    // default string.
                    updateBottomContainers(false);
                    mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
                    mPlayerBottomBar.setRecordEnabled(true);
                    mPlayerHeaderBar.setRecording(controller.isRecordingInProgress());
                    mPlayerHeaderBar.setVisibility(View.GONE);

                    if (mBabycamControls != null) {
                        mBabycamControls.setVisibility(View.INVISIBLE);
                    }
                    if (!success) {
                        String message = (errMessage == null) ? getResources().getString(R.string.wc2_cont_playpause_failure) : errMessage;
                        mPlayerBottomBar.showMessageWindow(message);
                    }
                }
            });

            // Record stays disabled from the tap until the reply re-enables it.
            mPlayerBottomBar.setRecordEnabled(false);
        }
    }

    @Override
    public void onSnapshotClicked(PlayerBottomBar playerBottomBar) {
        // Snapshots need permission and a controller, and go through the same command path as
        // recording.
        if (!camera.getPermissions().canSnapshot() || controller == null) return;

        AppSingleton.getInstance().sendEventGA("Devices", "Snapshot", "camera<" + camera.getDisplayOrder() + ">");
        logLiveStreamInteraction(EventProperties.EventPropertyValue.Snapshot);

        VIDEO_COMMAND commandSNAPSHOT = VIDEO_COMMAND.takeSnapshot;

        controller.onRecordClicked(commandSNAPSHOT, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(final boolean success, int requestId, final String errMessage) {
                mPlayerBottomBar.setSnapshotEnabled(true);
                if (!success) {
                    String message = (errMessage == null) ? getResources().getString(R.string.wc2_cont_playpause_failure) : errMessage;
                    mPlayerBottomBar.showMessageWindow(message);
                }
            }
        });

        // Snapshot stays disabled until the reply re-enables it.
        mPlayerBottomBar.setSnapshotEnabled(false);
    }

    @Override
    public void onLightClicked(PlayerBottomBar playerBottomBar) {
        // Toggles the light's current state. The button shows running and is disabled while the
        // request is pending. Failure shows a message; success does not.
        if (lightController == null) return;

        mIsLightUpdating = true;
        mPlayerBottomBar.setLightRunning(true);
        mPlayerBottomBar.setLightEnabled(false);
        setLightSeekBarEnabled(false);
        ArloContext context = ArloContext.withNewTransId();
        lightController.setEnable(!lightController.isLightOn(), context, () -> {
            onLightChangedResponse(false, true);
            return Unit.INSTANCE;
        }, (error) -> {
            onLightChangedResponse(true, false);
            return Unit.INSTANCE;
        });
    }

    private void onLightChangedResponse(boolean showMessage, boolean success) {

        // The reply may come after releaseFull, and then nothing is updated.
        if (camera == null) {
            return;
        }

        setLightSeekBarEnabled(true);
        mPlayerBottomBar.setLightEnabled(true);

        // The reply restarts the hide countdown so the bars stay while the result is shown.
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }

        // Only a success re-syncs the running state and slider; after a failure the previous UI
        // stays.
        if (success) {
            updateLightStreamingControls(lightController.isLightOn());
            setLightIntensity(lightController.getBrightness());
        }

        String message = success
                ? getResources().getString(com.lansalor.commonresources.R.string.settings_nsp_caf_status_change_saved)
                : getResources().getString(R.string.wc2_cont_playpause_failure);

        // The success or failure text is built either way but shown only when the caller asks for
        // it.
        if (showMessage) {
            mPlayerBottomBar.showMessageWindow(message);
        }
        // Cleared last, so updateBars calls during the reply still treat the light as updating.
        mIsLightUpdating = false;
    }

    private void onLightChanged(int progress, ArloContext arloContext) {
        // Slider releases map to one brightness request each; the light controls are locked until
        // the reply.
        if (lightController == null) return;

        setLightSeekBarEnabled(false);
        mPlayerBottomBar.setLightEnabled(false);

        mIsLightUpdating = true;
        lightController.setBrightness(progress, arloContext, () -> {
            onLightChangedResponse(false, true);
            return Unit.INSTANCE;
        }, (error) -> {
            onLightChangedResponse(true, false);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onFullscreenClicked() {

        // Asks the controller for the opposite of its current fullscreen state and updates the
        // player header icon at once.
        if (controller == null) return;
        boolean isFullscreen = !controller.isFullscreen();
        controller.onFullscreenRequest(isFullscreen);
        AppSingleton.getInstance().sendEventGA("Devices", isFullscreen ? "Fullscreen" : "FullscreenExit", "camera<" + camera.getDisplayOrder() + ">");

        mPlayerHeaderBar.setFullscreen(isFullscreen);
    }

    @Override
    public void onSmartActionsClicked() {
        // Opens the sound/siren panel through the listener when one is set.
        if (smartActionsLayoutListener != null) {
            smartActionsLayoutListener.onDisplaySoundSirenPanel(true);
        }
    }

    @Override
    public void onPTTClicked(PlayerBottomBar playerBottomBar) {
        // The talk controller is built on the first tap. The context must implement
        // IPermissionChecker, because it is cast to that.
        if (camera.getPermissions().canTalk()) {

            if (mPlayerSession == null) return;

            if (pushToTalkController == null) {
                pushToTalkController = new TalkController(
                        this,
                        camera,
                        mDeviceCapabilities,
                        (IPermissionChecker) getContext(),
                        controller,
                        getContext());
                pushToTalkController.setFullscreen(isFullscreen);
            }

            // Analytics are sent only when talk starts; the same tap then toggles the talk state.
            if (!isPushToTalkActive()) {
                AppSingleton.getInstance().sendEventGA("Devices", "PTT_Init", "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Push_To_Talk);
            }
            onPTTChange(!isPushToTalkActive());
        }
    }

    @Override
    public void onMuteClicked(PlayerBottomBar playerBottomBar) {
        // The log event reflects the state before the toggle, and the button takes the state after
        // it.
        if (controller == null || mPlayerSession == null) return;

        AppSingleton.getInstance().sendEventGA("Devices", "Mute", "camera<" + camera.getDisplayOrder() + ">");
        if (controller.isMuted()) {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.UnMute);
        } else {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Mute);
        }
        controller.onMuteClicked();
        mPlayerBottomBar.setMuted(controller.isMuted());
    }

    /**
     * player bar motion listener methods
     */

    @Override
    public void onInterceptTouchEvent(PlayerBottomBar playerBottomBar, MotionEvent event) {
        // Touching the bottom or top player bar restarts the hide countdown, so the controls stay
        // while the user interacts.
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onInterceptTouchEvent(PlayerHeaderBar playerBar, MotionEvent event) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    /**
     * header bar listener methods
     */

    @Override
    public void onHeaderBarOptionButtonClicked(HeaderBar headerBar) {
        // When the only option is device settings, the tap navigates directly; the context must be
        // a MainScreenActivity. Otherwise the options sheet opens.
        if ((menuOptions.size() == 1) && (menuOptions.get(0) instanceof VideoViewLayoutMenuOption.DeviceSettings)) {
            AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
            ((MainScreenActivity) mContext).clearModesBackStack();
            VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
        } else {
            setOptionsPopupVisible(true);
        }
    }

    /**
     * ModalNotificationActionCallback methods
     */

    @Override
    public void onFloodlightLightEnabled(boolean isOn, @NonNull Function0<Unit> onSuccess, @NonNull Function1<? super String, Unit> onFailure) {
        // With no light controller neither callback is ever called.
        if (lightController != null) {
            ArloContext context = ArloContext.withNewTransId();
            // The target state is the one the floodlight bar requests, and the result goes
            // straight to the caller's callbacks.
            lightController.setEnable(isOn, context, onSuccess, onFailure);
        }
    }

    @Override
    public void onAction(ModalNotificationController.Action type) {
        // Actions that only change a stored flag call refresh, so the next scenario is evaluated
        // at once.
        switch (type) {
            case RMA:
                if (DeviceModelUtils.isGoV2(camera)) {
                    VideoViewNavigator.INSTANCE.navigateToRemoveDeviceRestrictionFlow(
                            getContext(),
                            Objects.requireNonNull(camera.getUniqueId())
                    );
                    break;
                }
                // other devices are handed to the action button listener
            case INACTIVE_CAMERA_ACTIVATE:
            case INACTIVE_CAMERA_UPGRADE_PLAN:
            case UPDATE_BASESTATION:
            case UPDATE_CAMERA:
            case FINISH_ONBOARDING_LATER:
                if (mActionButtonClickListener != null) {
                    mActionButtonClickListener.onVideoViewActionButtonClicked(this, type);
                }
                break;
            case DISMISSED_MOBILE_THRESHOLD:
                camera.setWasArloMobileThresholdNotificationDismissed(true);
                refresh();
                break;
            case KB_ARTICLE_DOORBELL_DISABLED:
                // The lookup waits for DeviceSupport to initialise, and a missing description
                // shows nothing.
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
                        if (dd != null) {
                            onShowKbArticle(dd.getKbArticleUrl("doorbellDisabled"));
                        }
                    }
                });
                break;
            case KB_ARTICLE_DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED:
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree);
                        if (dd != null) {
                            onShowKbArticle(dd.getKbArticleUrl("batteryCharging"));
                        }
                    }
                });
                break;
            case KB_ARTICLE_CAMERA_RESYNC_REQUIRED:
                onShowKbArticle(getContext().getString(R.string.camera_out_of_sync_kb_article));
                break;
            case REFRESH:
                // Only one failed-update state is cleared per action: the camera's if set, else
                // the parent base station's.
                if (camera.getDeviceUpdateFailedState() != null) {
                    camera.setDeviceUpdateFailedState(null);
                }
                else if (camera.getParentBasestation().getDeviceUpdateFailedState() != null) {
                    camera.getParentBasestation().setDeviceUpdateFailedState(null);
                }
                refresh();
                break;
            case DISMISSED_FAULT_CHARGER:
                camera.setWasFaultChargerMessageDismissed(true);
                refresh();
                break;
            case PRIVACY_SHUTTER_ENABLED:
                // The shutter listener has to be set before this action can arrive.
                mShutterButtonClickListener.onShutterButtonClicked(camera);
                refresh();
                break;
            case DISMISSED_PRIVACY_SHUTTER_CVR:
                PreferencesManagerProvider.getPreferencesManager().setHasPrivacyShutterCVRExplanationBeenShown(true);
                refresh();
                break;
            case DISMISSED_ACTIVITY_ZONES_DISABLED_CVR:
                camera.setWasCVRZonesNotAvailableNotificationDismissed(true);
                refresh();
                break;
            case ACTIVITY_ZONE_SETUP:
                VideoViewNavigator.INSTANCE.navigateToActivityZoneSetup(getContext(), Objects.requireNonNull(camera.getUniqueId()));
                break;
            case FINISH_ONBOARDING_CONTINUE:
                VideoViewNavigator.INSTANCE.navigateToFinishOnboarding(getContext(), cameraId);
                break;
            case KB_ARTICLE_LIGHT_DISABLED:
                // Unlike the other article actions, this lookup does not wait for DeviceSupport to
                // initialise.
                DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.VideoFloodlight);
                if (dd != null) {
                    onShowKbArticle(dd.getKbArticleUrl("videoFloodlightDisabled"));
                }
                break;
            case PLAY:
                onPlayButtonClicked();
                break;
            case KB_ARTICLE_CAMERAS_OFFLINE:
                // LTE cameras use the go product description; other cameras use the cameras
                // description.
                if (DeviceModelUtils.isLte(camera)) {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.go);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                } else {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                }
                break;
            case KB_ARTICLE_DOORBELL_OFFLINE:
                // Wire-free and wired doorbells look up different product descriptions.
                if (DeviceModelUtils.isVideoDoorbellWireFree(camera)) {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                } else {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                }
                break;
            case DISMISSED_ACTIVITY_ZONES_NOT_SET_UP:
                camera.setShouldShowActivityZoneNotSetup(false);
                refresh();
                break;
            case MULTI_MODE_WIFI_SET_UP:
                VideoViewNavigator.INSTANCE.navigateToMultiModeWifi(getContext(), Objects.requireNonNull(camera.getUniqueId()));
                break;
            case MULTI_MODE_LTE_SET_UP:
                VideoViewNavigator.INSTANCE.navigateToMultiModeLte(getContext(), cameraId);
                break;

        }
    }

    @Override
    public boolean canBeActivated() {
        return canBeActivated;
    }

    @Override
    public void onAudioLevelChanged(int audioLevelInDb) {
        // Audio levels come from the metadata controller attached in bindPlayerSession.
        if (onAudioLevelChangedListener != null) {
            onAudioLevelChangedListener.onAudioLevelChanged(audioLevelInDb);
        }
    }

    @Override
    public void onFloodlightBrightnessChanged(
        int brightness,
        Function0<Unit> onSuccess,
        Function1<? super String, Unit> onError) {
        // Success first notifies the floodlight interaction listener and then returns the caller's
        // success result. Errors go straight to the caller.
        if (lightController != null) {
            ArloContext arloContext = ArloContext.withNewTransId();
            lightController.setBrightness(brightness, arloContext,
                () -> {
                    if (floodlightInteractionListener != null) {
                        floodlightInteractionListener.onFloodlightBrightnessChanged(camera);
                    }
                    return onSuccess.invoke();
                }
            , onError);
        }
    }

    @Override
    public float getVideoAspectRatio() {
        // Uses the measured size, for example 1600×900 gives 1.78; before layout the height is 0
        // and the float division does not give a finite ratio.
        return ((float)mCombinedZoomVideoView.getMeasuredWidth())/mCombinedZoomVideoView.getMeasuredHeight();
    }

    @Override
    public void onCoachMarkClosed(CoachMarkType type) {
        // Closing the doorbell coach mark drops its anchor provider, and the header bar updates
        // for any closed coach mark.
        if(type == CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL) {
            liveStreamCoachMarkAnchorProvider = null;
        }
        mHeaderBar.updateHeaderBar();
    }

    @Override
    public void setOnBtnNumRecordingsClickListener(OnBtnNumRecordingsClickListener listener) {
        mHeaderBar.setOnBtnNumRecordingsClickListener(listener);
    }

    @Override
    public void clearOnBtnNumRecordingsClickListener() {
        mHeaderBar.clearOnBtnNumRecordingsClickListener();
    }

    @Override
    public void setBlockableScrollView(BlockableScroll parentScrollView) {
        // Used by isFullyVisibleInParentScrollView and setParentScrollable.
        this.parentScrollView = parentScrollView;
    }

    @Override
    public void setParentContainer(RecyclerView parentContainer) {
        mParentContainer = parentContainer;
    }

    protected void setParentScrollable(boolean scrollable) {
        // The scroll view stays locked while talk is active, even when scrollable is true. The
        // recycler is asked not to intercept touches whenever scrolling is blocked.
        if (parentScrollView != null) {
            parentScrollView.setScrollable(!isPushToTalkActive() && scrollable);
        }
        if (mParentContainer != null) {
            mParentContainer.requestDisallowInterceptTouchEvent(!scrollable);
        }
    }

    protected void setZoomLevelText(float zoom) {
        // The default locale is used, so 1.5 becomes "1.50x", or "1,50x" where a comma is the
        // decimal separator.
        mTextZoomValue.setText(String.format("%.02f", zoom) + "x");
    }

    @Override
    public Bitmap getCurrentImage() {
        return mCombinedZoomVideoView.getVideoView().getCurrentImage();
    }

    @Override
    public void setDisplayedErrorLevel(int displayedErrorLevel) {
        this.displayedErrorLevel = displayedErrorLevel;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        // The index is copied into all three bars.
        this.index = index;
        mPlayerHeaderBar.setIndex(index);
        mPlayerBottomBar.setIndex(index);
        mHeaderBar.setIndex(index);
    }

    //Stop PTT feature
    @Override
    public void stopPTT() {
        onPTTChange(false);
    }

    private void onPTTChange(boolean pttIsHeld) {
        // Stopping with no talk controller does nothing; starting without one only logs an error.
        if (pushToTalkController==null) {
            if (pttIsHeld) {
                ArloLog.e(TAG, "Trying to start Push-to-talk with non-initialized pushToTalkController");
            }
            return;
        }
        if (pttIsHeld) {
            // Starting needs the current session, which may be null.
            pushToTalkController.startSession(mPlayerSession);
        } else {
            pushToTalkController.stopSession();
        }
    }

    @Override
    public void updatePTTView() {
        // Expects pushToTalkController to exist already.
        pushToTalkController.refreshView();
    }

    @Override
    public void showTalkPopup(BaseTalkView talkView) {
        // In fullscreen an alert takes the whole screen. Otherwise the popup is three times the
        // talk button's width, shown above the bottom bar.
        if (isFullscreen) {
            if (talkView.shouldShowAlert()) {
                talkPopup = new PopupWindow(talkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                talkPopup.showAtLocation(talkView, Gravity.CENTER, 0, 0);
            } else {
                talkPopup = new PopupWindow(talkView);
                // With a 100 px button the popup is 300 px wide and shifted by (100-300)/2 = -100
                // px, so it is centred on the button.
                talkPopup.setWidth(mPlayerBottomBar.getPTTAnchor().getWidth() * 3);
                talkPopup.setHeight(talkView.getDesiredHeight());
                // centred horizontally on the talk button, right above the bottom bar
                talkPopup.showAsDropDown(mPlayerBottomBar.getPTTAnchor(),
                    (mPlayerBottomBar.getPTTAnchor().getWidth() - talkPopup.getWidth()) / 2,
                    -mPlayerBottomBar.getHeight() - talkPopup.getHeight());
            }
            refresh();
        } else {
            // No dialog is shown into a finishing activity.
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            // An existing dialog is dismissed first, so only one talk dialog exists.
            if (mTalkDialog != null) {
                mTalkDialog.dismiss();
            }
            mTalkDialog = new TalkDialog(this, talkView);
            // The context must be an AppCompatActivity for its fragment manager.
            mTalkDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "PttFragment");
            refresh();
        }
    }

    @Override
    public void hideTalkPopup() {
        // Both talk UIs are closed. Doorbells then restart the hide countdown.
        if (mTalkDialog != null) {
            mTalkDialog.dismissAllowingStateLoss();
        }
        if (talkPopup != null && talkPopup.isShowing()) {
            talkPopup.dismiss();
            talkPopup = null;
            if(parentScrollView!=null) {
                parentScrollView.setTranslationY(0);
            }
        }
        if (isDoorbell()) {
            scheduleHideMediaControls();
        }
    }

    private int getWidgetBottom() {
        int[] xy = new int[]{0,0};
        getLocationOnScreen(xy);
        return xy[1] + mLayoutSize.y;
    }

    private int getScreenPixelsHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        (((Activity)mContext).getWindowManager()).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels + ActivityKt.getTopCutoutHeightPx((Activity)getContext());
    }

    @Override
    public void setCVRAvailable(boolean CVRAvailable) {
        // Changes to cvr availability refresh, so the play button shows or hides.
        this.isCVRAvailable = CVRAvailable;
        refresh();
    }

    private boolean shouldDisplayPlayButton() {
        // The checks run in order. Streaming not allowed hides the button. A paused session shows
        // it. An active session, the dismissible banner or a visible modal hide it. Otherwise it
        // depends on the mode.
        if(!FeaturesAccessUtils.isCameraStreamingAllowed()) {
            return false;
        }
        if (mPlayerSession!=null && mPlayerSession.getState()==BasePlayerSession.State.PAUSED) {
            return true;
        }
        if (!(mPlayerSession == null
            || mPlayerSession.getState() == BasePlayerSession.State.FAILED
            || mPlayerSession.getState() == BasePlayerSession.State.IDLE)
            || isDismissibleNotificationVisible()
        ) {
            return false;
        }
        if(modalNotificationController!=null && modalNotificationController.isNotificationVisible()) {
            return false;
        }
        // Live mode needs the camera to be playable; cvr mode needs cvr availability.
        return (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && camera.isPlayAvailable()) ||
               (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.cvr  && isCVRAvailable);
    }

    @Override
    public void setIsTimelineCurrentDay(boolean isCurrentDay) {
        // No refresh is triggered; the flag is read on the next one.
        isTimelineCurrentDay = isCurrentDay;
    }

    private void updateLatestActivityTextView() {
        if (camera == null) {
            return;
        }
        // Latest activity shows on the inline live widget only while nothing plays or prepares and
        // no modal notification is pending.
        boolean isLatestActivityViewVisible = !bShowTimeline
            && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM
            && getSuitableModalNotification() == null
            && (mPlayerSession == null
                || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)
            && (mPlayerSession == null
                || mPlayerSession.getState() != BasePlayerSession.State.PREPARING);

        mPlayerHeaderBar.setLatestActivityViewVisible(isLatestActivityViewVisible);
    }

    private void displaySDCardAlert() {
        // The first matching SD problem wins, in this order: format needed, IOError, not writable,
        // full, low. It needs a parent base station.
        if (camera.getParentBasestation().isSDCardFormatRequired()) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_format),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                camera.getParentBasestation().getStorageDeviceID());
            // The theme colour is applied after show.
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_io_error),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_io_error),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_not_writable),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_not_writable),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardInsufficientSpace()) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_full),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardLowStorage()) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_low),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        }
    }

    private void displayUSBAlert(int storageNumber) {
        // Looks up this USB slot on the parent base station; a missing record shows nothing.
        StorageInfo storage = StorageInfo.getStorageDeviceByDeviceNumber(storageNumber, camera.getParentBasestation().getDeviceId());
        if(storage == null) {
            return;
        }
        // Same priority as the SD alert: format, IOError, not writable, full without overwrite,
        // low.
        if (storage.isFormatRequired()) {

            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_needs_formatting),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_format),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_needs_formatting),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog,
                AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.getDeviceStatus() == StorageStatus.IOError) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_io_error),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_io_error),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.getDeviceStatus() == StorageStatus.NotWritable) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_not_writable),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_not_writable),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.hasInsufficientSpaceAndOverwriteDisabled()) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_no_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_full),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.hasLowStorage()) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_low_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_low),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        }
    }

    /**
     * The positive button opens the parent base station's storage settings. The negative button
     * has no listener, so it just closes the dialog.
     */
    private AlertDialog createNotificationUSBAlertDialog(final String title, String positiveText,
                                                         String negativeText, final String text,
                                                         final CameraViewFragment.STORAGE_NOTIFICATION_TYPE intTYPE, final String type) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(text)
                .setCancelable(true)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(),
                            Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
                })
                .setNegativeButton(negativeText, null);
        return dialogBuilder.create();
    }

    /**
     * Built the same way as the USB dialog, with the same storage-settings target.
     */
    private AlertDialog createNotificationSDAlertDialog(final String title, String positiveText,
                                                        String negativeText, final String text,
                                                        final CameraViewFragment.STORAGE_NOTIFICATION_TYPE intTYPE, final String type) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(text)
                .setCancelable(true)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(),
                            Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
                })
                .setNegativeButton(negativeText, null);
        return dialogBuilder.create();
    }

    private boolean shouldDisplayUSBStorageActionButton(int intDeviceNumber) {
        // The USB button needs the live widget, capabilities and a play-button state. The parent
        // must also be owned or administered by the user with storage permission and USB
        // capability.
        if ((bShowTimeline) || (mDeviceCapabilities == null) || !shouldDisplayPlayButton())
            return false;
        if ((camera.getParentBasestation() != null) && !camera.getParentBasestation().isAdminRole() && !camera.getParentBasestation().isOwnerRole())
            return false;
        if ((camera.getParentBasestation() != null) && !camera.getParentBasestation().getPermissions().canChangeStorage())
            return false;
        if ((camera.getParentBasestation() == null) || (mParentDeviceCapabilities == null) || !mParentDeviceCapabilities.hasUSBStorage()) {
            return false;
        }
        StorageInfo storageInfo = StorageInfo.getStorageDeviceByDeviceNumber(intDeviceNumber, camera.getParentBasestation().getDeviceId());
        // Any problem counts, including NotPresent. The SD check below does not include
        // NotPresent.
        return (storageInfo != null) && (storageInfo.isFormatRequired() || (storageInfo.getDeviceStatus() == StorageStatus.IOError) || (storageInfo.getDeviceStatus() == StorageStatus.NotWritable) || (storageInfo.getDeviceStatus() == StorageStatus.NotPresent) || (storageInfo.hasInsufficientSpaceAndOverwriteDisabled()) || storageInfo.hasLowStorage());
    }

    private boolean shouldDisplaySDCardStorageActionButton() {
        // The SD button has no role check, and GoV2 cameras are excluded.
        if ((bShowTimeline) || (mDeviceCapabilities == null) || !shouldDisplayPlayButton() || DeviceModelUtils.isGoV2(camera))
            return false;
        if ((camera.getParentBasestation() != null) && !camera.getParentBasestation().getPermissions().canChangeStorage())
            return false;

        if ((camera.getParentBasestation() == null) || (mParentDeviceCapabilities == null) || !mParentDeviceCapabilities.hasSDCardStorage()) {
            return false;
        }
        // SD status is read from storage slot 1 of the parent base station.
        StorageInfo storageInfo = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());

        return (storageInfo != null) && (storageInfo.isFormatRequired() || (storageInfo.getDeviceStatus() == StorageStatus.IOError) || (storageInfo.getDeviceStatus() == StorageStatus.NotWritable) || (storageInfo.hasInsufficientSpaceAndOverwriteDisabled()) || storageInfo.hasLowStorage());
    }

    private boolean isStorageBelowThreshold(CameraInfo camera) {
        float lowSpaceThresh = 0.1f;

        if ((mParentDeviceCapabilities == null) || !mParentDeviceCapabilities.hasUSBStorage()) {
            if (camera.getParentBasestation().getSDCardSizeBytes() <= 0)
                return false;

            float spacePercFree = (float) camera.getParentBasestation().getSDCardFreeBytes() / camera.getParentBasestation().getSDCardSizeBytes();
            return (spacePercFree <= lowSpaceThresh);
        } else {
            StorageInfo sdStorage = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
            StorageInfo usbStorage = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());

            if (((sdStorage == null) || (sdStorage.getBytesSize() <= 0)) &&
                    ((usbStorage == null) || (usbStorage.getBytesSize() <= 0))) {
                return false;
            }

            float spacePercFree1 = 1;
            if (sdStorage != null) {
                spacePercFree1 = (float) sdStorage.getBytesFree() / sdStorage.getBytesSize();
            }
            float spacePercFree2 = 1;
            if (usbStorage != null) {
                spacePercFree2 = (float) usbStorage.getBytesFree() / usbStorage.getBytesSize();
            }

            return ((spacePercFree1 <= lowSpaceThresh) || (spacePercFree2 <= lowSpaceThresh));
        }
    }

    @Override
    public void setController(IjkPlayerController controller) {
        // Must be set before play, record, snapshot or mute can do anything.
        this.controller = controller;
    }

    @Override
    public void showBottomNotification(final Integer iconId, final String text) {
        // The previous hide task is cancelled, so it cannot hide this newer message.
        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }

        if (mBottomNotificationView != null) {
            // A single-thread scheduler is made per call. shutdown still lets the delayed hide run
            // after 5 seconds and ends the thread afterwards.
            ScheduledExecutorService bottomNotificationScheduler = Executors.newScheduledThreadPool(1);
            mBottomNotificationTimerTask = bottomNotificationScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    hideBottomNotification();
                }
            }, 5, TimeUnit.SECONDS);
            bottomNotificationScheduler.shutdown();

            // View changes are posted to the banner, so they run on the UI thread.
            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationText.setText(text);
                    mBottomNotificationView.setVisibility(View.VISIBLE);

                    // A null icon hides the image and leaves only the text.
                    if (iconId != null) {
                        mBottomNotificationImage.setImageResource(iconId);
                        mBottomNotificationImage.setVisibility(View.VISIBLE);
                    } else {
                        mBottomNotificationImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showGeoNotification(final boolean enter, final String placeName) {
        String geofenceAction;
        // Entering and leaving use different strings, both with the place name inserted.
        if (enter) {
            geofenceAction = mContext.getString(com.lansalor.commonresources.R.string.geo_in_app_message_entered_geo_zone, placeName);
        } else {
            geofenceAction = mContext.getString(com.lansalor.commonresources.R.string.geo_in_app_message_left_geo_zone, placeName);
        }
        showBottomNotification(com.lansalor.app.R.drawable.ic_location_image_white, geofenceAction);
    }

    @Override
    public void hideBottomNotification() {
        // Can run on the scheduler thread, so the visibility change is posted to the view.
        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }

        if (mBottomNotificationView != null) {
            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public View getMainView() {
        return view;
    }

    @Override
    public void showDismissibleNotification(String text) {
        // A null message becomes an empty one, so the banner still shows.
        if (text == null) {
            text = "";
        }

        mDismissibleNotificationText.setText(text);
        mDismissibleNotificationView.setVisibility(View.VISIBLE);
        // The refresh lets the banner hold back modal notifications and the play button.
        refresh();
    }

    @Override
    public boolean isDismissibleNotificationVisible() {
        return mDismissibleNotificationView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideDismissibleNotification() {
        mDismissibleNotificationView.setVisibility(View.GONE);
        refresh();
    }

    public void setSmartActionsLayoutListener(SmartActionsLayoutListener smartActionsLayoutListener) {
        this.smartActionsLayoutListener = smartActionsLayoutListener;
    }

    @Override
    public void setCanBeActivated(boolean canBeActivated) {
        this.canBeActivated = canBeActivated;
    }

    private void updateBabycamControls() {
        // Only babycam widgets have these controls; they do nothing after releaseFull.
        if ((mBabycamControls == null) || (mSoundPlayerWidget == null) || (camera == null)) {
            return;
        }

        // Controls show when no modal is pending and the bars are visible, the controls refuse to
        // hide, or the sound player is maximised.
        boolean shouldShowControls = getSuitableModalNotification() == null &&
                (isMediaControlsVisible ||
                        !mBabycamControls.isHidingAllowed() ||
                        !mSoundPlayerWidget.isMinimized());

        if (shouldShowControls) {
            mBabycamControls.setVisibility(View.VISIBLE);
            mBabycamControls.getImagePlayer().getWidth();

            // The sound-player controller is taken from the parent base station the first time it
            // is available, and this layout becomes its action listener.
            if (camera.getPermissions().canUseMusicPlayer()) {
                if (mSoundPlayerWidget.getController() != null) {
                    mBabycamControls.setPlayerEnabled(true);
                    mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
                } else if ((camera.getParentBasestation() != null) && (camera.getParentBasestation().getSoundPlayerController() != null)) {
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

            mBabycamControls.setNightLightButtonEnabled(camera.getPermissions().canUseNightLight() &&
                    camera.getPropertiesData().isNightLightReady());
            mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
            mBabycamControls.update();
        } else {
            // Hidden controls also minimise the sound player.
            mBabycamControls.setVisibility(View.INVISIBLE);
            mSoundPlayerWidget.minimize(false);
        }
    }

    @Override
    public boolean isAudioStreamLoading() {
        return isAudioStreamLoading;
    }

    @Override
    public void setAudioStreamLoading(boolean isAudioStreamLoading) {
        // Only a real change triggers the posted babycam update.
        if (isAudioStreamLoading != this.isAudioStreamLoading) {
            this.isAudioStreamLoading = isAudioStreamLoading;

            if (mBabycamControls != null) {
                updateEventsHandler.post(() -> {
                    mBabycamControls.setAudioStreamLoading(this.isAudioStreamLoading);
                    mBabycamControls.update();
                });
            }
        }
    }

    public ModalNotificationScenario getSuitableModalNotification() {
        // The scenario data is built once per call, but every call evaluates all scenarios again;
        // updateBars calls this several times per pass.
        ModalNotificationScenarioData data = getModalNotificationScenarioData();

        return Stream.of(MODAL_NOTIFICATION_SCENARIOS)
                .filter(scenario -> {
                    if (!scenario.shouldDisplay(data)) {
                        return false;
                    }

                    ModalNotificationController controller = modalNotificationController;
                    return controller == null || controller.isAllowedToDisplay(scenario);
                })
                .findFirst()
                .orElse(null);
    }

    @Override
    public ModalNotificationScenarioData getModalNotificationScenarioData() {
        // Wraps the camera with the activation, timeline, shutter-test and position-mode flags.
        return new ModalNotificationScenarioData(camera,
                canBeActivated(),
                bShowTimeline,
                streamMode == StreamMode.PRIVACY_SHUTTER_TEST,
                streamMode == StreamMode.CAMERA_POSITION);
    }

    @Override
    public BabycamWidgetControls getBabycamControls() {
        return mBabycamControls;
    }

    @Override
    public SoundPlayerWidget getSoundPlayerWidget() {
        return mSoundPlayerWidget;
    }

    private void setMediaControlsVisible(boolean visible) {
        // Showing is always allowed; hiding happens only when talk, babycam and sound player all
        // allow it.
        boolean shouldReact = visible || isMediaControlsHidingAllowed();
        if (!shouldReact) {
            return;
        }

        isMediaControlsVisible = visible;
        updateControls();
        // Shown controls start their 2-second hide countdown while playing.
        if (isMediaControlsVisible && canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    protected void scheduleHideMediaControls() {
        // Cancel-then-start restarts the countdown: touches at 0 s and 1.5 s hide the bars at 3.5
        // s.
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
            mHideBarTimer.start();
        }
    }

    protected void stopHideMediaControls() {
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
        }
    }

    protected void scheduleHidePlayButton() {
        // Restarted each time the play button is shown during playback.
        synchronized (mHidePlayButtonTimer) {
            mHidePlayButtonTimer.cancel();
            mHidePlayButtonTimer.start();
        }
    }

    private boolean isMediaControlsHidingAllowed() {
        // Hiding needs talk off, babycam controls willing to hide, and the sound player minimised.
        return isBottomBarHidingAllowed() &&
                (mBabycamControls == null || mBabycamControls.isHidingAllowed()) &&
                (mSoundPlayerWidget == null || mSoundPlayerWidget.isMinimized());
    }

    @Override
    public void setOptionsPopupVisible(boolean visible) {
        // Showing always builds a new sheet; hiding only closes one that is open.
        if (visible) {
            setupOptionsMenu();
            mOptionsPopupMenu.show();
        } else if (mOptionsPopupMenu != null) {
            mOptionsPopupMenu.dismiss();
        }
    }

    private void setupOptionsMenu() {
        mOptionsPopupMenu = new BottomSheetDialog(getContext());
        View view = inflate(getContext(), com.lansalor.app.R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(view);

        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The sheet opens fully expanded instead of peeking.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared on dismiss, so a later hide request finds nothing to close.
                mOptionsPopupMenu = null;
            }
        });

        ListView lv = (ListView) view.findViewById(com.lansalor.app.R.id.options_menu_listview);
        lv.setBackground(null);
        lv.setDividerHeight(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes before the chosen action runs.
                if (mOptionsPopupMenu != null) {
                    mOptionsPopupMenu.dismiss();
                }

                PopupMenuItem menuItem = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
                if (menuItem != null) {
                    if (menuItem instanceof PopupMenuItemText) {
                        PopupMenuItemText menuItemText = (PopupMenuItemText) menuItem;
                        // Text items are matched by comparing their title with localised strings,
                        // so renamed strings change the matching.
                        if (menuItemText.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.camera_label_timeline))) {
                            if (mCVRButtonClickListener != null) {
                                mCVRButtonClickListener.onCVRButtonClicked(VideoViewLayoutUX3.this);
                            }
                        } else if (menuItemText.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_motion_audio_settings))) {
                            // Base stations with automation support open motion/audio settings;
                            // others open alert settings.
                            if (camera.getParentBasestation().hasAutomationSupport()) {
                                VideoViewNavigator.INSTANCE.navigateToMotionAudioSettings(getContext(),
                                        Objects.requireNonNull(camera.getUniqueId()));
                            } else {
                                VideoViewNavigator.INSTANCE.navigateToAlertSettings(getContext(),
                                        Objects.requireNonNull(camera.getUniqueId()));
                            }
                        } else if (menuItemText.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_device_settings))) {
                            AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
                            VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
                        }
                    } else if (menuItem instanceof PopupMenuItemCheck) {
                        // Check items flip their state, redraw, and run the same handler the
                        // adapter's own check listener uses.
                        PopupMenuItemCheck menuItemCheck = (PopupMenuItemCheck) menuItem;
                        menuItemCheck.setChecked(!menuItemCheck.isChecked());
                        mOptionsPopupMenuAdapter.notifyDataSetChanged();

                        onPopupMenuCheckChanged(menuItemCheck);
                    }
                }
            }
        });

        // The adapter and list are made once and reused by every later sheet.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setOnCheckChangeListener(this);
        }

        lv.setAdapter(mOptionsPopupMenuAdapter);

        updateOptionsMenu();
    }

    private void updateOptionsMenu() {
        // Before the first open there is nothing to update, even though executeRefresh calls this.
        if (mOptionsPopupMenuItems == null) {
            return;
        }

        List<PopupMenuItem> result =
                menuOptionAdapter.convertAll(menuOptions);
        CollectionKt.replaceContent(mOptionsPopupMenuItems,
                result);
        mOptionsPopupMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is also passed to the sound player and babycam controls when they exist.
        super.setVisible(visible);

        if (null != mSoundPlayerWidget) {
            mSoundPlayerWidget.setVisible(visible);
        }

        if (null != mBabycamControls) {
            mBabycamControls.setVisible(visible);
        }
    }

    /**
     * Specifies whether the video view can be rotated or not
     * @return True if the video view can be rotated otherwise false
     */
    @Override
    public boolean canRotateVideo() {
        // Only a near-square view can rotate: 900×900 gives 1.0 and passes, 1600×900 gives 1.78
        // and fails.
        return Math.abs(getVideoAspectRatio() - 1) < 0.02f;
    }

    @Override
    public void onResize() {
        if (isFullscreen) {
            // Fullscreen fills the parent and re-runs the video sizing; a missing or gone view is
            // left alone.
            if (null == getLayoutParams() || getVisibility() == View.GONE) {
                return;
            }
            // Fullscreen mode, make the video view's height and width match the parents
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);

            onOrientationChanged(getContext().getResources().getConfiguration().orientation);
        } else if (bShowTimeline) {
            // Timeline layouts on tablet landscape take half the screen height. A gone view falls
            // back to the default resize.
            if (null == getLayoutParams() || getVisibility() == View.GONE) {
                super.onResize();
                return;
            }
            if (isTablet) {
                int orientation = getContext().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    // Half the screen height, adjusted for the lower bars
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    // For a 1600 px tall screen the height is 800. A 7-inch tablet with marginPx
                    // 24 gets 752, and getWidthForHeight turns that into 1336.
                    lp.height =  size.y / 2;
                    if(is7Inch) {
                        lp.height = lp.height - (marginPx * 2);
                    } else {
                        lp.height = lp.height + getLowerBarsHeightPixelSize();
                    }
                    lp.width = getWidthForHeight(lp.height);
                    setLayoutParams(lp);

                    onOrientationChanged(orientation);
                } else {
                    // Use default behaviour if in portrait mode
                    super.onResize();
                }
            } else {
                // Use default behaviour for phones
                super.onResize();
            }
        } else {
            // No CVR bar shown - use default video view layout
            super.onResize();
        }
    }

    /**
     * Get video view width based on the given height
     * @param height The height of the video view to get the width for
     * @return The video view width for the given height
     */
    @Override
    protected int getWidthForHeight(int height) {
        // Fullscreen returns -20 without using height.
        if (isFullscreen) return -20;
        // UX3 video view's width is at a fixed 16:9 ratio to the height
        float streamingAR = camera.getAspectRatio();

        // Square video keeps width equal to height minus the lower bars. Otherwise, for example,
        // 560 px with 88 px of bars gives 472×16/9 = 839.
        if(streamingAR == 1) {
            return (height - (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0));
        }
        return ((height - (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0)) * 16) / 9;
    }

    /**
     * Get video view height to match the given width
     * @param width The width of the video view to get the height for
     * @return The video view height for the given width
     */
    @Override
    protected int getHeightForWidth(int width) {
        // Fullscreen returns -20 without using width.
        if (isFullscreen) return -20;
        // UX3 video view's height is at a fixed 9:16 ratio to the width
        float streamingAR = camera.getAspectRatio();
        // For 16:9 cameras 1080 px wide gives 607 + 88 = 695 with 88 px of bars. Integer division
        // means getWidthForHeight(695) gives back 1079, not 1080.
        if(streamingAR == 1) {
            return (width + (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0));
        }
        return ((width * 9) / 16) + (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0);
    }

    @Override
    public void onPopupMenuCheckChanged(PopupMenuItemCheck popupMenuItemCheck) {
        // Only the device-on item is handled; other check items do nothing here.
        if (popupMenuItemCheck.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.db_device_settings_label_device_on))) {

            AppSingleton.getInstance().sendEventGA("DeviceSettings", "CameraOnOff", null);

            // A checked "device on" item means privacy is off, hence the inversion. The value is
            // stored locally before the request so the UI changes at once. onSuccess replaces it
            // with the device's reported value, and onError restores the previous local value.
            boolean isPrivacyActive = !popupMenuItemCheck.isChecked();
            camera.getPropertiesData().setPrivacyActive(isPrivacyActive);

            try {
                JSONObject properties = new JSONObject();
                properties.put("privacyActive", isPrivacyActive);
                ArloContext ctx = ArloContext.withNewTransId();
                // The request carries a new transaction id. The replies change views only through
                // posts to the main-looper handler.
                DeviceFirmwareApiUtils.getFirmwareApi(camera).setCameraProperties(properties, ctx.getTransactionId(), new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // A reply without a privacyActive property keeps the locally set value.
                        if (jsonObject.has("properties")) {
                            try {
                                JSONObject props = jsonObject.getJSONObject("properties");
                                if (props.has("privacyActive")) {
                                    boolean privacyActive = props.getBoolean("privacyActive");
                                    camera.getPropertiesData().setPrivacyActive(privacyActive);
                                    updateEventsHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // make sure the popup menu state is consistent with privacy state
                                            updateOptionsMenu();
                                            refresh();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(DeviceMessengerException e) {
                        camera.getPropertiesData().setPrivacyActive(!isPrivacyActive);
                        updateEventsHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateOptionsMenu();
                                refresh();
                            }
                        });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // hide the popup menu
            setOptionsPopupVisible(false);
        }
    }

    private void showLightSlider() {

        // The slider cannot be built after releaseFull.
        if (null == camera) {
            return;
        }

        if (null == mLightSlider) {
            // Inflated and wired once; later calls only re-pad and re-sync it.
            LayoutInflater li = LayoutInflater.from(getContext());
            mLightSlider = li.inflate(com.lansalor.app.R.layout.spotlight_slider, this, false);
            mLightSeekBar = mLightSlider.findViewById(com.lansalor.app.R.id.spotlight_seekbar);
            mLightSeekBar.setOnVerticalSeekBarProgressChangedListener(new VerticalSeekBar.OnVerticalSeekBarProgressChangedListener() {
                @Override
                public void onStartTrackingTouch(int progess) {
                    // The listener hears about the start of a drag; the brightness request waits
                    // for the release.
                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX3.this, true);
                    }
                }

                @Override
                public void onProgressChanged(int progress) {

                }

                @Override
                public void onStopTrackingTouch(int progess) {
                    ArloContext context = ArloContext.withNewTransId();
                    // One request per drag, at the minimum plus the final progress.
                    onLightChanged(mLightMinIntensity + progess, context);
                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX3.this, false);
                    }
                }
            });
            // Needs lightController to be set, since the range comes from it.
            int maxBrightness = lightController.getMaxBrightness();
            mLightMinIntensity = lightController.getMinBrightness();
            mLightSeekBar.setMax(maxBrightness - mLightMinIntensity);

            lightSliderContainer = new FrameLayout(getContext());
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The container is anchored bottom-right of the card.
            addViewToCard(lightSliderContainer, lp2);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_light_slider_popup_width),
                    getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_light_slider_popup_height));
            lightSliderContainer.addView(mLightSlider, lp);
        }

        // The bottom padding lifts the slider above the bottom bar, and also above the lower bars
        // when not fullscreen.
        lightSliderContainer.setPadding(lightSliderContainer.getPaddingLeft(), lightSliderContainer.getPaddingTop(),
                getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_light_slider_popup_x_offset_additional),
                (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight);

        // update the progress to device's current property
        mLightSeekBar.setProgress(lightController.getBrightness() - mLightMinIntensity);
        // Visibility is the only thing hideLightSlider reverses; the inflated views stay.
        mLightSlider.setVisibility(VISIBLE);
    }

    private void hideLightSlider() {
        // Nothing to hide before the first show.
        if (null != mLightSlider) {
            mLightSlider.setVisibility(GONE);
        }
    }

    private void updateLightStreamingControls(final boolean isRunning) {
        // Posted because light replies can arrive off the UI thread.
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBottomBar.setLightRunning(isRunning);
                if (isRunning) {
                    if (mDeviceCapabilities.getFloodlight() == null || isFullscreen) {
                        // No separate floodlight bar shown, so display the light slider in the streaming view
                        showLightSlider();
                    } else {
                        hideLightSlider();
                    }
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Spotlight_On);
                } else {
                    hideLightSlider();
                }
            }
        });
    }

    private void logLiveStreamInteraction(EventProperties.EventPropertyValue eventPropertyValue) {
        EventProperties properties = new EventProperties();
        // Without a camera only the interaction type is logged.
        if (camera != null) {
            properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, camera.getModelId());
            properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(camera.getUserRole()));
        }
        properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, eventPropertyValue);

        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Live_Stream_Interaction, properties);
        ArloLog.i(AnyKt.getTAG(this), "Live stream interaction: " + eventPropertyValue.name(), false, ArloContext.withNewTransId());
    }

    private void setLightIntensity(final int intensity) {
        // Converts brightness to seekbar progress: 60 with a minimum of 10 gives 50. Does nothing
        // before the slider exists.
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                mLightSeekBar.setProgress(intensity - mLightMinIntensity);
            }
        });
    }

    private void setLightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                mLightSeekBar.setEnabled(isEnabled);
                // A disabled slider is drawn at 45% alpha.
                mLightSeekBar.setAlpha(isEnabled ? 1f : 0.45f);
            }
        });
    }

    private void setFloodlightBrightness(final int intensity) {
        // These floodlight helpers post to the UI thread and expect mFloodlightBar to exist.
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightBrightnessControl(intensity));
    }

    private void setFloodlightIsOn(final boolean isOn) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightToggleControl(isOn));
    }

    private void setFloodlightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> mFloodlightBar.setEnabled(isEnabled));
    }

    @Override
    public void setPlaybackMode(VideoViewLayout.PLAYBACK_MODE mode) {
        // Switching between live and cvr refreshes controls and background.
        mPlaybackMode = mode;
        refresh();
    }

    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        // A different session is unbound first, so the old one stops drawing into this view.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }

        mPlayerSession = playerSession;

        // playerSession must not be null. The video view is bound before the listeners are added,
        // so frames have a target.
        mPlayerSession.bindVideoView(mCombinedZoomVideoView.getVideoView());
        mPlayerSession.addListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mZoomController);
        // Audio metadata is requested only in privacy-shutter test mode.
        mPlayerSession.setShouldPublishAudioMetaData(shouldPublishAudioMetaData());
        mAudioLevelMetaDataController.setAudioLevelChangedListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mAudioLevelMetaDataController);

        onPlayerSessionBound();
    }

    private boolean shouldPublishAudioMetaData() {
        return streamMode == StreamMode.PRIVACY_SHUTTER_TEST;
    }

    private void onPlayerSessionBound() {
        if (mPlayerSession == null) return;
        // The zoom controller learns the streaming type before any zoom metadata arrives.
        mZoomController.setCurrentStreamingType(mPlayerSession.getVideoStreamingType());

        updateEventsHandler.post(() -> {
            if (mPlayerSession != null) {
                mPlayerHeaderBar.setIsLocalMode(mPlayerSession.isLocalStreaming());
                // The legacy indicator is used only when configurable indicators are enabled and
                // the stream comes from the cloud.
                if (FeatureAvailability.isConfigurableStreamingIndicatorEnabled()) {
                    mPlayerHeaderBar.setUseLegacyStreamingIndicator(mPlayerSession.getVideoStreamingType() == DeviceCapabilities.VideoStreamingType.CloudStreaming);

                }
            }
        });

        refresh();
    }

    @Override
    public void unbindPlayerSession() {
        // The video view is detached before the listeners are removed; the field is cleared before
        // the unbound handling reads it.
        if(mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeOnMetadataUpdatedListener(mZoomController);
            mPlayerSession.removeOnMetadataUpdatedListener(mAudioLevelMetaDataController);
            mPlayerSession = null;
            ArloLog.d(TAG, "mPlayerSession object set to null unbindPlayerSession()", true);
            onPlayerSessionUnbound();
        }
    }

    private void onPlayerSessionUnbound() {
        // The refresh is queued first, then zoom, resolution badge and talk are reset on the UI
        // thread.
        refresh();

        mZoomController.reset();

        updateEventsHandler.post(() -> {
            // Reset any zoom applied to the view
            mCombinedZoomVideoView.resetZoom();

            // Remove the video resolution text from the header bar
            mPlayerHeaderBar.setDisplayResolution(false, null);
            mPlayerHeaderBar.setResolutionDimmed(false);

            // Remove PTT mode from the bottom bar
            onPTTChange(false);
        });

        // A zero size makes the next layout use the fallback sizes until a new stream reports its
        // size.
        mVideoHeight = 0;
        mVideoWidth = 0;

        // A light that may be managed automatically is switched off, with no callbacks, so the UI
        // gets no reply.
        if (null != lightController && lightController.isLightOn()) {
            if (lightController.isAutoManagingAllowed()) {
                // Turn the light off if it may be managed automatically
                ArloContext ctx = ArloContext.withNewTransId();
                lightController.setEnable(false, ctx, null, null);
            }
        }
    }

    @Override
    public IjkPlayerController getController() {
        return controller;
    }

    public void setOnVideoViewActionButtonClickListener(OnVideoViewActionButtonClickListener listener) {
        // Receives actions that onAction passes on.
        mActionButtonClickListener = listener;
    }

    @Override
    public void setOnCVRButtonClickListener(VideoViewLayout.OnCVRButtonClickListener listener) {
        mCVRButtonClickListener = listener;
    }

    @Override
    public void setOnLightSeekbarListener(VideoViewLayout.OnLightSeekbarListener onSpotlightSeekbarListener) {
        mOnLightSeekbarListener = onSpotlightSeekbarListener;
    }

    /**
     * The sound-player callbacks below are left empty; only the playlist and timer clicks
     * navigate.
     */
    @Override
    public void onSoundPlayerPlayClicked(boolean isPlaying) {

    }

    @Override
    public void onSoundPlayerPreviousClicked() {

    }

    @Override
    public void onSoundPlayerNextClicked() {

    }

    @Override
    public void onSoundPlayerShuffleClicked(boolean isShuffleOn) {

    }

    @Override
    public void onSoundPlayerRepeatClicked(boolean isRepeatAllOn) {

    }

    @Override
    public void onSoundPlayerVolumeChanged(int volume) {

    }

    @Override
    public void onSoundPlayerProgressChanged(int newProgressSec, Runnable onChangesApplied) {

    }

    @Override
    public void onSoundPlayerMaximized() {

    }

    @Override
    public void onSoundPlayerMinimized() {

    }

    @Override
    public void setOnShutterButtonClickListener(VideoViewLayout.OnShutterButtonClickListener listener) {
        // Must be set before a privacy-shutter action arrives in onAction.
        this.mShutterButtonClickListener = listener;
    }

    @Override
    public void setShowKbArticleListener(VideoViewLayout.OnShowKbArticleListener listener) {
        this.showKbArticleListener = listener;
    }

    public void onShowKbArticle(String articleURL) {
        // With no listener the article URL is dropped.
        if (null != showKbArticleListener) {
            showKbArticleListener.onShowKbArticle((articleURL));
        }
    }

    /**
     * Compares the device type only; other checks in this class use the model helpers.
     */
    private boolean isDoorbell() {
        // Is this camera a doorbell device
        return null != camera && null != camera.getDeviceType() && camera.getDeviceType() == DEVICE_TYPE.doorbell;
    }

    private void initHideBarTimer() {
        // 2-second one-shot with a tick interval equal to its length.
        mHideBarTimer = new HideBarTimer(2000L, 2000L);
    }

    /**
     * Determines if the media controls can be hidden or not.
     * The controls cannot be hidden if the video is stopped/paused.
     *
     * @return True if the media controls can be hidden, false otherwise.
     */
    private boolean canHideMediaControl() {
        // Bars and play button may auto-hide only while the controller reports playing.
        return null != controller && controller.isPlaying();
    }

    @Override
    public void requestLayout() {
        // Calls off the main thread are logged but still passed to the framework.
        if (!ThreadUtils.isOnMainThread()) {
            ArloLog.e(TAG, "requestLayout() called from non-main thread");
        }
        super.requestLayout();
    }

    @Override
    public int getBufferingIndicatorHeight() {
        // Returns 0 when the indicator is missing or has not been laid out.
        return bufferingIndicator != null ? bufferingIndicator.getHeight() : 0;
    }

    @Override
    public int getStreamingStatusBarHeight() {
        // Returns 0 without a player header bar.
        return mPlayerHeaderBar != null ? mPlayerHeaderBar.getStreamingStatusBarHeight() : 0;
    }

}
