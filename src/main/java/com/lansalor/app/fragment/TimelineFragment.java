/*
 * Shows one camera's recordings on a day-by-day timeline and plays either a recorded clip or the
 * live stream in a single video view. The activity's intent names the camera. A horizontal
 * calendar picks a day, onDateSelected loads that day's playlists into the timeline view, and the
 * timeline calls back into onPlaylistSelected or onLiveStreamSelected, which swap the controller's
 * session through setSession. The isLiveStreaming flag and the controller's current session are
 * the state every playback method reads, and isLiveStreaming has to be set before setSession runs.
 * Server-sent notifications re-check whether the camera can stream, and a one-minute timer
 * refreshes today's playlist.
 */
package com.lansalor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.educational.EducationalDialogFragment;
import com.lansalor.app.educational.EducationalItem;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.stream.IjkStreamSession;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.timeline.HorizontalCalendarRecyclerViewAdapter;
import com.lansalor.devices.timeline.TimelineDayPlaylists;
import com.lansalor.app.timeline.TimelineView;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.app.utils.SoundPlayer;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.AppseeUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.ui.utils.PixelUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import com.lansalor.app.widget.player.stream.MediaPlayerControl;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

public class TimelineFragment extends ArloFragment implements HorizontalCalendarRecyclerViewAdapter.OnDateSelectionListener, TimelineView.OnTimelineActionListener,
        IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener,
        IjkPlayerController.OnSnapshotRequestedListener, IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener, IjkPlayerSession.OnPlayerSessionCompletedListener {

    public static final String TAG = TimelineFragment.class.getName();

    /**
     * Date formatters kept in the camera's time zone, so day keys and labels follow the camera's
     * calendar rather than the phone's; refreshCalendar rebuilds all three.
     */
    SimpleDateFormat formatterMMMMd;
    SimpleDateFormat formatterMMMM;
    /**
     * Uses Locale.US so the keys are always plain digits; the same keys index the camera's
     * playlist map and listDays.
     */
    SimpleDateFormat formatter_yyyyMMdd;

    private LinearLayout mContainer;

    /**
     * Day key currently shown; null until the first selection. Comparing it with current_yyyyMMdd
     * is how every method decides whether today is selected.
     */
    String currentSelected_yyyyMMdd;
    /**
     * Today's day key in the camera's time zone, set at view creation and again in
     * refreshCalendar.
     */
    String current_yyyyMMdd;

    /**
     * Day keys returned by the metadata request; left null when the camera has no CVR, because
     * onCreateView returns before creating it.
     */
    ArrayList<String> listDays;

    /**
     * Refresh timer, created only after today's playlist loads successfully and cancelled whenever
     * another day is selected or the fragment stops.
     */
    TimelineUpdaterTimer updater;

    /**
     * Covers the controls while a request is pending; without CVR it instead holds the marketing
     * widget.
     */
    RelativeLayout layoutOverlapping;

    View layoutEducational;

    ArloButton buttonDoneEducational;

    private IjkPlayerController mController;
    private SoundPlayer mSoundPlayer;

    CameraInfo camera;

    private boolean isFullscreen = false;
    private boolean isInSettings = false;
    /**
     * Day selected when settings were opened, restored by onResume unless the time zone changed.
     */
    private Date savedDate = null;

    VideoViewLayout videoViewLayout;
    TimelineView timelineView;
    LinearLayout layoutControlsWrapper;

    ArloTextView textViewSelectedDate;
    ArloTextView textViewCurrentMonth;

    LinearLayout layoutClipButton;
    LinearLayout layoutCalendarButton;
    LinearLayout calendarViewLayout;

    ImageView imageViewInfo;

    /**
     * Last availability seen; onNotification compares it with a fresh check to detect the camera
     * becoming available.
     */
    private boolean isCameraAvailableForStreaming = false;
    /**
     * Set once any clip or live stream was requested, so a later notification does not start live
     * on its own.
     */
    private boolean hasPlaybackTriggeredOnce = false;
    /**
     * True when the attached session is, or is about to be, the live stream; selects the stop path
     * and whether the completed listener is attached.
     */
    private boolean isLiveStreaming = false;

    RecyclerView calendarView;
    HorizontalCalendarRecyclerViewAdapter cvAdapter;

    /**
     * Pending playlist request for the selected day; its callback clears it and onDestroy cancels
     * it.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDVRPlaylistTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the video view, controller and timeline for the camera, then either shows the
     * marketing widget and returns early when CVR is off, or builds the calendar and starts
     * fetching which days have recordings. The early return leaves the calendar fields null, which
     * onResume and onNotification use to tell which layout this instance was built with.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Activity activity = getActivity();

        View view = inflater.inflate(R.layout.timeline_layout, null);

        String cameraId = getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_INFO");
        if (cameraId != null) {
            camera = DeviceUtils.getInstance().getCamera(cameraId);
        }

        AppSingleton appSingleton = AppSingleton.getInstance();
        if (appSingleton.getImageFetcher() == null) {
            appSingleton.initImageFetcher(activity);
        }

        TimeZone timeZone = camera.getActualTimeZone();

        // All three formatters share the camera's zone so a Date maps to the camera's calendar
        // day; a moment shortly before midnight for the camera can already be the next day on the
        // phone.
        formatterMMMMd = new SimpleDateFormat(getString(R.string.date_format_month_day), LocaleUtils.getDefaultFormatLocale());
        formatterMMMM = new SimpleDateFormat(getString(R.string.date_format_month), LocaleUtils.getDefaultFormatLocale());
        formatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);
        formatterMMMMd.setTimeZone(timeZone);
        formatterMMMM.setTimeZone(timeZone);
        formatter_yyyyMMdd.setTimeZone(timeZone);

        // Today's key is computed once here; refreshCalendar recomputes it after a zone change.
        current_yyyyMMdd = formatter_yyyyMMdd.format(new Date());


        layoutOverlapping = (RelativeLayout) view.findViewById(R.id.timeline_overlapping_layout);
        // Consuming every touch keeps taps from reaching the controls underneath while the overlay
        // is visible.
        layoutOverlapping.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        layoutEducational = view.findViewById(R.id.timeline_educational_layout);
        // Same touch blocking for the help overlay, so only its done button reacts.
        layoutEducational.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        buttonDoneEducational = (ArloButton) view.findViewById(R.id.timeline_educational_done_button);
        buttonDoneEducational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayEducationalLayout(false);
            }
        });


        mContainer = (LinearLayout) view.findViewById(R.id.timeline_content_layout);

        layoutControlsWrapper = (LinearLayout) view.findViewById(R.id.timeline_layout_controls_wrapper);

        // The view and controller reference each other: the controller drives the view, and the
        // view reports timeline actions back to this fragment.
        videoViewLayout = new VideoViewLayout(activity, camera, false, true, true);
        videoViewLayout.setIndex(0);
        videoViewLayout.setId(camera.getDeviceId());
        videoViewLayout.setTimelineActionListener(this);

        mController = new IjkPlayerController(videoViewLayout, false, true);
        mController.setOnVideoPlayerControlClickListener(this);
        mController.setCameraInfo(camera);
        mController.setOnInvalidateVideoViewListener(this);
        mController.setOnSnapshotRequestedListener(this);

        videoViewLayout.setController(mController);

        // Index 0 places the video before the other children of the content container.
        mContainer.addView(videoViewLayout, 0);

        // Applies the current orientation once; later changes arrive through
        // onConfigurationChanged.
        videoViewLayout.onOrientationChanged(this.getResources().getConfiguration().orientation);

        // manage timeline layout design
        RelativeLayout layoutControls = (RelativeLayout) view.findViewById(R.id.timeline_layout_controls);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timelineView = new TimelineView(activity, camera.getActualTimeZone());
        AppseeUtils.markViewAsSensitive(timelineView);
        timelineView.setLayoutParams(params);
        timelineView.setParentScrollView((BlockableScrollView) view.findViewById(R.id.timeline_controls_scrollview));

        // Cached so the first notification can tell whether availability changed.
        isCameraAvailableForStreaming = isCameraAvailableForStreaming();

        camera.getPropertiesData();
        // Live is offered on the timeline only when the camera can stream and has CVR.
        timelineView.setLiveStreamingAvailable(isCameraAvailableForStreaming() && isReadyForCVR());

        layoutControlsWrapper.addView(timelineView);

        // without CVR, show the marketing widget instead of the timeline
        if (!camera.getCVREnabled()) {

            layoutOverlapping.setVisibility(View.VISIBLE);
            layoutControls.setVisibility(View.INVISIBLE);

            View progressBarWrapper = layoutOverlapping.findViewById(R.id.timeline_overlapping_progressbar);
            progressBarWrapper.setVisibility(View.INVISIBLE);

            View marketingWrapper = layoutOverlapping.findViewById(R.id.timeline_marketing_widget_layout);
            marketingWrapper.setVisibility(View.VISIBLE);

            ArloButton marketingButton = (ArloButton) layoutOverlapping.findViewById(R.id.timeline_marketing_button);

            // Owners get an active button: a dealer-managed plan shows an alert to contact the
            // dealer, any other plan opens the subscription settings screen. Other users see a
            // not-accessible message and no button.
            if (camera.isOwnerRole()) {
                marketingButton.setOnClickListener(v -> {
                    if (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isDealer()) {
                        new Alert(activity, Alert.ALERT_TYPE.INFO).show(null,
                                AppSingleton.getInstance().getString(R.string.system_settings_dealer_label_contact_security_dealer), null, null);
                    } else {
                        Intent intent = new Intent(activity, SettingsFragmentsActivity.class);
                        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                        startActivity(intent);
                    }
                });
            } else {
                TextView marketingTextView = (TextView) layoutOverlapping.findViewById(R.id.timeline_marketing_textview);
                marketingTextView.setText(getResources().getString(R.string.camera_info_timeline_not_accessible));
                marketingButton.setVisibility(View.GONE);
            }

            // Returning here leaves calendarViewLayout, cvAdapter and listDays null, which marks
            // this instance as built for the no-CVR layout.
            return view;
        }

        // Logs a CVR access event with the model and user role, only for cameras that reach the
        // timeline.
        EventProperties properties = new EventProperties();
        properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, camera.getModelId());
        properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(camera.getUserRole()));
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_CVR_Access, properties);

        timelineView.setOnPlaylistSelectedListener(this);
        // The timeline drives playback through the same control object that the play and pause
        // buttons use.
        timelineView.setMediaPlayerControl(mMediaPlayerControl);

        imageViewInfo = (ImageView) view.findViewById(R.id.timeline_info_imageview);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayEducationalLayout(true);
            }
        });

        layoutClipButton = (LinearLayout) view.findViewById(R.id.timeline_clip_layout);

        calendarView = new RecyclerView(activity);
        // The adapter gets the plan's access days plus one, so 30 access days gives 31; with no
        // plan model it gets -1.
        int maxDays;
        AddonPlanModel model = VuezoneModel.getCurrentDVRPlans();
        if (model == null)
            maxDays = -1;
        else
            maxDays = model.getCvrAccessDays() + 1;
        cvAdapter = new HorizontalCalendarRecyclerViewAdapter(camera.getActualTimeZone(), maxDays);
        cvAdapter.setRecyclerView(calendarView);
        cvAdapter.setOnDateSelectionListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        calendarView.setLayoutManager(llm);
        calendarView.setAdapter(cvAdapter);
        final int padding_value = PixelUtil.dpToPx(getActivity(), 5);
        // Adds 5 dp on both sides of each day cell, so neighbouring cells end up 10 dp apart.
        calendarView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = padding_value;
                outRect.right = outRect.left;
            }
        });
        // Starts scrolled to the last day item.
        calendarView.scrollToPosition(cvAdapter.getItemCount() - 1);
        calendarViewLayout = (LinearLayout) view.findViewById(R.id.timeline_calendar_view_layout);
        calendarViewLayout.addView(calendarView);

        textViewSelectedDate = (ArloTextView) view.findViewById(R.id.timeline_calendar_selected_date_textview);
        textViewCurrentMonth = (ArloTextView) view.findViewById(R.id.timeline_current_month_textview);
        layoutCalendarButton = (LinearLayout) view.findViewById(R.id.timeline_calendar_layout);
        layoutCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateControlsVisibility(true);
            }
        });

        // The calendar starts collapsed; the calendar button expands it.
        updateControlsVisibility(false);

        // fetch the days that have recordings
        listDays = new ArrayList<>();
        // The overlay stays up until the metadata request answers, on success or failure.
        layoutOverlapping.setVisibility(View.VISIBLE);
        HttpApi.getInstance().getPlaylistMetadata(activity, listDays, camera, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int errorCode, String errorMessage) {
                try {
                    if (success) {

                        // Adapter changes are posted to the UI thread; after that today is
                        // selected, which loads its playlist.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The day span is set before the items so the adapter covers the
                                // earliest recorded day through today.
                                cvAdapter.setMaxDaysToDisplay(calculateDaysToDisplay());
                                cvAdapter.setDayItems(listDays);
                                cvAdapter.notifyDataSetChanged();
                            }
                        });
                        onDateSelected(new Date(), false);
                    }
                    // Hidden through post so the change runs on the view's thread whichever thread
                    // the callback uses.
                    layoutOverlapping.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutOverlapping.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Prepares the shutter sound for snapshots and registers this camera as the timeline device
     * with StreamUtils; onStop undoes both.
     */
    @Override
    public void onStart() {
        super.onStart();

        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.prepare(getActivity(), R.raw.camera_shutter);

        StreamUtils.getInstance().setTimelineId(camera.getDeviceId());
    }

    /**
     * Leaves the screen if the camera was removed, rebuilds the fragment if its CVR state no
     * longer matches the layout, restores the day after settings, and offers the help dialog once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (camera != null) {

            if (camera.getState() == ArloSmartDevice.DEVICE_STATE.removed) {
                getActivity().onBackPressed();
                return;
            }

            // Parsed as (calendarViewLayout != null) != isReadyForCVR(): the calendar exists only
            // when the view was built with CVR, so a mismatch means CVR was switched on or off
            // since then and the activity builds a fresh fragment.
            if (calendarViewLayout != null != isReadyForCVR()) {
                ((CameraTimelineActivity) getActivity()).replaceTimelineFragment();
                return;
            }

            if (isReadyForCVR()) {

                // While isInSettings is still true, onDateSelected skips its same-day shortcut and
                // reloads the day; the flag is cleared only after that call.
                if (isInSettings) {

                    // A changed zone makes the saved key refer to the wrong calendar, so the
                    // calendar is rebuilt and today is selected instead.
                    if (AppSingleton.getInstance().isTimezoneChanged()) {
                        refreshCalendar();
                        onDateSelected(new Date(), false);
                    } else {
                        onDateSelected(savedDate == null ? new Date() : savedDate, false);
                    }
                    isInSettings = false;
                }

                // Shown only when the preference allows it and the shared model does not yet mark
                // it as shown.
                if (PreferencesManagerProvider.getPreferencesManager().getShowTimelineEducational() && !VuezoneModel.isTimelineEducationalPopupShown()) {
                    showEducationalDialog();
                }
            }
        }

        videoViewLayout.refresh();
        // Reapplies width and calendar visibility for the current configuration; the notification
        // listener registered here is removed in onStop.
        onConfigurationChanged(getActivity().getResources().getConfiguration());
        SseUtils.addSSEListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // save the last frame as an image for recording element
        videoViewLayout.createLastImageForRecordingIfNeeded();
    }

    /**
     * Stops playback and, when leaving for settings, also detaches the session so onResume reloads
     * from nothing; then cancels the refresh timer, releases the sound and unregisters from
     * StreamUtils and server events.
     */
    @Override
    public void onStop() {
        super.onStop();

        stop();

        if (isInSettings) {
            setSession(null);
        }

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

    /**
     * Cancels any pending playlist request, releases the video layout, and clears the timeline's
     * data and its references to the player control and scroll view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getDVRPlaylistTask != null) {
            getDVRPlaylistTask.cancel(true);
            getDVRPlaylistTask = null;
        }

        videoViewLayout.release();
        videoViewLayout.releaseFull();

        timelineView.resetData();
        timelineView.setMediaPlayerControl(null);
        timelineView.setParentScrollView(null);
    }

    /**
     * Expanded calendar hides the calendar button and the timeline's time marker; collapsed does
     * the reverse. requestLayout lets the timeline re-measure after the marker setting changes.
     */
    private void updateControlsVisibility(boolean showCalendar) {
        if (showCalendar) {
            calendarViewLayout.setVisibility(View.VISIBLE);
            textViewCurrentMonth.setVisibility(View.VISIBLE);
            layoutCalendarButton.setVisibility(View.INVISIBLE);
            timelineView.setShouldDisplayTimeMarker(false);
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
     * Stops without detaching the session. A live stream is stopped through StreamUtils and left
     * running when the camera is always listening; a recorded session is stopped directly.
     */
    private void stop() {
        if (isLiveStreaming) {
            if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                StreamUtils.getInstance().stop(camera.getDeviceId());
            }
        } else {
            if (mController.getSession() != null) {
                mController.getSession().stop();
            }
        }
    }

    /**
     * Resumes playback. Live asks StreamUtils for a session and attaches it; a recorded session
     * restarts; with no session at all it falls back to selecting live.
     */
    private void start() {
        if (isLiveStreaming) {
            setSession((IjkPlayerSession) StreamUtils.getInstance().start(camera.getDeviceId()));
        } else {
            if (mController.getSession() != null) {
                mController.getSession().start();
            } else {
                onLiveStreamSelected();
            }
        }
    }

    /**
     * Switches the screen to the given day: resets playback and the timeline, starts live for
     * today when possible, updates the labels, and loads the day's playlist from the cache or the
     * server.
     */
    @Override
    public void onDateSelected(Date date, boolean isUserAction) {

        updateControlsVisibility(false);

        String newDay = formatter_yyyyMMdd.format(date);

        // Picking the day already shown only hides the overlay; after settings the day is reloaded
        // anyway.
        if (currentSelected_yyyyMMdd != null && newDay.equals(currentSelected_yyyyMMdd) && !isInSettings) {

            layoutOverlapping.setVisibility(View.GONE);
            return;
        }

        cvAdapter.setSelectedDay(newDay);
        // Keeps the chosen day visible in the calendar strip.
        calendarView.scrollToPosition(cvAdapter.getSelected());

        timelineView.setEnabled(true);

        // Playback is stopped and detached before the timeline is cleared, so no clip keeps
        // playing against another day's data.
        stop();
        setSession(null);

        timelineView.resetData();

        currentSelected_yyyyMMdd = newDay;

        // For today the timeline enters current-day mode and live starts at once if the camera can
        // stream; for other days the refresh timer, which only serves today, is cancelled.
        if (current_yyyyMMdd.equals(currentSelected_yyyyMMdd)) {
            timelineView.setCurrentDay(true);
            videoViewLayout.setIsTimelineCurrentDay(true);

            if (isCameraAvailableForStreaming()) {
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

        // The label is formatted by DateUtils in the camera's Olson zone, showing month and day
        // without the year; the month header uses formatterMMMM.
        Formatter f = new Formatter(new StringBuilder(50), Locale.getDefault());
        long epochTime = date.getTime();
        String displayStatement = DateUtils.formatDateRange(getContext(), f, epochTime, epochTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR, camera.getActualOlsonTimeZone()).toString();
        textViewSelectedDate.setText(displayStatement);
        textViewCurrentMonth.setText(formatterMMMM.format(date));

        TimelineDayPlaylists tdp = (TimelineDayPlaylists) camera.getMapTimelinePlaylists().get(newDay);
        // A cached playlist is reused for past days; today's playlist is always requested again.
        if (tdp == null || current_yyyyMMdd.equals(currentSelected_yyyyMMdd)) {

            // fetch the playlist of the selected day
            if (!listDays.contains(currentSelected_yyyyMMdd))
                return;

            layoutOverlapping.setVisibility(View.VISIBLE);

            // The callback looks up the playlist by currentSelected_yyyyMMdd as it stands when the
            // callback runs, and for today replaces any running timer with a fresh one.
            getDVRPlaylistTask = HttpApi.getInstance().getDVRPlaylist(this.getActivity(), currentSelected_yyyyMMdd, this.camera, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int errorCode, String errorMessage) {

                    getDVRPlaylistTask = null;
                    try {
                        if (success) {
                            // get the playlist from the map, not from the http request response
                            TimelineDayPlaylists tdp = (TimelineDayPlaylists) camera.getMapTimelinePlaylists().get(currentSelected_yyyyMMdd);
                            timelineView.setTimelineDayPlaylists(tdp, false);

                            if (currentSelected_yyyyMMdd.equals(current_yyyyMMdd)) {

                                if (updater != null) {
                                    updater.cancel();
                                }

                                // Both values are one minute, so onFinish runs once, 60 s after
                                // start.
                                updater = new TimelineUpdaterTimer(60000L, 60000L);
                                updater.start();
                            }
                        }
                        layoutOverlapping.post(new Runnable() {
                            @Override
                            public void run() {
                                layoutOverlapping.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        ArloLog.e(TAG, "Exception when processing getDVRPlaylist callback. Stack trace: ", true);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            layoutOverlapping.setVisibility(View.GONE);
            timelineView.setTimelineDayPlaylists(tdp, false);
        }
    }

    /**
     * Plays a recorded clip from seekTime seconds. Leaving live first stops and detaches the
     * stream and clears isLiveStreaming before any setSession call, so the new clip gets the
     * completed listener. A clip with the same URI as the current recorded session is resumed and
     * seeked in place instead of reopened.
     */
    @Override
    public void onPlaylistSelected(String newUri, int seekTime) {

        // Captured only for recorded sessions, so a live stream's source never matches a clip URI.
        String source = null;

        if (!isLiveStreaming && mController.getSession() != null) {
            source = mController.getSession().getDataSource();
        }

        // Marks that the user chose playback, so notifications no longer start live on their own.
        hasPlaybackTriggeredOnce = true;

        if (isLiveStreaming) {
            if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                StreamUtils.getInstance().stop(camera.getDeviceId());
            }
            setSession(null);
            timelineView.setLiveStreaming(false);
        }
        isLiveStreaming = false;

        timelineView.setWaitingForLiveStream(false);

        if (source != null && source.equals(newUri)) {
            // same source
            if (mController.getSession() != null) {
                if (mController.getSession().getState() == BasePlayerSession.State.PAUSED) {
                    mController.getSession().start();
                }
                ((IjkPlayerSession) mController.getSession()).seekTo(seekTime * 1000); // playlist seekTime is in seconds, not milliseconds
                videoViewLayout.setCVRAvailable(true);
            }
        } else {
            videoViewLayout.setPlaybackMode(VideoViewLayout.PLAYBACK_MODE.cvr);
            // The new session is started before it is attached; setSession then stops and detaches
            // the previous recorded session.
            IjkPlayerSession session = new IjkPlayerSession(newUri);
            session.start();
            if (seekTime > 0) {
                session.seekTo(seekTime * 1000); // playlist seekTime is in seconds, not milliseconds
            }
            setSession(session);
            videoViewLayout.setCVRAvailable(true);
        }

        videoViewLayout.refresh();
    }

    /**
     * Live exists only for today. From another day this reselects today, which starts live itself
     * when the camera can stream, and returns.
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

        // Already attached to a stream: only the flags above change.
        if (mController.getSession() != null && mController.getSession() instanceof IjkStreamSession) {
            return;
        }

        // A recorded session is stopped and detached first, so its completed listener cannot fire
        // and advance to the next clip.
        if (mController.getSession() != null) {
            mController.getSession().stop();
            setSession(null);
        }

        videoViewLayout.setPlaybackMode(VideoViewLayout.PLAYBACK_MODE.live);
        timelineView.setWaitingForLiveStream(true);

        // isLiveStreaming is already true here, so setSession leaves out the completed listener.
        setSession((IjkStreamSession) StreamUtils.getInstance().start(camera.getDeviceId()));
    }

    /**
     * Stops and detaches playback. For today the view returns to live mode with isLiveStreaming
     * set but no stream started, so a later start goes through StreamUtils; for other days CVR
     * stays available only if another clip follows.
     */
    @Override
    public void onStopRequest() {
        stop();
        setSession(null);

        if (current_yyyyMMdd.equalsIgnoreCase(currentSelected_yyyyMMdd)) {
            videoViewLayout.setPlaybackMode(VideoViewLayout.PLAYBACK_MODE.live);
            isLiveStreaming = true;
            videoViewLayout.setCVRAvailable(false);
        } else {
            videoViewLayout.setCVRAvailable(timelineView.hasNextClip());
        }

        videoViewLayout.refresh();

        timelineView.stopPlaybackTimer();
    }

    /**
     * Recomputes the video width and reapplies the calendar's visibility; calendarViewLayout is
     * null in the no-CVR layout, hence the check.
     */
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
     * Replaces the controller's session, detaching and stopping the old one and attaching this
     * fragment's listeners to the new one; null only detaches.
     */
    private void setSession(IjkPlayerSession newSession) {
        // The same session again changes nothing and keeps listeners from being added twice.
        if (mController.getSession() != null && mController.getSession().equals(newSession))
            return;

        if (mController.getSession() != null && !mController.getSession().equals(newSession)) {
            mController.getSession().removeListener(this);

            if (mController.getSession() instanceof IjkPlayerSession) {
                ((IjkPlayerSession) mController.getSession()).removeCompletedListener(this);
            }

            // Stream sessions are stopped through StreamUtils and kept running for
            // always-listening cameras; any other session is stopped directly.
            if (mController.getSession() instanceof IjkStreamSession) {
                if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                    StreamUtils.getInstance().stop(camera.getDeviceId());
                }
            } else {
                mController.getSession().stop();
            }
        }

        if (newSession != null) {
            newSession.addListener(this);

            // Only recorded clips get the completed listener, so finishing a clip advances the
            // timeline while live sessions never do.
            if (!isLiveStreaming) {
                newSession.addCompletedListener(this);
            }

            // Pushes the new session's current state through the listener at once so the timeline
            // matches without waiting for the next change.
            onPlayerSessionStateChanged(newSession, newSession.getState());
        }

        mController.setSession(newSession);
    }

    /**
     * Fullscreen locks to sensor landscape; leaving it, tablets get user orientation and phones
     * are locked to portrait. A CameraTimelineActivity host is told as well.
     */
    private void setFullscreen(boolean isFullscreen) {

        Activity a = getActivity();
        if (a instanceof CameraTimelineActivity) {
            ((CameraTimelineActivity)a).setFullscreen(isFullscreen);
        }

        if (isFullscreen) {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            boolean isTablet = AppSingleton.getInstance().isTablet();
            a.setRequestedOrientation(isTablet ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hides the controls and info icon in fullscreen, then reruns onConfigurationChanged so the
     * video width is recalculated for the new layout; the flag is stored last.
     */
    @Override
    public void onFullscreenRequest(boolean isFullscreen, String unused) {

        setFullscreen(isFullscreen);
        videoViewLayout.toggleFullscreen(isFullscreen);

        layoutControlsWrapper.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        imageViewInfo.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);

        onConfigurationChanged(getResources().getConfiguration());

        this.isFullscreen = isFullscreen;
    }

    @Override
    public void onPTTRequest(boolean isStartPtt, String groupId) {
        // do nothing
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * One-shot refresh: onFinish requests today's playlist, passes true to setTimelineDayPlaylists
     * where onDateSelected passes false, then calls start, which resumes the current session or
     * selects live. A new timer is created only by onDateSelected's successful request.
     */
    private class TimelineUpdaterTimer extends CountDownTimer {

        public TimelineUpdaterTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            HttpApi.getInstance().getDVRPlaylist(TimelineFragment.this.getActivity(), current_yyyyMMdd, camera, new IAsyncResponseProcessor() {

                @Override
                public void onHttpFinished(boolean success, int errorCode, String errorMessage) {
                    if (success) {
                        // get the playlist from the map, not from the http request response
                        TimelineDayPlaylists tdp = (TimelineDayPlaylists) camera.getMapTimelinePlaylists().get(current_yyyyMMdd);
                        timelineView.setTimelineDayPlaylists(tdp, true);
                    }
                }
            });
            start();
        }
    }

    /**
     * The in-page help overlay; the info icon opens it and its done button closes it.
     */
    private void displayEducationalLayout(boolean display) {
        if (display) {
            layoutEducational.setVisibility(View.VISIBLE);
        } else {
            layoutEducational.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the two help items for dragging the marker and pinch-zooming; OK stores the checkbox
     * value in the preference that onResume reads. The shown flag is set as soon as the dialog is
     * shown, so onResume does not offer it again whichever button closes it.
     */
    private void showEducationalDialog() {
        // inform user of the timeline usage
        Bundle arguments = new Bundle();

        ArrayList<EducationalItem> items = new ArrayList<>();
        items.add(new EducationalItem(R.drawable.ic_educational_timeline_drag,
                getString(R.string.camera_info_timeline_drag_marker_to_navigate_recordings)));
        items.add(new EducationalItem(R.drawable.ic_educational_timeline_zoom,
                getString(R.string.camera_info_timeline_pinch_zoom_for_more_details)));
        arguments.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", items);

        EducationalDialogFragment educationalDialogFragment = new EducationalDialogFragment();
        educationalDialogFragment.setShowSecondaryButton(false);
        educationalDialogFragment.setArguments(arguments);
        educationalDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {

            @Override
            public void onActionSkip() {
            }

            @Override
            public void onActionOk(boolean dontShowAgainChecked) {
                PreferencesManagerProvider.getPreferencesManager().setShowTimelineEducational(dontShowAgainChecked);
            }

            @Override
            public void onActionCancel() {
            }
        });
        educationalDialogFragment.show(getActivity().getFragmentManager(), EducationalDialogFragment.TAG);
        VuezoneModel.setTimelineEducationalPopupShown(true);
    }

    /**
     * Reacts to server events for this camera while the fragment is visible: rebuilds the fragment
     * on a CVR change, refreshes live availability and the calendar's zone, and starts or stops
     * live when availability changes. Exceptions are logged rather than thrown.
     */
    @Override
    public void onNotification(IBSNotification notification) {
        try {
            if (!isVisible() || getActivity() == null) {
                ArloLog.d(TAG, "--notification ignored for non visible fragment--", true);
                return;
            }

            // The event concerns this camera if either its device id or its smart device's id
            // matches.
            if ((notification.getDeviceId() == null || !notification.getDeviceId().equals(camera.getDeviceId()))
                    && (notification.getSmartDevice() == null || !notification.getSmartDevice().getDeviceId().equals(camera.getDeviceId())))
                return;

            // Same layout check as onResume: a CVR change since creation rebuilds the fragment.
            if (calendarViewLayout != null != isReadyForCVR()) {
                ((CameraTimelineActivity) getActivity()).replaceTimelineFragment();
                return;
            }


            // Availability is checked on the notifying thread; the view changes are posted to the
            // timeline's thread.
            final boolean isCameraAvailable = isCameraAvailableForStreaming();

            timelineView.post(new Runnable() {
                @Override
                public void run() {

                    boolean isCurrentSelectedDay = current_yyyyMMdd.equals(currentSelected_yyyyMMdd);
                    timelineView.setLiveStreamingAvailable(isCameraAvailable);
                    timelineView.setDisplayLiveMarkerAndUpdateLiveTimer(isCurrentSelectedDay && isCameraAvailable);

                    try {
                        // Compares raw offsets only, so a daylight-saving shift does not trigger a
                        // rebuild while a move from UTC+1 to UTC+2 standard time does.
                        if (camera.getActualTimeZone().getRawOffset() != formatter_yyyyMMdd.getTimeZone().getRawOffset()) {
                            refreshCalendar();
                            // Restores the highlight after the adapter is rebuilt, falling back to
                            // today.
                            cvAdapter.setSelectedDay(currentSelected_yyyyMMdd != null ? currentSelected_yyyyMMdd : current_yyyyMMdd);
                        }
                    } catch (Exception e) {
                        ArloLog.e(TAG, "Exception when checking for timezone changes", true);
                        e.printStackTrace();
                    }

                    // Starts live only on a change from unavailable to available, while today is
                    // selected, and before the user has played anything.
                    if (isCameraAvailable && !isCameraAvailableForStreaming && isCurrentSelectedDay && videoViewLayout != null && !hasPlaybackTriggeredOnce) {
                        onLiveStreamSelected();
                    } else if (!isCameraAvailable && isLiveStreaming) {
                        stop();
                        if (isFullscreen) {
                            TimelineFragment.this.onFullscreenRequest(false, null);
                        }
                    }

                    // Stored after the comparison so the next notification compares against this
                    // result.
                    isCameraAvailableForStreaming = isCameraAvailable;
                }
            });

            videoViewLayout.post(new Runnable() {
                @Override
                public void run() {
                    videoViewLayout.refresh();
                }
            });
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception in TimelineFragment's onNotification", true);
            e.printStackTrace();
        }
    }

    /**
     * The camera can stream when it is connected, privacy is off, neither it nor its base station
     * needs an urgent update or is restricted, the base station is not pending or running an
     * upgrade, the network is up, and a mobile plan has used under 100% of its data. Base-station
     * conditions pass when there is none; any exception gives false.
     */
    private boolean isCameraAvailableForStreaming() {
        try {
            CameraInfo.PropertiesData p = camera.getPropertiesData();

            boolean available = (p.getConnectionState() == IBSNotification.ConnectionState.available) &&
                    !p.isPrivacyActive() &&
                    !camera.isUrgentUpdateRequired() &&
                    (camera.getParentBasestation() == null || (!camera.getParentBasestation().isUrgentUpdateRequired())) &&
                    (camera.getParentBasestation() == null || (camera.getParentBasestation().getActivityState() != IBSNotification.ActivityState.updatePending && camera.getParentBasestation().getActivityState() != IBSNotification.ActivityState.upgradeInProgress)) &&
                    NetworkUtils.getInstance().isNetworkAvailable() &&
                    !camera.isRestricted() &&
                    (camera.getParentBasestation() == null || (!camera.getParentBasestation().isRestricted() )) &&
                    !(camera.isArloMobilePlan() && (camera.getArloMobileStatistics() != null && camera.getArloMobileStatistics().getPercentUsed() >= 100));

            // these models can only stream while on AC power
            if (available && (camera.getModelId().equalsIgnoreCase("VMC4030p")
                    || camera.getModelId().equalsIgnoreCase("VMC5040")
                    || camera.getModelId().equalsIgnoreCase("VMC4040p"))) {
                // Only a value equal to Boolean.TRUE passes for these models.
                return camera.getPropertiesData().isConnectedToACPower() == Boolean.TRUE;
            }

            return available;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Play and pause buttons go through the same control the timeline uses, so both follow one
     * path.
     */
    @Override
    public void onVideoPlayerPlayClicked(IjkPlayerController playerController) {
        mMediaPlayerControl.start();
    }

    @Override
    public void onVideoPlayerPauseClicked(IjkPlayerController playerController) {
        mMediaPlayerControl.pause();
    }

    /**
     * Bridges the controller's and timeline's control calls to the current session, casting it to
     * IjkPlayerSession. With no session, duration is -1, position and buffer are 0, isPlaying is
     * false and seeks are ignored.
     */
    private MediaPlayerControl mMediaPlayerControl = new MediaPlayerControl() {

        @Override
        public void start() {
            TimelineFragment.this.start();
        }

        @Override
        public void pause() {
            // A live stream cannot pause, so pausing ends it and detaches the session;
            // always-listening cameras keep their stream in StreamUtils.
            if (isLiveStreaming) {
                if (!StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId())) {
                    StreamUtils.getInstance().stop(camera.getDeviceId());
                }
                setSession(null);
            } else {
                // Only a PLAYING recorded session is paused; other states are left alone.
                if (mController.getSession() != null && mController.getSession().getState() == BasePlayerSession.State.PLAYING) {
                    ((IjkPlayerSession) mController.getSession()).pause();
                }
            }
        }

        @Override
        public int getDuration() {
            if (mController.getSession() != null) {
                return ((IjkPlayerSession) mController.getSession()).getDuration();
            }

            return -1;
        }

        @Override
        public int getCurrentPosition() {
            if (mController.getSession() != null) {
                return ((IjkPlayerSession) mController.getSession()).getCurrentPosition();
            }

            return 0;
        }

        @Override
        public void seekTo(long pos) {
            if (mController.getSession() != null) {
                ((IjkPlayerSession) mController.getSession()).seekTo(pos);
            }
        }

        @Override
        public boolean isPlaying() {
            return mController.getSession() == null ? false : (mController.getSession().getState() == BasePlayerSession.State.PLAYING);
        }

        @Override
        public int getBufferPercentage() {
            if (mController.getSession() != null) {
                return  ((IjkPlayerSession) mController.getSession()).getBufferingPercent();
            }

            return 0;
        }

        // While live, pausing and seeking both report unavailable.
        @Override
        public boolean canPause() {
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

    @Override
    public void onVideoSizeChanged(String id, int width, int height) {
    }

    /**
     * The timeline's live indicator shows only while live and PLAYING. Its playback timer runs
     * whenever the controller holds a recorded session, in any state, and stops otherwise;
     * setSession calls this before the controller holds the new session.
     */
    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State state) {
        timelineView.setLiveStreaming(state == BasePlayerSession.State.PLAYING && isLiveStreaming);

        if (mController.getSession() != null && !isLiveStreaming) {
            if (!timelineView.isPlaybackTimerRunning()) {
                timelineView.startPlaybackTimer();
            }
        } else if (timelineView.isPlaybackTimerRunning()) {
            timelineView.stopPlaybackTimer();
        }
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        // don't do anything
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isStarting) {}

    /**
     * At the end of a clip: move to the next clip if there is one, else go live when today is
     * selected and the camera can stream, else stop.
     */
    @Override
    public void onPlayerSessionCompleted(IjkPlayerSession session) {

        boolean clipAvailable = timelineView.hasNextClip();
        videoViewLayout.setCVRAvailable(clipAvailable);
        if (clipAvailable){
            timelineView.goToNextClip();
        } else if (isCameraAvailableForStreaming() && current_yyyyMMdd.equals(currentSelected_yyyyMMdd)) {
            onLiveStreamSelected();
        } else {
            onStopRequest();
        }
    }

    /**
     * A touch reported by the player collapses the calendar.
     */
    @Override
    public void onTouchEvent() {
        updateControlsVisibility(false);
    }

    /**
     * The sound is null between onStop and onStart, so no sound plays then.
     */
    @Override
    public void snapshotRequested() {
        if (mSoundPlayer != null) {
            mSoundPlayer.play();
        }
    }

    /**
     * Called before opening settings: stores the flag and the selected day, or today, parsed back
     * into a Date in the camera's zone for onResume. A failed parse leaves the previous saved
     * date.
     */
    public void setIsInSettingsAndSaveCurrentDate(boolean isInSettings) {
        this.isInSettings = isInSettings;
        try {
            savedDate = formatter_yyyyMMdd.parse(currentSelected_yyyyMMdd != null ? currentSelected_yyyyMMdd : current_yyyyMMdd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the formatters for the camera's current zone, recomputes today's key, and pushes
     * the zone to the calendar adapter and timeline so all day boundaries move together.
     */
    private void refreshCalendar() {

        TimeZone timeZone = camera.getActualTimeZone();

        formatterMMMMd = new SimpleDateFormat(getString(R.string.date_format_month_day), LocaleUtils.getDefaultFormatLocale());
        formatterMMMM = new SimpleDateFormat(getString(R.string.date_format_month), LocaleUtils.getDefaultFormatLocale());
        formatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);
        formatterMMMMd.setTimeZone(timeZone);
        formatterMMMM.setTimeZone(timeZone);
        formatter_yyyyMMdd.setTimeZone(timeZone);

        current_yyyyMMdd = formatter_yyyyMMdd.format(new Date());

        cvAdapter.setTimezone(timeZone);
        cvAdapter.refreshDays();
        cvAdapter.notifyDataSetChanged();

        timelineView.setTimeZone(timeZone);
    }

    /**
     * Counts days from the earliest recorded day through today inclusive. Sorting the keys as
     * strings sorts them chronologically, and it reorders listDays in place. Rounding absorbs 23
     * or 25 hour days: an earliest day 9 days back gives 9 days plus or minus an hour, rounded to
     * 9, so 10. An empty list or parse failure gives 31.
     */
    private int calculateDaysToDisplay() {
        if (!listDays.isEmpty()) {
            try {
                Date currentDate = formatter_yyyyMMdd.parse(current_yyyyMMdd);
                Collections.sort(listDays);
                Date firstDate = formatter_yyyyMMdd.parse(listDays.get(0));
                return (int) Math.round((double) (currentDate.getTime() - firstDate.getTime()) / (1000.0 * 3600 * 24)) + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 31;
    }

    /**
     * True when a camera is set and has CVR enabled; onResume and onNotification compare this with
     * the layout that was built.
     */
    private boolean isReadyForCVR() {
        return camera != null && camera.getCVREnabled();
    }
}
