package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.databinding.CameraBottomPanelBinding;
import com.lansalor.app.databinding.NumRecordingsIconBinding;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenarioListsFactory;
import com.lansalor.app.settings.device.interactor.IsDeviceSettingsEngagementPendingInteractor;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.QaAutomationUtilsKt;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.app.widget.device.status.DeviceStatusPanelControllerUx4;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionToPopupMenuItemAdapter;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarControllerUX4;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera player widget: the header bar, the video and thumbnail stack, overlays and the bottom
 * panel are built inside a RelativeLayout that sits either directly in this layout or inside a
 * CardView.
 */
public class VideoViewLayoutUX4
        extends VideoViewLayout
        implements NotificationActionCallback {

    private final float DEFAULT_VIEW_FOREGROUND_ALPHA = 0.6f;

    private BasePlayerSession mPlayerSession;

    BlockableScroll parentScrollView = null;
    RecyclerView mParentContainer = null;

    /**
     * A value of -1 means the original size or offset has not been recorded yet.
     */
    private int originalLayoutHeight = -1;
    private int lastLayoutHeight = -1;

    private int originalPlayerHeaderBarPaddingTop = -1;
    private int originalBottomPanelMarginBottom = -1;
    private int originalAlertIconMarginTop = -1;
    private int originalBufferingPaddingTop = -1;

    private boolean isEnabledVideViewLayoutResizing = false;

    /**
     * Field initializers run after super(context) has returned, so getResources() already has a
     * context here. The same holds for the Handler below.
     */
    private final int playerBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);

    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;

    public enum InflationType {
        DASHBOARD,
        DEVICES,
        DETAILS
    }

    RelativeLayout view;
    FrameLayout mFrameLayout;

    public boolean bDisplayOfflineForTimeline = true;
    private boolean isTimelineCurrentDay = true;

    ViewGroup notificationsContainer;

    private ImageView alertIconView;
    NumRecordingsIconBinding numRecordings;

    HeaderBar mHeaderBar;
    HeaderBarControllerUX4 mHeaderBarController;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;

    LinearLayout bufferingIndicator;
    private ArloTextView statusMessage;

    ImageView lastImage;

    CombinedZoomVideoView mCombinedZoomVideoView;

    AppCompatImageView imagePlay;

    CameraBottomPanelBinding bottomPanelBinding;
    DeviceStatusPanelController statusPanelController;

    LinearLayout.LayoutParams alertLayoutParams;

    ArloTextView mTextZoomValue;
    private EmergencyActionClickListener emergencyActionClickListener = null;
    private boolean canBeActivated = false;
    private boolean isMediaControlsVisible = true;
    private boolean isPlayPauseButtonVisible = true;
    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
    private boolean isAudioStreamLoading = false;
    private boolean isCVRAvailable = false;
    private boolean isUseCardView = false;
    private boolean isCardViewInFullScreen = false;

    private CardView cardView;

    private AudioLevelMetaDataController mAudioLevelMetaDataController = new AudioLevelMetaDataController();
    private boolean showNonMotionDetectableArea = false;
    /**
     * This Handler is bound to the main looper, so work posted through it runs on the UI thread
     * whatever thread posts it.
     */
    private Handler updateEventsHandler = new Handler(getContext().getMainLooper());

    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;

    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    private int displayedErrorLevel = 0;
    private final List<VideoViewLayoutMenuOption> menuOptions = new ArrayList<>();

    /**
     * The lambda reads mCombinedZoomVideoView only when a touch arrives, so the field may still be
     * null when the listener is created.
     */
    private final View.OnTouchListener videoViewTouchListener = (v, event) -> mCombinedZoomVideoView.onTouchEvent(event);

    private OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = new OnMediaControlsVisibilityChangeListener() {
        @Override
        public void onMediaControlsVisibilityChangeRequested() {
            // Taps toggle the controls only while the session is PLAYING or PREPARING. In any
            // other state, or with no session, the tap is ignored.
            if (mPlayerSession != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING || mPlayerSession.getState() == BasePlayerSession.State.PREPARING)) {
                // The play button's visibility flag is set to the new controls state before the
                // controls are shown or hidden.
                isPlayPauseButtonVisible = !isMediaControlsVisible;
                setMediaControlsVisible(!isMediaControlsVisible);
            }
        }
    };

    // Hides the play button once the countdown finishes.
    private class HidePlayButtonTimer extends CountDownTimer {

        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The timer is created as a field before the constructor body assigns imagePlay, so
            // the view can still be null here.
            if (imagePlay != null) {
                imagePlay.setVisibility(View.GONE);
            }
            isPlayPauseButtonVisible = false;
        }
    }

    /**
     * Total time and tick interval are both 2000 ms, so onFinish hides the play button about 2 s
     * after the timer starts.
     */
    private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000, 2000);

    private NotificationScenarioListsFactory factory;
    private IsDeviceOpenPrivacyShieldAvailableInteractor isOpenPrivacyShieldAvailableInteractor;
    private WidgetSize widgetSize;
    private InflationType inflationType;
    private OnFloodlightInteractionListener floodlightInteractionListener;
    private boolean isTablet;
    private boolean is7Inch;
    public boolean bShowTimeline;
    private CameraInfo camera;
    private VideoViewLayoutMenuOptionFactory menuOptionFactory;
    private VideoViewLayoutMenuOptionToPopupMenuItemAdapter menuOptionAdapter;
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;
    private StreamMode streamMode;
    private Context mContext;

    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;
    private ZoomController mZoomController;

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

        // The aspect ratio depends only on inflationType and is set before any child view is
        // built.
        setAspectRatio(inflationType);

        this.floodlightInteractionListener = floodlightInteractionListener;
        this.isTablet = AppSingleton.getInstance().isTablet();
        this.is7Inch = AppSingleton.getInstance().is7Inch();
        this.canBeActivated = canBeActivated;
        this.bShowTimeline = bShowTimeline;
        this.isUseCardView = isUseCardView;
        // Card view always starts out of full screen.
        this.isCardViewInFullScreen = false;
        this.camera = camera;

        initHideBarTimer();

        menuOptionFactory = new VideoViewLayoutMenuOptionFactory(
                camera,
                FeaturesAccessUtils::isSubscriptionManagementAllowed,
                FeaturesAccessUtils::isCvrTimelineViewAllowed,
                () -> new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera).invoke(),
                this::hasCvrPlansAvailableForPurchase
        );

        menuOptionAdapter = new VideoViewLayoutMenuOptionToPopupMenuItemAdapter(context);

        mDeviceCapabilities = camera.getDeviceCapabilities();
        BaseStation parentBasestation = camera.getParentBasestation();
        // Devices without a parent base station leave mParentDeviceCapabilities null.
        if (parentBasestation != null) {
            mParentDeviceCapabilities = parentBasestation.getDeviceCapabilities();
        }

        setCameraId(camera.getCameraSerial());

        this.streamMode = streamMode;
        this.mContext = context;

        this.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // In card mode the container params, with their margins, go on the CardView. The inner
        // view gets FrameLayout params because CardView is a FrameLayout.
        if(isUseCardView){
            cardView = new CardView(context);
            cardView.setRadius(getResources().getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
            cardView.setElevation(PixelUtil.dpToPx(context,5));
            cardView.setPreventCornerOverlap(false);
            int margin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_container_padding);
            // Dashboard cards have no outer margin. Other inflation types use the container
            // padding on all four sides.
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

        mFrameLayout = new FrameLayout(mContext);

        notificationsContainer = createNotificationsContainer();
        // The alert icon lives inside the notifications container, so the container must exist
        // first.
        alertIconView = createAlertIcon(notificationsContainer);

        updateInlineAlertIcon();

        alertIconView.setOnClickListener(v -> onAction(ModalNotificationControllerUX4.Action.TO_DEVICE_NOTIFICATIONS));

        numRecordings = createNumRecordings(notificationsContainer);

        // The header bar gets a flag for camera-position mode and another for every inflation type
        // except DETAILS.
        mHeaderBar = new HeaderBar(camera, context, streamMode == StreamMode.CAMERA_POSITION, numRecordings, true, inflationType != InflationType.DETAILS);
        mHeaderBar.setOnHeaderBarButtonClickedListener(this);
        mHeaderBar.setClickable(true);
        mHeaderBarController = new HeaderBarControllerUX4(mHeaderBar,
                new IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), camera),
                () -> getCameraNotifications().size());

        initializeLightController();

        mPlayerHeaderBar = new PlayerHeaderBar(context);
        mPlayerHeaderBar.setOnInterceptTouchEventListener(this);
        mPlayerHeaderBar.setActionListener(this);
        // The player header bar starts hidden. The bottom bar is visible only for DETAILS.
        mPlayerHeaderBar.setVisibility(View.GONE);
        mPlayerHeaderBar.setShouldHideSmartActions(false);

        mPlayerBottomBar = new PlayerBottomBar(context);
        mPlayerBottomBar.setOnInterceptTouchEventListener(this);
        mPlayerBottomBar.setActionListener(this);
        ViewKt.setVisible(mPlayerBottomBar,inflationType == InflationType.DETAILS);

        // With a timeline the header bar starts hidden, with its alpha already set for when it is
        // shown.
        if (bShowTimeline) {
            mHeaderBar.setAlpha(BAR_ALPHA);
            mHeaderBar.setVisibility(View.GONE);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no root, so the XML root's layout params are not applied.
        // bufferingLayoutParams are set before the view is added.
        bufferingIndicator = (LinearLayout) inflater.inflate(R.layout.buffering_indicator_layout, null);
        statusMessage = (ArloTextView) bufferingIndicator.findViewById(R.id.buffering_msg);

        // Bottom padding keeps the frame's content clear of the lower bars.
        mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());

        lastImage = new ImageView(mContext);
        AppseeUtils.markViewAsSensitive(lastImage);
        lastImage.setImageResource(AttrUtil.getResourceFromAttr(mContext, R.attr.uiColorCameraThumbnailBackground));
        FrameLayout.LayoutParams thumbnailLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        thumbnailLayoutParams.gravity = Gravity.CENTER;
        lastImage.setLayoutParams(thumbnailLayoutParams);
        // FrameLayout draws children in the order they are added. The thumbnail sits at the
        // bottom, then the video, play button, notifications, bottom panel and zoom label, with
        // the buffering indicator on top.
        mFrameLayout.addView(lastImage);

        mCombinedZoomVideoView = createCombinedZoomVideoView();
        QaAutomationUtilsKt.setContentDescriptionForQa(mCombinedZoomVideoView, String.format("cameraOverlay_%s", camera.getDeviceId()));
        mFrameLayout.addView(mCombinedZoomVideoView);

        final RelativeLayout.LayoutParams imagePlayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imagePlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imagePlay = createPlayButtonView();
        imagePlay.setOnClickListener(view -> onPlayButtonClicked());
        mFrameLayout.addView(imagePlay);
        mFrameLayout.addView(notificationsContainer);

        // attachToParent is true, so the bottom panel joins mFrameLayout here, after the
        // notifications container and above it.
        bottomPanelBinding = CameraBottomPanelBinding.inflate(LayoutInflater.from(mContext), mFrameLayout, true);
        bottomPanelBinding.name.setText(camera.getDeviceName());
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
        // The zoom label starts almost fully transparent rather than hidden, so it keeps its place
        // in the layout.
        mTextZoomValue.setAlpha(0.01f);
        mFrameLayout.addView(mTextZoomValue);

        final FrameLayout.LayoutParams extraScrollParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        updateBottomLeftContainerLayoutParams();

        FrameLayout.LayoutParams bufferingLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // In interactive live stream mode the buffering indicator sits at the top centre. In every
        // other mode it is centred.
        if (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            bufferingLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            bufferingLayoutParams.gravity = Gravity.CENTER;
        }

        bufferingIndicator.setLayoutParams(bufferingLayoutParams);
        mFrameLayout.addView(bufferingIndicator);

        mBottomNotificationView = inflate(mContext, R.layout.video_view_geo_notification, null);
        // The +100 Z offset keeps the geo banner above the other overlays, which use +1.
        mBottomNotificationView.setZ(mFrameLayout.getZ() + 100.0F);
        // A tap anywhere on the banner reports the dismissal for this device. With no listener
        // set, the tap does nothing.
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

        addViewToCard(mBottomNotificationView);

        // Babycam controls are added only for this model id, and only outside camera-position
        // mode, outside the dashboard and without a timeline.
        if (streamMode != StreamMode.CAMERA_POSITION && "ABC1000".equalsIgnoreCase(camera.getModelId())
                && inflationType != InflationType.DASHBOARD && !bShowTimeline) {
            mBabycamControls = new BabycamWidgetControls(context, camera);
            mBabycamControls.setZ(mFrameLayout.getZ() + 1.0F);
            RelativeLayout.LayoutParams babycamLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            babycamLayoutParams.topMargin = mHeaderBar.getMeasuredHeight();
            addViewToCard(mBabycamControls, babycamLayoutParams);
            mBabycamControls.setVisibility(View.VISIBLE);

            mSoundPlayerWidget = new SoundPlayerWidget(context);
            // The sound player starts INVISIBLE rather than GONE, so it still takes part in
            // layout.
            mSoundPlayerWidget.setVisibility(View.INVISIBLE);
            mSoundPlayerWidget.setZ(mFrameLayout.getZ() + 1.0F);
            RelativeLayout.LayoutParams soundPlayerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            soundPlayerLayoutParams.topMargin = mHeaderBar.getMeasuredHeight();
            addViewToCard(mSoundPlayerWidget, soundPlayerLayoutParams);
        }

        mDismissibleNotificationView = inflate(mContext, R.layout.dismissible_notification_layout, null);
        mDismissibleNotificationView.setZ(mFrameLayout.getZ() + 1.0F);
        // Only the close button hides the notification. A tap on its body just clears focus from
        // the text.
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
        // With a timeline there are no lower bars to keep clear of, so there is no bottom margin.
        if (!bShowTimeline) {
            dismissibleNotificationLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }

        mDismissibleNotificationView.setLayoutParams(dismissibleNotificationLayoutParams);
        addViewToCard(mDismissibleNotificationView);

        mZoomController = new ZoomController(camera, mCombinedZoomVideoView, this);
        mZoomController.setOnZoomListener(new ZoomController.OnZoomListener() {
            @Override
            public void onZoomChanged(RectF rectF) {
                // Zoom callbacks are posted to the main-looper handler, so view updates run on the
                // UI thread even when the controller calls from another thread.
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

        // View.post defers refresh until the constructor has finished and the view is attached to
        // a window.
        post(this::refresh);
    }
}
