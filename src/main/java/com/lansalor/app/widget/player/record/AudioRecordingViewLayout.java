/*
 * Audio-only recording player: a bottom-centered play/pause button with a seek bar and a top bar.
 * It is driven by an IjkPlayerSession that is bound without a video surface. Session state changes
 * arrive through the registered listeners and update the button icon and the keep-screen-on flag.
 * refresh() then enables, disables or resets the seek bar. For either dimension, sizing reports
 * the play button's measured size.
 */
package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;
import com.lansalor.logger.ArloLog;

public class AudioRecordingViewLayout extends RecordingViewLayout {

    public AudioRecordingViewLayout(@NonNull Context context) {
        this(context, "", new AudioPlayerSeekBar(context));
    }

    public AudioRecordingViewLayout(@NonNull Context context, @NonNull RecordingPlayerSeekBar seekBar) {
        this(context, "", seekBar);
    }

    public AudioRecordingViewLayout(@NonNull Context context, @Nullable String url, @NonNull RecordingPlayerSeekBar seekBar) {
        super(context, url, new RecordingTopBar(context), seekBar);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        btnPlay.setLayoutParams(layoutParams);
        addView(btnPlay);
        refresh();
    }

    @Override
    protected void onPauseClicked() {
        updatePlayPauseButton();
    }

    /**
     * Shows the pause icon while playing or preparing, so a press during preparation acts as a
     * pause.
     */
    private void updatePlayPauseButton() {
        boolean isPlayPending = isPlaying() || isPreparing();
        btnPlay.setImageResource(isPlayPending ? R.drawable.ic_pause_recording : R.drawable.ic_play_recording);
    }

    @Override
    public void bindPlayerSession(@NonNull BasePlayerSession playerSession) {
        // A different session is unbound first, which removes this view's listeners from it. This
        // happens even when the new session is then rejected below.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }

        if (!(playerSession instanceof IjkPlayerSession)) {
            ArloLog.w("RecordingViewLayout", "non-IjkPlayerSession instances are not supported in bindPlayerSession");
            return;
        }

        mPlayerSession = (IjkPlayerSession) playerSession;
        mPlayerSession.addListener(this);
        mPlayerSession.addBufferingListener(this);
        // Binding a null video view leaves the audio session with no render surface.
        mPlayerSession.bindVideoView(null);

        refresh();
    }

    @Override
    public void unbindPlayerSession() {
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeBufferingListener(this);
            mPlayerSession = null;
            ArloLog.d("RecordingViewLayout", "mPlayerSession object set to null unbindPlayerSession()", true);
        }

        refresh();
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession basePlayerSession, BasePlayerSession.State state) {
        super.onPlayerSessionStateChanged(basePlayerSession, state);
        updatePlayPauseButton();
        // The screen is kept on only while preparing or playing.
        if (isPreparing() || isPlaying()) {
            setKeepScreenOn(true);
        } else {
            setKeepScreenOn(false);
        }
    }

    @Override
    protected void refresh() {
        // Seeking is possible only while playing or paused. In any state other than these or
        // preparing, the time and progress go back to 0.
        seekBar.setSeekBarEnabled(isPlaying() || isPaused());
        if (!isPlaying() && !isPreparing() && !isPaused()) {
            seekBar.setCurrentTime(0);
            seekBar.setProgressPercentage(0);
        }

        updateTimerHandler();
    }

    @Override
    public void onSeekTrackingTouchEvent(boolean trackingTouch) {
        // While the user drags the seek bar, parent views may not take over the touch stream.
        requestDisallowInterceptTouchEvent(trackingTouch);
    }

    /**
     * The width is ignored; the size comes from the play button's measured size in the next
     * layout.
     */
    @Override
    protected void resize(int width) {
        requestLayout();
    }

    @Override
    protected int getWidthForHeight(int height) {
        return btnPlay.getMeasuredWidth();
    }

    @Override
    protected int getHeightForWidth(int width) {
        return btnPlay.getMeasuredHeight();
    }

    @Override
    protected void pausePlayback() {
        if (controller != null) {
            controller.onPauseClicked();
        }
    }

    @Override
    public void setActive(boolean isActive) {
        super.setActive(isActive);
        // Whenever the active state changes, any pending auto-hide is canceled and the bars are
        // shown.
        cancelHideMediaControls();
        setBarsVisible(true, false);
        if (!isActive) {
            // pause the playback when the recording becomes inactive
            if (controller != null) {
                controller.onPauseClicked();
            }
        }
    }
}
