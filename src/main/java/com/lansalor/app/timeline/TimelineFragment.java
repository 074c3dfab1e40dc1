/*
 * Runs a camera's recording timeline screen: a video player on top, and below it a horizontal day
 * calendar and a timeline of recorded clips. Playback is live streaming when today is selected and
 * the camera is available, or recorded playlists otherwise. onCreateView builds the views and
 * wires the player controller, then either shows a subscription overlay when CVR is not enabled or
 * loads day metadata and selects today. onDateSelected, onPlaylistSelected and
 * onLiveStreamSelected all swap the controller's session through setSession, which owns listener
 * registration and stopping the old session. The flags isLiveStreaming, currentSelected_yyyyMMdd
 * and current_yyyyMMdd are shared by every path, and SSE notifications re-check availability and
 * may ask the host activity to rebuild the fragment.
 */
package com.lansalor.app.timeline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.educational.EducationalDialogFragment;
import com.lansalor.app.educational.EducationalItem;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.GetDvrPlanMetadataForLocationInteractor;
import com.lansalor.app.locations.domain.IsDealerInteractor;
import com.lansalor.app.offers.model.PlanMetadata;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.stream.StreamPlayerController;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.stream.sip.SipStreamSession;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.SoundPlayer;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.cvr.CameraCvrUtils;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.player.record.StreamMode;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.MediaPlayerControl;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.timeline.TimelineDayPlaylists;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fragment registers itself as the calendar, timeline, controller, snapshot and KB-article
 * listener in onCreateView, and as a session listener in setSession.
 */
