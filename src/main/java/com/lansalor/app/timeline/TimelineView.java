/*
 * Draws a day timeline that can be scrolled and pinch-zoomed: recorded playlists with thumbnails,
 * audio and motion events, hour and minute dash labels, a centered time marker, an optional live
 * marker and live button, and a clip range selector. A timeline second maps to pixels as
 * left_padding + x_start + second / total_seconds * total_content_width, so scrolling changes only
 * x_start and zooming changes scaleFactor, which recalculateSizes turns into pixel sizes. Touches
 * drive a state machine held in mode. On release, the second under the center becomes a playlist
 * URL and offset for the listener, and a Handler debounces these requests. Two CountDownTimers
 * restart themselves to advance the playback and live seconds and recenter the view. The shared
 * calendar is rewritten for every label and, last, for the selected time.
 */
package com.lansalor.app.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.ViewUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.player.stream.MediaPlayerControl;
import com.lansalor.devices.timeline.TimelineDayPlaylists;
import com.lansalor.devices.timeline.TimelineEvent;
import com.lansalor.devices.timeline.TimelinePlaylistItem;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.utils.PixelUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Extends View and draws everything in onDraw. A time zone from the constructor or setTimeZone is
 * needed before the live marker can be shown.
 */
public class TimelineView extends View {

	public static final String TAG = com.lansalor.app.timeline.TimelineView.class.getName();

	/**
	 * Timeline actions.
	 * */
	public interface OnTimelineActionListener {
		/**
		 * Fired on ACTION_UP after a tap on the live marker or the live trigger button; a tap on
		 * the trigger button also scrolls to the live second.
		 */
		void onLiveStreamSelected();

		/**
		 * Fired through onStopRequest when no playlist contains the released center second or
		 * starts after it, after the live streaming and waiting flags are cleared.
		 */
		void onStopRequest();

		/**
		 * Fired on ACTION_DOWN only while the time marker is hidden.
		 */
		void onTouchEvent();

		/**
		 * Delivered from PlaylistSelectedRunnable right after the playback polling timer starts.
		 * offsetInSeconds is the distance from the playlist's timeline start, or 0 when the view
		 * jumps to a later playlist.
		 */
		void onPlaylistSelected(String url, int offsetInSeconds);
	}

	/**
	 * Touch states held in mode. A gesture starts at NONE. ACTION_DOWN may pick a live or clip
	 * state, a second finger switches to PINCH, a drag past move_min_interval switches to MOVE,
	 * and ACTION_UP resets to NONE.
	 */
	static final int NONE = 0;
	static final int PINCH = 1;
	static final int MOVE = 2;
	static final int MOVE_MARKER = 3;
	static final int MOVE_CLIP_MARKER_LEFT = 4;
	static final int MOVE_CLIP_MARKER_RIGHT = 5;
	static final int MOVE_CLIP_AREA = 6;
	static final int LIVE_MARKER_TOUCH = 7;
	static final int LIVE_TRIGGER_BUTTON_TOUCH = 8;
	/**
	 * Set when a finger that went down on a live control slides off it; later moves are dropped
	 * and the release triggers nothing.
	 */
	static final int IGNORE_MOVE = 9;

	/**
	 * Finger spacing in pixels below which a pinch is neither started nor applied, which keeps the
	 * ratio newDist / oldDist away from tiny divisors.
	 */
	static final float MIN_PINCH_SPACING = 2f;

	/**
	 * Clip length bounds in timeline seconds, enforced by the clip marker drags and by
	 * getClipData.
	 */
	static final int MAX_CLIP_SECONDS = 2000;
	static final int MIN_CLIP_SECONDS = 200;
	/**
	 * Bounds for scaleFactor; at 360 one 720-second dash is 360 times its default spacing.
	 */
	private static float MIN_ZOOM = 1f, MAX_ZOOM = 360f;
	/**
	 * Resource spacing between dashes at scaleFactor 1; dash_distance is this times scaleFactor.
	 */
	float dash_distance_default;

	float dash_distance;
	float dash_height;
	float action_height;
	float action_padding;
	float clip_marker_vertical_padding;
	float clip_marker_size;
	float selection_marker_height;
	float selection_marker_width;
	float selection_marker_vertical_padding;
	float live_marker_width;
	float live_marker_height;
	float live_marker_top_y, clip_marker_top_y;
	float thumbnail_width, thumbnail_height;
	float live_trigger_button_width, live_trigger_button_triangle_length, live_trigger_button_height;

	/**
	 * Extra touch margin in pixels around the clip handles and the selection marker.
	 */
	float x_clip_marker_touch_interval;
	/**
	 * Pixel width of the whole timeline, total_seconds / default_interval * dash_distance; with
	 * 86400 seconds, 720-second dashes and 20 px spacing it is 2400 px at zoom 1.
	 */
	float total_content_width;
	int color_white, color_white_with_transparency;
	/**
	 * Must run after any change to scaleFactor, total_seconds, extra_seconds or the width, because
	 * the pixel mapping, left_diff and isLiveMarkerVisible are all derived here. onMeasure calls
	 * it again once the width is known.
	 */
	private void recalculateSizes() {
		AppSingleton.getInstance();
		dash_distance = scaleFactor * dash_distance_default;
		action_height = PixelUtil.dpToPx(getContext(), 2);
		action_padding = action_height * 2f;
		// left_diff is extra_seconds in pixels. The scroll limits let second 0 move this far right
		// of the center; for example, 360 extra seconds at 20 px per dash give 10 px.
		left_diff = extra_seconds / (float) default_interval * dash_distance;
		total_content_width = (float) total_seconds / (float) default_interval * dash_distance;

		// onDraw reads this to show the live trigger button when the live marker lies past the
		// right edge.
		isLiveMarkerVisible = getLiveMarkerXCoord() < getWidth();
	}

	/**
	 * onMeasure sets this to half the measured width, so at x_start 0 second zero sits under the
	 * center.
	 */
	float left_padding;
	float clip_marker_circle_size;
	float thumbnail_padding;

	/**
	 * Handle images drawn under the left and right clip markers.
	 */
	Bitmap bitmapClipLeft;
	Bitmap bitmapClipRight;

	float left_diff;
	float round_rect_radius;
	/**
	 * Reused on each frame. isMarkerSelected tests against the bounds from the last
	 * drawSelectionMarker call.
	 */
	RectF selectionMarkerRect = new RectF();

	float oldSpacing;

	Paint paintRect;
	Paint paintDashes;
	Paint paintText;
	Paint paintMotion, paintSound, paintRecording, paintBlack;
	Paint paintLiveMarker;
	Paint paintLiveButtonText;

	// X position in pixels
	float x_start = 0f;

	/**
	 * X position, from range 0 to 1 (1 means the rightmost end of timeline).
	 */
	float x_selection_marker_floating = 0.5f;
	/**
	 * Clip range ends as fractions of total_content_width, like the selection marker; setClipMode
	 * overwrites these defaults.
	 */
	float x_clip_marker_left = 0.5f;
	float x_clip_marker_right = 0.53f;
	/**
	 * Pixel x of the fixed center line, equal to left_padding after onMeasure; the second drawn
	 * here is the selected one.
	 */
	float x_middle = 0f;
	/**
	 * Threshold for touch on timeline, to change state to MOVE
	 */
	float move_min_interval;
	/**
	 * Switches onDraw from events and the selection marker to the clip range handles.
	 */
	boolean isClipMode = false;
	/**
	 * Alpha for dashes and labels inside the day; dashes_out_alpha is used for those outside it.
	 */
	int dashes_alpha = 160;
	int dashes_out_alpha = 50;

	/**
	 * Length of the timeline in seconds. It stays 86400 until setTimelineDayPlaylists derives it
	 * from the last playlist through getTotalSeconds, and resetData restores it.
	 */
	int total_seconds = 86400;

	/**
	 * Seconds that can be shown before second 0, taken from the playlists in getTotalSeconds and
	 * turned into left_diff.
	 */
	int extra_seconds = 0;

	/**
	 * Seconds per dash: 720 gives 120 dashes for an 86400-second day, and every fifth dash marks a
	 * full hour.
	 */
	int default_interval = 720;

	/**
	 * Seconds per fine dash in the minute layer of drawDashes, which splits one dash into 12.
	 */
	int minute_interval = 60;

	TimelineDayPlaylists timelineDayPlaylists;

	/**
	 * Zoom, kept between MIN_ZOOM and MAX_ZOOM by onPinchEvent.
	 */
	float scaleFactor = 1f;
	float prevScaleFactor = 1f;

	/**
	 * Current touch state. Drawing code and both timers also read it, and they stop recentering
	 * while it is MOVE so a drag is not undone.
	 */
	int mode = NONE;

	/**
	 * Finger spacing at the previous pinch step; each step scales by the ratio to it and then
	 * replaces it.
	 */
	float oldDist;

	PointF midPoint = new PointF();
	/**
	 * Last pointer position, used for drag deltas. It is not updated while a drag stays under
	 * move_min_interval, so small moves add up.
	 */
	PointF prevPoint = new PointF();

	PointF downPoint = new PointF();

	/**
	 * Hour label format; init replaces it to match 24-hour mode or the locale's AM/PM order.
	 */
	SimpleDateFormat timeFormatHour = new SimpleDateFormat("h a", LocaleUtils.getDefaultFormatLocale());

	DateFormat timeShortFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
	DateFormat timeMediumFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

	DateFormat dateFormat;
	/**
	 * Shared calendar written by recalculateAndSetSecondForCalendar. Each label, and then the
	 * selection marker, reads it right after setting it, so the order of drawing matters.
	 */
	Calendar calendar;

	UpdatePlaybackTimeTimer updatePlaybackTimeTimer;
	UpdateLivePlaybackTimeTimer updateLiveTimeTimer;

	/**
	 * Field initializers run after View's constructor, so resources are available here.
	 */
	String strLive = getResources().getString(R.string.label_live).toUpperCase();

	private TimeZone timeZone;

	/**
	 * True while the playback polling timer runs; while it is set and no drag is in progress, the
	 * marker shows currentPlaybackSecond.
	 */
	private boolean isCVRPlayback = false;
	/**
	 * Timeline second being played. The playback timer advances it, and updateXStart, goToNextClip
	 * and hasNextClip read it.
	 */
	int currentPlaybackSecond = 3600;
	/**
	 * Timeline start of the playlist being played; the player position in seconds is added to it.
	 */
	int selectedPlaylistStartSecond = 0;
	/**
	 * -1 means no playlists have been loaded. Otherwise recalculateAndSetSecondForCalendar
	 * converts through each playlist's UTC time instead of its start in the time zone.
	 */
	long dayUtcStartTime = -1;

