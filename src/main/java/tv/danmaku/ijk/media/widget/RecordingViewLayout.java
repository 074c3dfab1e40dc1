/*
 * Base view for one recording page: it holds a top bar, a seek bar and a play button, and ties
 * them to a bound player session and a controller. The seek bar reports to this view as its action
 * listener, and this view forwards seeks and play/pause to the controller. While the session is
 * PLAYING, a Handler loop pushes the position into the seek bar about once per second. In
 * fullscreen a 2 s countdown hides the top bar after each show and is reset on each new show.
 * Subclasses supply measuring by aspect ratio, resizing, refresh, pausing and session binding.
 */
package tv.danmaku.ijk.media.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.camera.RecordActionHandler;
import com.lansalor.app.library.OnCloseClickListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.RecordActionBar;
import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lansalor.app.stream.player.IjkPlayerSession;

/**
 * 
 * Base RecordingViewLayout class to manage showing the views for a recording:
 * the top bar, the seek bar and the play button, together with the player
 * session bound to it.
 */
public abstract class RecordingViewLayout extends FrameLayout
        implements SessionSurfaceView, IjkPlayerSession.OnPlayerSessionChangeListener, RecordingPlayerSeekBar.ActionListener, IjkPlayerSession.OnPlayerSessionBufferingChangeListener {

    public static final String TAG = "RecordingViewLayout";

    /**
     * Message code for the progress loop; the handler ignores any other code.
     */
    private static final int SHOW_PROGRESS = 2;
    protected static final int FADE_ANIMATION_DURATION = 400;

    private List<OnPlayClickListener> playClickListeners = new CopyOnWriteArrayList<>();

    protected RecordingPlayerSeekBar seekBar;
    protected RecordingTopBar topBar;
    protected ImageView btnPlay;
    protected IjkPlayerSession mPlayerSession;
    IjkPlayerController controller;
    protected Context mContext;
    protected String id;
    protected boolean isActive = false;
    protected boolean isFullscreen = false;
    protected boolean isBarsVisible = true;
    RecordingViewPager parentPager;
    boolean isParentScrollable = true;
    protected int width = 0;
    protected int height = 0;
    int mPreviousOrientation;
    /**
     * Each start fires onFinish once after 2000 ms; the interval equals the total, so ticks do
     * nothing useful.
     */
    private HideBarTimer mHideBarTimer = new HideBarTimer(2000, 2000);

    private Handler mHandler;

    public interface OnPlayClickListener {
        void onPlayClicked(boolean isNext);
    }

    /**
     * Registers this view as the seek bar's action listener, so seek gestures end up in
     * onSeekToPercent and onSeekTrackingTouchEvent.
     */
    public RecordingViewLayout(Context context, String id, RecordingTopBar topBar, RecordingPlayerSeekBar seekBar) {
        super(context);
        mContext = context;
        this.id = id;
        mPreviousOrientation = getResources().getConfiguration().orientation;
        this.topBar = topBar;
        this.seekBar = seekBar;
        this.seekBar.setActionListener(this);

        this.btnPlay = new ImageView(mContext);
        this.btnPlay.setImageResource(R.drawable.ic_play_recording);
        this.btnPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onPlayClicked();
            }
        });
        this.btnPlay.setElevation(10f);
    }

    protected boolean isPlaying() {
        return mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING;
    }

    protected boolean isPreparing() {
        return mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PREPARING;
    }

    protected boolean isPaused() {
        return mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PAUSED;
    }

    protected boolean isBuffering() {
        return mPlayerSession != null && mPlayerSession.isBuffering();
    }

    @Override
    public void onPlayerSessionStateChanged(final BasePlayerSession session, final BasePlayerSession.State state) {
        refresh();
    }

    @Override
    public void onSeekToPercent(final int percentage, RecordingPlayerSeekBar seekBar) {
        controller.onSeek(percentage);
    }
    
	@Override
    public void onPlayerSessionBufferingUpdate(IjkPlayerSession mplayer, int percent) {
        seekBar.setBufferPercentage(percent);
    }

    public RecordingTopBar getTopBar() {
        return topBar;
    }

    /**
     * Uses a default top bar and a PlayerSeekBar built on the same context.
     */
    public RecordingViewLayout(Context context, String id) {
        this(context, id, new RecordingTopBar(context), new PlayerSeekBar(context));
    }

    public void setTitle(String title) {
        topBar.setTitle(title);
    }

    public void setCreatedDate(Date date, TimeZone timeZone) {
        topBar.setDate(date, timeZone);
    }

    /**
     * Treats PREPARING as playing, so a click during preparation pauses. Listeners hear the state
     * from before the toggle. Pausing gives up audio focus and shows the bars with no hide
     * scheduled. Playing asks for focus on the music stream. Without a controller it only logs,
     * and listeners are not told.
     */
    public void onPlayClicked() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean isPlaying = isPlaying() || isPreparing();

        if (controller != null) {
            notifyPlayClick(isPlaying);

            if (isPlaying) {
                audioManager.abandonAudioFocus(null);
                controller.onPauseClicked();
                onPauseClicked();
            } else {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                controller.onPlayClicked();
            }
            //User interaction when clicking on the player button, send google analytics event
            AppSingleton.getInstance().sendEventGA("Library", "Play", null);
        } else {
            ArloLog.e(TAG, "No associated IjkPlayerController object.");
        }
    }

    protected void onPauseClicked() {
        setBarsVisible(true, true);
        cancelHideMediaControls();
    }

    public void setController(IjkPlayerController controller) {
        this.controller = controller;
    }

    /**
     * Re-registers this view on the new bar so its callbacks are not lost, then refreshes the
     * display.
     */
    public void setSeekBar(RecordingPlayerSeekBar seekBar) {
        this.seekBar = seekBar;
        this.seekBar.setActionListener(this);
        refresh();
    }

    /**
     * The orientation is stored after resize, so onLayout can later redo the resize with the last
     * known orientation.
     */
    public void onOrientationChanged(int newOrientation) {
        resize(newOrientation);
        mPreviousOrientation = newOrientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Despite the names, this flag is true when the height is exact and the other is true when
        // the width is exact.
        boolean widthSpecFixed = heightMode == MeasureSpec.EXACTLY;
        boolean heightSpecFixed = widthMode == MeasureSpec.EXACTLY;

        // If we have both specs fixed just set dimensions
        if (widthSpecFixed && heightSpecFixed) {
            setMeasuredDimension(width, height);
            return;
        }

        // Else if one of the dimensions is not fixed then we need to determine it from the aspect ratio
        if (widthSpecFixed) {
            setMeasuredDimension(getWidthForHeight(height), height);
            return;
        }
        setMeasuredDimension(width, getHeightForWidth(width));
    }

    protected abstract int getWidthForHeight(int height);

    protected abstract int getHeightForWidth(int width);

    public void setId(String id) {
        this.id = id;
    }

    public String getStringId() {
        return this.id;
    }

    protected abstract void refresh();

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Pauses through the controller if there is one and drops the pager reference.
     */
    public void release() {
        if (controller != null) {
            controller.onPauseClicked();
        }
        parentPager = null;
    }

    protected abstract void pausePlayback();

    protected abstract void resize(int orientation);

    /**
     * Reruns resize with the current configuration orientation before the top bar switches its own
     * layout.
     */
    protected void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        onOrientationChanged(getResources().getConfiguration().orientation);
        topBar.setFullscreen(isFullscreen);
    }

    protected boolean isFullscreen() {
        return isFullscreen;
    }

    protected void setParentPager(RecordingViewPager parentPager) {
        this.parentPager = parentPager;
    }
    
    protected void setParentScrollable(boolean scrollable) {
        isParentScrollable = scrollable;
        updateParentScrollable();
    }
    
    /**
     * Only pushes the stored flag to the pager while this view is active, because
     * isParentScrollable() returns isActive.
     */
    protected void updateParentScrollable() {
        if (parentPager != null && isParentScrollable()) {
        	parentPager.setPagingEnabled(isParentScrollable);
        }
    }

    protected boolean isParentScrollable() {
        return isActive;
    }

    @Override
    public Bitmap getCurrentImage() {
        return null;
    }
    
    public IjkPlayerController getController() {
        return controller;
    }

    /**
     * This method will start or stop the timer handler depending if we started
     * or stopped the playback respectively.
     */
    protected void updateTimerHandler() {
        // Starts the loop only when PLAYING and none is running; in any other state it drops
        // pending messages and the handler, so a later PLAYING starts a fresh loop.
        if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
            if (mHandler == null) {
                initializeTimerHandler();
            }
        } else if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initializeTimerHandler() {
        // The no-argument Handler binds to the looper of the thread that calls this method.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int position;
                // The loop ends for good, with nothing rescheduled, when the session is gone, IDLE
                // or FAILED.
                if (msg.what != SHOW_PROGRESS
                        || mPlayerSession == null
                        || mPlayerSession.getState() == BasePlayerSession.State.IDLE
                        || mPlayerSession.getState() == BasePlayerSession.State.FAILED) {
                    return;
                }

                Message newMsg = this.obtainMessage(SHOW_PROGRESS);
                position = mPlayerSession.getCurrentPosition();
                // Example: position 12345 ms of 60000 ms gives 20.575, rounded to 21 %.
                int percentage = Math.round(position * 100f / mPlayerSession.getDuration());
                seekBar.setProgressPercentage(percentage);
                seekBar.setCurrentTime(position);
                // With position 12345 the next tick waits 1000 − 345 = 655 ms, which lines updates
                // up with whole seconds of playback.
                this.sendMessageDelayed(newMsg, 1000 - (position % 1000));
            }
        };
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof View) {
            View parentView = (View) parent;
            // Uses the parent's width minus its horizontal padding, and the parent's full height.
            int width = parentView.getWidth() - (parentView.getPaddingLeft() + parentView.getPaddingRight());
            int height = parentView.getHeight();
            ArloLog.d(TAG, "onLayout() called with " + width + " - " + height, true);
            // Resizes only when that size differs from the last one stored, which avoids repeated
            // resize work on every layout pass.
            if (this.width != width || this.height != height) {
                this.width = width;
                this.height = height;
                resize(mPreviousOrientation);
            }
        }
    }

    /**
     * Schedules auto-hide only while playing or preparing; when paused or idle the bars stay up.
     */
    protected void checkAndScheduleHideMediaControls() {
        if (checkHideMediaControls()) {
            return;
        }
        scheduleHideMediaControls();
    }

    protected boolean checkHideMediaControls() {
        return !isPlaying() && !isPreparing();
    }

    protected void scheduleHideMediaControls() {
        // Cancel before start, so each call restarts the full 2 s window instead of running two
        // timers.
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
            mHideBarTimer.start();
        }
    }

    protected void cancelHideMediaControls() {
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
        }
    }

    /**
     * Hides the bars only in fullscreen; any exception is logged instead of escaping the timer
     * callback.
     */
    protected void onHideBarTimerFinished() {
        try {
            if (isFullscreen) {
                setBarsVisible(false, true);
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when hiding bars: " + e.getMessage());
        }
    }

    /**
     * Showing the bars in fullscreen also arms the auto-hide countdown when playback is running.
     */
    protected void setBarsVisible(boolean visible, boolean animate) {
        isBarsVisible = visible;
        updateControlsVisibility(animate);
        if (isBarsVisible && isFullscreen) {
            checkAndScheduleHideMediaControls();
        }
    }

    protected void updateControlsVisibility(boolean animate) {
        // Outside fullscreen the top bar is always shown, whatever isBarsVisible says.
        boolean showControls = isBarsVisible || !isFullscreen;

        if (showControls) {
            if (animate) {
                // When showing, the view becomes VISIBLE as the 100 ms fade-in starts, so the fade
                // can be seen.
                topBar.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        topBar.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                topBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (animate) {
                // When hiding, the view turns GONE only after the 200 ms fade-out ends. Each call
                // replaces the animator's listener, so a newer call stops an older one's end
                // action.
                topBar.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        topBar.setVisibility(GONE);
                    }
                });
            } else {
                topBar.setVisibility(GONE);
            }
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        topBar.setOnCloseClickListener(onCloseClickListener);
    }

    public void setOnActionButtonController(RecordActionBar.OnActionButtonClickListener onActionButtonClickListener) {
        topBar.setOnActionButtonClickListener(onActionButtonClickListener);
    }

    public void setVisibleAndEnabledOperations(Collection<RecordActionHandler.Operation> visible, Collection<RecordActionHandler.Operation> enabled) {
        topBar.setVisibleAndEnabledOperations(visible, enabled);
    }

    private void notifyPlayClick(boolean isPlaying) {
        // The copy-on-write list lets listeners add or remove themselves during this loop without
        // breaking the iteration.
        Stream.of(playClickListeners)
              .forEach(listener -> listener.onPlayClicked(isPlaying));
    }

    public void addPlayClickListener(OnPlayClickListener listener) {
        // Ignores a listener that is already registered, so each listener is notified at most once
        // per click.
        if (!playClickListeners.contains(listener)) {
            playClickListeners.add(listener);
        }
    }

    public void removePlayClickListener(OnPlayClickListener listener) {
        playClickListeners.remove(listener);
    }

    // Subclasses should implement logic to stop progress,
    // and release any resources used to play video.
    @Override
    public abstract void unbindPlayerSession();

    @Override
    public abstract void bindPlayerSession(BasePlayerSession playerSession);
    
    @Override
    public abstract void onSeekTrackingTouchEvent(boolean enabled);
    
    @Override
    public void onPlayerSessionError(BasePlayerSession session, final com.lansalor.app.stream.error.Error error) {
        // Nothing to do here.
    }
    
    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, final boolean buffering) {
        // Nothing to do here.
    }

    /**
     * A one-shot countdown whose only effect is calling onHideBarTimerFinished when it expires.
     */
    private class HideBarTimer extends CountDownTimer {

        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            onHideBarTimerFinished();
        }

        @Override
        public void onTick(long arg0) {
            // Do nothing
        }
    }
}
