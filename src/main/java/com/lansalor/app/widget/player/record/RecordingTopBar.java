/*
 * Top bar of the recording player with a title, a formatted time and date, a close button and a
 * record action bar. The close button and action bar show only in fullscreen. setFullscreen() also
 * switches the info block between a horizontal and a vertical layout, and pads the date beside the
 * close button. Clicks go to listeners set from outside. Action bar operations are set first, then
 * refreshed on a later pass of the message queue.
 */
package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewKt;

import com.lansalor.app.R;
import com.lansalor.app.camera.RecordActionHandler;
import com.lansalor.app.library.OnCloseClickListener;
import com.lansalor.app.widget.RecordActionBar;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

public class RecordingTopBar extends LinearLayout {

    private TextView textViewTitle;
    private TextView mTextViewDate;

    private RecordActionBar mRecordActionBar;
    private OnCloseClickListener mOnCloseClickListener;

    private View closeButton;

    private boolean isFullscreen;

    public RecordingTopBar(@NonNull Context context) {
        super(context);
        init();
    }

    public void setTitle(@NonNull String title) {
        textViewTitle.setText(title);
    }

    /**
     * Builds short time, " | ", then medium date, both in the given time zone. For example, a
     * short time pattern "h:mm a" becomes "HH:mm " under the 24-hour setting.
     */
    public void setDate(@NonNull Date date, @NonNull TimeZone timezone) {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        dateFormat.setTimeZone(timezone);
        timeFormat.setTimeZone(timezone);

        if (DateTimeUtils.is24HourFormat()) {
            SimpleDateFormat sdf = (SimpleDateFormat) timeFormat;
            // Swaps the 12-hour field for a two-digit 24-hour field and drops the AM/PM marker;
            // the cast expects the time format to be a SimpleDateFormat.
            sdf.applyPattern(sdf.toPattern().replace("h", "HH").replace("a", ""));
        }

        String dateStr = timeFormat.format(date) + " | " + dateFormat.format(date);
        mTextViewDate.setText(dateStr);
    }

    private void init() {
        addView(inflate(getContext(), R.layout.recording_top_bar_layout, null));
        setGravity(Gravity.CENTER_VERTICAL);
        textViewTitle = findViewById(R.id.recording_top_bar_device_textview);
        textViewTitle.setTypeface(AppTypeface.BOLD);
        mTextViewDate = findViewById(R.id.recording_top_bar_date_textview);
        mTextViewDate.setAlpha(0.8f);

        closeButton = findViewById(R.id.recording_top_bar_close_imageview);
        closeButton.setOnClickListener(view -> mOnCloseClickListener.onCloseClicked());

        mRecordActionBar = findViewById(R.id.recording_top_bar_record_action_bar);
        mRecordActionBar.setTintColor(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorPrimary));

        // isFullscreen is still false here, so the bar starts with the close button and actions
        // hidden and a vertical info layout.
        updateVisibility();
    }

    protected void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        updateVisibility();
    }

    protected void updateVisibility() {
        ViewKt.setVisible(closeButton, shouldDisplayCloseButton());
        ViewKt.setVisible(mRecordActionBar, shouldDisplayRecordActions());

        // The date gets 15 dp of left padding only while the close button shows.
        int paddingLeft = shouldDisplayCloseButton() ? 15 : 0;
        mTextViewDate.setPadding(PixelUtil.dpToPx(getContext(), paddingLeft), 0, 0, 0);

        if (isFullscreen) {
            ((LinearLayout) findViewById(R.id.recording_top_bar_info_layout)).setOrientation(HORIZONTAL);
        } else {
            ((LinearLayout) findViewById(R.id.recording_top_bar_info_layout)).setOrientation(VERTICAL);
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnActionButtonClickListener(RecordActionBar.OnActionButtonClickListener listener) {
        mRecordActionBar.setOnActionClickListener(listener);
    }

    public void setVisibleAndEnabledOperations(Collection<RecordActionHandler.Operation> visibleOperations,
                                               Collection<RecordActionHandler.Operation> enabledOperations) {

        mRecordActionBar.setVisibleOperations(visibleOperations);
        mRecordActionBar.setEnabledOperations(enabledOperations);
        // The refresh is posted, so it runs on a later pass of the UI thread's message queue,
        // after both operation sets are in place.
        mRecordActionBar.post(new Runnable() {
            @Override
            public void run() {
                mRecordActionBar.refresh();
            }
        });
    }

    public void setIsFavorite(boolean isFavorite) {
        if (mRecordActionBar != null) {
            mRecordActionBar.setIsFavorite(isFavorite);
        }
    }

    /**
     * Subclasses can override these hooks to show the close button or actions outside fullscreen;
     * by default both follow isFullscreen.
     */
    protected boolean shouldDisplayCloseButton() {
        return isFullscreen;
    }

    protected boolean shouldDisplayRecordActions() {
        return isFullscreen;
    }
}
