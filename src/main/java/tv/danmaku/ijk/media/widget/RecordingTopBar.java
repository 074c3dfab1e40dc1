/*
 * Builds the header strip shown over a recording: a bold title, a "time | date" line, a close
 * button and a white-tinted action bar. The constructor inflates the layout and binds the views
 * once, so every setter depends on that having happened first. Whether the close button and
 * actions appear, how far the date is indented and whether the info block is laid out in a row or
 * a column all come from the single isFullscreen flag through updateVisibility. Subclasses can
 * change when the close button and actions appear by overriding the two shouldDisplay methods.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.lansalor.app.R;
import com.lansalor.app.camera.RecordActionHandler;
import com.lansalor.app.library.OnCloseClickListener;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.app.widget.RecordActionBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

public class RecordingTopBar extends LinearLayout {

	private TextView textViewTitle;
	private TextView mTextViewDate;
	private View closeButton;
	private RecordActionBar mRecordActionBar;
	private OnCloseClickListener mOnCloseClickListener;
	private boolean isFullscreen;

	public RecordingTopBar(Context context) {
		super(context);
		init();
	}

	public void setTitle(final String title) {
		textViewTitle.setText(title);
	}

	/**
	 * Formats the instant in the given zone as a short time and a medium date, then joins them as
	 * "time | date".
	 */
	public void setDate(final Date date, final TimeZone timeZone) {
		final DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		final DateFormat timeDateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		shortDateFormat.setTimeZone(timeZone);
		timeDateFormat.setTimeZone(timeZone);

		// Use 24 hour format if enabled in Arlo
		if (VuezoneModel.is24HourFormat()) {
			// For a 12-hour pattern such as "h:mm a", every "h" becomes "HH" and the am/pm marker
			// "a" is dropped, giving "HH:mm " with a trailing space.
			SimpleDateFormat sdf = (SimpleDateFormat) timeDateFormat;
			String pattern = sdf.toPattern().replace("h", "HH").replace("a", "");
			sdf.applyPattern(pattern);
		}

		mTextViewDate.setText(timeDateFormat.format(date) + " | " + shortDateFormat.format(date));
	}

	private void init() {
		View view = inflate(getContext(), R.layout.recording_top_bar_layout, null);
		addView(view);
		this.setGravity(Gravity.CENTER_VERTICAL);
		textViewTitle = (TextView) findViewById(R.id.recording_top_bar_device_textview);
		textViewTitle.setTypeface(AppTypeface.BOLD);

		mTextViewDate = (TextView) findViewById(R.id.recording_top_bar_date_textview);
		mTextViewDate.setAlpha(0.8f);

		closeButton = findViewById(R.id.recording_top_bar_close_imageview);
		// Clicks go to whichever listener was last given to setOnCloseClickListener.
		closeButton.setOnClickListener(v -> mOnCloseClickListener.onCloseClicked());

		mRecordActionBar = (RecordActionBar) findViewById(R.id.recording_top_bar_record_action_bar);
		mRecordActionBar.setTintColor(getResources().getColor(android.R.color.white));
		// Runs once here with isFullscreen still false, so the bar starts in its non-fullscreen
		// state.
		updateVisibility();
	}

	protected void setFullscreen(boolean fullscreen) {
		isFullscreen = fullscreen;
		updateVisibility();
	}


	/**
	 * Must run again after every change to isFullscreen, because nothing else recomputes the
	 * visibility, padding or orientation.
	 */
	protected void updateVisibility() {
		ViewKt.setVisible(closeButton, shouldDisplayCloseButton());
		ViewKt.setVisible(mRecordActionBar, shouldDisplayRecordActions());

		// Move info a bit when close button is visible
		int px = PixelUtil.dpToPx(getContext(), shouldDisplayCloseButton() ? 15 : 0);
		// The date moves right by 15dp while the close button shows and has no inset otherwise.
		mTextViewDate.setPadding(px, 0, 0, 0);

		if (isFullscreen) {
			((LinearLayout) findViewById(R.id.recording_top_bar_info_layout)).setOrientation(LinearLayout.HORIZONTAL);
		} else {
			((LinearLayout) findViewById(R.id.recording_top_bar_info_layout)).setOrientation(LinearLayout.VERTICAL);
		}
	}

	public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
		mOnCloseClickListener = onCloseClickListener;
	}

	public void setOnActionButtonClickListener(RecordActionBar.OnActionButtonClickListener onActionButtonClickListener) {
		mRecordActionBar.setOnActionClickListener(onActionButtonClickListener);
	}

	public void setVisibleAndEnabledOperations(Collection<RecordActionHandler.Operation> visibleOperations, Collection<RecordActionHandler.Operation> enabledOperations) {
		mRecordActionBar.setVisibleOperations(visibleOperations);
		mRecordActionBar.setEnabledOperations(enabledOperations);
		// The refresh is posted so that it runs on the UI thread after both operation sets have
		// been applied.
		mRecordActionBar.post(() -> mRecordActionBar.refresh());
	}

	public void setIsFavorite(boolean isFavorite) {
		if (mRecordActionBar != null) {
			mRecordActionBar.setIsFavorite(isFavorite);
		}
	}

	protected boolean shouldDisplayCloseButton() {
		return isFullscreen;
	}

	protected boolean shouldDisplayRecordActions() {
		return isFullscreen;
	}
}
