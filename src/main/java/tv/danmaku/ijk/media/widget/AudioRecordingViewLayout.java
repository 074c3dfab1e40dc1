/*
 * Audio version of RecordingViewLayout. It puts the play button at the bottom center instead of a
 * video surface. It binds only IjkPlayerSession instances, each with a null video view. Session
 * callbacks arrive in onPlayerSessionStateChanged, which keeps the play/pause icon and the
 * keep-screen-on flag in step with playback. refresh sets the seek bar's enabled state and resets
 * it outside active states. The size hooks report the play button's measured size.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;

import com.lansalor.app.stream.player.IjkPlayerSession;

/**
 * Recording view layout for audio playback, showing a play/pause button instead of a video view.
 */
public class AudioRecordingViewLayout extends RecordingViewLayout {
    public AudioRecordingViewLayout(@NonNull Context context) {
        // Defaults to a new AudioPlayerSeekBar and an empty media type.
        this(context, "", new AudioPlayerSeekBar(context));
    }

    public AudioRecordingViewLayout(@NonNull Context context, @NonNull RecordingPlayerSeekBar seekBar) {
        this(context, "", seekBar);
    }

    public AudioRecordingViewLayout(@NonNull Context context, String mediaType, @NonNull RecordingPlayerSeekBar seekBar) {
        super(context, mediaType, new RecordingTopBar(context), seekBar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The layout params are set before addView, so the button is added with bottom-center
        // gravity.
        btnPlay.setLayoutParams(params);
        addView(btnPlay);
        refresh();
    }

    @Override
    protected void onPauseClicked() {
        updatePlayPauseButton();
    }

    private void updatePlayPauseButton() {
        // Preparing counts as playing, so the pause icon shows while playback is starting.
        boolean isPlayingOrPlanned = isPlaying() || isPreparing();
        btnPlay.setImageResource(isPlayingOrPlanned ? R.drawable.ic_pause_recording : R.drawable.ic_play_recording);
    }

    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        // Binding a different session first detaches this view's listeners from the old one.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }
        if (playerSession instanceof IjkPlayerSession) {
            mPlayerSession = (IjkPlayerSession) playerSession;
            mPlayerSession.addListener(this);
            mPlayerSession.addBufferingListener(this);
            // Audio has no surface, so the session is given a null video view.
            mPlayerSession.bindVideoView(null);
        } else {
            // Other session types are logged and dropped without a refresh.
            ArloLog.e("RecordingViewLayout", "non-IjkPlayerSession instances are not supported in bindPlayerSession");
            return;
        }
        refresh();
    }

    @Override
    public void unbindPlayerSession() {
        if (mPlayerSession != null) {
            // Clears the video view and removes both listeners, matching what bindPlayerSession
            // attached.
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeBufferingListener(this);
            mPlayerSession = null;
        }
        refresh();
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession playerSession, BasePlayerSession.State state) {
        super.onPlayerSessionStateChanged(playerSession, state);
        updatePlayPauseButton();

        // Keeps the screen awake while preparing or playing.
        if (isPreparing() || isPlaying()) {
            setKeepScreenOn(true);
        } else {
            setKeepScreenOn(false);
        }
    }

    @Override
    protected void refresh() {
        // Seeking is allowed only while playing or paused, not while preparing.
        seekBar.setSeekBarEnabled(isPlaying() || isPaused());
        // In any other state, the shown time and progress are reset to zero.
        if (!(isPlaying() || isPreparing() || isPaused())) {
            seekBar.setCurrentTime(0L);
            seekBar.setProgressPercentage(0);
        }
        updateTimerHandler();
    }

    @Override
    public void onSeekTrackingTouchEvent(boolean catchTouchEvent) {
        // While the seek bar is being dragged, this stops parent containers from stealing the
        // touch stream.
        requestDisallowInterceptTouchEvent(catchTouchEvent);
    }

    @Override
    protected void resize(int width) {
        // The width is ignored. The view simply relays out.
        requestLayout();
    }

    @Override
    protected int getWidthForHeight(int height) {
        // Both size hooks ignore their argument and return the play button's measured size, so
        // they are meaningful only after a measure pass.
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
        // The auto-hide is canceled and the bars are shown, so they stay visible.
        cancelHideMediaControls();
        setBarsVisible(true, false);
        // Deactivating the view pauses through the controller.
        if (!isActive) {
            controller.onPauseClicked();
        }
    }
}