	private boolean isLiveStreamingAvailable = false;
	private boolean shouldDisplayLiveMarker = false;
	private boolean isLiveMarkerVisible = false;
	private boolean isLiveStreaming = false;
	private boolean isWaitingForLiveStream = false;
	private boolean isCurrentDay = true;
	/**
	 * Guards isLiveStreaming between the setter, the getter and the live timer.
	 */
	private Object lockLiveStreaming = new Object();
	/**
	 * Live time as a timeline second, incremented once per period by the live timer; -1 until it
	 * is first computed.
	 */
	int currentLiveSecond = -1;
	int startSecondCurrentTimezone = -1;

	private boolean shouldDisplayTimeMarker = true;

	private MediaPlayerControl mPlayerControl;
	private Handler mHandler = new Handler();
	private PlaylistSelectedRunnable mPlaylistSelectedRunnable = new PlaylistSelectedRunnable();
	/**
	 * Wall-clock time of the last onPlaylistSelected call, used for its 1000 ms debounce.
	 */
	private long mLastPlaylistSelectedTime = 0;

	/**
	 * Disabled on ACTION_DOWN and re-enabled on ACTION_UP so the parent does not take over
	 * horizontal drags.
	 */
	private BlockableScrollView parentScrollView;
	/**
	 * Receives the medium-format time string each time setSecondForCalendar sets a second greater
	 * than 0.
	 */
	private Function1<String, Unit> calendarListener = null;

	public void setMediaPlayerControl(final MediaPlayerControl playerControl) {
		this.mPlayerControl = playerControl;
	}

	/**
	 * The time zone drives live-second and label conversion; with a null zone
	 * setDisplayLiveMarkerAndUpdateLiveTimer refuses to show the live marker.
	 */
	public TimelineView(final Context context, TimeZone timeZone) {
		super(context);

		this.timeZone = timeZone;

		init();
	}

	/**
	 * Reduces a locale time pattern to its hour and AM/PM parts in the locale's order, checking
	 * 'h' before 'K'. 'h:mm a' gives 'h a', 'a h:mm' gives 'a h' and 'K:mm a' gives 'K a'. A
	 * pattern without 'a', or without either hour letter, falls back to 'h a'.
	 */
	private String get12FormatHourPattern(String pattern) {
		if (!pattern.contains("a")) {
			return "h a";
		}

		if (pattern.contains("h")) {
			int indexHourSymbol = pattern.indexOf("h");
			int indexAPMSymbol = pattern.indexOf("a");

			if (indexAPMSymbol < indexHourSymbol) {
				return "a h";
			}

			return "h a";
		}

		if (pattern.contains("K")) {
			int indexHourSymbol = pattern.indexOf("K");
			int indexAPMSymbol = pattern.indexOf("a");

			if (indexAPMSymbol < indexHourSymbol) {
				return "a K";
			}

			return "K a";
		}
		return "h a";
	}

	/**
	 * Sets up formats, pixel sizes, bitmaps and paints once from resources. The event paints use
	 * action_height as their stroke, so recalculateSizes must run before those strokes are set.
	 */
	private void init() {
		DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);

		SimpleDateFormat simpleDateFormat = (SimpleDateFormat) df;
		String patternFromLocale = simpleDateFormat.toPattern();

		// In 24-hour mode all three formats become fixed HH patterns. Otherwise only the hour
		// label follows the locale, and it uses 'H' when the locale pattern has no AM/PM part.
		if (DateTimeUtils.is24HourFormat()) {
			timeFormatHour = new SimpleDateFormat("HH");
			timeShortFormat = new SimpleDateFormat("HH:mm");
			timeMediumFormat = new SimpleDateFormat("HH:mm:ss");
		} else {
			if (df instanceof SimpleDateFormat && patternFromLocale.contains("a")) {
				timeFormatHour = new SimpleDateFormat(get12FormatHourPattern(patternFromLocale));
			} else {
				timeFormatHour = new SimpleDateFormat("H");
			}
		}
		Resources resources = this.getResources();
		dash_distance_default = resources.getDimension(R.dimen.timeline_dash_distance);

		AppSingleton global = AppSingleton.getInstance();

		selection_marker_height = resources.getDimension(R.dimen.timeline_selection_marker_height);
		selection_marker_width = PixelUtil.dpToPx(getContext(), 120);
		selection_marker_vertical_padding = resources.getDimension(R.dimen.timeline_selection_marker_vertical_padding);
		clip_marker_vertical_padding = PixelUtil.dpToPx(getContext(), 30);
		x_clip_marker_touch_interval = PixelUtil.dpToPx(getContext(), 10);

		clip_marker_size = PixelUtil.dpToPx(getContext(), 20);
		clip_marker_circle_size = PixelUtil.dpToPx(getContext(), 2);

		live_marker_width = PixelUtil.dpToPx(getContext(), 45);
		live_marker_height = PixelUtil.dpToPx(getContext(), !global.is7Inch() ? 35 : 30);
		// Places the live tag so its bottom meets the bottom of the selection marker area;
		// onMeasure recomputes this when the marker height changes.
		live_marker_top_y = selection_marker_height + selection_marker_vertical_padding - live_marker_height;

		thumbnail_height = live_marker_height;
		// Thumbnails share the live tag's height and use a 16:9 width.
		thumbnail_width = thumbnail_height * (16f / 9);
		thumbnail_padding = PixelUtil.dpToPx(getContext(), 2);

