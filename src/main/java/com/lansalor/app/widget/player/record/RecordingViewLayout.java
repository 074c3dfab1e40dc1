/*
 * Abstract playback page that hosts a top bar, a play button and a seek bar, and passes play,
 * pause and seek actions to an IjkPlayerController while reading position and state back from the
 * bound IjkPlayerSession. Each session state change calls the subclass's refresh(). While the
 * session is PLAYING, a Handler loop copies the playback position into the seek bar about once a
 * second. In fullscreen, a two-second countdown hides the top bar after it is shown, as long as
 * media is playing or preparing. Subclasses supply the aspect rules that onMeasure uses and the
 * resize that onLayout triggers when the parent's inner size changes.
 */
package com.lansalor.app.widget.player.record;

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
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.RecordActionBar;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.SessionSurfaceView;
import com.lansalor.logger.ArloLog;
import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the seek bar's action listener and as the session's state and buffering listener, so the
 * player session and the seek bar both call back into this layout.
 */
public abstract class RecordingViewLayout extends FrameLayout implements SessionSurfaceView,
        IjkPlayerSession.OnPlayerSessionChangeListener, RecordingPlayerSeekBar.ActionListener, IjkPlayerSession.OnPlayerSessionBufferingChangeListener {
    public static final String TAG = "RecordingViewLayout";
    /**
     * Message code for the progress loop; each message handled posts the next one.
     */
    private static final int SHOW_PROGRESS = 2;
    protected static final int FADE_ANIMATION_DURATION = 400;
    protected Context mContext;
    protected String id;
    /**
     * Orientation given to the last resize; onLayout reuses it when only the parent's size
     * changes.
     */
    int mPreviousOrientation;
    protected IjkPlayerSession mPlayerSession;
    protected boolean isActive = false;
    protected boolean isFullscreen = false;
    protected boolean isBarsVisible = true;
    protected RecordingTopBar topBar;
    protected ImageView btnPlay;
    /**
     * A copy-on-write list lets a listener add or remove listeners while notifyPlayClick is
     * iterating, without a ConcurrentModificationException.
     */
    private List<OnPlayClickListener> playClickListeners = new CopyOnWriteArrayList<>();
    protected RecordingPlayerSeekBar seekBar;
    IjkPlayerController controller;
    RecordingViewPager parentPager;
    /**
     * Paging flag for the parent pager; updateParentScrollable applies it only while this page is
     * active.
     */
    boolean isParentScrollable = true;
    /**
     * Cached parent inner size, used to detect changes in onLayout.
     */
    protected int width = 0;               //available width inside the parent
    protected int height = 0;
    /**
     * Hides the bars after a delay.
     */
    private HideBarTimer mHideBarTimer = new HideBarTimer(2 * 1000, 2 * 1000);
    /**
     * Non-null only while the progress loop is running; updateTimerHandler creates and clears it.
     */
    private Handler mHandler;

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
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State state) {
        // Every state change, not just play or pause, triggers a full refresh by the subclass.
        refresh();
    }

    @Override
    public void onSeekToPercent(int progressPercentage, RecordingPlayerSeekBar playerSeekBar) {
        // The seek goes through the controller, then the time label is read back from the session,
        // so it shows the position the session reports and not the requested percentage.
        controller.onSeek(progressPercentage);
        if (mPlayerSession != null) {
            seekBar.setCurrentTime(mPlayerSession.getCurrentPosition());
        } else {
            ArloLog.e(TAG, "mPlayerSession object is null in onSeekToPercent()", null, true);
        }
    }

    @Override
    public void onPlayerSessionBufferingUpdate(IjkPlayerSession session, int percent) {
        // Only this integer overload feeds the seek bar; the boolean buffering overload below does
        // nothing here.
        seekBar.setBufferPercentage(percent);
    }

    abstract protected int getWidthForHeight(int height);

    abstract protected int getHeightForWidth(int width);

    public RecordingTopBar getTopBar() {
        return topBar;
    }

    public RecordingViewLayout(Context context, String id) {
        // Default bars; the second constructor lets callers inject other implementations.
        this(context, id, new RecordingTopBar(context), new PlayerSeekBar(context));
    }

    public RecordingViewLayout(Context context, String id, RecordingTopBar topBar, RecordingPlayerSeekBar seekBar) {
        super(context);
        this.mContext = context;
        this.id = id;
        // Initial orientation, so the first onLayout-driven resize has a value to pass.
        mPreviousOrientation = getResources().getConfiguration().orientation;
        this.topBar = topBar;
        this.seekBar = seekBar;
        // Registers this layout so seek bar actions reach onSeekToPercent and
        // onSeekTrackingTouchEvent.
        seekBar.setActionListener(this);

        btnPlay = new ImageView(mContext);
        btnPlay.setImageResource(R.drawable.ic_play_recording);
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClicked();
            }
        });
        // Elevation 10 draws the button above lower-elevation siblings in the same parent.
        btnPlay.setElevation(10);
    }

    public void setTitle(String title) {
        topBar.setTitle(title);
    }

    public void setCreatedDate(Date date, TimeZone tz) {
        topBar.setDate(date, tz);
    }

    @Override
    public abstract void bindPlayerSession(BasePlayerSession session);

    @Override
    public abstract void unbindPlayerSession();

    @Override
    public abstract void onSeekTrackingTouchEvent(boolean start);

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isBuffering) {

    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {

    }

    /**
     * Returns null at this level, and subclasses may override it to give a frame.
     */
    @Override
    public Bitmap getCurrentImage() {
        return null;
    }

    public void onPlayClicked() {
        // PREPARING counts as playing, so a tap during preparation pauses: for example, a
        // PREPARING state gives mediaPlaying true, so audio focus is abandoned, the controller
        // pauses and the bars are shown.
        boolean mediaPlaying = isPlaying() || isPreparing();
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (controller != null) {
            // Listeners receive the state before the tap, and they are not notified at all when no
            // controller is set.
            notifyPlayClick(mediaPlaying);
            if (mediaPlaying) {
                am.abandonAudioFocus(null);
                controller.onPauseClicked();
                onPauseClicked();
            } else {
                //TODO: check focus change result!
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                controller.onPlayClicked();
            }
            // The analytics event is sent for both play and pause taps.
            AppSingleton.getInstance().sendEventGA("Library", "Play", null);
        } else {
            ArloLog.e(TAG, "No associated IjkPlayerController object.");
        }
    }

    protected void onPauseClicked() {
        setBarsVisible(true, true);
        // Cancelled after setBarsVisible, because the session may still report PLAYING at this
        // point, which would let setBarsVisible schedule a hide that would then hide the controls
        // of a paused video.
        cancelHideMediaControls();
    }

    public void setController(IjkPlayerController controller) {
        this.controller = controller;
    }

    protected abstract void resize(int orientation);

    public void setSeekBar(RecordingPlayerSeekBar seekBar) {
        this.seekBar = seekBar;
        this.seekBar.setActionListener(this);
        // Refresh so the new seek bar shows the current session state at once.
        refresh();
    }

    public void onOrientationChanged(final int orientation) {
        // resize runs before the field is updated, so while it runs mPreviousOrientation still
        // holds the old value.
        resize(orientation);
        mPreviousOrientation = orientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so the children get measured; this view's own size is then overridden
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean isHeightExact = (heightSpecMode == MeasureSpec.EXACTLY);
        boolean isWidthExact = (widthSpecMode == MeasureSpec.EXACTLY);
        if (isHeightExact && isWidthExact) {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        } else if (isHeightExact) {
            // Only height exact: width comes from the subclass aspect rule.
            setMeasuredDimension(getWidthForHeight(heightSpecSize), heightSpecSize);
        } else {
            // Any other case takes the width spec size, even when it is not exact: width EXACTLY
            // 1080 with height AT_MOST gives height getHeightForWidth(1080).
            setMeasuredDimension(widthSpecSize, getHeightForWidth(widthSpecSize));
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStringId() {
        return id;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void release() {
        if (controller != null) {
            // Pauses through the controller and drops the pager reference; the session stays
            // bound.
            controller.onPauseClicked();
        }
        this.parentPager = null;
    }

    protected void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        // Re-runs resize with the current configuration orientation so the layout matches the new
        // mode before the top bar switches.
        onOrientationChanged(getResources().getConfiguration().orientation);
        topBar.setFullscreen(fullscreen);
    }

    protected boolean isFullscreen() {
        return isFullscreen;
    }

    protected void setParentPager(RecordingViewPager parent) {
        this.parentPager = parent;
    }

    protected void setParentScrollable(boolean isScrollable) {
        this.isParentScrollable = isScrollable;
        updateParentScrollable();
    }

    protected void updateParentScrollable() {
        // The check calls isParentScrollable(), which returns isActive, so an inactive page never
        // changes the pager; an active page pushes the field value.
        if (parentPager != null && isParentScrollable()) {
            parentPager.setPagingEnabled(isParentScrollable);
        }
    }

    protected boolean isParentScrollable() {
        // Reports whether this page is active, not the paging flag field of the same name.
        return isActive;
    }

    public IjkPlayerController getController() {
        return controller;
    }

    protected abstract void refresh();

    protected void updateTimerHandler() {
        if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
            // The loop starts only once; repeated PLAYING refreshes keep the existing handler.
            if (mHandler == null) {
                initializeTimerHandler();
            }
        } else if (mHandler != null) {
            // Any non-PLAYING state, PAUSED included, stops the loop and clears queued ticks.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected abstract void pausePlayback();

    private void initializeTimerHandler() {
        // The no-argument Handler binds to the looper of the calling thread, so ticks run on that
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int pos;

                switch (msg.what) {
                    case SHOW_PROGRESS:
                        if (mPlayerSession != null) {
                            // Inside the loop, an IDLE or FAILED state stops reposting, which ends
                            // the loop while mHandler stays non-null.
                            if (mPlayerSession.getState() != BasePlayerSession.State.IDLE && mPlayerSession.getState() != BasePlayerSession.State.FAILED) {
                                msg = obtainMessage(SHOW_PROGRESS);
                                pos = mPlayerSession.getCurrentPosition();
                                // Rounded percent of duration: position 45500 ms of 91000 ms gives
                                // 50.
                                int percentage = Math.round((pos * 100.0f) / mPlayerSession.getDuration());
                                seekBar.setProgressPercentage(percentage);
                                seekBar.setCurrentTime(pos);
                                // Aligns the next tick to the next whole second: at position 45300
                                // the delay is 700 ms.
                                sendMessageDelayed(msg, 1000 - (pos % 1000));
                            }
                        }
                        break;
                }
            }
        };
        // First tick runs at once, without waiting a second.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    //resize when the parent's inner size changes
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof View) {
            View p = (View) parent;
            // Width subtracts horizontal padding, but height uses the raw parent height.
            int newWidth = (p.getWidth() - (p.getPaddingLeft() + p.getPaddingRight()));
            int newHeight = p.getHeight();
            if (width != newWidth || height != newHeight) {
                width = newWidth;
                height = newHeight;
                // The orientation has not changed here, so the stored one is passed.
                resize(mPreviousOrientation);
            }
        }
    }

    protected void checkAndScheduleHideMediaControls() {
        // checkHideMediaControls returns true when nothing is playing or preparing, so a hide is
        // scheduled only during active playback or preparation.
        if (!checkHideMediaControls()) {
            scheduleHideMediaControls();
        }
    }

    protected boolean checkHideMediaControls() {
        return !isPlaying() && !isPreparing();
    }

    protected void scheduleHideMediaControls() {
        // Schedule auto-hiding of the media controls.
        synchronized (mHideBarTimer) {
            // Cancel any pending schedule first.
            mHideBarTimer.cancel();
            // Schedule new hide timer.
            mHideBarTimer.start();
        }
    }

    protected void cancelHideMediaControls() {
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
        }
    }

    protected void onHideBarTimerFinished() {
        // Hide controls (only when we are in fullscreen mode).
        try {
            // Outside fullscreen the bars stay visible even when the timer fires.
            if (isFullscreen) {
                setBarsVisible(false, true);
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when hiding bars: ", e);
        }
    }

    protected void setBarsVisible(boolean visible, boolean animate) {
        this.isBarsVisible = visible;
        updateControlsVisibility(animate);

        // Each show in fullscreen re-arms the auto-hide.
        if (isBarsVisible && isFullscreen) {
            checkAndScheduleHideMediaControls();
        }
    }

    /**
     * Update visibility of media controls views.
     *
     * @param animate use short animation.
     */
    protected void updateControlsVisibility(boolean animate) {
        // If controls are set to be hidden and we are in fullscreen - hide them.
        // If controls are set to be visible - do not hide them.
        boolean isVisible = isBarsVisible || !isFullscreen;

        // Outside fullscreen the bar is always shown, whatever isBarsVisible is: isBarsVisible
        // false with isFullscreen false still gives visible.
        if (isVisible) {
            // Make media controls visible.
            if (animate) {
                // Visibility is set when the 100 ms fade-in starts, so the alpha change is drawn.
                topBar.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        topBar.setVisibility(VISIBLE);
                    }
                });
            } else {
                topBar.setVisibility(VISIBLE);
            }
        } else {
            // Hide controls.
            if (animate) {
                // GONE is set only after the 200 ms fade-out ends, so the fade can be seen.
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

    public void setOnActionButtonController(RecordActionBar.OnActionButtonClickListener onActionTopClickListener) {
        topBar.setOnActionButtonClickListener(onActionTopClickListener);
    }

    public void setVisibleAndEnabledOperations(Collection<RecordActionHandler.Operation> visibleOperations, Collection<RecordActionHandler.Operation> enabledOperations) {
        topBar.setVisibleAndEnabledOperations(visibleOperations, enabledOperations);
    }

    private void notifyPlayClick(boolean b) {
        // Passes the pre-tap playing flag taken in onPlayClicked.
        Stream.of(playClickListeners).forEach(l -> l.onPlayClicked(b));
    }

    public void addPlayClickListener(OnPlayClickListener listener) {
        // Duplicate registrations are ignored, so a listener is notified once per tap.
        if (!playClickListeners.contains(listener)) {
            playClickListeners.add(listener);
        }
    }

    public void removePlayClickListener(OnPlayClickListener listener) {
        playClickListeners.remove(listener);
    }

    public interface OnPlayClickListener {
        /**
         * isPlaying is true when media was playing or preparing before the tap, meaning the tap
         * pauses.
         */
        void onPlayClicked(boolean isPlaying);
    }

    /**
     * Countdown with one interval equal to its length; ticks are ignored and only the finish hides
     * the bars.
     */
    private class HideBarTimer extends CountDownTimer {
        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ignore.
        }

        @Override
        public void onFinish() {
            // Runs after the full two seconds unless the timer was cancelled or restarted first.
            onHideBarTimerFinished();
        }
    }
}
