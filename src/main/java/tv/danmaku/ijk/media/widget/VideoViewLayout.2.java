package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.camera.BaseStation;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.QaAutomationUtilsKt;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.utils.logging.AppseeUtils;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.PixelUtil;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.app.widget.coachmarks.CoachMarkType;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

/**
 * Card widget that shows one camera's live video along with its overlays: header bars, play
 * button, status text, storage and charge buttons, notifications and zoom controls. It also acts
 * as the listener for most of those child views.
 */
public class VideoViewLayout extends BaseDeviceWidget
        implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener, OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener, VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener, PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener, PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener, SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightInteractionListener {
    private IjkPlayerController controller;
    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;
    CombinedZoomVideoView mCombinedZoomVideoView;
    HeaderBar mHeaderBar;
    HeaderBarController mHeaderBarController;
    FloodlightBar mFloodlightBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    LinearLayout bufferingIndicator;
    private ArloTextView statusMessage;
    FrameLayout mFrameLayout;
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
    private Button buttonActivate = null;
    private ArloTextView buttonSideAction = null;
    private ZoomController mZoomController;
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
    private boolean isPositionMode = false;
    private boolean bActivityZonesCVRChargerNotificationRequired = false;
    private boolean bActivityZonesNotSetUpNotificationRequired = false;

    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;

    /**
     * This is read during field initialization, which runs after super(context) returns, so the
     * resources are already available.
     */
    private final int playerHeaderBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);

    private boolean canBeActivated = false;
    private boolean isUseCardView = false;
    private boolean isCardViewInFullScreen = false;
    private CardView cardView;
    RelativeLayout view;

    /**
     * Posts go to the main looper so view updates made from callbacks run on the UI thread's
     * queue.
     */
    private Handler updateEventsHandler = new Handler(getContext().getMainLooper());
    /**
     * The total time and the tick interval are both 2000 ms, so onTick does no useful work. The
     * only effect is onFinish hiding the play button 2 s after start().
     */
    private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000L, 2000L);
    private FloodlightBar.OnFloodlightInteractionListener floodlightInteractionListener;
    private boolean isTablet;
    private boolean is7Inch;
    private int bar_height_px;
    private int floodlight_bar_height_px;
    public boolean bShowTimeline;
    private CameraInfo camera;
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;
    private Context mContext;

    private class HidePlayButtonTimer extends CountDownTimer {

        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if(btnPlay!=null) {
                btnPlay.setVisibility(View.GONE);
            }
            // The flag is cleared even when btnPlay is null, so the visibility state still reads
            // as hidden.
            isPlayPauseButtonVisible = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Builds the whole view tree. Children are added in a fixed order, and within a FrameLayout a
     * later child draws on top of an earlier one, so reordering the addView calls changes what
     * covers what. In position mode or timeline mode the lower bars take no height and some extras
     * are not created.
     */
    public VideoViewLayout(Context context,
                           CameraInfo camera,
                           boolean isPositionMode, boolean bShowTimeline,
                           boolean canBeActivated, boolean isUseCardView,
                           FloodlightBar.OnFloodlightInteractionListener floodlightInteractionListener) {
        super(context);
        this.floodlightInteractionListener = floodlightInteractionListener;
        isTablet = AppSingleton.getInstance().isTablet();
        is7Inch = AppSingleton.getInstance().is7Inch();
        // The lower bar height is forced to 0 in position mode or timeline mode. Every padding and
        // margin built from getLowerBarsHeightPixelSize() then collapses as well.
        bar_height_px = isPositionMode || bShowTimeline ? 0 : barHeight;
        // The floodlight bar only takes height for video floodlight cameras, and only outside
        // position and timeline modes. In all other cases it adds 0 px.
        floodlight_bar_height_px = ((!camera.isVideoFloodlight()) || isPositionMode || bShowTimeline) ? 0 : floodlightBarHeight;
        this.canBeActivated = canBeActivated;
        this.bShowTimeline = bShowTimeline;
        this.isUseCardView = isUseCardView;
        isCardViewInFullScreen = false;

        this.camera = camera;
        initHideBarTimer();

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
        // In card view mode everything is drawn inside `view`, which is nested in a CardView with
        // 10 dp corners, 5 dp elevation and 10 dp margins on every side. Otherwise `view` is added
        // directly. Either way, later children go through addViewToCard.
        if (isUseCardView) {
            /*main card view with 10 dp rounded corners*/
            cardView = new CardView(mContext);
            cardView.setRadius(PixelUtil.dpToPx(mContext, 10));
            cardView.setElevation(PixelUtil.dpToPx(mContext, 5));
            // Corner overlap prevention is off, so the content is not inset to clear the rounded
            // corners.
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

        mCombinedZoomVideoView = new CombinedZoomVideoView(this.mContext);
        mCombinedZoomVideoView.setMediaControlsVisibilityListener(mMediaControlsVisibilityListener);
        mCombinedZoomVideoView.setPinchToZoomActionListener(this);
        // Pinch-to-zoom starts disabled, and zoom remains driven through the ZoomController
        // created at the end.
        mCombinedZoomVideoView.setPinchToZoomEnabled(false);
        mCombinedZoomVideoView.getVideoView().setOnSurfaceChangedListener(this);

        QaAutomationUtilsKt.setContentDescriptionForQa(mCombinedZoomVideoView, String.format("cameraOverlay_%s", camera.getCameraSerial()));

        mHeaderBar = new HeaderBar(camera, this.mContext, isPositionMode);
        mHeaderBar.setOnHeaderBarButtonClickedListener(this);
        mHeaderBarController = new HeaderBarController(mHeaderBar);

        mFloodlightBar = new FloodlightBar(camera, this.mContext, this);

        mPlayerHeaderBar = new PlayerHeaderBar(this.mContext);
        mPlayerHeaderBar.setOnInterceptTouchEventListener(this);
        mPlayerHeaderBar.setActionListener(this);
        mPlayerHeaderBar.setVisibility(View.GONE);
        mPlayerHeaderBar.setIsTimeline(bShowTimeline);

        mPlayerBottomBar = new PlayerBottomBar(this.mContext);
        mPlayerBottomBar.setOnInterceptTouchEventListener(this);
        mPlayerBottomBar.setActionListener(this);
        updateBottomContainers(false);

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

        // Touches on the frame layout are forwarded to the zoom video view, so gestures still
        // reach it when overlay children sit on top of it.
        mFrameLayout.setOnTouchListener((view, event) -> mCombinedZoomVideoView.onTouchEvent(event));
        addViewToCard(mFrameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // This one LayoutParams instance is shared by the video view and lastImage. Changing it
        // later affects both views.
        FrameLayout.LayoutParams videoViewLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCombinedZoomVideoView.setLayoutParams(videoViewLayoutParams);
        mFrameLayout.addView(mCombinedZoomVideoView);

        lastImage = new ImageView(this.mContext);
        AppseeUtils.markViewAsSensitive(lastImage);
        lastImage.setLayoutParams(videoViewLayoutParams);
        mFrameLayout.addView(lastImage);

        // The dimming foreground is added after lastImage, so it draws over both the snapshot and
        // the video at 60% opacity.
        viewForeground = new View(this.mContext);
        viewForeground.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.arlo_black));
        viewForeground.setAlpha(0.6f);
        mFrameLayout.addView(viewForeground);

        // The siren indicator is a bottom strip 6 raw pixels tall, not dp. Its height will differ
        // between screen densities.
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
        // In timeline mode there are no lower bars, so the message container is not lifted.
        mMessageContainer.setPadding(0, 0, 0, (bShowTimeline ? 0 : getLowerBarsHeightPixelSize()));

        btnPlay = inflate(this.mContext,R.layout.play_live_button_layout,null);
        imagePlay  = (ImageView) btnPlay.findViewById(R.id.button_play_live_imageview);

        LinearLayout.LayoutParams playBtnLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        AppSingleton.getInstance().makeTag(btnPlay, AppSingleton.Prefix.startstream, camera.getDisplayOrder());
        btnPlay.setVisibility(View.GONE);

        btnPlay.setOnClickListener(v -> {
            if(onGeoNotificationDismissListener != null){
                onGeoNotificationDismissListener.onGeoNotificationDismiss(camera.getDeviceId());
            }
            if (controller != null) {
                // Play is triggered only when the stream is idle: not playing, not preparing and
                // not buffering. Any of those three states sends the click down the pause path
                // instead.
                if (!controller.isPlaying() && !controller.isPreparing() && !controller.isBuffering()) {
                    if (camera.isVideoDoorbell() && CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL)) {
                        CoachMarkManager.close(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
                    }
                    controller.onPlayClicked();
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Play);
                } else {
                    // The pending hide is cancelled so the play button does not vanish 2 s into
                    // the paused state.
                    if (mHidePlayButtonTimer!=null) {
                        mHidePlayButtonTimer.cancel();
                    }
                    stopHideMediaControls();
                    if (this.camera != null) {
                        // A running spotlight is switched off before the pause is requested. The
                        // null checks cover a camera that has no properties data yet.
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
        msgHorLayout.setWeightSum(1);

        mMessageContainer.addView(msgHorLayout, msgHorLayoutParams);

        mTextOffline = new ArloTextView(this.mContext);
        AppSingleton.getInstance().makeTag(mTextOffline, AppSingleton.Prefix.offline, camera.getDisplayOrder());
        mTextOffline.setSingleLine(false);

        mTextOffline.setText(this.mContext.getString(R.string.status_label_getting_status));
        mTextOffline.setTextColor(ContextCompat.getColor(this.mContext, R.color.errorWhiteText));
        // The padding values are raw pixels: 20 on top and 30 at the bottom.
        mTextOffline.setPadding(0, 2 * 10, 0, 30);
        mTextOffline.setGravity(Gravity.CENTER);
        mTextOffline.setMovementMethod(LinkMovementMethod.getInstance());
        mTextOffline.setLinkTextColor(getResources().getColor(R.color.arlo_green));

        // Width 0 with weight 1, inside a weightSum of 1, makes the text take the full row width.
        LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtLayoutParams.weight = 1f; // text always fills the width of the layout
        msgHorLayout.addView(mTextOffline, txtLayoutParams);

        // Both buttons start as null fields, so during construction these blocks always run. Each
        // button is created once and appended to the message container.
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

        RelativeLayout.LayoutParams topLeftContainerLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLeftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The margin is 20 dp on tablets and 10 dp otherwise. It ends up as the bottom margin of
        // the bottom-left container.
        int margin = PixelUtil.dpToPx(getContext(), isTablet ? 20 : 10);

        // These params are never attached to a view. Only their leftMargin is read back below.
        topLeftContainerLayoutParams.setMargins(margin, 0, 0, margin + ((bShowTimeline) ? 0 : getLowerBarsHeightPixelSize()));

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
        // An alpha of 0.01 keeps the zoom label laid out and measurable while it is effectively
        // invisible, so showing it only requires changing the alpha.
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
        // The bottom margin reuses the left margin computed above, giving 10 dp on phones and 20
        // dp on tablets.
        mLeftBottomContainerLayoutParams.bottomMargin = topLeftContainerLayoutParams.leftMargin;
        mFrameLayout.addView(mLeftBottomContainer, mLeftBottomContainerLayoutParams);

        updateBottomLeftContainerLayoutParams();

        mZoomLocationView = new ZoomLocationView(getContext());
        mZoomLocationView.setVisibility(View.GONE);
        mLeftBottomContainer.addView(mZoomLocationView, new LinearLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 75), LinearLayout.LayoutParams.WRAP_CONTENT));

        mActionButtonContainer = (LinearLayout) inflate(mContext, R.layout.video_view_layout_action_button_container, null);
        RelativeLayout.LayoutParams actionButtonsParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionButtonsParams.rightMargin = PixelUtil.dpToPx(getContext(), isTablet ? 10 : 5);
        // The action buttons sit above the lower bars, plus the same gap used for the right
        // margin. For example, 0 bar height on a phone gives 5 dp.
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

        updateSDStorageButtonImages();
        updateUSBStorageButtonImages();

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

        mButtonChargeNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag and then calling refresh() is how the charge notification is
                // requested. refresh() is expected to read this flag.
                bActivityZonesCVRChargerNotificationRequired = true;
                refresh();
            }
        });

        mButtonActivityZonesNotSetUp.setOnClickListener(view -> {
            // This works the same way as the charge button, but uses the activity-zones flag.
            bActivityZonesNotSetUpNotificationRequired = true;
            refresh();
        });

        FrameLayout.LayoutParams mBottomContainerLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The buffering indicator is centered in position mode and pinned to the top center
        // otherwise.
        if (isPositionMode) {
            mBottomContainerLayoutParams.gravity = Gravity.CENTER;
        } else {
            mBottomContainerLayoutParams.gravity = Gravity.CENTER|Gravity.TOP;
        }
        bufferingIndicator.setLayoutParams(mBottomContainerLayoutParams);
        mFrameLayout.addView(bufferingIndicator);

        mBottomNotificationView = inflate(this.mContext, R.layout.video_view_geo_notification, null);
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

        if (!isPositionMode) {
            // Babycam controls and the sound player exist only for model "ABC1000", outside
            // position mode and timeline mode. Elsewhere mBabycamControls and mSoundPlayerWidget
            // remain null.
            if ("ABC1000".equalsIgnoreCase(camera.getModelId())) {
                if(!bShowTimeline) {
                    mBabycamControls = new BabycamWidgetControls(mContext, camera);
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The top margin equals the bottom bar height dimension, which leaves the
                    // player header bar uncovered.
                    layoutparams.topMargin = playerHeaderBarHeight;
                    addViewToCard(mBabycamControls, layoutparams);
                    mBabycamControls.setVisibility(View.VISIBLE);

                    mSoundPlayerWidget = new SoundPlayerWidget(mContext);
                    // INVISIBLE rather than GONE keeps the widget measured and laid out, ready to
                    // be shown later.
                    mSoundPlayerWidget.setVisibility(View.INVISIBLE);

                    RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    playerLayoutParams.topMargin = playerHeaderBarHeight;
                    addViewToCard(mSoundPlayerWidget, playerLayoutParams);
                }
            }
        }
        mDismissibleNotificationView = inflate(mContext, R.layout.dismissible_notification_layout, null);
        View dismissButton = mDismissibleNotificationView.findViewById(R.id.imageview_dismissible_notification_dismiss);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDismissibleNotification();
            }
        });

        mDismissibleNotificationText = mDismissibleNotificationView.findViewById(R.id.textview_dismissible_notification);
        mDismissibleNotificationView.setVisibility(View.GONE);
        mDismissibleNotificationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the notification body only drops focus from its text and does not
                // dismiss it. The dedicated button is what dismisses it.
                mDismissibleNotificationText.clearFocus();
            }
        });

        RelativeLayout.LayoutParams mDismissibleNotificationViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // In timeline mode the notification may extend to the bottom edge, because there are no
        // lower bars there.
        if(!bShowTimeline) {
            mDismissibleNotificationViewLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }
        mDismissibleNotificationView.setLayoutParams(mDismissibleNotificationViewLayoutParams);
        addViewToCard(mDismissibleNotificationView);

        // refresh() runs only after every child view exists, so it can update any of them.
        refresh();

        // The modal notification is refreshed only in position mode.
        if (isPositionMode) {
            updateModalNotification();
        }

        // The zoom controller is created last, after the video view and the zoom location view are
        // both in place for its callbacks.
        mZoomController = new ZoomController(camera, mCombinedZoomVideoView, this);
        mZoomController.setOnZoomListener(new ZoomController.OnZoomListener() {
            @Override
            public void onZoomChanged(RectF rect) {
                mZoomLocationView.setArea(rect);
                updateZoomLocationView();
            }

            @Override
            public void onZoomProgress(boolean finished) {
                // The buffering update is posted to the main-looper handler instead of being run
                // inline inside the zoom callback.
                updateEventsHandler.post(() -> updateBufferingIndicator());
            }

            @Override
            public void onSmartZoomInitialized() {
                // Ignore
            }
        });
    }

}