		bitmapClipLeft = BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_next);
		bitmapClipRight = BitmapFactory.decodeResource(resources, R.drawable.ic_calendar_back);

		round_rect_radius = PixelUtil.dpToPx(getContext(), 2) * 1.5f;

		move_min_interval = PixelUtil.dpToPx(getContext(), 2);

		// calculate dash_distance, total_content_width, action_height
		recalculateSizes();

		// With multi-location support the colors follow the theme's secondary text color with no
		// separate transparent variant; otherwise white and a translucent white are used.
		color_white = VuezoneModel.getSupportsMultiLocation()
				? AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary)
				: resources.getColor(android.R.color.white);
		color_white_with_transparency = VuezoneModel.getSupportsMultiLocation()
				? color_white
				: Color.parseColor("#33FFFFFF");

		paintDashes = new Paint();
		paintDashes.setColor(color_white);
		paintDashes.setAlpha(dashes_alpha);

		paintSound = new Paint();
		paintSound.setColor(resources.getColor(com.lansalor.commonresources.R.color.arlo_blue));
		paintSound.setStrokeWidth(action_height);

		paintMotion = new Paint();
		paintMotion.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
		paintMotion.setStrokeWidth(action_height);
		paintRecording = new Paint();
		paintRecording.setColor(AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.arloTextSuccess));
		paintRecording.setStrokeWidth(action_height);
		paintBlack = new Paint();
		paintBlack.setColor(resources.getColor(R.color.timeline_selection_background_bright_background));
		paintBlack.setStrokeWidth(action_height);

		paintRect = new Paint();
		paintRect.setColor(color_white);
		paintRect.setStyle(Paint.Style.STROKE);

		paintText = new Paint();
		paintText.setColor(color_white);
		paintText.setTypeface(AppTypeface.REGULAR);
		paintText.setTextSize(resources.getDimension(R.dimen.timeline_text_size));

		// Without multi-location support the live label paint is paintText itself, so the typeface
		// changes made in drawLiveMarker and drawLiveTriggerButton also affect the text drawn.
		if (VuezoneModel.getSupportsMultiLocation()) {
			paintLiveButtonText = new Paint();
			paintLiveButtonText.setColor(resources.getColor(R.color.arlo_white));
			paintLiveButtonText.setStrokeWidth(action_height);
			paintLiveButtonText.setTypeface(AppTypeface.REGULAR);
			paintLiveButtonText.setTextSize(resources.getDimension(R.dimen.timeline_text_size));
		} else {
			paintLiveButtonText = paintText;
		}

		paintLiveMarker = new Paint();
		paintLiveMarker.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
		paintLiveMarker.setAntiAlias(true);

		dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, LocaleUtils.getDefaultFormatLocale());

		calendar = (GregorianCalendar) GregorianCalendar.getInstance();
		calendar.setTime(new Date());

		dash_height = resources.getDimension(R.dimen.timeline_dash_height);

		live_trigger_button_width = PixelUtil.dpToPx(getContext(), 65);
		live_trigger_button_height = PixelUtil.dpToPx(getContext(), 25);
		live_trigger_button_triangle_length = PixelUtil.dpToPx(getContext(), 10);
	}

	/**
	 * Turns a timeline second into a wall-clock time of day and stores it in calendar. The first
	 * playlist ending at or after the second supplies the mapping, through its UTC time when
	 * dayUtcStartTime is known or otherwise through its start in the time zone. Seconds past the
	 * last playlist are mapped from that playlist's end. Without playlists the second is used as
	 * is.
	 */
	private void recalculateAndSetSecondForCalendar(int second, boolean fixSeconds) {
		if (timelineDayPlaylists != null) {
			boolean isFound = false;

			for (TimelinePlaylistItem item : timelineDayPlaylists.getListPlaylists()) {
				if (second <= item.getStartTime() + item.getDuration()) {
					isFound = true;
					int minute, seconds;

					if (fixSeconds && second == default_interval * 10) {
						second++;
					}

					if (dayUtcStartTime != -1) {
						// Offset into the playlist in milliseconds, added to its UTC start so
						// getRealSecondInTimeZone can resolve the local time of day.
						long correctTimeOffset = (second - item.getStartTime()) * 1000;
						int realSecond = item.getRealSecondInTimeZone(item.getUtcTime() + correctTimeOffset);
						second = realSecond;
					} else {
						second = item.getStartTimeInTimeZone() + (second - item.getStartTime());
					}

					// Rounds label values that land one or two seconds short. A value 3598 or 3599
					// seconds into an hour moves up to the full hour, and a second ending in 59
					// moves up one; for example, 7259 becomes 7260 (2:01:00).
					if (fixSeconds) {
						minute = second % 3600;
						if (minute >= 3598) {
							second += (3600 - minute);
						}
						seconds = second % 60;

						if (seconds == 60 - 1) {
							second++;
						}
					}
					break;
				}
			}

			// No playlist ends at or after the second, so it lies past the end of the recordings.
			if (!isFound) {
				TimelinePlaylistItem lastDayPlaylist = timelineDayPlaylists.getLastDayPlaylist();

				if (second > lastDayPlaylist.getStartTime() + lastDayPlaylist.getDuration()) {
					if (dayUtcStartTime != -1) {
						// Created on first use and reused across calls.
						if (liveCalendar == null) {
							liveCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
						}

						liveCalendar.setTimeInMillis(lastDayPlaylist.getUtcTime()
								+ (second - lastDayPlaylist.getStartTime()) * 1000);
						// The current day is labeled in the view's zone, and earlier days in the
						// zone stored with their last playlist.
						TimeZone timeZone = isCurrentDay ? this.timeZone : lastDayPlaylist.getTimeZone();

						liveCalendar.setTimeZone(timeZone);
						second = liveCalendar.get(Calendar.HOUR_OF_DAY) * 3600 + liveCalendar.get(Calendar.MINUTE) * 60
								+ liveCalendar.get(Calendar.SECOND);

						// Rounds half a second or more up so labels do not show one second early.
						if (liveCalendar.get(Calendar.MILLISECOND) >= 500) {
							second++;
						}
					} else {
						second = lastDayPlaylist.getStartTimeInTimeZone()
								+ (second - lastDayPlaylist.getStartTime());
					}
				}
			}
			setSecondForCalendar(second);
		} else {
			setSecondForCalendar(second);
		}
	}

	Calendar liveCalendar;

	public void setCalendarListener(Function1<String, Unit> calendarListener) {
		this.calendarListener = calendarListener;
	}

	/**
	 * Replaces only the time-of-day fields of the calendar. Seconds of 86400 or more give
	 * HOUR_OF_DAY 24 or higher, which the default lenient calendar carries into the next day.
	 * Second 0 is set but not reported to the listener.
	 */
	private void setSecondForCalendar(int second) {
		calendar.set(Calendar.HOUR_OF_DAY, second / 3600);
		int minutes = (second % 3600) / 60;
		calendar.set(Calendar.MINUTE, minutes);
		int seconds = second % 60;
		calendar.set(Calendar.SECOND, seconds);

		if (second > 0 && calendarListener != null) {
			calendarListener.invoke(timeMediumFormat.format(calendar.getTime()));
		}
	}

	/**
	 * The drawing order is fixed: dashes first, then either the clip handles or the events and
	 * selection marker, then the live marker and button on top. recalculateCalendar must run after
	 * drawDashes because each label overwrites the shared calendar.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (!VuezoneModel.getSupportsMultiLocation()) {
			canvas.drawColor(AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorBlack));
		}

		drawDashes(canvas);
		// With no data and no live marker, only the empty dash scale is shown.
		if (!shouldDisplayLiveMarker && timelineDayPlaylists == null) {
			return;
		}

		if (isClipMode) {
			drawClipMarkers(canvas);
		} else {
			if (timelineDayPlaylists != null) {
				drawActions(canvas);
			}
			recalculateCalendar();

			if (shouldDisplayTimeMarker) {
				drawSelectionMarker(canvas);
			}
		}

		if (shouldDisplayLiveMarker) {
			drawLiveMarker(canvas);
		}

		// The trigger button appears only when live is offered but neither playing nor pending,
		// and the live marker is turned off or lies past the right edge.
		if (isLiveStreamingAvailable && !isLiveStreaming && !isWaitingForLiveStream
				&& (!shouldDisplayLiveMarker || !isLiveMarkerVisible)) {
			drawLiveTriggerButton(canvas);
		}
	}

	/**
	 * Draws the scale in three passes by dash index. Index i sits at x_start + left_padding + i *
	 * dash_distance and stands for i * 720 seconds. The passes draw dimmed dashes before second 0,
	 * full dashes with labels up to the last dash, and dimmed dashes after it. Finer minute and
	 * ten-second layers are added when zoomed in, and both paints' alpha is restored to
	 * dashes_alpha at the end.
	 */
	private void drawDashes(final Canvas canvas) {
		final int width = getWidth();
		float dash_top_y, dash_bottom_y;

		dash_bottom_y = getHeight() - clip_marker_vertical_padding;
		// The dash band is three dash_height tall above the text baseline; long hour dashes span
		// two of them and the others span one.
		dash_top_y = dash_bottom_y - dash_height * 3;

		// Rules for dash marks, by zoom level:
		boolean showSeconds = scaleFactor >= 16; // labels on the intermediate dashes
		boolean showClipInterval = scaleFactor >= 6; // dashes between the intervals
		boolean showHalfHours = scaleFactor >= 24; // labels between the intervals
		boolean showQuaterHours = scaleFactor >= 32; // minute dashes
		boolean showDozensOfMinutes = scaleFactor >= 130; // ten second dashes

		int index;
		int last;
		int lastInside;
		int xIndex;

		// First dash index at the left edge, truncated toward zero. For example, x_start -1200
		// with left_padding 540 and 20 px dashes gives (1200 - 540) / 20 = 33. last adds the
		// dashes across the width plus 10 spare, so partial dashes at both edges are drawn.
		xIndex = (int) ((-x_start - left_padding) / dash_distance);
		last = (int) ((width / dash_distance + xIndex)) + 10;

		float x = x_start + left_padding + dash_distance * xIndex;
		// hours holds the dash count, total_seconds / default_interval, for example 120 for 86400
		// seconds; the finer layers below multiply it to count minutes and ten-second steps.
		int hours = total_seconds / default_interval;

		// Dimmed dashes before (to the left of) the timeline
		paintDashes.setAlpha(dashes_out_alpha);
		paintText.setAlpha(dashes_out_alpha);

		// Java's remainder is negative for negative indices but is still 0 on multiples of 5, so
		// hour dashes before the day are also drawn long.
		for (index = xIndex; index < 0; index++) {
			if (index % 5 == 0) {
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height, paintDashes);
				if (showClipInterval) {
					// Once scaleFactor reaches 6, each dash also gets a half-step dash
					// dash_distance / 2 to its left, one 360-second step earlier.
					canvas.drawLine(x - dash_distance / 2, dash_top_y, x - dash_distance / 2, dash_bottom_y - dash_height * 2, paintDashes);
				}
				x += dash_distance;
			} else {
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height * 2, paintDashes);
				if (showClipInterval) {
					canvas.drawLine(x - dash_distance / 2, dash_top_y, x - dash_distance / 2, dash_bottom_y - dash_height * 2, paintDashes);
				}
				x += dash_distance;
			}
		}

		// Dashes and labels inside the timeline
		paintDashes.setAlpha(dashes_alpha);
		paintText.setAlpha(dashes_alpha);
		// x restarts at the first dash that is not before second 0, because the first pass only
		// ran when xIndex was negative.
		x = x_start + left_padding + Math.max(xIndex, 0) * dash_distance;

		// Stops at the last visible dash or the last dash of the day, whichever comes first.
		lastInside = Math.min(last, hours);

		for (index = Math.max(xIndex, 0); index <= lastInside; index++) {
			if (index % 5 == 0) {
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height, paintDashes);

				if (showClipInterval) {
					// At index 0 the half dash to its left lies before the day, so it is dimmed
					// and the alpha is then restored.
					if (index == 0) {
						paintDashes.setAlpha(dashes_out_alpha);
					}
					canvas.drawLine(x - dash_distance / 2, dash_top_y, x - dash_distance / 2, dash_bottom_y - dash_height * 2, paintDashes);
					if (index == 0) {
						paintDashes.setAlpha(dashes_alpha);
					}
				}
				// Every fifth dash is a full hour (5 * 720 = 3600 s) and gets an hour label; the
				// shared calendar is reset for each label.
				recalculateAndSetSecondForCalendar(index * default_interval, true);
				String strDate = timeFormatHour.format(calendar.getTime());
				canvas.drawText(strDate, x - paintText.measureText(strDate) / 2f, dash_bottom_y, paintText);

				if (showHalfHours) {
					if (index == 0) {
						// The half-step label before index 0 would show a time before the day, so
						// it is drawn with alpha 0.
						paintText.setAlpha(0);
					}
					// (index - .5) * 720 is the midpoint back to the previous dash; for example,
					// index 5 gives 3240 s.
					recalculateAndSetSecondForCalendar((int) ((index - .5) * default_interval), true);
					strDate = timeShortFormat.format(calendar.getTime());
					canvas.drawText(strDate, x - dash_distance / 2 - paintText.measureText(strDate) / 2f, dash_bottom_y, paintText);
					if (index == 0) {
						paintText.setAlpha(dashes_alpha);
					}
				}
				x += dash_distance;
			} else {
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height * 2, paintDashes);

				// From scaleFactor 16, every 12-minute dash gets an hours-and-minutes label.
				if (showSeconds) {
					recalculateAndSetSecondForCalendar(index * default_interval, true);
					String strDate = timeShortFormat.format(calendar.getTime());
					canvas.drawText(strDate, x - paintText.measureText(strDate) / 2f, dash_bottom_y, paintText);
				}

				if (showClipInterval) {
					canvas.drawLine(x - dash_distance / 2, dash_top_y, x - dash_distance / 2, dash_bottom_y - dash_height * 2, paintDashes);
				}

				if (showHalfHours) {
					recalculateAndSetSecondForCalendar((int) ((index - .5f) * default_interval), true);
					String strDate = timeShortFormat.format(calendar.getTime());
					canvas.drawText(strDate, x - dash_distance / 2 - paintText.measureText(strDate) / 2f, dash_bottom_y, paintText);
				}
				x += dash_distance;
			}
		}

		// Dimmed dashes after (to the right of) the timeline
		paintDashes.setAlpha(dashes_out_alpha);
		paintText.setAlpha(dashes_out_alpha);

		// x carries over from the inside pass, which leaves it one dash past the last dash of the
		// day when it reaches that dash.
		for (index = hours + 1; index < last; index++) {
			if (index % 5 == 0) {
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height, paintDashes);
				if (showClipInterval) {
					canvas.drawLine(x - dash_distance / 2, dash_top_y, x - dash_distance / 2, dash_bottom_y - dash_height * 2, paintDashes);
				}
				x += dash_distance;
			} else {
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height * 2, paintDashes);
				if (showClipInterval) {
					canvas.drawLine(x - dash_distance / 2, dash_top_y, x - dash_distance / 2, dash_bottom_y - dash_height * 2, paintDashes);
				}
				x += dash_distance;
			}
		}

		// Minute layer: from scaleFactor 32 a dash is drawn every 60 s, that is every
		// dash_distance / 12. Indices divisible by 6 fall on the 6-minute half steps and 12-minute
		// dashes already drawn, so they are skipped.
		if (showQuaterHours) {
			boolean showHalfMinutes = scaleFactor >= 100;
			paintDashes.setAlpha(dashes_out_alpha);
			paintText.setAlpha(0);

			// The dash count becomes a minute count, 120 * 12 = 1440 for a full day, used for the
			// inside/outside test.
			hours *= 12;

			xIndex = (int) ((-x_start - left_padding) / (dash_distance / 12));
			last = (int) ((width / (dash_distance / 12) + xIndex)) + 10;

			for (index = xIndex; index < last; index++) {
				if (index % 6 == 0) {
					continue;
				}
				if (index >= 0 && index <= hours) {
					paintDashes.setAlpha(dashes_alpha);
					paintText.setAlpha(dashes_alpha);
				} else {
					paintDashes.setAlpha(dashes_out_alpha);
					paintText.setAlpha(dashes_out_alpha);
				}
				x = x_start + left_padding + index / 12f * dash_distance;
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height * 2, paintDashes);
			}

			// From scaleFactor 100 each minute mark also gets a label for index * 60 seconds;
			// outside the day the text is hidden with alpha 0.
			if (showHalfMinutes) {
				paintDashes.setAlpha(dashes_out_alpha);
				paintText.setAlpha(dashes_out_alpha);

				for (index = xIndex; index < last; index++) {
					if (index % 6 == 0) {
						continue;
					}

					if (index >= 0 && index <= hours) {
						paintDashes.setAlpha(dashes_alpha);
						paintText.setAlpha(dashes_alpha);
					} else {
						paintDashes.setAlpha(dashes_out_alpha);
						paintText.setAlpha(0);
					}
					x = x_start + left_padding + index / 12f * dash_distance;

					recalculateAndSetSecondForCalendar(index * minute_interval, true);
					String strDate = timeShortFormat.format(calendar.getTime());
					canvas.drawText(strDate, x - paintText.measureText(strDate) / 2f, dash_bottom_y, paintText);
				}
			}
		}

		// Ten-second layer from scaleFactor 130, where dash_distance / 72 is 10 s. The minute
		// layer has already run at this zoom, so hours is in minutes and times 6 gives ten-second
		// steps, 8640 for a day. Multiples of 6 land on whole minutes and are skipped.
		if (showDozensOfMinutes) {
			paintDashes.setAlpha(dashes_out_alpha);
			paintText.setAlpha(0);

			hours *= 6;

			xIndex = (int) ((-x_start - left_padding) / (dash_distance / 72));
			last = (int) ((width / (dash_distance / 72) + xIndex)) + 10;

			for (index = xIndex; index < last; index++) {
				if (index % 6 == 0) {
					continue;
				}
				if (index >= 0 && index <= hours) {
					paintDashes.setAlpha(dashes_alpha);
					paintText.setAlpha(dashes_alpha);
				} else {
					paintDashes.setAlpha(dashes_out_alpha);
					paintText.setAlpha(0);
				}
				x = x_start + left_padding + index / 72f * dash_distance;
				canvas.drawLine(x, dash_top_y, x, dash_bottom_y - dash_height * 2.5f, paintDashes);
			}
		}
		paintDashes.setAlpha(dashes_alpha);
		paintText.setAlpha(dashes_alpha);
	}

	/**
	 * Draws three rows below the selection marker: audio events at its bottom, motion events one
	 * action_height plus action_padding lower, and recording playlists below both. When the live
	 * marker is shown, anything starting at or past it is skipped and anything crossing it is cut
	 * at it, so nothing is drawn after the live time.
	 */
	private void drawActions(final Canvas canvas) {
		final float markerHeight = selection_marker_height + selection_marker_vertical_padding;
		final int width = getWidth();
		float y, timelineEventXLenght;

		// Recording row y, placed below the audio and motion rows, each of which takes one
		// action_height plus its padding.
		y = markerHeight + action_padding + action_height + action_height + action_padding;

		float xEnd = getLiveMarkerXCoord();
		// Playlists
		float startX, endX;
		for (TimelinePlaylistItem item : timelineDayPlaylists.getListPlaylists()) {
			// Item coordinates are timeline fractions set by updatePlaylistsFloatCoords, scaled by
			// total_content_width.
			startX = left_padding + x_start + item.getStartCoord() * total_content_width;
			if (shouldDisplayLiveMarker && startX >= xEnd) {
				continue;
			}

			endX = left_padding + x_start + item.getEndCoord() * total_content_width;
			if (shouldDisplayLiveMarker && endX > xEnd) {
				endX = xEnd;
			}

			canvas.drawLine(startX, y, endX, y, paintRecording);

			// Thumbnails are only built for playlists that overlap the visible width.
			if (startX < width && endX > 0) {
				drawThumbnails(canvas, item);
			}
		}

		// Audio Events
		for (TimelineEvent item : this.timelineDayPlaylists.getListAudioEvents()) {
			startX = left_padding + x_start + item.getStartCoord() * total_content_width;
			if (shouldDisplayLiveMarker && startX >= xEnd) {
				continue;
			}

			// Events shorter than a pixel are widened to 1 px so they stay visible.
			timelineEventXLenght = Math.max(1f, item.getLengthPortion() * total_content_width);
			if (shouldDisplayLiveMarker && startX + timelineEventXLenght > xEnd) {
				timelineEventXLenght = xEnd - startX;
			}
			y = markerHeight + 1;
			canvas.drawLine(startX, y, startX + timelineEventXLenght, y, paintSound);
		}

		// Motion events
		for (TimelineEvent item : this.timelineDayPlaylists.getListMotionEvents()) {
			startX = left_padding + x_start + item.getStartCoord() * total_content_width;
			if (shouldDisplayLiveMarker && startX >= xEnd) {
				continue;
			}

			timelineEventXLenght = Math.max(1f, item.getLengthPortion() * total_content_width);
			if (shouldDisplayLiveMarker && startX + timelineEventXLenght > xEnd) {
				timelineEventXLenght = xEnd - startX;
			}
			y = markerHeight + action_height + action_padding;

			canvas.drawLine(startX, y, startX + timelineEventXLenght, y, paintMotion);
		}
	}

	/**
	 * Width in source pixels of one thumbnail tile in a playlist's thumbnail strip.
	 */
	private int thumbnail_size_px = 32;

	/**
	 * Fills a playlist's span with cells of thumbnail_width plus padding. Each cell shows one 32
	 * px tile of the playlist's horizontal thumbnail strip, chosen in proportion to the cell's
	 * index. The span left over after the last whole cell gets a slice of the last tile. Cells off
	 * screen or past the live marker are skipped but still advance the position.
	 */
	private void drawThumbnails(final Canvas canvas, final TimelinePlaylistItem playlistItem) {
		final float startX, endX;
		final int width = getWidth();

		startX = left_padding + x_start + playlistItem.getStartCoord() * total_content_width;
		endX = left_padding + x_start + playlistItem.getEndCoord() * total_content_width;

		if (playlistItem.getThumbnails() != null) {
			float thisXStart, thisXEnd;
			Bitmap thumbnails = playlistItem.getThumbnails();
			final int totalSlotsX = thumbnails.getWidth();

			thisXStart = startX;

			// Number of whole cells that fit in the span, and number of tiles in the strip; for
			// example, a 320 px strip holds 10 tiles.
			final int slotsToShowX = (int) ((endX - startX) / (thumbnail_width + thumbnail_padding));
			final int WidthShift = totalSlotsX / thumbnail_size_px;

			float xEnd = getLiveMarkerXCoord();

			if (shouldDisplayLiveMarker && thisXStart > xEnd) {
				return;
			}

			thisXEnd = thisXStart + thumbnail_width;
			if (shouldDisplayLiveMarker && thisXEnd > xEnd) {
				thisXEnd = xEnd;
			}

			int thisSlotsX, left, slotSize;
			int i;
			for (i = 0; i < slotsToShowX; i++) {
				if (thisXStart < 0 && thisXEnd < 0 || thisXStart > width) {
					thisXStart += thumbnail_width + thumbnail_padding;
					thisXEnd += thumbnail_width + thumbnail_padding;
					continue;
				}

				if (shouldDisplayLiveMarker && thisXStart > xEnd) {
					thisXStart += thumbnail_width + thumbnail_padding;
					thisXEnd += thumbnail_width + thumbnail_padding;
					continue;
				}

				if (shouldDisplayLiveMarker && thisXEnd > xEnd) {
					thisXEnd = xEnd;
				}

				RectF rect = new RectF(thisXStart, live_marker_top_y, thisXEnd, live_marker_top_y + thumbnail_height);

				slotSize = thumbnail_size_px;
				// The source width scales with the drawn width, so a cell cut by the live marker
				// shows only the matching left part of its tile.
				thisSlotsX = (int) (rect.width() * slotSize / thumbnail_width);
				// Spreads the tiles evenly over the cells: with 10 tiles and 4 cells, cells 0 to 3
				// take tiles 0, 2, 5 and 7, so left is 0, 64, 160 and 224.
				left = (int) ((((float) i / slotsToShowX) * WidthShift)) * slotSize;

				// the last slot may be narrower than the others
				if (left + slotSize >= totalSlotsX) {
					slotSize = totalSlotsX - left;
				}

				// Never reads more than what remains of the tile.
				if (slotSize <= thisSlotsX) {
					thisSlotsX = slotSize;
				}

				if (thisSlotsX <= 0) {
					continue;
				}

				// Cuts the tile's columns from the strip; drawBitmap then stretches them into the
				// cell.
				Bitmap goodbitmap = Bitmap.createBitmap(thumbnails, left, 0, thisSlotsX, thumbnails.getHeight());
				canvas.drawBitmap(goodbitmap, null, rect, null);

				thisXStart += thumbnail_width + thumbnail_padding;
				thisXEnd += thumbnail_width + thumbnail_padding;
			}

			// Remaining part of the playlist, filled with the last thumbnail
			float dif = (endX - thisXStart);
			left = totalSlotsX - thumbnail_size_px;
			thisSlotsX = (int) (dif / thumbnail_width * thumbnail_size_px);

			if (shouldDisplayLiveMarker && thisXStart > xEnd) {
				return;
			}

			thisXEnd = thisXStart + dif;
			if (shouldDisplayLiveMarker && thisXEnd > xEnd) {
				thisXEnd = xEnd;
			}

			if (thisSlotsX + left > totalSlotsX) {
				thisSlotsX = (int) (totalSlotsX - left);
			}

			// Nothing is drawn when the leftover span has no source pixels to show.
			if (thisSlotsX <= 0 || left + thisSlotsX > totalSlotsX) {
				return;
			}

			RectF rect = new RectF(thisXStart, live_marker_top_y, thisXEnd, live_marker_top_y + thumbnail_height);

			int rectSlotsX = (int) (rect.width() * thumbnail_size_px / thumbnail_width);
			if (thisSlotsX <= rectSlotsX) {
				rectSlotsX = thisSlotsX;
			}

			if (rectSlotsX <= 0) {
				return;
			}

			Bitmap goodbitmap = Bitmap.createBitmap(thumbnails, left, 0, rectSlotsX, thumbnails.getHeight());
			canvas.drawBitmap(goodbitmap, null, rect, null);
		}
	}

	/**
	 * Chooses the second the selection marker shows: the live second while streaming, the played
	 * second during playback, and otherwise the second under the center. While dragging (MOVE) the
	 * center second is used, so the label follows the finger.
	 */
	private void recalculateCalendar() {
		if (isLiveStreaming && mode != MOVE) {
			recalculateAndSetSecondForCalendar(currentLiveSecond, false);
		} else {
			if (isCVRPlayback && mode != MOVE) {
				recalculateAndSetSecondForCalendar(currentPlaybackSecond, false);
			} else {
				recalculateAndSetSecondForCalendar(getCurrentSelectedTime(), false);
			}
		}
	}

	/**
	 * Draws a box of selection_marker_width centered on x_middle at the top, a gradient line from
	 * it down to the dash band, and the time that recalculateCalendar has just put into calendar.
	 * The stroke is thicker only in MOVE_MARKER mode.
	 */
	private void drawSelectionMarker(final Canvas canvas) {
		selectionMarkerRect.left = x_middle - selection_marker_width / 2f;
		selectionMarkerRect.right = selectionMarkerRect.left + selection_marker_width;
		selectionMarkerRect.top = 1;
		selectionMarkerRect.bottom = selection_marker_height;

		paintRect.setStrokeWidth(mode == MOVE_MARKER ? action_height : 0);
		canvas.drawRect(selectionMarkerRect, paintRect);

		paintDashes.setShader(new LinearGradient(x_middle, selection_marker_height, x_middle,
				getHeight() - clip_marker_vertical_padding, color_white, color_white_with_transparency,
				Shader.TileMode.MIRROR));
		canvas.drawLine(x_middle, selection_marker_height, x_middle, getHeight() - clip_marker_vertical_padding,
				paintDashes);
		// The gradient shader is removed right away because drawDashes uses the same paintDashes.
		paintDashes.setShader(null);

		String strDate = timeMediumFormat.format(calendar.getTime());
		canvas.drawText(strDate,
				selectionMarkerRect.left + selection_marker_width / 2f - paintText.measureText(strDate) / 2f,
				selectionMarkerRect.top + selection_marker_height / 2f, paintText);
	}

	/**
	 * Draws the clip range as a translucent block over the dash band between the two marker
	 * positions, with a vertical line, a dot and a handle image at each end. The end being
	 * dragged, or both ends when the area is dragged, is drawn thicker and opaque.
	 */
	private void drawClipMarkers(final Canvas canvas) {
		float x_clip_marker_left_pixel = left_padding + x_start + x_clip_marker_left * total_content_width;
		float x_clip_marker_right_pixel = left_padding + x_start + x_clip_marker_right * total_content_width;

		paintMotion.setAlpha(40);
		paintMotion.setStrokeWidth(0);
		canvas.drawRect(new RectF(x_clip_marker_left_pixel,
						getHeight() - clip_marker_vertical_padding - dash_height * 4,
						x_clip_marker_right_pixel,
						getHeight() - clip_marker_vertical_padding),
				paintMotion);

		paintMotion.setAlpha(160);

		// Stored for isClipAreaSelected, so the area hit test uses the position from the last
		// draw.
		clip_marker_top_y = getHeight() - clip_marker_vertical_padding - dash_height * 4 - action_height * 3;

		if (mode == MOVE_CLIP_MARKER_LEFT || mode == MOVE_CLIP_AREA) {
			paintMotion.setStrokeWidth(action_height);
			paintMotion.setAlpha(255);
		}
		canvas.drawLine(x_clip_marker_left_pixel, clip_marker_top_y, x_clip_marker_left_pixel, getHeight(), paintMotion);

		if (mode == MOVE_CLIP_MARKER_RIGHT || mode == MOVE_CLIP_AREA) {
			paintMotion.setStrokeWidth(action_height);
			paintMotion.setAlpha(255);
		} else {
			paintMotion.setStrokeWidth(0);
			paintMotion.setAlpha(160);
		}

		canvas.drawLine(x_clip_marker_right_pixel, clip_marker_top_y, x_clip_marker_right_pixel, getHeight(),
				paintMotion);

		// Leaves paintMotion with an action_height stroke and full alpha, the state drawActions
		// then draws the motion row with.
		paintMotion.setStrokeWidth(0);
		paintMotion.setStrokeWidth(action_height);
		paintMotion.setAlpha(255);

		canvas.drawCircle(x_clip_marker_left_pixel, clip_marker_top_y, clip_marker_circle_size, paintMotion);
		canvas.drawCircle(x_clip_marker_right_pixel, clip_marker_top_y, clip_marker_circle_size, paintMotion);
		canvas.drawBitmap(bitmapClipLeft, null, new RectF(x_clip_marker_left_pixel - clip_marker_size / 2f,
				getHeight() - clip_marker_size, x_clip_marker_left_pixel + clip_marker_size / 2f, getHeight()), null);
		canvas.drawBitmap(bitmapClipRight, null, new RectF(x_clip_marker_right_pixel - clip_marker_size / 2f,
				getHeight() - clip_marker_size, x_clip_marker_right_pixel + clip_marker_size / 2f, getHeight()), null);
	}

	/**
	 * Draws the LIVE tag as a rounded box whose left edge is at the x from getLiveMarkerXCoord,
	 * which stays at the center while streaming. The text is measured with paintText in bold and
	 * drawn with paintLiveButtonText. paintText is set back to regular afterwards because other
	 * drawing uses it.
	 */
	private void drawLiveMarker(final Canvas canvas) {
		float xPos = getLiveMarkerXCoord();

		paintLiveMarker.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));

		RectF liveMarkerRect = new RectF(xPos, live_marker_top_y, xPos + live_marker_width,
				live_marker_top_y + live_marker_height);
		canvas.drawRoundRect(liveMarkerRect, round_rect_radius, round_rect_radius, paintLiveMarker);

		paintText.setTypeface(AppTypeface.BOLD);

		canvas.drawText(strLive, xPos + live_marker_width / 2f - paintText.measureText(strLive) / 2f,
				live_marker_top_y + live_marker_height * 5 / 8f, paintLiveButtonText);

		paintText.setTypeface(AppTypeface.REGULAR);
	}

	/**
	 * Draws a LIVE button at the bottom right: a rounded box followed by an arrow tip made of two
	 * quadratic curves that meet at the right edge at half the height. isLiveTriggerButtonClicked
	 * uses the same xPos and yPos.
	 */
	private void drawLiveTriggerButton(final Canvas canvas) {
		float xPos = getWidth() - live_trigger_button_width - dash_height * 2;
		float yPos = getHeight() - live_trigger_button_height;

		paintLiveMarker.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));

		RectF liveMarkerRect = new RectF(xPos, yPos, xPos + live_trigger_button_width - live_trigger_button_triangle_length,
				yPos + live_trigger_button_height);
		canvas.drawRoundRect(liveMarkerRect, round_rect_radius, round_rect_radius, paintLiveMarker);

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);

		// The tip path starts 1.1 corner radii left of the box's right edge, so it overlaps the
		// box's rounded corner.
		float startQuadXPos = xPos + (live_trigger_button_width - live_trigger_button_triangle_length - round_rect_radius * 1.1f);
		path.moveTo(startQuadXPos, yPos);
		path.lineTo(startQuadXPos, getHeight() + 1);
		path.quadTo(startQuadXPos + round_rect_radius * 2.2f, getHeight(),
				xPos + live_trigger_button_width, yPos + (live_trigger_button_height / 2f));
		path.quadTo(startQuadXPos + round_rect_radius * 2.5f, yPos,
				startQuadXPos, yPos);

		path.close();

		canvas.drawPath(path, paintLiveMarker);

		paintText.setTypeface(AppTypeface.BOLD);

		// The text is centered on the box part only, not on the arrow tip.
		float centerXTriangle = (live_trigger_button_width - live_trigger_button_triangle_length) / 2f + xPos;
		canvas.drawText(strLive, centerXTriangle - paintText.measureText(strLive) / 2f,
				yPos + live_trigger_button_height * 5 / 8f, paintLiveButtonText);

		paintText.setTypeface(AppTypeface.REGULAR);
	}

	/**
	 * Keeps the given width and computes the height from the stacked parts: the selection marker
	 * and its padding, three dash heights, three action rows with two paddings, and the bottom
	 * clip area. Hiding the time marker sets its height to 0 and moves the live tag up. Setting
	 * left_padding = x_middle = width / 2 here is what puts second 0 at the center when x_start is
	 * 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		selection_marker_height = shouldDisplayTimeMarker ? getResources().getDimension(R.dimen.timeline_selection_marker_height) : 0;

		live_marker_top_y = selection_marker_height + selection_marker_vertical_padding - live_marker_height;

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (selection_marker_height + selection_marker_vertical_padding
				+ dash_height * 3 + action_height * 3 + action_padding * 2 + clip_marker_vertical_padding);
		setMeasuredDimension(width, height);

		left_padding = x_middle = width / 2f;

		recalculateSizes();
		invalidate();
	}

	/**
	 * ACTION_DOWN returns true so the later events of the gesture are delivered; moves and
	 * releases return false after they are handled.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			// Pointer indices 0 and 1 are the two pinch fingers; a third pointer is ignored.
			if (e.getActionIndex() > 1) {// we support max 2 fingers
				return false;
			}

			oldDist = ViewUtils.spacing(e);

			if (oldDist > MIN_PINCH_SPACING) {
				ViewUtils.midPoint(midPoint, e);
				mode = PINCH;
			}
		}

		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (parentScrollView != null) {
				parentScrollView.setScrollable(true);
			}

			// A tap (NONE) or a drag (MOVE) selects the second under the center. It plays the
			// playlist containing that second or the next later one; when none follows, it stops
			// and keeps the second in currentPlaybackSecond.
			if (mode == NONE || mode == MOVE) {
				int fakeTimeFromFloat = getCurrentSelectedTime();
				if (isPlaylistSelected(fakeTimeFromFloat)) {
					onTimeSelected(fakeTimeFromFloat);
				} else {
					currentPlaybackSecond = fakeTimeFromFloat;
					onStopRequest();
				}
			}

			// user tap on live button
			if (mode == LIVE_MARKER_TOUCH || mode == LIVE_TRIGGER_BUTTON_TOUCH) {
				if (mTimelineActionListener != null) {
					mTimelineActionListener.onLiveStreamSelected();
				}

				// Only the trigger button recenters, since the live marker was already on screen.
				if (mode == LIVE_TRIGGER_BUTTON_TOUCH) {
					scrollToLiveMarker();
				}
			}

			// Each release ends the gesture, so the next press starts from NONE.
			mode = NONE;
			invalidate();

			prevPoint.x = 0;
			prevPoint.y = 0;
			return false;
		}

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (!shouldDisplayTimeMarker && mTimelineActionListener != null) {
				mTimelineActionListener.onTouchEvent();
			}

			if (parentScrollView != null) {
				parentScrollView.setScrollable(false);
			}
			prevPoint.x = e.getX();
			prevPoint.y = e.getY();

			downPoint.x = e.getX();
			downPoint.y = e.getY();

			// Hit tests run in priority order: live tag, live button, then in clip mode the left
			// handle, the right handle and the range itself. Anything else leaves NONE, which
			// becomes MOVE once dragged.
			if (isLiveMarkerClicked(e)) {
				mode = LIVE_MARKER_TOUCH;
				invalidate();
			} else if (isLiveTriggerButtonClicked(e)) {
				mode = LIVE_TRIGGER_BUTTON_TOUCH;
				invalidate();
			} else if (isClipMode) {
				if (isClipLeftMarkerSelected(e)) {
					mode = MOVE_CLIP_MARKER_LEFT;
				} else if (isClipMode && isClipRightMarkerSelected(e)) {
					mode = MOVE_CLIP_MARKER_RIGHT;
				} else if (isClipMode && isClipAreaSelected(e)) {
					mode = MOVE_CLIP_AREA;
				}
			}
		}

		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (mode == PINCH) {
				onPinchEvent(e);
				return false;
			} else if (mode == MOVE_MARKER) {
				onMoveMarkerEvent(e);
				return false;
			} else if (mode == MOVE_CLIP_MARKER_LEFT) {
				onMoveClipMarkerLeftEvent(e);
				return false;
			} else if (mode == MOVE_CLIP_MARKER_RIGHT) {
				onMoveClipMarkerRightEvent(e);
				return false;
			} else if (mode == MOVE_CLIP_AREA) {
				onMoveClipAreaEvent(e);
				return false;
			} else if (mode == LIVE_MARKER_TOUCH) {
				// Sliding off the live control cancels the tap, so the release does nothing.
				if (!isLiveMarkerClicked(e)) {
					mode = IGNORE_MOVE;
				}

				return false;
			} else if (mode == LIVE_TRIGGER_BUTTON_TOUCH) {
				if (!isLiveTriggerButtonClicked(e)) {
					mode = IGNORE_MOVE;
				}

				return false;
			} else if (mode == IGNORE_MOVE) {
				return false;
			} else {
				float newX = e.getX() - prevPoint.x;

				// Drags under move_min_interval (2 dp) are ignored until MOVE starts. prevPoint is
				// not updated meanwhile, so the distance keeps adding up from the press.
				if (mode != MOVE && Math.abs(newX) < move_min_interval) {
					return false;
				}
				onMoveDefaultEvent(e);
			}
			return false;
		}
		return true;
	}

	/**
	 * Scales by the spacing ratio since the previous step, clamped so scaleFactor stays within
	 * MIN_ZOOM to MAX_ZOOM, and shifts x_start so the content under the view center stays in
	 * place. For example, content 300 px right of the origin at the center and a ratio of 2 move
	 * x_start 300 px left.
	 */
	private void onPinchEvent(final MotionEvent e) {
		float newDist;
		float scaleFactorDiff;
		newDist = ViewUtils.spacing(e);
		if (newDist > MIN_PINCH_SPACING) {
			scaleFactorDiff = newDist / oldDist;

			// Start zoom at "normal sensitivity"
			if (scaleFactor > 100) {
				// After zoom has reached mark 100, start increasing sensitivity
				if (scaleFactorDiff > 1) {
					// Above zoom 100 each step is boosted by 1.5% in its direction, so deep zoom
					// needs less finger travel.
					scaleFactorDiff *= 1.015f;
				} else if (scaleFactorDiff < 1) {
					scaleFactorDiff *= 0.985f;
				}
			}

			// These ratio limits land exactly on the zoom bounds; for example, at scaleFactor 180
			// the ratio may not exceed 2.
			float minScaleFactor = MIN_ZOOM / scaleFactor;
			float maxScaleFactor = MAX_ZOOM / scaleFactor;
			// Don't let the object scale below or above a limit
			if (scaleFactorDiff < minScaleFactor) {
				scaleFactorDiff = minScaleFactor;
			} else if (scaleFactorDiff > maxScaleFactor) {
				scaleFactorDiff = maxScaleFactor;
			}

			prevScaleFactor = scaleFactor;
			scaleFactor *= scaleFactorDiff;

			// Keep the view center in place while scaling
			PointF calculatePoint = new PointF();
			calculatePoint.x = getWidth() / 2;
			calculatePoint.x = calculatePoint.x - x_start - left_padding;
			calculatePoint.x = calculatePoint.x * (scaleFactorDiff - 1f);
			x_start -= calculatePoint.x;

			// Scroll limits apply only when the scale needed no clamping. Second 0, less
			// left_diff, may not pass to the right of the center, the end may not pass to the left
			// of it, and a shown live marker may not sit left of the center.
			if (scaleFactor < MIN_ZOOM) {
				scaleFactor = MIN_ZOOM;
			} else if (scaleFactor > MAX_ZOOM) {
				scaleFactor = MAX_ZOOM;
			} else {
				recalculateSizes();

				if (x_start + left_padding - left_diff > x_middle) {
					x_start = x_middle - left_padding + left_diff;
				} else if (x_start + total_content_width + left_padding < x_middle) {
					x_start = x_middle - total_content_width - left_padding;
				} else if (shouldDisplayLiveMarker && getWidth() / 2 > getLiveMarkerXCoord()) {
					x_start += getWidth() / 2 - getLiveMarkerXCoord();
				}
			}

			// The next step's ratio is measured from this spacing.
			oldDist = newDist;

			recalculateSizes();
			invalidate();
		}
	}

	/**
	 * Moves the selection marker's fraction by the drag in pixels. When the marker box would leave
	 * the view, the content scrolls by the overshoot, clamped so x_start stays between width -
	 * total_content_width - left_padding and 0.
	 */
	private void onMoveMarkerEvent(final MotionEvent e) {
		float newX = e.getX() - prevPoint.x;
		prevPoint.x = e.getX();

		x_selection_marker_floating += newX / total_content_width;
		if (x_selection_marker_floating < 0) {
			x_selection_marker_floating = 0;
		} else if (x_selection_marker_floating >= 1) {
			// Keeps the marker one second short of the end, for example 1 - 1/86400.
			x_selection_marker_floating = 1 - 1f / total_seconds;
		}

		float pixel_marker_l = x_start + x_selection_marker_floating * total_content_width - selection_marker_width / 2f;
		float pixel_marker_r = x_start + x_selection_marker_floating * total_content_width + selection_marker_width / 2f;

		if (pixel_marker_l < 0 || pixel_marker_r > getWidth()) {
			if (pixel_marker_l < 0) {
				newX = -pixel_marker_l;
			} else if (pixel_marker_r > getWidth()) {
				newX = getWidth() - pixel_marker_r;
			}

			x_start += newX;

			if (x_start > 0) {
				x_start = 0;
			} else if (x_start + total_content_width + left_padding < getWidth()) {
				x_start = getWidth() - total_content_width - left_padding;
			}
			recalculateSizes();
		}
		invalidate();
	}

	/**
	 * Accepts the moved left end only if it stays left of the right end and the range stays
	 * strictly between 200 and 2000 seconds; otherwise the drag step is dropped. For example, the
	 * right end at 0.53 and a new left end at 0.51 over 86400 s give 1728 s, which is accepted.
	 */
	private void onMoveClipMarkerLeftEvent(final MotionEvent e) {
		float newX = e.getX() - prevPoint.x;
		prevPoint.x = e.getX();

		float new_marker_value = x_clip_marker_left + newX / total_content_width;

		float seconds_dif = (x_clip_marker_right - new_marker_value) * total_seconds;

		if (new_marker_value < x_clip_marker_right &&
			seconds_dif > MIN_CLIP_SECONDS &&
			seconds_dif < MAX_CLIP_SECONDS) {
			x_clip_marker_left = new_marker_value;
		}
		invalidate();
	}

	/**
	 * Same as the left handle for the right end: the new right end must stay right of the left
	 * one, with a length strictly between MIN_CLIP_SECONDS and MAX_CLIP_SECONDS.
	 */
	private void onMoveClipMarkerRightEvent(final MotionEvent e) {
		float newX = e.getX() - prevPoint.x;
		prevPoint.x = e.getX();

		float new_marker_value = x_clip_marker_right + newX / total_content_width;

		float seconds_dif = (new_marker_value - x_clip_marker_left) * total_seconds;

		if (new_marker_value > x_clip_marker_left &&
			seconds_dif > MIN_CLIP_SECONDS &&
			seconds_dif < MAX_CLIP_SECONDS) {
			x_clip_marker_right = new_marker_value;
		}
		invalidate();
	}

	/**
	 * Shifts both ends by the same amount, keeping the length, and refuses steps that would push
	 * the range before 0 or to 1 and beyond.
	 */
	private void onMoveClipAreaEvent(final MotionEvent e) {
		float newX = e.getX() - prevPoint.x;
		prevPoint.x = e.getX();

		float new_marker_value_left = x_clip_marker_left + newX / total_content_width;
		float new_marker_value_right = x_clip_marker_right + newX / total_content_width;

		if (new_marker_value_left >= 0 && new_marker_value_right < 1) {
			x_clip_marker_left = new_marker_value_left;
			x_clip_marker_right = new_marker_value_right;
			invalidate();
		}
	}

	/**
	 * Scrolls by the drag delta, then clamps. x_start may be at most left_diff, so second 0 can
	 * move only extra_seconds past the center. The end may go no further left than the center.
	 * With the live marker shown, content scrolled until the live x is left of the center is
	 * pushed back until the live x is at the center.
	 */
	private void onMoveDefaultEvent(final MotionEvent e) {
		float newX = e.getX() - prevPoint.x;
		mode = MOVE;
		x_start += newX;
		if (x_start + left_padding - left_diff > x_middle) {
			x_start = x_middle - left_padding + left_diff;
		} else if (x_start + total_content_width + left_padding < x_middle) {
			x_start = x_middle - total_content_width - left_padding;
		} else if (shouldDisplayLiveMarker && getWidth() / 2 > getLiveMarkerXCoord()) {
			x_start += getWidth() / 2 - getLiveMarkerXCoord();
		}
		recalculateSizes();
		invalidate();

		prevPoint.x = e.getX();
		prevPoint.y = e.getY();
	}

	/**
	 * Hit box of the selection marker from its last drawn bounds, widened by
	 * x_clip_marker_touch_interval to the left, right and below.
	 */
	private boolean isMarkerSelected(final MotionEvent e) {
		float x = e.getX();
		float y = e.getY();

		return x > (selectionMarkerRect.left - x_clip_marker_touch_interval) && x < (selectionMarkerRect.right + x_clip_marker_touch_interval) &&
				y > selectionMarkerRect.top && y < selectionMarkerRect.bottom + x_clip_marker_touch_interval;
	}

	/**
	 * Entering clip mode starts the range at the selection marker's fraction and makes it
	 * MAX_CLIP_SECONDS long, 2000 / 86400 ≈ 0.0231 of a full day. Leaving clip mode keeps the last
	 * range.
	 */
	public void setClipMode(boolean isClipMode) {
		this.isClipMode = isClipMode;
		if (isClipMode) {
			x_clip_marker_left = x_selection_marker_floating;
			x_clip_marker_right = x_selection_marker_floating + (MAX_CLIP_SECONDS / (float) total_seconds);
		}
	}

	public boolean isClipMode() {
		return isClipMode;
	}

	/**
	 * Hit box around the left handle image at the bottom edge, widened by the touch margin.
	 */
	private boolean isClipLeftMarkerSelected(final MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		float f = left_padding + x_start + x_clip_marker_left * total_content_width;

		return x > f - clip_marker_size / 2f - x_clip_marker_touch_interval &&
				x < f + clip_marker_size / 2f + x_clip_marker_touch_interval &&
				y > getHeight() - clip_marker_size - x_clip_marker_touch_interval && y < getHeight();
	}

	private boolean isClipRightMarkerSelected(final MotionEvent e) {
		float x = e.getX();
		float y = e.getY();

		float f = left_padding + x_start + x_clip_marker_right * total_content_width;

		return x > f - clip_marker_size / 2f - x_clip_marker_touch_interval &&
				x < f + clip_marker_size / 2f + x_clip_marker_touch_interval &&
				y > getHeight() - clip_marker_size - x_clip_marker_touch_interval && y < getHeight();
	}

	/**
	 * True for touches between the two ends and below clip_marker_top_y from the last
	 * drawClipMarkers call.
	 */
	private boolean isClipAreaSelected(final MotionEvent e) {
		float x = e.getX();
		float y = e.getY();

		float f1 = left_padding + x_start + x_clip_marker_left * total_content_width;
		float f2 = left_padding + x_start + x_clip_marker_right * total_content_width;

		return x > f1 && x < f2 && y > clip_marker_top_y;
	}

	/**
	 * Returns the clip range as (start, end) timeline seconds, clamped into the day and forced to
	 * a length between MIN_CLIP_SECONDS and MAX_CLIP_SECONDS by moving the end. For example, 0.5
	 * and 0.53 of 86400 give 43200 and 45792, which is trimmed to 45200. Outside clip mode the
	 * point is (0, 0).
	 */
	public Point getClipData() {
		Point point = new Point();

		if (isClipMode) {
			int left = (int) (((float) total_seconds) * x_clip_marker_left);
			int right = (int) (((float) total_seconds) * x_clip_marker_right);

			if (left < 0) {
				left = 0;
			}

			if (right > total_seconds) {
				right = total_seconds;
			}

			if (right - left > MAX_CLIP_SECONDS) {
				right = left + MAX_CLIP_SECONDS;
			}

			if (right - left < MIN_CLIP_SECONDS) {
				right = left + MIN_CLIP_SECONDS;
			}

			point.x = left;
			point.y = right;
		}
		return point;
	}

	/**
	 * Installs a day's data, and the order matters. getTotalSeconds sets total_seconds and
	 * extra_seconds, recalculateSizes turns them into pixels, the playlists' fractional
	 * coordinates are computed against total_seconds, and only then is the live second
	 * extrapolated. With isUpdating false a starting second is chosen and centered; with true the
	 * current scroll is kept. Passing null drops the data but leaves total_seconds and the scroll
	 * as they were.
	 */
	public void setTimelineDayPlaylists(TimelineDayPlaylists timelineDayPlaylists, boolean isUpdating) {
		this.timelineDayPlaylists = timelineDayPlaylists;

		if (this.timelineDayPlaylists != null) {
			total_seconds = getTotalSeconds();
			dayUtcStartTime = timelineDayPlaylists.getDayUtcStartTime();

			TimelinePlaylistItem lastDayPlaylist = timelineDayPlaylists.getLastDayPlaylist();
			startSecondCurrentTimezone = lastDayPlaylist.getStartTimeInTimeZone() + lastDayPlaylist.getDuration();

			recalculateSizes();

			this.timelineDayPlaylists.updatePlaylistsFloatCoords(total_seconds);

			currentLiveSecond = getInitialLiveSecond();

			if (!isUpdating) {
				ArloLog.d(TAG, "isCurrentDay: " + isCurrentDay + "; live second: " + currentLiveSecond);
				// Starting point: a past day without the live marker opens and plays its first
				// playlist; with live available, or on the current day, it is the live second;
				// otherwise it is second 0.
				if (!shouldDisplayLiveMarker && this.timelineDayPlaylists.getListPlaylists().size() > 0 && !isCurrentDay) {
					currentPlaybackSecond = this.timelineDayPlaylists.getListPlaylists().get(0).getStartTime();
					onTimeSelected(currentPlaybackSecond);
				} else if (isLiveStreamingAvailable) {
					setLiveStreamingAvailable(true);

					currentPlaybackSecond = currentLiveSecond;
				} else if (isCurrentDay) {
					currentPlaybackSecond = currentLiveSecond;
				} else {
					currentPlaybackSecond = 0;
				}

				updateXStart();
			}
		}

		invalidate();
	}

	/**
	 * Find the current selected playlist.
	 * */
	private boolean isPlaylistSelected(final int seconds) {
		// Walks the playlists in list order and stops at the first one that contains the second or
		// starts after it, recording its start. False means no playlist is at or after the second.
		if (timelineDayPlaylists != null) {
			for (TimelinePlaylistItem item : timelineDayPlaylists.getListPlaylists()) {
				if (item.getStartTime() <= seconds && item.getStartTime() + item.getDuration() > seconds
						|| seconds < item.getStartTime()) {
					selectedPlaylistStartSecond = item.getStartTime();
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Debounces playback requests. If the last call was 1000 ms or more ago the selection runs at
	 * once; otherwise playback polling stops and the request is posted 1000 ms later, replacing
	 * any pending one. Because each call refreshes the timestamp, a burst of quick selections
	 * plays only the last one, one second after it.
	 */
	private void onPlaylistSelected(final String url, final int offset) {
		mHandler.removeCallbacks(mPlaylistSelectedRunnable);
		mPlaylistSelectedRunnable.playlistUrl = url;
		mPlaylistSelectedRunnable.offset = offset;
		if (System.currentTimeMillis() - mLastPlaylistSelectedTime >= PLAYLIST_SELECTED_DELAY) {
			mPlaylistSelectedRunnable.run();
		} else {
			// Selections follow each other quickly, wait a bit before selecting the playlist
			stopPlaybackTimer();
			mHandler.postDelayed(mPlaylistSelectedRunnable, PLAYLIST_SELECTED_DELAY);
		}
		mLastPlaylistSelectedTime = System.currentTimeMillis();
	}

	/**
	 * Plays the first playlist that contains the second, from the second's offset into it, or else
	 * the first playlist that starts later, from its start, recentering on that start. Nothing
	 * happens without a listener. For example, second 3650 in a playlist starting at 3600 plays at
	 * offset 50.
	 */
	private void onTimeSelected(int second) {
		if (timelineDayPlaylists != null) {
			for (TimelinePlaylistItem item : timelineDayPlaylists.getListPlaylists()) {
				if (item.getStartTime() <= second && item.getStartTime() + item.getDuration() > second) {
					if (mTimelineActionListener != null) {
						int offset = Math.max(0, second - item.getStartTime());
						onPlaylistSelected(item.getContentURL(), offset);

						currentPlaybackSecond = second;
						selectedPlaylistStartSecond = item.getStartTime();
						break;
					}
				} else if (item.getStartTime() > second && mTimelineActionListener != null) {
					onPlaylistSelected(item.getContentURL(), 0);

					currentPlaybackSecond = item.getStartTime();
					selectedPlaylistStartSecond = item.getStartTime();
					updateXStart();
					break;
				}
			}
		}
	}

	/**
	 * Jumps to the first playlist in list order that starts after the played second, plays it from
	 * 0 and recenters; it does nothing while live streaming.
	 */
	public void goToNextClip() {
		if (!isLiveStreaming && timelineDayPlaylists != null) {
			for (TimelinePlaylistItem item : timelineDayPlaylists.getListPlaylists()) {
				if (item.getStartTime() > currentPlaybackSecond && mTimelineActionListener != null) {
					onPlaylistSelected(item.getContentURL(), 0);

					currentPlaybackSecond = item.getStartTime();
					selectedPlaylistStartSecond = item.getStartTime();
					updateXStart();
					break;
				}
			}
		}
	}

	/**
	 * Same search as goToNextClip, without side effects.
	 */
	public boolean hasNextClip() {
		if (!isLiveStreaming && timelineDayPlaylists != null) {
			for (TimelinePlaylistItem item : timelineDayPlaylists.getListPlaylists()) {
				if (item.getStartTime() > currentPlaybackSecond) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Clears the live states before asking the listener to stop, so the live button can be drawn
	 * again.
	 */
	private void onStopRequest() {
		if (isLiveStreaming) {
			setLiveStreaming(false);
		}
		setWaitingForLiveStream(false);

		if (mTimelineActionListener != null) {
			mTimelineActionListener.onStopRequest();
		}
	}

	/**
	 * Starts polling the player position every 300 ms. The CountDownTimer restarts itself in
	 * onFinish, so it keeps running until stopPlaybackTimer cancels it; any earlier timer is
	 * cancelled first so only one polls.
	 */
	public void startPlaybackTimer() {
		if (updatePlaybackTimeTimer != null) {
			updatePlaybackTimeTimer.cancel();
		}

		isCVRPlayback = true;
		updatePlaybackTimeTimer = new UpdatePlaybackTimeTimer(300, 300);
		updatePlaybackTimeTimer.start();
	}

	public void stopPlaybackTimer() {
		isCVRPlayback = false;

		if (updatePlaybackTimeTimer != null) {
			updatePlaybackTimeTimer.cancel();
		}
	}

	public boolean isPlaybackTimerRunning() {
		return isCVRPlayback;
	}

	public void setOnPlaylistSelectedListener(final OnTimelineActionListener l) {
		mTimelineActionListener = l;
	}

	/**
	 * Returns the view to the empty state: stops both timers and the live states, marks the day as
	 * not current, restores the 86400-second length and drops pending playlist selections from the
	 * handler.
	 */
	public void resetData() {
		timelineDayPlaylists = null;

		stopPlaybackTimer();
		setLiveStreaming(false);
		setDisplayLiveMarkerAndUpdateLiveTimer(false);
		setWaitingForLiveStream(false);
		setCurrentDay(false);

		total_seconds = 86400;
		currentPlaybackSecond = 0;
		dayUtcStartTime = -1;

		mHandler.removeCallbacksAndMessages(null);

		invalidate();
	}

	public boolean isLiveStreaming() {
		synchronized (lockLiveStreaming) {
			return isLiveStreaming;
		}
	}

	/**
	 * Starting live streaming scrolls the live second to the center; stopping leaves the scroll as
	 * it is.
	 */
	public void setLiveStreaming(boolean isLiveStreaming) {
		synchronized (lockLiveStreaming) {
			this.isLiveStreaming = isLiveStreaming;
		}

		if (isLiveStreaming) {
			scrollToLiveMarker();
		}

		invalidate();
	}

	public void setWaitingForLiveStream(boolean isWaitingForLiveStream) {
		this.isWaitingForLiveStream = isWaitingForLiveStream;

		invalidate();
	}

	public boolean isWaitingForLiveStream() {
		return isWaitingForLiveStream;
	}

	public void setLiveStreamingAvailable(boolean isLiveStreamingAvailable) {
		this.isLiveStreamingAvailable = isLiveStreamingAvailable;

		invalidate();
	}

	/**
	 * Turning the marker on needs a time zone; without one the marker and live availability are
	 * switched off and the view is not redrawn. With a zone, the live second is recomputed and a
	 * fresh one-second timer starts, replacing any running one.
	 */
	public void setDisplayLiveMarkerAndUpdateLiveTimer(boolean displayLiveStreaming) {
		this.shouldDisplayLiveMarker = displayLiveStreaming;

		if (shouldDisplayLiveMarker) {
			if (timeZone == null) {
				ArloLog.e(TAG, "You should define timeZone! Setting displayLiveStreaming back to false.");
				this.shouldDisplayLiveMarker = false;
				isLiveStreamingAvailable = false;
				return;
			} else {
				currentLiveSecond = getInitialLiveSecond();

				if (updateLiveTimeTimer != null) {
					updateLiveTimeTimer.cancel();
				}

				updateLiveTimeTimer = new UpdateLivePlaybackTimeTimer(1000, 1000);
				updateLiveTimeTimer.start();
			}
		} else {
			if (updateLiveTimeTimer != null) {
				updateLiveTimeTimer.cancel();
			}
		}

		invalidate();
	}

	/**
	 * Computes the live time as a timeline second. Without playlists it is the time of day in the
	 * view's zone; with them it is the last playlist's end plus the real seconds since that end.
	 * For example, a playlist at 80000 lasting 60 s that ended 120 s ago gives 80180.
	 */
	private int getInitialLiveSecond() {
		int currentLiveSecond;

		long realCurrentTime = new Date().getTime();

		if (timelineDayPlaylists == null || timelineDayPlaylists.getListPlaylists().isEmpty()) {
			GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
			calendar.setTimeZone(this.timeZone);
			calendar.setTimeInMillis(realCurrentTime);
			int hours = calendar.get(Calendar.HOUR_OF_DAY) * 3600;
			int minutes = (calendar.get(Calendar.MINUTE) * 60);

			int seconds = calendar.get(Calendar.SECOND);

			currentLiveSecond = hours + minutes + seconds;
		} else {
			TimelinePlaylistItem lastPlaylist = timelineDayPlaylists.getLastDayPlaylist();
			long playlistEndRealTime = lastPlaylist.getUtcTime() + lastPlaylist.getDuration() * 1000;

			int differenceInSeconds = (int) ((realCurrentTime - playlistEndRealTime) / 1000);

			currentLiveSecond = lastPlaylist.getStartTime() + lastPlaylist.getDuration() + differenceInSeconds;
		}

		return currentLiveSecond;
	}

	private boolean isLiveMarkerClicked(final MotionEvent e) {
		if (!isLiveStreamingAvailable) {
			return false;
		} else {
			float x = e.getX();
			float y = e.getY();

			// The hit box starts at the live second's own x and spans the tag to its right.
			float xPos = left_padding + x_start;
			xPos += currentLiveSecond / (float) total_seconds * total_content_width;

			if (x > xPos && x < xPos + live_marker_width &&
					y > live_marker_top_y && y < live_marker_top_y + live_marker_height) {
				return true;
			}
		}

		return false;
	}

	private boolean isLiveTriggerButtonClicked(final MotionEvent e) {
		if (!isLiveStreamingAvailable || isLiveStreaming) {
			return false;
		} else {
			float x = e.getX();
			float y = e.getY();

			float xPos = getWidth() - live_trigger_button_width - dash_height * 2;
			float yPos = getHeight() - live_trigger_button_height;

			// The button also accepts touches up to 20 px above its drawn top.
			if (x > xPos && x < xPos + live_trigger_button_width &&
					y > yPos - 20f && y < getHeight()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Inverts the pixel mapping at x_middle and rounds to the nearest second. With left_padding
	 * equal to x_middle this is -x_start / total_content_width * total_seconds; for example,
	 * x_start -1200 over 2400 px and 86400 s gives 43200.
	 */
	private int getCurrentSelectedTime() {
		int fakeTimeFromFloat = (int) ((x_middle - x_start - left_padding) / total_content_width * total_seconds + 0.5f);
		return fakeTimeFromFloat;
	}

	/**
	 * Scrolls so the live or played second lands on x_middle, without clamping; for example,
	 * second 43200 of 86400 with 2400 px of content sets x_start to -1200.
	 */
	private void updateXStart() {
		float currentSecond;
		if (isLiveStreaming) {
			currentSecond = currentLiveSecond / (float) total_seconds;
		} else {
			currentSecond = currentPlaybackSecond / (float) total_seconds;
		}

		x_start = x_middle - left_padding - currentSecond * total_content_width;
		invalidate();
	}

	/**
	 * Centers the live second but, unlike a drag, clamps x_start to at most 0 and to the position
	 * where the content's end meets the right edge.
	 */
	private void scrollToLiveMarker() {
		float markerPosition = left_padding + x_start;
		markerPosition += currentLiveSecond / (float) total_seconds * total_content_width;

		x_start += getWidth() / 2 - markerPosition;

		if (x_start > 0) {
			x_start = 0;
		} else if (x_start + total_content_width + left_padding < getWidth()) {
			x_start = getWidth() - total_content_width - left_padding;
		}

		recalculateSizes();
		invalidate();
	}

	/**
	 * Same centering and clamping as scrollToLiveMarker, for any second.
	 */
	private void scrollToSecond(final int second) {
		float markerPosition = left_padding + x_start;
		markerPosition += second / (float) total_seconds * total_content_width;

		x_start += getWidth() / 2 - markerPosition;

		if (x_start > 0) {
			x_start = 0;
		} else if (x_start + total_content_width + left_padding < getWidth()) {
			x_start = getWidth() - total_content_width - left_padding;
		}

		recalculateSizes();
		invalidate();
	}

	/**
	 * Derives the timeline length from the last playlist's end and sets extra_seconds. If that end
	 * falls on a date other than the day's yyyyMMdd string, the end is the length; otherwise the
	 * length is stretched to the next midnight in the chosen zone. In both cases a value 3598 or
	 * 3599 seconds into an hour is rounded up to the hour. Without playlists the length is 86400.
	 */
	private int getTotalSeconds() {
		if (timelineDayPlaylists != null && !timelineDayPlaylists.getListPlaylists().isEmpty()) {
			TimelinePlaylistItem lastDayPlaylist = timelineDayPlaylists.getLastDayPlaylist();

			TimeZone timeZone = isCurrentDay ? this.timeZone : lastDayPlaylist.getTimeZone();

			int total_seconds = lastDayPlaylist.getStartTime() + lastDayPlaylist.getDuration();
			total_seconds += 0;

			extra_seconds = timelineDayPlaylists.getExtraSeconds();

			long lastPlaylistEndRealTime = lastDayPlaylist.getUtcTime() + lastDayPlaylist.getDuration() * 1000;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			formatter.setTimeZone(timeZone);

			try {
				GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
				cal.setTimeZone(timeZone);
				cal.setTimeInMillis(lastPlaylistEndRealTime);

				if (!formatter.format(cal.getTime()).equals(timelineDayPlaylists.getDate())) {
					int minute = total_seconds % 3600;
					if (minute >= 3598) {
						total_seconds += (3600 - minute);
					}
					return total_seconds;
				}

				cal.add(Calendar.DAY_OF_YEAR, 1);

				// Formatting the next day as yyyyMMdd and parsing it back gives that day's
				// midnight in the formatter's zone. For example, a last playlist ending at
				// 22:30:00 adds 5400 seconds.
				long nextDayStartTime = formatter.parse(formatter.format(cal.getTime())).getTime();

				long differenceInSeconds = (nextDayStartTime - lastPlaylistEndRealTime) / 1000;
				total_seconds += differenceInSeconds;
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int minute = total_seconds % 3600;
			if (minute >= 3598) {
				total_seconds += (3600 - minute);
			}

			return total_seconds;
		}

		return 86400;
	}

	/**
	 * While streaming and not dragging, the live marker is pinned to the center; otherwise it is
	 * at the live second's x.
	 */
	private float getLiveMarkerXCoord() {
		float xEnd;

		if (isLiveStreaming && mode != MOVE) {
			xEnd = x_middle;
		} else {
			xEnd = left_padding + x_start;
			xEnd += this.currentLiveSecond / (float) total_seconds * total_content_width;
		}

		return xEnd;
	}

	/**
	 * A single 300 ms countdown whose onFinish reads the player and starts the countdown again,
	 * giving a repeating poll.
	 */
	private class UpdatePlaybackTimeTimer extends CountDownTimer {

		public UpdatePlaybackTimeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Position 0 is skipped, so nothing moves before the player reports progress.
			if (mPlayerControl != null && mPlayerControl.getCurrentPosition() != 0) {
				// Rounds player milliseconds to whole seconds and adds the playlist start; for
				// example, 12600 ms gives 13, and with a start of 3600 the result is 3613.
				int ms = (int) ((mPlayerControl.getCurrentPosition() / 1000f) + 0.5f);
				int newCurrentPlaybackSecond = selectedPlaylistStartSecond + ms;

				if (newCurrentPlaybackSecond != currentPlaybackSecond) {
					currentPlaybackSecond = newCurrentPlaybackSecond;
					// Recentering waits while the user drags so it does not fight the finger.
					if (mode != MOVE) {
						updateXStart();
					}
				}
			}
			start();
		}

	}

	/**
	 * Same self-restarting pattern, with a one-second period, for the live clock.
	 */
	private class UpdateLivePlaybackTimeTimer extends CountDownTimer {

		public UpdateLivePlaybackTimeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Counts timer periods, so the live second advances by one per period instead of being
			// re-read from the clock.
			currentLiveSecond++;

			synchronized (lockLiveStreaming) {
				if (isLiveStreaming && mode != MOVE) {
					updateXStart();
				} else {
					invalidate();
				}
			}
			start();
		}
	}

	private OnTimelineActionListener mTimelineActionListener;

	/**
	 * Window in milliseconds within which a new playlist selection is delayed instead of run at
	 * once.
	 */
	private static final int PLAYLIST_SELECTED_DELAY = 1000;

	/**
	 * Holds only the latest URL and offset; onPlaylistSelected overwrites them before running or
	 * posting it.
	 */
	private class PlaylistSelectedRunnable implements Runnable {
		String playlistUrl;
		int offset;

		@Override
		public void run() {
			// Polling starts before the listener is told, so the marker begins following the
			// player.
			startPlaybackTimer();
			if (mTimelineActionListener != null) {
				mTimelineActionListener.onPlaylistSelected(playlistUrl, offset);
			}
		}
	}

	public void setParentScrollView(final BlockableScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public boolean isShouldDisplayTimeMarker() {
		return shouldDisplayTimeMarker;
	}

	/**
	 * Read by onMeasure, which then resizes the view and moves the live tag.
	 */
	public void setShouldDisplayTimeMarker(final boolean shouldDisplayTimeMarker) {
		this.shouldDisplayTimeMarker = shouldDisplayTimeMarker;
	}

	/**
	 * Decides which zone getTotalSeconds and recalculateAndSetSecondForCalendar use, and the
	 * starting point chosen in setTimelineDayPlaylists, so it needs to be set before the data.
	 */
	public void setCurrentDay(final boolean currentDay) {
		isCurrentDay = currentDay;
	}

	/**
	 * Does not restart the live timer or recompute the live second.
	 */
	public void setTimeZone(final TimeZone timeZone) {
		this.timeZone = timeZone;
	}
}