public class TimelineFragment extends ArloFragment implements HorizontalCalendarRecyclerViewAdapter.OnDateSelectionListener, TimelineView.OnTimelineActionListener,
        IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        IjkPlayerSession.OnPlayerSessionCompletedListener,
        VideoViewLayout.OnShowKbArticleListener {
    /**
     * Also used as the log tag for the callback and notification error logs below.
     */
    public static final String TAG = "com.lansalor.app.timeline.TimelineFragment";

    /**
     * Mirrors the last value passed to onFullscreenRequest; onNotification reads it to leave
     * fullscreen when a live stream stops because the camera became unavailable.
     */
    private boolean isFullscreen = false;
    /**
     * Set through setIsInSettingsAndSaveCurrentDate; while true, onDateSelected reloads even the
     * already selected day, and onResume restores savedDate and then clears the flag.
     */
    private boolean isInSettings = false;
    private Date savedDate = null; // date used to restore the day after showing settings (has no other purpose)

    /**
     * Availability computed at the previous check; onNotification compares it with a fresh value
     * so it can react only to a change from unavailable to available or the reverse.
     */
    private boolean isCameraAvailableForStreaming = false;
    /**
     * Set once any recorded or live playback has been requested, so onNotification no longer
     * starts the live stream on its own after the user has chosen something.
     */
    private boolean hasPlaybackTriggeredOnce = false;
    /**
     * True while the controller's session is, or is meant to be, the live stream from StreamUtils;
     * it decides how sessions are stopped, what pause does and whether seeking is allowed.
     */
    private boolean isLiveStreaming = false;
    /**
     * Computed once in onCreateView; isReadyForCVR depends on it, and the fragment is rebuilt
     * rather than updated when readiness changes.
     */
    private boolean cvrEnabled = false;

    ArloTextView textViewCurrentMonth;
    ArloTextView textViewSelectedDate;
    LinearLayout layoutCalendarButton;

    RecyclerView calendarView;
    HorizontalCalendarRecyclerViewAdapter cvAdapter;
    LinearLayout calendarViewLayout;

    /**
     * Day keys in yyyyMMdd form that have recordings, filled by getPlaylistMetadata;
     * calculateDaysToDisplay sorts it in place, and onDateSelected fetches only days it contains.
     */
    ArrayList<String> listDays;
    CameraInfo camera;
    TimelineView timelineView;
    LinearLayout layoutClipButton;
    RelativeLayout layoutOverlapping;
    VideoViewLayout videoViewLayout;
    ImageView imageViewInfo;
    /**
     * These three formatters use the camera's time zone; refreshCalendar rebuilds them when that
     * zone changes.
     */
    SimpleDateFormat formatterMMMMd;
    SimpleDateFormat formatterMMMM;
    SimpleDateFormat formatter_yyyyMMdd;
    /**
     * Repeating one-minute refresh of today's playlist; at most one is kept, and it is cancelled
     * when another day is selected and in onStop.
     */
    TimelineUpdaterTimer updater;
    /**
     * Today's key in the camera's time zone; it is assigned only here at creation and in
     * refreshCalendar.
     */
    String current_yyyyMMdd;
    /**
     * Null until the first onDateSelected; compared with current_yyyyMMdd to decide whether live
     * streaming applies.
     */
    String currentSelected_yyyyMMdd;
    View layoutEducational;
    ArloButton buttonDoneEducational;
    LinearLayout layoutControlsWrapper;
    private LinearLayout mContainer;
    TextView cvrExtraInformationTextView;

    /**
     * Holds the active player session; code here reads it through getSession and replaces it
     * through setSession or stop.
     */
    private IjkPlayerController mController;
    private SoundPlayer mSoundPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.timeline_layout, null);
        // The camera is looked up by the device id passed in the host activity's intent.
        String cameraId = getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_INFO");
        if (cameraId != null) {
            camera = DeviceUtils.getInstance().getCamera(cameraId);
        }

        // All day keys and labels use the camera's own time zone, so a day starts at midnight
        // where the camera is, not where the phone is.
        final TimeZone timezone = camera.getActualTimeZone();

        formatterMMMMd = new SimpleDateFormat(getString(R.string.date_format_month_day), LocaleUtils.getDefaultFormatLocale());
        formatterMMMM = new SimpleDateFormat(getString(R.string.date_format_month), LocaleUtils.getDefaultFormatLocale());
        // Locale.US keeps the yyyyMMdd digits plain ASCII, so the keys match listDays and the
        // camera's playlist map whatever the user's locale.
        formatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);

        formatterMMMMd.setTimeZone(timezone);
        formatterMMMM.setTimeZone(timezone);
        formatter_yyyyMMdd.setTimeZone(timezone);

        current_yyyyMMdd = formatter_yyyyMMdd.format(new java.util.Date());

        layoutOverlapping = (RelativeLayout) view.findViewById(R.id.timeline_overlapping_layout);
        // Both overlays return true for every touch, so the controls underneath cannot be used
        // while loading, marketing or educational content is shown.
        layoutOverlapping.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        layoutEducational = view.findViewById(R.id.timeline_educational_layout);
        layoutEducational.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        buttonDoneEducational = view.findViewById(R.id.timeline_educational_done_button);
        buttonDoneEducational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayEducationalLayout(false);
            }
        });

        final Activity activity = getActivity();
        mContainer = view.findViewById(R.id.timeline_content_layout);
        layoutControlsWrapper = view.findViewById(R.id.timeline_layout_controls_wrapper);

        // The player view is built in code and inserted at index 0 so it sits above the timeline
        // content in the container.
        videoViewLayout = new VideoViewLayoutUX3(activity, camera, StreamMode.INTERACTIVE_LIVE_STREAM, true, true);
        videoViewLayout.setIndex(0);
        videoViewLayout.setId(camera.getDeviceId());
        videoViewLayout.setTimelineActionListener(this);
        videoViewLayout.setShowKbArticleListener(this);

        // The controller is tied to the video view, told which camera it serves, and reports
        // clicks and snapshot requests back to this fragment.
        mController = new StreamPlayerController(AppSingleton.getInstance().getModuleProvider().getStreamingModule().getMeasurementRepo(), videoViewLayout, false, requireContext());
        mController.setOnVideoPlayerControlClickListener(this);
        mController.setCameraInfo(camera);
        mController.setOnInvalidateVideoViewListener(this);
        mController.setOnSnapshotRequestedListener(this);
        videoViewLayout.setController(mController);

        mContainer.addView(videoViewLayout, 0);

        // Applies the current orientation once, because the view is created after the
        // configuration is known.
        videoViewLayout.onOrientationChanged(getResources().getConfiguration().orientation);

        RelativeLayout timelineControlsLayout = (RelativeLayout) view.findViewById(R.id.timeline_layout_controls);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The timeline gets the camera's time zone so its hours line up with the day keys; it is
        // marked as sensitive for session capture.
        timelineView = new TimelineView(activity, camera.getActualTimeZone());
        AppseeUtils.markViewAsSensitive(timelineView);
        timelineView.setLayoutParams(params);

        BlockableScrollView scrollView = (BlockableScrollView) view.findViewById(R.id.timeline_controls_scrollview);
        timelineView.setParentScrollView(scrollView);

        isCameraAvailableForStreaming = isCameraAvailableForStreaming() ;
        camera.getPropertiesData();
        // The live marker needs the camera to be streamable, CVR to be enabled, and CVR not
        // disabled by isCvrDisabledDueToWrongChanger.
        cvrEnabled = new IsCvrEnabledInteractor(camera, VuezoneModel.getArloSmart()).invoke();
        timelineView.setLiveStreamingAvailable(
                isCameraAvailableForStreaming()
                        && isReadyForCVR()
                        && !CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera)
        );

        layoutControlsWrapper.addView(timelineView);

        // Without CVR the overlay shows the marketing widget, the controls are hidden and the
        // method returns early, so calendarViewLayout stays null; onResume and onNotification use
        // that null as the sign of which mode this instance was built in.
        if (!cvrEnabled) {

            layoutOverlapping.setVisibility(View.VISIBLE);
            timelineControlsLayout.setVisibility(View.INVISIBLE);

            layoutOverlapping.findViewById(R.id.timeline_overlapping_progressbar).setVisibility(View.INVISIBLE);
            layoutOverlapping.findViewById(R.id.timeline_marketing_widget_layout).setVisibility(View.VISIBLE);
            ArloButton buttonSubscribe = (ArloButton) layoutOverlapping.findViewById(R.id.timeline_marketing_button);
            // Owners get a subscribe button; other roles see a not-accessible message and the
            // button is removed.
            if (camera.isOwnerRole()) {
                buttonSubscribe.setOnClickListener(v -> {
                    // The dealer check goes through the service plan repository when locations are
                    // enabled, and otherwise through the current service plan, which counts as not
                    // a dealer when absent.
                    boolean isUserDealer = UserLocationsStateUtils.isLocationsEnabled()
                            ? (new IsDealerInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository()).invoke())
                            : (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isDealer());
                    // Dealers get an information alert; everyone else is sent to settings
                    // fast-forwarded to the subscription screen.
                    if (isUserDealer) {
                        new Alert(activity, Alert.ALERT_TYPE.INFO)
                                .show(null, AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.system_settings_dealer_label_contact_security_dealer) , null, null);
                    } else {
                        Intent intent = new Intent(activity, SettingsFragmentsActivity.class);
                        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                        startActivity(intent);
                    }

                });
            } else {
                TextView marketingTextview = layoutOverlapping.findViewById(R.id.timeline_marketing_textview);
                marketingTextview.setText(getResources().getString(com.lansalor.commonresources.R.string.camera_info_timeline_not_accessible));
                buttonSubscribe.setVisibility(View.GONE);
            }
            return view;
        } else {
            // CVR access is logged with the camera model and the user's role before the normal
            // timeline is built.
            final EventProperties properties = new EventProperties();
            properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, camera.getModelId());
            properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(camera.getUserRole()));

            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_CVR_Access, properties);
            ArloLog.i(AnyKt.getTAG(this), "CVR access", false, ArloContext.withNewTransId());
        }
        timelineView.setOnPlaylistSelectedListener(TimelineFragment.this);
        // The timeline drives playback through mMediaPlayerControl, which delegates to this
        // fragment's session state.
        timelineView.setMediaPlayerControl(mMediaPlayerControl);
        imageViewInfo = (ImageView) view.findViewById(R.id.timeline_info_imageview);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayEducationalLayout(true);
            }
        });

        cvrExtraInformationTextView = (TextView) view.findViewById(R.id.cvr_extra_information_textview);
        // Only cameras with a privacy shutter show the extra line with the learn-more link.
        if (camera.hasPrivacyShutter()) {
            showPrivacyShutterExtraInformation();
        }

        layoutClipButton = (LinearLayout) view.findViewById(R.id.timeline_clip_layout);

        calendarView = new RecyclerView(activity);

        // The number of calendar days is the plan's CVR access days plus one for today, for
        // example 30 access days give 31 entries; -1 is passed when no plan is found.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            final PlanMetadata planMetadata = new GetDvrPlanMetadataForLocationInteractor(
                    ServicePlanModuleUtilKt.provideServicePlanRepository(),
                    new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke()
            ).invoke();
            cvAdapter = new HorizontalCalendarRecyclerViewAdapter(getContext(), camera.getActualTimeZone(), planMetadata  != null ? planMetadata.getCvrAccessDays() + 1 : -1);
        } else {
            AddonPlanModel dvrAddonModel = VuezoneModel.getCurrentDVRPlans();
            cvAdapter = new HorizontalCalendarRecyclerViewAdapter(getContext(), camera.getActualTimeZone(), dvrAddonModel  != null ? dvrAddonModel.getCvrAccessDays() + 1 : -1);
        }

        cvAdapter.setRecyclerView(calendarView);
        cvAdapter.setOnDateSelectionListener(this);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        calendarView.setLayoutManager(horizontalLayoutManagaer);
        calendarView.setAdapter(cvAdapter);

        // Five dp on each side of every item gives ten dp between neighbouring days.
        final int padding_value = PixelUtil.dpToPx(getActivity(), 5);

        calendarView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.left = padding_value;
                outRect.right = outRect.left;
            }
        });

        // Starts the calendar scrolled to its last position before any day is selected.
        calendarView.scrollToPosition(cvAdapter.getItemCount() - 1);

        calendarViewLayout = (LinearLayout) view.findViewById(R.id.timeline_calendar_view_layout);
        calendarViewLayout.addView(calendarView);

        textViewSelectedDate = (ArloTextView) view.findViewById(R.id.timeline_calendar_selected_date_textview);
        textViewCurrentMonth = (ArloTextView) view.findViewById(R.id.timeline_current_month_textview);

        layoutCalendarButton = (LinearLayout) view.findViewById(R.id.timeline_calendar_layout);

        layoutCalendarButton.setOnClickListener(v -> updateControlsVisibility(true));
        // The calendar starts collapsed, with only the selected date and calendar button showing.
        updateControlsVisibility(false);

        listDays = new ArrayList<>();
        // The overlay covers the controls until the metadata request finishes, either way.
        layoutOverlapping.setVisibility(View.VISIBLE);

        // The callback fills listDays; adapter changes are pushed to the UI thread with
        // runOnUiThread and the overlay is hidden through post, then today is selected.
        HttpApi.getInstance().getPlaylistMetadata(activity, listDays, camera, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int status, String reason) {
                try {
                    if (success) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Must run after listDays is filled, because the day count is
                                // measured from its earliest entry.
                                cvAdapter.setMaxDaysToDisplay(calculateDaysToDisplay());
                                cvAdapter.setDayItems(listDays);
                                cvAdapter.notifyDataSetChanged();
                            }
                        });
                        onDateSelected(new Date(), false);
                    } else {
                        // A failed request shows an alert with the server's reason; the overlay is
                        // still hidden below.
                        new Alert(null, Alert.ALERT_TYPE.FAILURE).show(getString(R.string.request_failed), reason);
                    }
                    layoutOverlapping.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutOverlapping.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while handling the response are printed and swallowed.
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Builds one line of text, the message plus a space plus a learn-more label, where only the
     * learn-more part is clickable.
     */
    private void showPrivacyShutterExtraInformation() {
        cvrExtraInformationTextView.setVisibility(View.VISIBLE);

        String msg = getResources().getString(com.lansalor.commonresources.R.string.ae983225fb85d2cd80b8952e605e2a2f6) + " "
                + getResources().getString(com.lansalor.commonresources.R.string.activity_learn_more);

        // Clicking waits until DeviceSupport has initialized, then opens the privacyShield
        // knowledge article for the sparrow product type in a web dialog.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        PopupWebSupportDialog.newInstance(
                                null,
                                DeviceSupport.getInstance().getDeviceDescription(ProductType.sparrow).getKbArticleUrl("privacyShield")
                        ).show(getParentFragmentManager(), "PopupWebSupportDialog");
                    }
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
                ds.setUnderlineText(false);
            }
        };
        Spannable space = new SpannableString(msg);
        // The span starts after the message and its separating space, for example a 20-character
        // message puts the span from index 21 to the end.
        space.setSpan(span, getResources().getString(com.lansalor.commonresources.R.string.ae983225fb85d2cd80b8952e605e2a2f6).length() + 1, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cvrExtraInformationTextView.setText(space, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan; the
        // transparent highlight removes the coloured flash on tap.
        cvrExtraInformationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        cvrExtraInformationTextView.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Registers the activity as a permission checker, prepares the shutter sound and tells
     * StreamUtils which device's timeline is open; onStop undoes each of these.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof IPermissionChecker) {
            StreamUtils.getInstance().addPermissionChecker((IPermissionChecker) getActivity());
        }
        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.prepare(getActivity(), R.raw.camera_shutter);
        StreamUtils.getInstance().setTimelineId(camera.getDeviceId());
    }

    /**
     * Resume first checks whether this fragment still fits the camera, and only then restores the
     * day and shows the educational dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            // A removed camera closes the screen; if the mode this fragment was built in (calendar
            // present or not) no longer matches isReadyForCVR, the activity replaces the fragment
            // and nothing else runs.
            if (camera.getState() == DEVICE_STATE.removed) {
                getActivity().onBackPressed();
                return;
            } else if ((calendarViewLayout != null) != isReadyForCVR()) {
                ((CameraTimelineActivity) getActivity()).replaceTimelineFragment();
                return;
            } else if (isReadyForCVR()) {
                // Coming back from settings, a changed time zone rebuilds the calendar and selects
                // today; otherwise the saved day is restored. onDateSelected runs while
                // isInSettings is still true, so the same day is reloaded, and the flag is cleared
                // only afterwards.
                if (isInSettings) {
                    if (AppSingleton.getInstance().isTimezoneChanged()) {
                        refreshCalendar();
                        onDateSelected(new Date(), false);
                    } else {
                        onDateSelected((savedDate == null ? new Date() : savedDate), false);
                    }
                    isInSettings = false;
                }

                // The dialog shows only when the preference allows it, it has not been shown
                // during this run, and the feature is allowed.
                if (PreferencesManagerProvider.getPreferencesManager().getShowTimelineEducational() && !VuezoneModel.isTimelineEducationalPopupShown()) {
                    if (FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
                        showEducationalDialog();
                    }
                }
            }
        }
        // Refreshes the player, reapplies the current configuration, then starts receiving
        // notifications for this camera.
        videoViewLayout.refresh();
        onConfigurationChanged(getActivity().getResources().getConfiguration());
        SseUtils.addSSEListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps a last frame of the recording for the player view before the fragment leaves the
        // screen.
        videoViewLayout.createLastImageForRecordingIfNeeded();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() instanceof IPermissionChecker) {
            StreamUtils.getInstance().removePermissionChecker((IPermissionChecker) getActivity());
        }
        // stop() clears the controller session directly without calling setSession, and removes
        // the session listeners itself.
        stop();
        if (isInSettings) {
            setSession(null);
        }
        // After the session is torn down, the live marker is switched off, the refresh timer and
        // shutter sound are released, and StreamUtils and the SSE listener are detached.
        timelineView.setLiveStreaming(false);
        if (updater != null) {
            updater.cancel();
            updater = null;
        }
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
            mSoundPlayer = null;
        }
        StreamUtils.getInstance().setTimelineId(null);
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void onDestroy() {
        // Cancels an in-flight day playlist request so its callback does not touch released views,
        // then releases the video view and drops the timeline's references.
        super.onDestroy();
        if (getDVRPlaylistTask != null) {
            getDVRPlaylistTask.cancel(true);
            getDVRPlaylistTask = null;
        }

        if (videoViewLayout != null) {
            videoViewLayout.release();
            videoViewLayout.releaseFull();
        }

        if (timelineView != null) {
            timelineView.resetData();
            timelineView.setMediaPlayerControl(null);
            timelineView.setParentScrollView(null);
        }
    }

    /**
     * Expanded mode shows the calendar and month and hides the time marker; collapsed mode does
     * the reverse. The calendar button and month use INVISIBLE so they keep their space, while the
     * calendar itself uses GONE.
     */
    private void updateControlsVisibility(boolean isCalendarButtonClicked) {
        if (isCalendarButtonClicked) {
            calendarViewLayout.setVisibility(View.VISIBLE);
            textViewCurrentMonth.setVisibility(View.VISIBLE);
            layoutCalendarButton.setVisibility(View.INVISIBLE);
            timelineView.setShouldDisplayTimeMarker(false);
            // The time marker setting changes what the timeline draws, so it is laid out again in
            // both modes.
            timelineView.requestLayout();
        } else {
            calendarViewLayout.setVisibility(View.GONE);
            textViewCurrentMonth.setVisibility(View.INVISIBLE);
            layoutCalendarButton.setVisibility(View.VISIBLE);
            timelineView.setShouldDisplayTimeMarker(true);
            timelineView.requestLayout();
        }


    }

    /**
     * Stops whatever is playing and detaches this fragment from the controller's session without
     * going through setSession.
     */
    private void stop() {
        if (isLiveStreaming) {
            // A live stream is left running when StreamUtils keeps the device always listening; a
            // recorded session is stopped directly.
            if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                StreamUtils.getInstance().stop(camera.getDeviceId());
            }
        } else {
            if (mController.getSession() != null) {
                mController.getSession().stop();
            }
        }

        // Listeners are removed before the controller forgets the session, so later callbacks from
        // it no longer reach this fragment.
        if (mController.getSession() != null) {
            mController.getSession().removeListener(this);
            if (mController.getSession() instanceof IjkPlayerSession) {
                ((IjkPlayerSession) mController.getSession()).removeCompletedListener(this);
            }
        }
        mController.setSession(null);
    }


    /**
     * Used by the play control: live mode asks StreamUtils for a new stream session, an existing
     * recorded session resumes, and with no session it goes live, which first switches to today if
     * another day is selected.
     */
    private void start() {
        if (isLiveStreaming) {
            setSession(StreamUtils.getInstance().start(camera.getDeviceId()));
        } else if (mController.getSession() != null) {
            mController.getSession().start();
        } else {
            onLiveStreamSelected();
        }
    }

    @Override
    public void onDateSelected(Date date, boolean fromUISelection) {
        // Every date selection collapses the calendar, including programmatic ones.
        updateControlsVisibility(false);

        String new_yyyyMMdd = formatter_yyyyMMdd.format(date);

        // Choosing the already selected day does nothing but hide the overlay, unless the fragment
        // is returning from settings.
        if (currentSelected_yyyyMMdd != null && new_yyyyMMdd.equals(currentSelected_yyyyMMdd) && !isInSettings) {
            layoutOverlapping.setVisibility(View.GONE);
            return;
        }

        // The adapter selection and scroll position are updated before playback is torn down and
        // the timeline is cleared.
        cvAdapter.setSelectedDay(new_yyyyMMdd);
        calendarView.scrollToPosition(cvAdapter.getSelected());

        timelineView.setEnabled(true);
        stop();
        setSession(null);

        timelineView.resetData();

        currentSelected_yyyyMMdd = new_yyyyMMdd;
        // Today turns on the live marker and starts the live stream when the camera can stream;
        // another day cancels the one-minute refresh because only today's playlist changes.
        if (current_yyyyMMdd.equals(currentSelected_yyyyMMdd)) {
            timelineView.setCurrentDay(true);
            videoViewLayout.setIsTimelineCurrentDay(true);
            if (isCameraAvailableForStreaming() && !CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera)) {
                timelineView.setDisplayLiveMarkerAndUpdateLiveTimer(true);
                onLiveStreamSelected();
            }
        } else {
            timelineView.setCurrentDay(false);
            videoViewLayout.setIsTimelineCurrentDay(false);
            if (updater != null) {
                updater.cancel();
                updater = null;
            }
        }

        videoViewLayout.refresh();

        // DateUtils.formatDateRange appends into the given Formatter, so a fresh one is made per
        // call; equal start and end times give a single date without the year in the camera's
        // Olson zone.
        Formatter f = new Formatter(new StringBuilder(50), Locale.getDefault());

        long timeMs = date.getTime();
        String dateRange = DateUtils.formatDateRange(getContext(), f, timeMs, timeMs,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR, camera.getActualOlsonTimeZone()).toString();

        textViewSelectedDate.setText(dateRange);
        textViewCurrentMonth.setText(formatterMMMM.format(date));

        // Past days reuse a playlist already cached on the camera; today is refetched every time
        // because it keeps growing.
        TimelineDayPlaylists timelineDayPlaylists = camera.getMapTimelinePlaylists().get(new_yyyyMMdd);

        if (timelineDayPlaylists == null || current_yyyyMMdd.equals(currentSelected_yyyyMMdd)) {
            // A day with no recordings in listDays is not requested, and the timeline stays empty.
            if (!listDays.contains(currentSelected_yyyyMMdd)) {
                return;
            }
            layoutOverlapping.setVisibility(View.VISIBLE);
            // The request handle is kept so onDestroy can cancel it, and is cleared when the
            // callback runs.
            getDVRPlaylistTask = HttpApi.getInstance().getDVRPlaylist(getActivity(), currentSelected_yyyyMMdd, camera, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int status, final String reason) {
                    getDVRPlaylistTask = null;
                    try {
                        if (success) {
                            // The playlist is read back from the camera's map, which the request
                            // fills, under the key selected when the response arrives.
                            timelineView.setTimelineDayPlaylists(camera.getMapTimelinePlaylists().get(currentSelected_yyyyMMdd), false);
                            if (currentSelected_yyyyMMdd.equals(current_yyyyMMdd)) {
                                if (TimelineFragment.this.updater != null) {
                                    TimelineFragment.this.updater.cancel();
                                }

                                // For today a 60-second timer, 60000 ms, replaces any earlier one
                                // and then refreshes the playlist every minute.
                                TimelineFragment.this.updater = new TimelineUpdaterTimer(60 * 1000, 60 * 1000);
                                TimelineFragment.this.updater.start();
                            }
                        } else {
                            new Alert(null, Alert.ALERT_TYPE.FAILURE).show(getString(R.string.request_failed), reason);
                        }
                        layoutOverlapping.post(new Runnable() {
                            @Override
                            public void run() {
                                layoutOverlapping.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        ArloLog.e(TAG, "Exception when processing getDVRPlaylist callback. Stack trace: ", e);
                    }
                }
            });
        } else {
            layoutOverlapping.setVisibility(View.GONE);
            timelineView.setTimelineDayPlaylists(timelineDayPlaylists, false);
        }
    }

    /**
     * Handle of the pending day playlist request, or null when none is running.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDVRPlaylistTask;

    /**
     * Plays a recorded playlist from the given second, reusing the current recorded session when
     * it already plays the same URL.
     */
    @Override
    public void onPlaylistSelected(final String playlistUrl, final int time) {
        // Captured before any live teardown; null while live or with no session, so a live stream
        // never counts as the same source.
        String currentSession = isLiveStreaming || mController.getSession() == null ? null : mController.getSession().getDataSource();
        hasPlaybackTriggeredOnce = true;
        // Switching from live stops the stream unless the device is always listening, and clears
        // the session.
        if (isLiveStreaming) {
            if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                StreamUtils.getInstance().stop(camera.getDeviceId());
            }

            setSession(null);
            timelineView.setLiveStreaming(false);
        }
        // isLiveStreaming must be false before setSession below, so the new recorded session gets
        // the completed listener.
        isLiveStreaming = false;
        timelineView.setWaitingForLiveStream(false);

        // Same URL: a paused session resumes and seeks, with seconds turned into milliseconds, for
        // example time 90 seeks to 90000 ms.
        if (currentSession != null && currentSession.equals(playlistUrl)) {
            if (mController.getSession() != null) {
                if (mController.getSession().getState() == BasePlayerSession.State.PAUSED) {
                    mController.getSession().start();
                }
                ((IjkPlayerSession) mController.getSession()).seekTo(time * 1000);
                videoViewLayout.setCVRAvailable(true);
            }
        } else {
            videoViewLayout.setPlaybackMode(VideoViewLayout.PLAYBACK_MODE.cvr);
            // A different URL gets a new session in CVR mode; it seeks only when time is above
            // zero, and setSession stops and detaches the previous session.
            IjkPlayerSession dvrSession = new IjkPlayerSession(playlistUrl, true, ArloContext.withNewTransId());
            dvrSession.start();
            if (time > 0) {
                dvrSession.seekTo(time * 1000);
            }
            setSession(dvrSession);
            videoViewLayout.setCVRAvailable(true);
        }
        videoViewLayout.refresh();
    }

    /**
     * Switches to live streaming; when a past day is selected it selects today instead, and
     * onDateSelected comes back here if the camera can stream.
     */
    @Override
    public void onLiveStreamSelected() {
        if (!current_yyyyMMdd.equals(currentSelected_yyyyMMdd)) {
            try {
                onDateSelected(formatter_yyyyMMdd.parse(current_yyyyMMdd), false);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return;
        }

        hasPlaybackTriggeredOnce = true;

        isLiveStreaming = true;
        videoViewLayout.setCVRAvailable(false);

        // An existing live stream or SIP session is kept as it is, so repeated calls do not
        // restart the stream.
        if (mController.getSession() != null && (mController.getSession() instanceof IjkStreamSession || mController.getSession() instanceof SipStreamSession)) {
            return;
        }

        // A recorded session is stopped and detached before the live one is requested.
        if (mController.getSession() != null) {
            mController.getSession().stop();
            setSession(null);
        }

        videoViewLayout.setPlaybackMode(VideoViewLayout.PLAYBACK_MODE.live);
        // The timeline shows a waiting state until the stream session reports that it is playing.
        timelineView.setWaitingForLiveStream(true);
        setSession(StreamUtils.getInstance().start(camera.getDeviceId()));
    }

    /**
     * Player control given to the timeline; each call reads this fragment's current session and
     * live flag.
     */
    private MediaPlayerControl mMediaPlayerControl = new MediaPlayerControl() {
        @Override
        public void start() {
            TimelineFragment.this.start();
        }

        @Override
        public void pause() {
            // Pausing a live stream tears it down, since a stream cannot be paused; a recorded
            // session pauses only while it is playing.
            if (isLiveStreaming) {
                if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                    StreamUtils.getInstance().stop(camera.getDeviceId());
                }
                setSession(null);
            } else if (mController.getSession() != null && mController.getSession().getState() == BasePlayerSession.State.PLAYING) {
                ((IjkPlayerSession) mController.getSession()).pause();
            }
        }

        @Override
        public int getDuration() {
            // Reports -1 for duration and 0 for position and buffering when no session is set; the
            // casts rely on the session being a recorded IjkPlayerSession.
            return mController.getSession() == null ? -1 : ((IjkPlayerSession) mController.getSession()).getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return mController.getSession() == null ? 0 : ((IjkPlayerSession) mController.getSession()).getCurrentPosition();
        }

        @Override
        public void seekTo(final long pos) {
            if (mController.getSession() != null) {
                ((IjkPlayerSession) mController.getSession()).seekTo(pos);
            }
        }

        @Override
        public boolean isPlaying() {
            return mController.getSession() != null && mController.getSession().getState() == BasePlayerSession.State.PLAYING;
        }

        @Override
        public int getBufferPercentage() {
            return mController.getSession() == null ? 0 : ((IjkPlayerSession) mController.getSession()).getBufferingPercent();
        }

        @Override
        public boolean canPause() {
            // A live stream can neither pause nor seek.
            return !isLiveStreaming;
        }

        @Override
        public boolean canSeekBackward() {
            return !isLiveStreaming;
        }

        @Override
        public boolean canSeekForward() {
            return !isLiveStreaming;
        }
    };

    /**
     * After stopping, today switches the player to live mode and marks it as live without starting
     * a stream; another day offers CVR playback only if there is a next clip.
     */
    @Override
    public void onStopRequest() {
        stop();
        setSession(null);

        if (this.current_yyyyMMdd.equalsIgnoreCase(currentSelected_yyyyMMdd)) {
            videoViewLayout.setPlaybackMode(VideoViewLayout.PLAYBACK_MODE.live);
            isLiveStreaming = true;
            videoViewLayout.setCVRAvailable(false);
        } else {
            videoViewLayout.setCVRAvailable(timelineView.hasNextClip());
        }
        videoViewLayout.refresh();
        timelineView.stopPlaybackTimer();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoViewLayout != null) {
            videoViewLayout.resetWidth();
        }
        if (calendarViewLayout != null) {
            updateControlsVisibility(calendarViewLayout.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Single place where the controller's session is replaced; passing the session that is already
     * set does nothing.
     */
    private void setSession(BasePlayerSession session) {
        if (mController.getSession() != null && mController.getSession().equals(session)) {
            return;
        }

        // The old session loses its listeners first; a live stream session is stopped through
        // StreamUtils unless the device is always listening, any other session is stopped
        // directly.
        if (mController.getSession() != null && !mController.getSession().equals(session)) {
            mController.getSession().removeListener(this);
            if (mController.getSession() instanceof IjkPlayerSession){
                ((IjkPlayerSession)mController.getSession()).removeCompletedListener(this);
            }

            if (mController.getSession() instanceof IjkStreamSession) {
                if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                    StreamUtils.getInstance().stop(camera.getDeviceId());
                }
            } else {
                mController.getSession().stop();
            }
        }

        // Only recorded sessions get the completed listener. The current state is reported at once
        // so the timeline's live marker and playback timer match a session that is already
        // playing.
        if (session != null) {
            session.addListener(this);
            if (!isLiveStreaming && session instanceof IjkPlayerSession){
                ((IjkPlayerSession)session).addCompletedListener(this);
            }
            onPlayerSessionStateChanged(session, session.getState());
        }

        mController.setSession(session);
    }

    @Override
    public void snapshotRequested() {
        // The sound is prepared only between onStart and onStop, so snapshots outside that window
        // are silent.
        if (mSoundPlayer != null) {
            mSoundPlayer.play();
        }
    }

    /**
     * Fullscreen locks landscape following the sensor; leaving it gives tablets the user's
     * orientation and phones portrait.
     */
    private void setFullscreen(boolean isFullscreen) {

        Activity activity = getActivity();
        if (activity instanceof CameraTimelineActivity) {
            ((CameraTimelineActivity)activity).setFullscreen(isFullscreen);
        }
        if (isFullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(AppSingleton.getInstance().isTablet() ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onFullscreenRequest(boolean isFullscreen, String deviceId) {
        setFullscreen(isFullscreen);
        videoViewLayout.toggleFullscreen(isFullscreen);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cvrExtraInformationTextView.getLayoutParams();
        // In fullscreen the extra-information text moves below the player's overlays; otherwise it
        // gets a top margin of 8 pixels.
        params.topMargin = isFullscreen ? getCvrExtraInformationTextViewTopMargin() : 8;
        cvrExtraInformationTextView.setLayoutParams(params);
        layoutControlsWrapper.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        imageViewInfo.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        // Reapplies the configuration so the player width and calendar state fit the new layout
        // before the flag is stored.
        onConfigurationChanged(getResources().getConfiguration());
        this.isFullscreen = isFullscreen;
    }

    /**
     * Places the text below the taller of the buffering indicator and the status bar, for example
     * heights 40 and 56 with padding 12 give 68 pixels.
     */
    private int getCvrExtraInformationTextViewTopMargin() {
        return Math.max(videoViewLayout.getBufferingIndicatorHeight(), videoViewLayout.getStreamingStatusBarHeight()) + getResources().getDimensionPixelOffset(R.dimen.padding_device_widget);
    }

    @Override
    public void onPTTRequest(boolean isPTTEnabled, String deviceId) {

    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Shows or hides the in-screen help overlay opened by the info icon.
     */
    private void displayEducationalLayout(boolean display) {
        if (display) {
            layoutEducational.setVisibility(View.VISIBLE);
        } else {
            layoutEducational.setVisibility(View.GONE);
        }
    }

    /**
     * Shows two help items, dragging the marker and pinch-zooming; the checkbox value on OK is
     * stored as the preference onResume checks.
     */
    private void showEducationalDialog() {
        Bundle args = new Bundle();
        ArrayList<EducationalItem> educationalItems = new ArrayList<>();

        educationalItems.add(new EducationalItem(R.drawable.ic_educational_timeline_drag, getString(com.lansalor.commonresources.R.string.camera_info_timeline_drag_marker_to_navigate_recordings)));
        educationalItems.add(new EducationalItem(R.drawable.ic_educational_timeline_zoom, getString(com.lansalor.commonresources.R.string.camera_info_timeline_pinch_zoom_for_more_details)));

        args.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalItems);

        EducationalDialogFragment dialogFragment = new EducationalDialogFragment();
        dialogFragment.setShowSecondaryButton(false);
        dialogFragment.setArguments(args);
        dialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean isCheckBoxChecked) {
                PreferencesManagerProvider.getPreferencesManager().setShowTimelineEducational(isCheckBoxChecked);
            }

            @Override
            public void onActionSkip() {

            }

            @Override
            public void onActionCancel() {

            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), EducationalDialogFragment.TAG);

        // Marked as shown at once, so onResume does not open it again while this flag stays set.
        VuezoneModel.setTimelineEducationalPopupShown(true);
    }

    @Override
    public void onNotification(IBSNotification note) {
        try {
            // Notifications are ignored while the fragment is hidden or detached.
            if (!isVisible() || getActivity() == null) {
                ArloLog.d(TAG, "--notification ignored for non visible fragment--", true);
                return;
            }

            // A notification counts for this camera when its device id or its smart device's id
            // matches.
            if ((note.getDeviceId() != null && note.getDeviceId().equals(camera.getDeviceId())) ||
                    (note.getSmartDevice() != null && note.getSmartDevice().getDeviceId().equals(camera.getDeviceId()))) {
                // A non-null calendar means this instance was built in CVR mode; when readiness
                // changes the activity rebuilds the fragment instead of updating it.
                boolean ready = (calendarViewLayout != null);

                if (ready != isReadyForCVR()) {
                    ((CameraTimelineActivity) getActivity()).replaceTimelineFragment();
                    return;
                }

                // Availability is computed on the notification thread, and the view updates are
                // posted to the timeline's thread.
                final boolean isCameraAvailable = isCameraAvailableForStreaming();

                timelineView.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isCurrentDay = current_yyyyMMdd.equals(currentSelected_yyyyMMdd);

                        timelineView.setLiveStreamingAvailable(isCameraAvailable && !CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera));
                        timelineView.setDisplayLiveMarkerAndUpdateLiveTimer(isCurrentDay && isCameraAvailable && !CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera));
                        try {
                            // Compares raw offsets of the camera's zone and the formatter's zone;
                            // on a change the calendar is rebuilt and the previous selection, or
                            // today, is selected again.
                            if (camera.getActualTimeZone().getRawOffset() != formatter_yyyyMMdd.getTimeZone().getRawOffset()) {
                                refreshCalendar();
                                cvAdapter.setSelectedDay(currentSelected_yyyyMMdd != null ? currentSelected_yyyyMMdd : current_yyyyMMdd);
                            }
                        } catch (Exception e) {
                            ArloLog.e(TAG, "Exception when checking for timezone changes", e);
                        }

                        // Live starts on its own only when the camera just became available, today
                        // is selected, CVR is not disabled, and no playback has been requested
                        // yet; a camera that becomes unavailable stops a live stream and leaves
                        // fullscreen.
                        if (isCameraAvailable && !isCameraAvailableForStreaming
                                && isCurrentDay
                                && videoViewLayout != null
                                && !hasPlaybackTriggeredOnce
                                && !CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera)) {
                            onLiveStreamSelected();
                        } else if (!isCameraAvailable && isLiveStreaming) {
                            stop();
                            if (isFullscreen) {
                                onFullscreenRequest(false, null);
                            }
                        }

                        // The cache is updated last so the checks above compare against the
                        // previous value.
                        isCameraAvailableForStreaming = isCameraAvailable;
                    }
                });
                videoViewLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        videoViewLayout.refresh();
                    }
                });
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception in TimelineFragment's onNotification", e);
        }
    }

    /**
     * Streamable means available and not in privacy mode, with no urgent update or update in
     * progress on the camera or its base station, internet present, neither restricted, and CVR
     * not disabled.
     */
    private boolean isCameraAvailableForStreaming() {
        boolean isAvailable = false;
        try {
            CameraInfo.PropertiesData propertiesData = camera.getPropertiesData();
            isAvailable =
                    propertiesData.getConnectionState() == IBSNotification.ConnectionState.available &&
                            !propertiesData.isPrivacyActive() &&
                            !camera.isUrgentUpdateRequired() &&
                            (camera.getParentBasestation() == null || !camera.getParentBasestation().isUrgentUpdateRequired()) &&
                            (camera.getParentBasestation() == null || (camera.getParentBasestation().getActivityState() != ActivityState.updatePending && camera.getParentBasestation().getActivityState() != ActivityState.upgradeInProgress)) &&
                            NetworkUtils.getInstance().isInternetAvailable() &&
                            !camera.isRestricted() &&
                            (camera.getParentBasestation() == null || !camera.getParentBasestation().isRestricted()) &&
                            !CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera);

            // a mobile plan whose data is used up cannot stream
            if (isAvailable && camera.isArloMobilePlan()
                    && camera.getArloMobileStatistics() != null
                    && camera.getArloMobileStatistics().getPercentUsed() >= 100) {
                // For example a plan at 100 percent used or more makes the camera unavailable even
                // when every other check passes.
                isAvailable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the camera's state counts as unavailable.
            isAvailable = false;
        }
        return isAvailable;
    }

    @Override
    public void onVideoSizeChanged(String deviceId, int width, int height) {
    }

    @Override
    public void onVideoPlayerPlayClicked(IjkPlayerController controller) {
        // Play and pause clicks go through mMediaPlayerControl so they follow the same live and
        // recorded rules as the timeline.
        mMediaPlayerControl.start();
    }

    @Override
    public void onVideoPlayerPauseClicked(IjkPlayerController controller) {
        mMediaPlayerControl.pause();
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isBuffering) {
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State newState) {
        Activity activity = getActivity();
        if (activity != null) {
            // Updates run on the UI thread because sessions report state from other threads.
            activity.runOnUiThread(() -> {
                // The live marker is on only while a live stream is actually playing.
                timelineView.setLiveStreaming((newState == BasePlayerSession.State.PLAYING && isLiveStreaming));
                // With a recorded session set, the playback timer is started whenever it is not
                // running, whatever the new state; otherwise it is stopped when the state is not
                // playing.
                if (mController.getSession() != null && !isLiveStreaming && !timelineView.isPlaybackTimerRunning()) {
                    timelineView.startPlaybackTimer();
                } else if (newState != BasePlayerSession.State.PLAYING) {
                    if (timelineView.isPlaybackTimerRunning()) {
                        timelineView.stopPlaybackTimer();
                    }
                }
            });
        }
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {

    }

    /**
     * At the end of a clip the next one plays if it exists; otherwise today goes live when the
     * camera can stream, and any other case stops playback.
     */
    @Override
    public void onPlayerSessionCompleted(IjkPlayerSession session) {
        boolean hasNextClip = timelineView.hasNextClip();
        videoViewLayout.setCVRAvailable(hasNextClip);
        if (hasNextClip) {
            timelineView.goToNextClip();
        } else if (isCameraAvailableForStreaming() && current_yyyyMMdd.equals(currentSelected_yyyyMMdd) && !CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera)) {
            onLiveStreamSelected(); //current day, offer streaming
        } else {
            onStopRequest();
        }
    }

    /**
     * Countdown whose only tick is its end: onFinish refreshes today's playlist and restarts the
     * timer, so it repeats until cancelled.
     */
    private class TimelineUpdaterTimer extends CountDownTimer {
        public TimelineUpdaterTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Refreshes today's key, not the selected one, and passes true to the timeline.
            HttpApi.getInstance().getDVRPlaylist(getActivity(), current_yyyyMMdd, camera, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int status, final String reason) {
                    if (success) {
                        timelineView.setTimelineDayPlaylists(camera.getMapTimelinePlaylists().get(current_yyyyMMdd), true);
                    } else {
                        new Alert(null, Alert.ALERT_TYPE.FAILURE).show(getString(R.string.request_failed), reason);
                    }
                }
            });
            // Restarting here keeps the cycle going whether or not the request succeeded.
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    public void onShowKbArticle(String url) {
        PopupWebSupportDialog.newInstance(null, url)
                .show(getParentFragmentManager(), "PopupWebSupportDialog");
    }

    /**
     * Any touch on the timeline collapses the calendar.
     */
    @Override
    public void onTouchEvent() {
        updateControlsVisibility(false);
    }

    /**
     * Called before opening settings; it keeps the selected day, or today when none is selected,
     * as a Date at midnight in the camera's zone.
     */
    public void setIsInSettingsAndSaveCurrentDate(boolean isInSettings) {
        this.isInSettings = isInSettings;
        try {
            savedDate = formatter_yyyyMMdd.parse(currentSelected_yyyyMMdd == null ? current_yyyyMMdd : currentSelected_yyyyMMdd);
        } catch (ParseException e) {
            // On a parse failure savedDate keeps its old value, and onResume falls back to today
            // when it is null.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the formatters for the camera's current zone, recomputes today's key and pushes the
     * zone to the calendar and timeline; it notifies the adapter, so it runs on the UI thread.
     */
    private void refreshCalendar() {
        final TimeZone timezone = camera.getActualTimeZone();
        formatterMMMMd = new SimpleDateFormat(getString(R.string.date_format_month_day), LocaleUtils.getDefaultFormatLocale());
        formatterMMMM = new SimpleDateFormat(getString(R.string.date_format_month), LocaleUtils.getDefaultFormatLocale());
        formatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);

        formatterMMMMd.setTimeZone(timezone);
        formatterMMMM.setTimeZone(timezone);
        formatter_yyyyMMdd.setTimeZone(timezone);

        current_yyyyMMdd = formatter_yyyyMMdd.format(new java.util.Date());

        cvAdapter.setTimezone(timezone);
        cvAdapter.refreshDays();
        cvAdapter.notifyDataSetChanged();

        timelineView.setTimeZone(timezone);
    }

    /**
     * Counts the days from the earliest recorded day to today inclusive, for example an earliest
     * day nine days back gives 10.
     */
    private int calculateDaysToDisplay() {
        if (!listDays.isEmpty()) {
            try {
                java.util.Date cur_date = formatter_yyyyMMdd.parse(current_yyyyMMdd);
                // Sorting yyyyMMdd strings puts them in date order; the sort changes listDays
                // itself.
                Collections.sort(listDays);
                java.util.Date min_date = formatter_yyyyMMdd.parse(listDays.get(0));
                // Rounding absorbs days of 23 or 25 hours, for example 8.96 days becomes 9 before
                // adding one.
                double diff = ((double) cur_date.getTime() - (double) min_date.getTime()) / (1000 * 60 * 60 * 24);
                return (int) Math.round(diff) + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to 31 days when there are no recorded days or parsing fails.
        return 31;
    }

    /**
     * Ready only when a camera was found and CVR was enabled at creation.
     */
    private boolean isReadyForCVR() {
        if (camera == null || !cvrEnabled) {
            return false;
        }
        return true;
    }
}
