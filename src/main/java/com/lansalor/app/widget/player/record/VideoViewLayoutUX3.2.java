package com.lansalor.app.widget.player.record;
import android.content.Context;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.settings.device.interactor.IsDeviceSettingsEngagementPendingInteractor;
import com.lansalor.app.settings.device.view.noncriticalmessage.interactor.GetSuitableSettingsMessageCountInteractor;
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.timeline.TimelineView;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.QaAutomationUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionToPopupMenuItemAdapter;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera cell for the device list or the full-screen player. Depending on the constructor flags it
 * shows the header, player bars, live canvas, zoom label, buffering indicator and notifications,
 * and it relays modal notification actions.
 */
public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {
	private final float DEFAULT_VIEW_FOREGROUND_ALPHA = 0.6f;

	private final int playerBottomBarHeight;

	public boolean bDisplayOfflineForTimeline = true;

	private boolean isTimelineCurrentDay = true;

	private boolean canBeActivated = false;
	private boolean isMediaControlsVisible = true;
	private boolean isPlayPauseButtonVisible = true;
  private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
	private boolean isCVRAvailable = false;
	private boolean isUseCardView = false;
	private boolean isCardViewInFullScreen = false;

	public boolean bShowTimeline;
	private CameraInfo camera;
	private StreamMode streamMode;
	private Context mContext;
	private boolean isTablet;

	RelativeLayout view; // whole container for a cell

	HeaderBar mHeaderBar;
	HeaderBarController mHeaderBarController;
	PlayerHeaderBar mPlayerHeaderBar;
	PlayerBottomBar mPlayerBottomBar;
	private CardView cardView;
	LinearLayout bufferingIndicator;
	private ArloTextView statusMessage;

	FrameLayout mFrameLayout;
  ImageView lastImage;

	CombinedZoomVideoView mCombinedZoomVideoView;

	AppCompatImageView imagePlay;

	LinearLayout.LayoutParams alertLayoutParams;

	ArloTextView mTextZoomValue;

	private View mBottomNotificationView;
	private ImageView mBottomNotificationImage;
	private TextView mBottomNotificationText;
	private BabycamWidgetControls mBabycamControls;
	private SoundPlayerWidget mSoundPlayerWidget;
  private OnGeoNotificationDismissListener onGeoNotificationDismissListener;
	private View mDismissibleNotificationView;
	private ArloTextView mDismissibleNotificationText;

	BlockableScroll parentScrollView;
	RecyclerView mParentContainer;
	private BasePlayerSession mPlayerSession;


	private TimelineView.OnTimelineActionListener mTimelineActionListener;
	private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;
	private AudioLevelMetaDataController mAudioLevelMetaDataController = new AudioLevelMetaDataController();

	private boolean showNonMotionDetectableArea = false;

	private DeviceCapabilities mDeviceCapabilities;

	/**
	 * Bound to the main looper, so work posted here, such as zoom callbacks and the first refresh,
	 * always runs on the UI thread.
	 */
	private Handler updateEventsHandler = new Handler(getContext().getMainLooper());
	private int displayedErrorLevel = 0;

	/**
	 * Bound to the looper of the thread that builds this view.
	 */
	private Handler refreshHandler = new Handler();

	// Toggles the media controls while the stream is playing or preparing
	private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = new VideoViewLayout.OnMediaControlsVisibilityChangeListener() {
		@Override
		public void onMediaControlsVisibilityChangeRequested() {
			// Controls toggle only while a stream is PLAYING or PREPARING. In any other state the
			// tap does nothing, so the play button stays as it was.
			if (mPlayerSession != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING
					|| mPlayerSession.getState() == BasePlayerSession.State.PREPARING)) {
				// The play/pause button follows the new controls state, which is the negation of
				// the current one.
				isPlayPauseButtonVisible = !isMediaControlsVisible;
				setMediaControlsVisible(!isMediaControlsVisible);
			}
		}
	};

	/**
	 * Interval equals duration, so the timer does nothing until it finishes, 2000 ms after start.
	 */
	private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000L, 2000L);

  private SmartActionsLayoutListener smartActionsLayoutListener = null;
  private ZoomController mZoomController;

	private final List<VideoViewLayoutMenuOption> menuOptions = new ArrayList<>();
	private VideoViewLayoutMenuOptionFactory menuOptionFactory;
	private final VideoViewLayoutMenuOptionToPopupMenuItemAdapter menuOptionAdapter;

	private boolean is7Inch;
	private boolean isAudioStreamLoading = false;
	private VideoViewLayout.OnFloodlightInteractionListener floodlightInteractionListener;
	private DeviceCapabilities mParentDeviceCapabilities;


	/**
	 * One-shot timer whose only effect is to hide the play button when it finishes.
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
			if (imagePlay != null) {
				imagePlay.setVisibility(View.GONE);
			}
			// Kept in step with the view so later toggles start from the hidden state.
			isPlayPauseButtonVisible = false;
		}
	}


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
		super(context);
		floodlightInteractionListener = actionListener;

		isTablet = AppSingleton.getInstance().isTablet();
		is7Inch = AppSingleton.getInstance().is7Inch();

		// The interactive bar takes space only on a live interactive stream without a timeline.
		// Otherwise it reserves 0 px.
		bar_height_px = bShowTimeline || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM ? 0 : barHeight;
		// The floodlight bar needs the same live conditions, and the camera must also be a video
		// floodlight.
		floodlight_bar_height_px = !DeviceModelUtils.isVideoFloodlight(camera) || bShowTimeline || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM ? 0 : floodlightBarHeight;
		playerBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);

		this.canBeActivated = canBeActivated;
		this.bShowTimeline = bShowTimeline;
		this.isUseCardView = isUseCardView;
		isCardViewInFullScreen = false;
		this.camera = camera;
		initHideBarTimer();
		// Suppliers and method references are evaluated each time the factory asks. A new
		// pending-engagement interactor is built on every call, so the menu reflects the current
		// state rather than the state at construction.
		menuOptionFactory = new VideoViewLayoutMenuOptionFactory(camera,FeaturesAccessUtils::isSubscriptionManagementAllowed,FeaturesAccessUtils::isCvrTimelineViewAllowed,
				() -> (new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera)).invoke(),this::hasCvrPlansAvailableForPurchase);
		menuOptionAdapter = new VideoViewLayoutMenuOptionToPopupMenuItemAdapter(context);

		mDeviceCapabilities = camera.getDeviceCapabilities();

		BaseStation mParentBaseStation = camera.getParentBasestation();
		// Stays null for cameras without a parent base station, so readers must check for null.
		if (mParentBaseStation != null) mParentDeviceCapabilities = mParentBaseStation.getDeviceCapabilities();

		setCameraId(camera.getCameraSerial());
		this.streamMode = streamMode;
		mContext = context;
		setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With a card view, the cell container sits inside the card with the container padding as
		// margins. CardView is a FrameLayout, so the container needs FrameLayout params here.
		// Without a card, the container is added directly with RelativeLayout params.
		if (isUseCardView) {
			cardView = new CardView(context);
			cardView.setRadius(getResources().getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
			cardView.setElevation(PixelUtil.dpToPx(context, 5));
			cardView.setPreventCornerOverlap(false);
			int containerPadding = getResources().getDimensionPixelSize(R.dimen.video_view_layout_container_padding);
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

		// The CAMERA_POSITION flag tells the header bar this widget is used for positioning the
		// camera.
		mHeaderBar = new HeaderBar(camera, context, streamMode == StreamMode.CAMERA_POSITION);
		mHeaderBar.setOnHeaderBarButtonClickedListener(this);
		mHeaderBar.setClickable(true);
		mHeaderBarController = new HeaderBarController(mHeaderBar,
				new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera),
				new GetSuitableSettingsMessageCountInteractor(camera, SettingsMessageScenarioLists.getListOfCameraScenarios())
		);

		initializeLightController();

		mPlayerHeaderBar = new PlayerHeaderBar(context);
		mPlayerHeaderBar.setOnInterceptTouchEventListener(this);
		mPlayerHeaderBar.setActionListener(this);
		mPlayerHeaderBar.setVisibility(View.GONE);
		mPlayerHeaderBar.setShouldHideSmartActions(bShowTimeline);

		mPlayerBottomBar = new PlayerBottomBar(context);
		mPlayerBottomBar.setOnInterceptTouchEventListener(this);
		mPlayerBottomBar.setActionListener(this);
		mPlayerBottomBar.setVisibility(View.GONE);

		// In timeline mode the header starts hidden with BAR_ALPHA already applied, ready for when
		// it is shown.
		if (bShowTimeline) {
			mHeaderBar.setAlpha(BAR_ALPHA);
			mHeaderBar.setVisibility(GONE);
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a root, so its layout params must be set explicitly before it is added,
		// as done further down.
		bufferingIndicator = (LinearLayout) inflater.inflate(R.layout.buffering_indicator_layout, null);
		statusMessage = bufferingIndicator.findViewById(R.id.buffering_msg);

		// construct live player canvas
		mFrameLayout = new FrameLayout(mContext);

		// Bottom padding keeps video content above the lower bars. It is 0 when those bars take no
		// space.
		mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());
		// Touches on the canvas are forwarded to the zoom view. The lambda reads the field only
		// when a touch arrives, after the view has been assigned below.
		mFrameLayout.setOnTouchListener((View v, MotionEvent event) -> mCombinedZoomVideoView.onTouchEvent(event));

	  addViewToCard(mFrameLayout,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    lastImage = new ImageView(mContext);
    AppseeUtils.markViewAsSensitive(lastImage);
    lastImage.setImageResource(AttrUtil.getResourceFromAttr(mContext, R.attr.uiColorCameraThumbnailBackground));
    FrameLayout.LayoutParams lastImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    lastImage.setLayoutParams(lastImageParams);
    // Added before the video view, so the last image lies beneath it in the frame's z-order.
    mFrameLayout.addView(lastImage);

		mCombinedZoomVideoView = createCombinedZoomVideoView();
		// The QA description is unique per cell because it embeds the device id.
		QaAutomationUtilsKt.setContentDescriptionForQa(mCombinedZoomVideoView, String.format("cameraOverlay_%s", camera.getDeviceId()));
		mFrameLayout.addView(mCombinedZoomVideoView);

		new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.addRule(RelativeLayout.CENTER_IN_PARENT);

		imagePlay = createPlayButtonView();
		imagePlay.setOnClickListener(v -> onPlayButtonClicked());

		mFrameLayout.addView(imagePlay);

		alertLayoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

    RelativeLayout.LayoutParams mBottomLeftContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    mBottomLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    mBottomLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    int margin = PixelUtil.dpToPx(this.getContext(), isTablet ? 20 : 10);
    // Example on a tablet: margins are 20 dp. Without a timeline, the bottom margin is 20 dp plus
    // the lower bars' height in pixels.
    mBottomLeftContainerLayoutParams.setMargins(margin, 0, 0, margin + (bShowTimeline ? 0 : getLowerBarsHeightPixelSize()));

    setCameraInfo(camera);
		mTextZoomValue = new ArloTextView(mContext);
    if (isTablet) {
      mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom_Tablet);
    } else {
      mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom);
    }
    mTextZoomValue.setShadowLayer(1, 1, 1, AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary));

		FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mTextZoomValue.setBackgroundResource(R.drawable.rectangle_gray_rounded_background);
		int padding = PixelUtil.dpToPx(context, 5);
		mTextZoomValue.setPadding(padding, padding, padding, padding);
		mTextZoomValue.setLayoutParams(zoomParams);
		// Alpha 0.01 leaves the label laid out and effectively invisible until the zoom level is
		// shown.
		mTextZoomValue.setAlpha(0.01F);
		mFrameLayout.addView(mTextZoomValue);

		FrameLayout.LayoutParams mFloodControlHintLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mFloodControlHintLayoutParams.gravity = Gravity.BOTTOM;

		updateBottomLeftContainerLayoutParams();

		FrameLayout.LayoutParams bufferingIndicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// On an interactive live stream the indicator sits at the top centre; in every other mode
		// it is centred.
		if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
			bufferingIndicatorParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else {
			bufferingIndicatorParams.gravity = Gravity.CENTER;
		}
		bufferingIndicator.setLayoutParams(bufferingIndicatorParams);
		mFrameLayout.addView(bufferingIndicator);

    mBottomNotificationView = inflate(mContext, R.layout.video_view_geo_notification, null);
    mBottomNotificationView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap with no listener set is ignored. The listener receives this camera's device id.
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
		addViewToCard(mBottomNotificationView);

		// Add Babycam controls to Camera Widget in body
		if (streamMode != StreamMode.CAMERA_POSITION && "ABC1000".equalsIgnoreCase(camera.getModelId()) && !bShowTimeline) {
			mBabycamControls = new BabycamWidgetControls(context, camera);

			RelativeLayout.LayoutParams babycamParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			babycamParams.topMargin = mHeaderBar.getMeasuredHeight();
			addViewToCard(mBabycamControls, babycamParams);
			mBabycamControls.setVisibility(View.VISIBLE);

			mSoundPlayerWidget = new SoundPlayerWidget(context);
			// INVISIBLE rather than GONE, so the widget keeps its layout space.
			mSoundPlayerWidget.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams soundPlayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			soundPlayerParams.topMargin = mHeaderBar.getMeasuredHeight();
			addViewToCard(mSoundPlayerWidget, soundPlayerParams);
		}

		mDismissibleNotificationView = inflate(mContext, R.layout.dismissible_notification_layout, null);
		mDismissibleNotificationView.findViewById(R.id.actionClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDismissibleNotification();
			}
		});
		mDismissibleNotificationText = mDismissibleNotificationView.findViewById(R.id.textview_dismissible_notification);
		mDismissibleNotificationView.setVisibility(View.GONE);
		// Tapping the notification body only removes focus from its text. Only the close action
		// hides it.
		mDismissibleNotificationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDismissibleNotificationText.clearFocus();
			}
		});
		RelativeLayout.LayoutParams dismissibleViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Without a timeline the notification stops above the lower bars so it does not cover
		// them.
		if (!bShowTimeline) {
			dismissibleViewLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
		}
		mDismissibleNotificationView.setLayoutParams(dismissibleViewLayoutParams);
		addViewToCard(mDismissibleNotificationView);

		mZoomController = new ZoomController(camera, mCombinedZoomVideoView, this);
    mZoomController.setOnZoomListener(new ZoomController.OnZoomListener() {

      @Override
      public void onZoomChanged(final RectF zoomLocationInfo) {
        // Posted to the main looper so the zoom location view is updated on the UI thread,
        // whatever thread reports the zoom.
        updateEventsHandler.post(() -> {
          getOrCreateZoomLocationView().setArea(zoomLocationInfo);
          updateZoomLocationView();
        });
      }

      @Override
      public void onZoomProgress(boolean inProgress) {
        // The buffering indicator is re-evaluated whenever zoom starts or stops.
        updateEventsHandler.post(() -> updateBufferingIndicator());
      }
    });

    // Posted rather than called directly, so the first refresh runs only after the constructor has
    // returned.
    updateEventsHandler.post(this::refresh);
	}

  @Override
  public PlayerHeaderBar getPlayerHeaderBar() {
    return mPlayerHeaderBar;
  }


	@Override
	public void setBabycamControlsListener(BabycamControlsListener listener) {
		// No-op for cameras that have no babycam controls.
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
	 * No card view and no floodlight listener.
	 */
	public VideoViewLayoutUX3(Context context, CameraInfo camera, StreamMode streamMode, boolean bShowTimeline, boolean canBeActivated) {
		this(context, camera, streamMode, bShowTimeline, canBeActivated, false,null);
	}

	private int bar_height_px;

	private int floodlight_bar_height_px;

	/**
	 * Example: a 48 px interactive bar plus a 40 px floodlight bar gives 88 px. In timeline mode
	 * both are 0, so this returns 0.
	 */
	private int getLowerBarsHeightPixelSize() {
		return bar_height_px + floodlight_bar_height_px;
	}
}
