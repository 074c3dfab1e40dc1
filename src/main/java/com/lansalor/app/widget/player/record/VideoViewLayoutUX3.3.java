package com.lansalor.app.widget.player.record;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.offers.domain.HasCvrPlansAvailableForPurchaseForLocationInteractor;
import com.lansalor.app.service.offer.HasCvrPlansAvailableForPurchaseInteractor;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.light.FloodlightDeviceWidgetLightController;
import com.lansalor.app.widget.camera.light.SpotlightDeviceWidgetLightController;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.FirstVisibleAnchorProvider;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationView;
import com.lansalor.app.widget.player.modalnotification.scenario.NeverStreamedScenario;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarController;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {
    private Handler refreshHandler;
    private Handler updateEventsHandler;
    private BasePlayerSession mPlayerSession = null;
    private CameraInfo camera;
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;

    private IjkPlayerController controller;
    RelativeLayout view;

    BlockableScroll parentScrollView = null;

    private boolean isTablet;
    private HidePlayButtonTimer mHidePlayButtonTimer;
    private int bar_height_px;
    private int floodlight_bar_height_px;
    private boolean isUseCardView;
    private StreamMode streamMode;
    private final int playerBottomBarHeight;

    //UI
    LinearLayout bufferingIndicator;
    AppCompatImageView imagePlay;
    private ZoomController mZoomController;
    private ZoomLocationView mZoomLocationView;
    FrameLayout mFrameLayout;
    HeaderBar mHeaderBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    private ArloTextView statusMessage;
    HeaderBarController mHeaderBarController;
    FloodlightBar mFloodlightBar;
    CombinedZoomVideoView mCombinedZoomVideoView;

    private final List<VideoViewLayoutMenuOption> menuOptions;
    private VideoViewLayoutMenuOptionFactory menuOptionFactory;

    private ModalNotificationView neverStreamedScenarioModalNotificationView;
    private ModalNotificationController modalNotificationController;
    private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;
    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;

    private DeviceWidgetLightController lightController;

    public boolean bDisplayOfflineForTimeline;

    private boolean isTimelineCurrentDay;
    private PLAYBACK_MODE mPlaybackMode;

    private Context mContext;
    private OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener;

    /**
     * Only onFinish matters: it hides the play button and clears the visibility flag.
     */
    private class HidePlayButtonTimer extends CountDownTimer {
        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (imagePlay != null) {
                imagePlay.setVisibility(GONE);
            }
            isPlayPauseButtonVisible = false;
        }

        @Override public void onTick(long millisUntilFinished) { }
    }

    private boolean hasCvrPlansAvailableForPurchase() {
        // The interactor depends on whether locations are enabled. Without locations, null
        // available plans are treated as an empty list.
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
        // The controller and its view are created once. The camera and the position-mode flag are
        // captured at that moment, so later changes to either are not seen.
        if (modalNotificationController == null) {
            final ModalNotificationView modalNotificationView = new ModalNotificationView(getContext());
            mFrameLayout.addView(modalNotificationView);
            modalNotificationController = new ModalNotificationController(modalNotificationView, camera, this, (streamMode == StreamMode.CAMERA_POSITION), ServicePlanModuleUtilKt.provideServicePlanRepository(), UserLocationModuleUtilKt.provideUserLocationsRepository());
        }

        modalNotificationController.showModalNotification(scenario);

        // The never-streamed view is kept for the next coach mark anchors. If a live-stream coach
        // mark is already active, its icon joins the current anchors at once.
        if (scenario == NeverStreamedScenario.INSTANCE) {
            neverStreamedScenarioModalNotificationView = modalNotificationController.getView();

            if (liveStreamCoachMarkAnchorProvider != null) {
                liveStreamCoachMarkAnchorProvider.addNewAnchor(neverStreamedScenarioModalNotificationView.getIconView());
            }
        }
    }

    private ZoomLocationView getOrCreateZoomLocationView() {
        if (mZoomLocationView == null) {
            createZoomLocationView();
        }
        return mZoomLocationView;
    }

    private void createZoomLocationView() {
        mZoomLocationView = new ZoomLocationView(getContext());
        // 75 dp wide, pinned bottom-left, with a margin of 10 dp on tablets and 5 dp otherwise.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 75), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = params.bottomMargin = isTablet ?
                PixelUtil.dpToPx(getContext(), 10) : PixelUtil.dpToPx(getContext(), 5);
        mZoomLocationView.setLayoutParams(params);
        mFrameLayout.addView(mZoomLocationView);
    }

    private CombinedZoomVideoView createCombinedZoomVideoView() {
        CombinedZoomVideoView videoView = new CombinedZoomVideoView(getContext());
        videoView.setMediaControlsVisibilityListener(mMediaControlsVisibilityListener);
        videoView.setPinchToZoomActionListener(this);
        // Starts disabled and is enabled by executeRefresh only while playing.
        videoView.setPinchToZoomEnabled(false);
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
        // INVISIBLE rather than GONE, so the button keeps its layout space before it is first
        // shown.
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
        // Hidden until the privacy shutter state calls for it.
        privacyShutterView.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.device_widget_privacy_shutter_icon_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        privacyShutterView.setLayoutParams(layoutParams);
        return privacyShutterView;
    }

    private void onPlayButtonClicked() {
        if (onGeoNotificationDismissListener != null) {
            // Requires camera to be non-null. It is also dereferenced for the analytics event
            // below.
            onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
        }
        if (controller != null) {
            // The idle state (not playing, preparing or buffering) starts playback. Any other
            // state takes the pause path.
            if (!controller.isPlaying() && !controller.isPreparing() && !controller.isBuffering()) {
                if (DeviceModelUtils.isVideoDoorbell(camera) && CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL)) {
                    CoachMarkManager.close(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
                }

                controller.onPlayClicked();
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Play);
            } else {
                // Cancelled so the play/pause button is not hidden while pausing.
                if (mHidePlayButtonTimer != null) {
                    mHidePlayButtonTimer.cancel();
                }
                stopHideMediaControls();
                // An auto-managed light that is on is switched off along with the pause. Both
                // callbacks report the off state, passing success or failure as the second
                // argument.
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
        // Sent on every click, even when there is no controller.
        AppSingleton.getInstance().sendEventGA("Devices", "Play", "camera<" + camera.getDisplayOrder() + ">");
    }



    @Override
    public VideoView getVideoView() {
        return mCombinedZoomVideoView.getVideoView();
    }


    private void setCameraInfo(CameraInfo camera) {
        mHeaderBar.setCameraInfo(camera);

        // Bars are added only in interactive live stream mode. An existing parent makes addView
        // throw, so this must run only once for the same bar views.
        if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bar_height_px);
            mHeaderBar.setLayoutParams(barParams);

            LinearLayout holderLayout = new LinearLayout(getContext());
            holderLayout.setOrientation(LinearLayout.VERTICAL);
            // The header bar sits above the optional floodlight bar. Together they use the height
            // from getLowerBarsHeightPixelSize, aligned to the bottom.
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

            // Player overlay bars: the header at the top with wrapped height, and the bottom bar
            // at the bottom with a fixed height.
            mFrameLayout.addView(mPlayerHeaderBar, params1);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerBottomBarHeight);
            params2.gravity = Gravity.BOTTOM;

            mFrameLayout.addView(mPlayerBottomBar, params2);


        }
    }

    private FloodlightBar createFloodlightBarView() {
        FloodlightBar floodlightBar = new FloodlightBar(camera, getContext(), this);
        floodlightBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, floodlight_bar_height_px));
        return floodlightBar;
    }

    @Override
    public boolean isFullyVisibleInParentScrollView() {
        // With no scroll parent the view never counts as fully visible, so coach marks are not
        // shown.
        if (parentScrollView == null) return false;

        Rect scrollViewHitRect = new Rect();
        parentScrollView.getHitRect(scrollViewHitRect);
        // getLocalVisibleRect overwrites the rect with this view's visible part. Example: a 300 px
        // tall view with 200 px visible gives false.
        return this.getLocalVisibleRect(scrollViewHitRect) &&
                scrollViewHitRect.height() >= this.getHeight() &&
                scrollViewHitRect.width() >= this.getWidth();
    }

    @Override
    public void updateCoachMarks() {
        // Whenever the view is not fully visible, the header bar is marked as not fully visible in
        // every mode. It is marked visible only in interactive mode.
        if (!isFullyVisibleInParentScrollView()) {
            mHeaderBarController.setIsHeaderBarFullyVisible(false);
            return;
        }

        if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            return;
        }

        mHeaderBarController.setIsHeaderBarFullyVisible(true);
        mHeaderBarController.refresh();

        // Each qualifying call builds a new anchor provider, which replaces the one used by
        // showModalNotification.
        if (DeviceModelUtils.isVideoDoorbell(camera)
                && camera.isOnlineForStreaming()
                && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, camera)) {
            CoachMark coachMark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
            CoachMarkCloseHandler coachMarkCloseHandler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, this);
            liveStreamCoachMarkAnchorProvider = new FirstVisibleAnchorProvider(generateAnchorsForLiveStreamVideoDoorbell());
            CoachMarkManager.displayCoachMark(liveStreamCoachMarkAnchorProvider, coachMark, null, coachMarkCloseHandler);
        }
    }

    private List<View> generateAnchorsForLiveStreamVideoDoorbell() {
        List<View> coachMarkAnchors = new ArrayList<>();
        coachMarkAnchors.add(imagePlay);

        // the never-streamed notification icon is used as an extra anchor only once
        if (neverStreamedScenarioModalNotificationView != null) {
            coachMarkAnchors.add(neverStreamedScenarioModalNotificationView.getIconView());
            neverStreamedScenarioModalNotificationView = null;
        }

        return coachMarkAnchors;
    }

    private void addViewToCard(View view) {
        // Card mode adds to the inner card layout. Otherwise views go directly onto this layout.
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

    private void initializeLightController() {
        if (mDeviceCapabilities == null) {
            return;
        }

        // Created only once. Floodlight capability takes precedence over spotlight, and with
        // neither the controller stays null.
        if (lightController == null) {
            if (mDeviceCapabilities.getFloodlight() != null) {
                lightController = new FloodlightDeviceWidgetLightController(camera);
            } else if (mDeviceCapabilities.hasSpotlight()) {
                lightController = new SpotlightDeviceWidgetLightController(camera);
            }
        }

        // The slider range is updated on every call, even when the controller already existed.
        if (mFloodlightBar != null) {
            mFloodlightBar.updateSliderRange();
        }
    }

    @Override
    public void refresh() {
        // Clears every pending callback or message on refreshHandler, so calls within 50 ms
        // collapse into a single executeRefresh. Anything else posted on this handler is dropped
        // too.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(this::executeRefresh, 50);
    }

    private void executeRefresh() {
        // A null camera means position mode, which has nothing to refresh.
        if (camera == null) {
            ArloLog.i(TAG, "VideoViewLayout for position mode can not be refreshed.");
            return;
        }

        // Menu options are rebuilt in place. The settings button shows its multiple-actions state
        // only when more than one option exists.
        CollectionKt.replaceContent(menuOptions, menuOptionFactory.create());
        mHeaderBar.setHasMultipleActionsUnderSettingsButton(menuOptions.size() > 1);

        updateModalNotification();
        // Non-interactive modes only refresh visuals. Capabilities, controls and the options menu
        // are skipped.
        if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            updateEventsHandler.post(() -> {
                mCombinedZoomVideoView.setAlpha(1.0f);
                updateBackground();
                updateBufferingIndicator();
            });
            return;
        }

        // Capabilities are read only once, on the first refresh where the camera has them. Later
        // changes on the camera are not picked up, and the light controller cannot start before
        // this point.
        if (mDeviceCapabilities == null && camera.getDeviceCapabilities() != null) {
            mDeviceCapabilities = camera.getDeviceCapabilities();
            mHeaderBar.setDeviceCapabilities(mDeviceCapabilities);
            initializeLightController();
        }

        // The parent basestation capabilities are also taken once, and only when both the
        // basestation and its capabilities exist.
        if (mParentDeviceCapabilities == null
                && camera.getParentBasestation() != null
                && camera.getParentBasestation().getDeviceCapabilities() != null) {
            mParentDeviceCapabilities = camera.getParentBasestation().getDeviceCapabilities();
            mHeaderBar.setParentDeviceCapabilities(mParentDeviceCapabilities);
        }

        // Offline display for the timeline applies only to the current day in live playback mode.
        bDisplayOfflineForTimeline = isTimelineCurrentDay
                && mPlaybackMode == PLAYBACK_MODE.live;

        updateControls();
        updateBackground();
        updateOptionsMenu();
        // Pinch-to-zoom is allowed only while a session exists and is PLAYING. Any other state, or
        // no session, turns it off.
        mCombinedZoomVideoView.setPinchToZoomEnabled(mPlayerSession != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING));
        // Posted, so the layout request runs on the handler's next turn. The parent must still be
        // attached then.
        updateEventsHandler.post(() -> getParent().requestLayout());
    }

    @Override
    public void updateControls() {
        if (streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            return;
        }

        updateEventsHandler.post(() -> {
            // Checked again inside the runnable because it runs later than the post, and the
            // camera may be gone by then.
            if (camera == null) {
                return;
            }

            updatePausePlay();
            updateLatestActivityTextView();
            updateBabycamControls();
            updateBars();
            updateBufferingIndicator();
            // Push-to-talk is switched off whenever there is no session or the session is not
            // PLAYING.
            if (isPushToTalkActive() && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)) {
                onPTTChange(false);
            }
            updateZoomLocationView();

        });
    }

    private void updateZoomLocationView() {
        // The zoom location view is created lazily the first time it must show. After that it is
        // only hidden with GONE, never removed.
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
     * Precedence is PREPARING, then buffering, then zoom in progress. With no session the
     * indicator is hidden and the status message visibility is left unchanged.
     */
    private void updateBufferingIndicator() {
        int bufferingIndicatorVisible = GONE;
        if (mPlayerSession != null) {
            statusMessage.setVisibility(VISIBLE);
            if (mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                bufferingIndicatorVisible = VISIBLE;
                // While preparing, a closed privacy shutter gets its own message instead of the
                // connecting text.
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
                // While zooming, the spinner shows without any text.
                statusMessage.setVisibility(GONE);
            }
        }
        bufferingIndicator.setVisibility(bufferingIndicatorVisible);
    }

}
