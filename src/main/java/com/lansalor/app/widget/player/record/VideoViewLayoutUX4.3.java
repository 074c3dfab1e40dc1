package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.databinding.CameraBottomPanelBinding;
import com.lansalor.app.databinding.CameraModalNotificationBinding;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.offers.domain.HasCvrPlansAvailableForPurchaseForLocationInteractor;
import com.lansalor.app.service.offer.HasCvrPlansAvailableForPurchaseInteractor;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.timeline.TimelineView;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.light.FloodlightDeviceWidgetLightController;
import com.lansalor.app.widget.camera.light.SpotlightDeviceWidgetLightController;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.FirstVisibleAnchorProvider;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationView;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarControllerUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback {
	private double aspectRatio;
	private int bar_height_px;
	private IjkPlayerController controller;  //when this is not null it will control the video
	private int floodlight_bar_height_px;
	private DeviceWidgetLightController lightController;
	private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;
	FloodlightBar mFloodlightBar;
	private BasePlayerSession mPlayerSession;
	private TimelineView.OnTimelineActionListener mTimelineActionListener;
	private ZoomLocationView mZoomLocationView;
	private ModalNotificationControllerUX4 modalNotificationController;
	private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;
	private View.OnClickListener onBackgroundClickListener;
	private OnGeoNotificationDismissListener onGeoNotificationDismissListener;
	BlockableScroll parentScrollView;
	private final int playerBottomBarHeight;
	public boolean bDisplayOfflineForTimeline;
	private boolean isTimelineCurrentDay;
	private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;
	private boolean isUseCardView;
	private Handler updateEventsHandler;
	private final List<VideoViewLayoutMenuOption> menuOptions;
	private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener;
	private HidePlayButtonTimer mHidePlayButtonTimer;
	private IsDeviceOpenPrivacyShieldAvailableInteractor isOpenPrivacyShieldAvailableInteractor;
	private WidgetSize widgetSize;
	private InflationType inflationType;
	private boolean isTablet;
	private CameraInfo camera;
	private VideoViewLayoutMenuOptionFactory menuOptionFactory;
	private DeviceCapabilities mDeviceCapabilities;
	private DeviceCapabilities mParentDeviceCapabilities;
	private StreamMode streamMode;
	private Context mContext;
	RelativeLayout view;
	FrameLayout mFrameLayout;
	HeaderBar mHeaderBar;
	HeaderBarControllerUX4 mHeaderBarController;
	PlayerHeaderBar mPlayerHeaderBar;
	PlayerBottomBar mPlayerBottomBar;
	CombinedZoomVideoView mCombinedZoomVideoView;
	AppCompatImageView imagePlay;
	CameraBottomPanelBinding bottomPanelBinding;
	private BabycamWidgetControls mBabycamControls;

	public enum InflationType {
		DASHBOARD,
		DEVICES,
		DETAILS
	}

	private class HidePlayButtonTimer extends CountDownTimer {
		public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Hides the play button when the countdown ends and records that it is no longer
			// visible.
			if (imagePlay != null) {
				imagePlay.setVisibility(View.GONE);
			}
			isPlayPauseButtonVisible = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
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
	 * Height of the container below the video: header bar plus floodlight bar, e.g. 48 px + 40 px
	 * = 88 px.
	 */
	private int getLowerBarsHeightPixelSize() {
		return bar_height_px + floodlight_bar_height_px;
	}

	/**
	 * 1.5 is a 3:2 frame for dashboard cards, 1 is a square frame for doorbells in details, and
	 * 1.7777777777777777 is 16/9 for everything else.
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

	private boolean hasCvrPlansAvailableForPurchase() {
		// With locations enabled the offers repository decides; otherwise the plans from
		// VuezoneModel are used, and a null list counts as empty.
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

	private void showModalNotification(RankedResultNotificationScenarios notificationScenario) {
		// The notification views are created and added to the frame layout only once; later calls
		// reuse the controller.
		if (modalNotificationController == null) {
			ModalNotificationView modalNotificationView = new ModalNotificationView(getContext());
			mFrameLayout.addView(modalNotificationView);

			CameraModalNotificationBinding notificationBinding = CameraModalNotificationBinding.inflate(LayoutInflater.from(mContext));
			mFrameLayout.addView(notificationBinding.getRoot());

			modalNotificationController = new ModalNotificationControllerUX4(modalNotificationView, this, notificationBinding, camera, isOpenPrivacyShieldAvailableInteractor);
		}

		// The size flag is set on every call because the widget size can change between
		// notifications.
		modalNotificationController.setIsLargeSize(widgetSize == WidgetSize.LARGE);
		modalNotificationController.showModalNotification(notificationScenario);
	}

	private ZoomLocationView getOrCreateZoomLocationView() {
		if (mZoomLocationView == null) {
			createZoomLocationView();
		}

		return mZoomLocationView;
	}

	private void createZoomLocationView() {
		mZoomLocationView = new ZoomLocationView(getContext());
		// Fixed 75 dp width, bottom-left, with a 10 dp margin on tablets and 5 dp otherwise.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 75), ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.bottomMargin = layoutParams.leftMargin = PixelUtil.dpToPx(getContext(), isTablet ? 10 : 5);
		mZoomLocationView.setLayoutParams(layoutParams);
		mFrameLayout.addView(mZoomLocationView);
	}

	private CombinedZoomVideoView createCombinedZoomVideoView() {
		CombinedZoomVideoView combinedZoomVideoView = new CombinedZoomVideoView(getContext());
		combinedZoomVideoView.setMediaControlsVisibilityListener(mMediaControlsVisibilityListener);
		combinedZoomVideoView.setPinchToZoomActionListener(this);
		// Starts disabled; refresh enables it only while the session is playing.
		combinedZoomVideoView.setPinchToZoomEnabled(false);
		combinedZoomVideoView.getVideoView().setOnSurfaceChangedListener(this);
		combinedZoomVideoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return combinedZoomVideoView;
	}

	private AppCompatImageView createPlayButtonView() {
		AppCompatImageView appCompatImageView = new AppCompatImageView(getContext());
		appCompatImageView.setId(R.id.button_play_live_imageview);
		appCompatImageView.setImageResource(R.drawable.ic_devices_play_big);
		appCompatImageView.setAdjustViewBounds(true);
		// Hidden until play/pause state makes it visible; the id lets it be found as the coach
		// mark anchor.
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

	private void onPlayButtonClicked() {
		if (onGeoNotificationDismissListener != null) {
			onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
		}

		if (controller != null) {
			// Preparing and buffering count as playing, so a click in those states pauses instead
			// of starting a second play.
			if (controller.isPlaying() || controller.isPreparing() || controller.isBuffering()) {
				if (mHidePlayButtonTimer != null) {
					mHidePlayButtonTimer.cancel();
				}
				stopHideMediaControls();

				// A light that the widget is allowed to manage is switched off before the stream
				// pauses; the callbacks report success or failure to onLightChangedResponse.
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
				// Starting a doorbell stream closes its live-stream coach mark, because the mark
				// points at this play button.
				if (DeviceModelUtils.isVideoDoorbell(camera) && CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL)) {
					CoachMarkManager.close(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
				}

				controller.onPlayClicked();
				logLiveStreamInteraction(EventProperties.EventPropertyValue.Play);
			}
		}

		// camera is dereferenced here whether or not a controller is set, so camera must be
		// assigned before the button can be clicked.
		AppSingleton.getInstance().sendEventGA("Devices", "Play", "camera<" + camera.getDisplayOrder() + ">");
	}

	@Override
	public VideoView getVideoView() {
		return mCombinedZoomVideoView.getVideoView();
	}

	public FloodlightBar getFloodlightBar() {
		return mFloodlightBar;
	}

	private void setCameraInfo(CameraInfo cameraInfo) {
		mHeaderBar.setCameraInfo(cameraInfo);

		// Header and bottom bars are built only for interactive live stream; other modes keep the
		// header bar as it was given.
		if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
			// HeaderBar
			RelativeLayout.LayoutParams headerBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bar_height_px);
			mHeaderBar.setLayoutParams(headerBarParams);

			// Bottom layout
			LinearLayout bottomBars = new LinearLayout(getContext());
			// Raised one step above the frame layout so the bars draw over the video.
			bottomBars.setZ(mFrameLayout.getZ() + 1f);
			bottomBars.setOrientation(LinearLayout.VERTICAL);
			bottomBars.addView(mHeaderBar);

			// FloodlightBar
			if (DeviceModelUtils.isVideoFloodlight(cameraInfo)) {
				mFloodlightBar = createFloodlightBarView();
			}

			// Sized for the header bar plus the floodlight bar, even when the camera has no
			// floodlight.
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

			// The player bottom bar is added only on large widgets outside the details screen.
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

	private FloodlightBar createFloodlightBarView() {
		FloodlightBar floodlightBar = new FloodlightBar(camera, getContext(), this);
		floodlightBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, floodlightBarHeight));
		return floodlightBar;
	}

	@Override
	public boolean isFullyVisibleInParentScrollView() {
		if (parentScrollView == null) {
			return false;
		}

		Rect rect = new Rect();
		parentScrollView.getHitRect(rect);
		boolean fullyVisible = getLocalVisibleRect(rect);
		// Fully visible means the visible part is at least as tall and as wide as this view;
		// without a scroll parent the answer is always false.
		return fullyVisible && rect.height() >= getHeight() && rect.width() >= getWidth();
	}

	@Override
	public void updateCoachMarks() {
		// The header bar is told it is hidden whenever the widget is not fully on screen, for
		// every stream mode.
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

		// The doorbell coach mark is shown only for an online doorbell whose mark is still needed.
		if (DeviceModelUtils.isVideoDoorbell(camera) && camera.isOnlineForStreaming() && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, camera)) {
			CoachMark explainLiveStreamVideoDoorbellCoachMark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
			CoachMarkCloseHandler coachMarkCloseHandler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, this);
			liveStreamCoachMarkAnchorProvider = new FirstVisibleAnchorProvider(generateAnchorsForLiveStreamVideoDoorbell());
			CoachMarkManager.displayCoachMark(liveStreamCoachMarkAnchorProvider, explainLiveStreamVideoDoorbellCoachMark, null, coachMarkCloseHandler);
		}
	}

	private List<View> generateAnchorsForLiveStreamVideoDoorbell() {
		// The play button is the only anchor for the doorbell coach mark.
		List<View> anchors = new ArrayList<>();
		anchors.add(imagePlay);
		return anchors;
	}

	private void addViewToCard(View child) {
		// Children go into the card view when one is used, otherwise directly into this layout.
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

	private void initializeLightController() {
		// Without capabilities nothing can be chosen, so this waits for a later refresh that
		// supplies them.
		if (mDeviceCapabilities == null) {
			return;
		}

		// Created once; floodlight capability takes precedence over spotlight, and a device with
		// neither gets no light controller.
		if (lightController == null) {
			if (mDeviceCapabilities.getFloodlight() != null) {
				lightController = new FloodlightDeviceWidgetLightController(camera);
			} else if (mDeviceCapabilities.hasSpotlight()) {
				lightController = new SpotlightDeviceWidgetLightController(camera);
			}
		}

		// The slider range is recomputed on every call, even when the controller already existed.
		if (mFloodlightBar != null) {
			mFloodlightBar.updateSliderRange();
		}
	}

	@Override
	public void refresh() {
		if (!isAttachedToWindow()) {
			return;
		}

		if (camera == null) {
			ArloLog.i(TAG, "VideoViewLayout for position mode can not be refreshed.");
			return;
		}

		// Options are replaced inside the existing list, so anyone holding that list sees the new
		// content.
		CollectionKt.replaceContent(menuOptions, menuOptionFactory.create());
		mHeaderBar.refreshNumRecordingsAndLocalStorageIcon();
		// The settings button shows multiple actions only when there are two or more options.
		mHeaderBar.setHasMultipleActionsUnderSettingsButton(menuOptions.size() > 1);
		updateModalNotification();

		// Non-interactive modes only need the background and buffering state; the capability and
		// control updates below apply to live stream only.
		if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
			updateEventsHandler.post(() -> {
				mCombinedZoomVideoView.setAlpha(1f);
				updateBackground();
				updateBufferingIndicator();
			});
			return;
		}

		// Capabilities are captured once, the first time the camera reports them; later refreshes
		// keep the stored value.
		if (mDeviceCapabilities == null && camera.getDeviceCapabilities() != null) {
			mDeviceCapabilities = camera.getDeviceCapabilities();
			mHeaderBar.setDeviceCapabilities(mDeviceCapabilities);
			initializeLightController();
		}

		if (mParentDeviceCapabilities == null && camera.getParentBasestation() != null && camera.getParentBasestation().getDeviceCapabilities() != null) {
			mParentDeviceCapabilities = camera.getParentBasestation().getDeviceCapabilities();
			mHeaderBar.setParentDeviceCapabilities(mParentDeviceCapabilities);
		}

		// Offline is shown on the timeline only when it is on the current day and in live
		// playback.
		bDisplayOfflineForTimeline = isTimelineCurrentDay && mPlaybackMode == PLAYBACK_MODE.live;

		updateControls();
		updateBackground();
		updateOptionsMenu();
		updateInlineAlertIcon();
		// Pinch-to-zoom is allowed only while the session is actually playing.
		mCombinedZoomVideoView.setPinchToZoomEnabled(mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING);
		updateEventsHandler.post(() -> VideoViewLayoutUX4.this.getParent().requestLayout());

		bottomPanelBinding.name.setText(camera.getDeviceName());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The frame layout is added only when it has no parent, so repeated attach calls never add
		// it twice.
		if (mFrameLayout.getParent() == null) {
			addViewToCard(mFrameLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		// Posted rather than called directly, so refresh runs after the attach pass has finished;
		// refresh returns early while the view is not attached.
		post(this::refresh);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Detach the frame layout from its parent so that onAttachedToWindow can add it again;
		// adding a view that still has a parent throws IllegalStateException.
		if (mFrameLayout.getParent() != null) {
			((ViewGroup) mFrameLayout.getParent()).removeView(mFrameLayout);
		}

		super.onDetachedFromWindow();
	}

	@Override
	public void updateControls() {
		if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
			return;
		}

		// Posted to the handler, so camera is checked again when the task runs rather than when it
		// is queued.
		updateEventsHandler.post(() -> {
			if (camera == null) {
				return;
			}

			updatePausePlay();
			updateLatestActivityTextView();
			updateBabycamControls();

			updateBars();
			updateBufferingIndicator();

			// Push-to-talk is turned off whenever there is no session or the session is not
			// playing.
			if (isPushToTalkActive() && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)) {
				onPTTChange(false);
			}

			updateZoomLocationView();
		});
	}

}
