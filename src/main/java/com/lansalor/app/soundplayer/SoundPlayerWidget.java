/*
 * Drives an expandable sound player panel that mirrors a SoundPlayerController: setup inflates a
 * portrait or landscape layout and wires the controls to onClick, and update refreshes every
 * control from the controller. While the panel is expanded and playing, a private CountDownTimer
 * moves the shown position forward every 500 ms and writes it back to the controller. A second
 * CountDownTimer counts down the sleep timer. The position timer, the seek bar listener and update
 * share currentPosition and isHandlingUserPositionChange, so a user drag stops local advancing
 * until the controller confirms the new position. Positions and durations are whole seconds.
 */
package com.lansalor.app.soundplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lansalor.app.widget.VerticalSeekBar;
import com.lansalor.devices.soundplayer.Sound;
import com.lansalor.devices.soundplayer.SoundPlayerController;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

import ir.mahdi.mzip.R;

import java.util.concurrent.TimeUnit;

/**
 * Sound Player widget.
 */
public class SoundPlayerWidget extends FrameLayout implements View.OnClickListener {
    /**
     * Length in milliseconds of the slide animation used by minimize and maximize.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * Null until setController is called, which happens after the constructor has already run
     * setup and update. The update helpers therefore check for null, but onClick and the seek and
     * volume callbacks call it directly.
     */
    private SoundPlayerController mController;

    private ConstraintLayout mControlsContainer;

    private AppCompatImageView mMinimizeButton;
    /**
     * Starts true, so neither the position timer nor the sleep timer runs until maximize is
     * called.
     */
    private boolean isMinimized = true;
    /**
     * Picks the layout in setup; onConfigurationChanged compares it with the new orientation to
     * decide whether to inflate the layout again.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Playback position in seconds as the widget shows it. The position timer writes it on each
     * tick, and updateSeekBar reads it from the controller only while no position timer exists.
     */
    private int currentPosition = 0;
    /**
     * Set only through setVisible. The sleep timer runs only while this is true, and the volume
     * popup is dismissed while it is false.
     */
    private boolean isVisible = false;

    private ArloTextView mSoundNumberTextView;
    private ArloTextView mSoundTitleTextView;
    private ArloTextView mSoundSubtitleTextView;

    private AppCompatImageView mPlayButton;
    private AppCompatImageView mPreviousButton;
    private AppCompatImageView mNextButton;

    private AppCompatImageView mPlaylistButton;

    private AppCompatImageView mTimerButton;
    private ArloTextView mTimerTextView;
    /**
     * Counts down the sleep time for display only. It is cancelled and recreated on every call to
     * updateTimerControls.
     */
    private CountDownTimer mTimerCountDownTimer;

    private AppCompatImageView mShuffleButton;
    private AppCompatImageView mRepeatButton;
    private AppCompatImageView mVolumeButton;

    private PopupWindow mVolumeSlider;
    /**
     * Non-null only while the volume popup is showing: showVolumeSlider assigns it and the popup's
     * dismiss listener clears it.
     */
    private VerticalSeekBar mVolumeSeekBar;

    private int colorActive;
    private int colorInactive;

    private ArloTextView mSoundCurrentTimeTextView;
    private ArloTextView mSoundLengthTextView;
    /**
     * Non-null while the widget itself is moving the position forward. Its presence also stops
     * updateSeekBar from reading the position from the controller.
     */
    private SoundPlayerCountDownTimer mCountDownTimer;
    private SeekBar mSeekBar;

    private View mSeekBarContainer;
    /**
     * True from the start of a seek bar drag until the controller's callback runs; while it is
     * true, updateCountDownTimer does nothing.
     */
    private boolean isHandlingUserPositionChange = false;

    public SoundPlayerWidget(final Context context) {
        super(context);

        // Must be read before setup, because setup chooses the portrait or landscape layout from
        // it.
        mOrientation = context.getResources().getConfiguration().orientation;

        setup(context);
    }

    public SoundPlayerWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mOrientation = context.getResources().getConfiguration().orientation;

        setup(context);
    }

    public SoundPlayerWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mOrientation = context.getResources().getConfiguration().orientation;

        setup(context);
    }

    /**
     * Sets {@link com.lansalor.devices.soundplayer.SoundPlayerController} for handling controls.
     *
     * @param controller {@link SoundPlayerController}
     */
    public void setController(final SoundPlayerController controller) {
        // Does not refresh the widget; the controls show controller state only after the next
        // update.
        this.mController = controller;
    }

    /**
     * Returns {@link com.lansalor.devices.soundplayer.SoundPlayerController}.
     *
     * @return {@link SoundPlayerController}
     */
    public SoundPlayerController getController() {
        return mController;
    }

    /**
     * Setup method.
     *
     * @param context context to be used for creating layout inflater
     */
    private void setup(final Context context) {
        // Resolved again on every setup, so a theme change picked up when the layout is inflated
        // again also updates the button tints.
        colorActive = AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent);
        colorInactive = AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary);

        // Clears the previous layout when setup runs again after a rotation, so only one set of
        // views is inflated.
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layout = mOrientation == Configuration.ORIENTATION_LANDSCAPE ? com.lansalor.app.R.layout.sound_player_widget_landscape :
                com.lansalor.app.R.layout.sound_player_widget_portrait;
        inflater.inflate(layout, this, true);

        // Minimize button
        mMinimizeButton = findViewById(com.lansalor.app.R.id.sound_player_minimize_button);
        mMinimizeButton.setOnClickListener(this);

        // Container
        mControlsContainer = findViewById(com.lansalor.app.R.id.sound_player_container);
        mControlsContainer.setOnClickListener(this);

        // Play button
        mPlayButton = findViewById(com.lansalor.app.R.id.sound_player_button_play);
        mPlayButton.setColorFilter(colorInactive);
        mPlayButton.setOnClickListener(this);

        // Previous button
        mPreviousButton = findViewById(com.lansalor.app.R.id.sound_player_button_previous);
        mPreviousButton.setColorFilter(colorInactive);
        mPreviousButton.setOnClickListener(this);

        // Next button
        mNextButton = findViewById(com.lansalor.app.R.id.sound_player_button_next);
        mNextButton.setColorFilter(colorInactive);
        mNextButton.setOnClickListener(this);

        // Playlist button
        mPlaylistButton = findViewById(com.lansalor.app.R.id.sound_player_button_playlist);
        mPlaylistButton.setColorFilter(colorInactive);
        mPlaylistButton.setOnClickListener(this);

        // Timer button
        mTimerButton = findViewById(com.lansalor.app.R.id.sound_player_button_timer);
        mTimerButton.setColorFilter(colorInactive);
        mTimerButton.setOnClickListener(this);

        mTimerTextView = findViewById(com.lansalor.app.R.id.sound_player_timer_textview);

        // Shuffle button
        mShuffleButton = findViewById(com.lansalor.app.R.id.sound_player_button_shuffle);
        mShuffleButton.setColorFilter(colorInactive);
        mShuffleButton.setOnClickListener(this);

        // Repeat button
        mRepeatButton = findViewById(com.lansalor.app.R.id.sound_player_button_repeat);
        mRepeatButton.setColorFilter(colorInactive);
        mRepeatButton.setOnClickListener(this);

        // Volume button
        mVolumeButton = findViewById(com.lansalor.app.R.id.sound_player_button_volume);
        mVolumeButton.setColorFilter(colorInactive);
        mVolumeButton.setOnClickListener(this);

        // The widget listens to its own clicks. onClick handles only known control ids, so a click
        // on the root falls to the default case.
        setOnClickListener(this);

        mSeekBarContainer = findViewById(com.lansalor.app.R.id.sound_player_seekbar_container);
        mSeekBar = findViewById(com.lansalor.app.R.id.sound_player_seekbar);
        // The bar's range is the track duration in seconds, so progress is a position in seconds.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and programmatic setProgress calls, so the time label
                // follows the thumb while the user drags.
                mSoundCurrentTimeTextView.setText(formatSoundTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the position timer so its ticks do not pull the thumb back during a drag.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }

                isHandlingUserPositionChange = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                // The new position is handed to the controller. Local advancing stays off until
                // the controller invokes the callback.
                mController.onSoundPlayerProgressChanged(seekbar.getProgress(), () -> {
                    // Clearing the flag before posting lets the posted updateCountDownTimer build
                    // a new timer from the controller's position.
                    isHandlingUserPositionChange = false;
                    // Restart the timer on the UI thread once the controller has responded
                    post(() -> updateCountDownTimer());
                });
            }
        });

        mSoundTitleTextView = findViewById(com.lansalor.app.R.id.sound_player_sound_title);
        mSoundSubtitleTextView = findViewById(com.lansalor.app.R.id.sound_player_sound_subtitle);
        mSoundNumberTextView = findViewById(com.lansalor.app.R.id.sound_player_sound_number);
        mSoundCurrentTimeTextView = findViewById(com.lansalor.app.R.id.sound_player_playback_current);
        mSoundLengthTextView = findViewById(com.lansalor.app.R.id.sound_player_playback_length);

        // On first construction mController is still null, so this mostly sets the minimized arrow
        // and default tints.
        update();
    }

    /**
     * Updates all player data to match media player state.
     */
    public void update() {
        // The arrow icon shows the direction the next tap on the minimize button will move the
        // panel.
        mMinimizeButton.setImageResource(
                isMinimized ? com.lansalor.app.R.drawable.ic_keyboard_arrow_down_black_48dp_ui_color_icon_secondary :
                        com.lansalor.app.R.drawable.ic_keyboard_arrow_up_black_48dp_ui_color_icon_secondary
        );

        updatePlayButton();
        updatePlaybackButtonsAvailability();
        updateRepeatButton();
        updateShuffleButton();
        updateTimerControls();
        updateVolumeControls();
        updateSoundInformation();
        // Runs before updateSeekBar, because updateSeekBar reads the position from the controller
        // only when this step left no position timer.
        updateCountDownTimer();
        updateSeekBar();
    }

    private void updateCountDownTimer() {
        // During a drag the user owns the position; rebuilding the timer here would overwrite the
        // thumb.
        if (isHandlingUserPositionChange) {
            return;
        }

        // A minimized panel shows no position, so no timer is kept running.
        if (isMinimized) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        } else {
            if ((mController != null) && mController.isPlaying()) {

                Sound currentSound = mController.getCurrentSound();
                // Seconds already played plus the time elapsed since the controller last stored a
                // position, divided by 1000. For example, position 60 with 2500 elapsed gives 2 +
                // 60 = 62.
                long currentPlaybackTime = (mController.timeElapsedFromPositionUpdate()/ 1000) + mController.getPosition();

                if ((currentSound != null) && (currentPlaybackTime < currentSound.getDuration())) {
                    // Keeping a running timer avoids restarting it on every update call. The
                    // one-second tolerance absorbs the whole-second rounding between the
                    // controller estimate and currentPosition.
                    if (mCountDownTimer != null) {
                        // Controller's current sound is same as timer's and timer is running
                        if (currentSound.getId().equals(mCountDownTimer.getTrackId()) &&
                                (Math.abs(currentPlaybackTime - currentPosition) <= 1)) {
                            // Timer is already in sync, keep it running
                            return;
                        }
                    }

                    // Stop and nullify timer because again it will be started
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }

                    // This is the same sum as currentPlaybackTime, subtracted from the duration.
                    // For a 180-second track at 62 seconds it gives 118, so the timer is created
                    // for 118000 ms.
                    long secondsRemaining =
                            currentSound.getDuration() -
                                    ((mController.timeElapsedFromPositionUpdate() / 1000) + mController.getPosition());

                    mCountDownTimer = new SoundPlayerCountDownTimer(
                            secondsRemaining,
                            currentSound.getDuration(),
                            currentSound.getId()
                    ).startTimer();
                } else {
                    // Reached when there is no sound or the estimate has reached the duration; no
                    // timer is kept in either case.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }

                    // Seems like track is finished playing
                    // Make sure to update states if they are broken
                    if ((currentSound != null) && (currentPlaybackTime > currentSound.getDuration())) {
                        // Clamps an estimate that ran past the end back to the duration, so the
                        // bar and the controller both rest at the end of the track.
                        currentPosition = currentSound.getDuration();
                        mController.setPosition(currentPosition);
                    }
                }
            } else {
                // Paused or without a controller: the position is not advanced locally.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
            }
        }
    }

    private void updateSeekBar() {
        if (mController != null) {
            if (mCountDownTimer == null) {
                // Update position from controller if user doesn't drag SeekBar forward
                // and controller is not playing track automatically by CountDownTimer
                currentPosition = mController.getPosition();

                mSoundCurrentTimeTextView.setText(formatSoundTime(currentPosition));
            }

            Sound currentSound = mController.getCurrentSound();
            if (currentSound != null) {
                // The maximum is set before the progress, so a position beyond the old maximum is
                // not clamped.
                mSeekBar.setMax(currentSound.getDuration());
                mSeekBar.setProgress(currentPosition);
            }
        }
    }

    /**
     * Without a current sound the title and seek bar stay INVISIBLE so they keep their layout
     * space, while the track number is GONE. Nothing changes when there is no controller.
     */
    private void updateSoundInformation() {
        if (mController != null) {
            Sound currentSound = mController.getCurrentSound();
            if (currentSound != null) {
                mSoundTitleTextView.setText(currentSound.getTitle());

                String length = formatSoundTime(currentSound.getDuration());
                mSoundLengthTextView.setText(length);

                mSoundTitleTextView.setVisibility(View.VISIBLE);
                mSeekBarContainer.setVisibility(View.VISIBLE);
                // Fills the track-of-total label from the controller's current sound number and
                // playlist size.
                mSoundNumberTextView.setText(
                        getContext().getString(
                                com.lansalor.commonresources.R.string.bbc_player_label_track_of_total_tracks,
                                mController.getCurrentSoundNumber(), mController.getPlaylistSize()
                        )
                );
                mSoundNumberTextView.setVisibility(View.VISIBLE);
            } else {
                mSoundTitleTextView.setVisibility(View.INVISIBLE);
                mSeekBarContainer.setVisibility(View.INVISIBLE);
                mSoundNumberTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case com.lansalor.app.R.id.sound_player_minimize_button:
                // Flips the state before update so the arrow icon and timers follow the new state;
                // minimize and maximize then set the same value and refresh again.
                isMinimized = !isMinimized;

                update();
                if (isMinimized) {
                    minimize(true);
                } else {
                    maximize(true);
                }
                break;
            case com.lansalor.app.R.id.sound_player_button_play:
                // Pushes the locally advanced position before pausing, so the controller pauses at
                // the second the widget shows.
                if (mController.isPlaying()) {
                    // Let controller know current position before toggling playback
                    mController.setPosition(currentPosition);
                }
                // Asks for the opposite of the current state; the icon is then redrawn from
                // whatever isPlaying reports afterwards.
                mController.onSoundPlayerPlayClicked(!mController.isPlaying());

                updatePlayButton();

                break;
            case com.lansalor.app.R.id.sound_player_button_previous:
                mController.onSoundPlayerPreviousClicked();

                break;
            case com.lansalor.app.R.id.sound_player_button_next:
                mController.onSoundPlayerNextClicked();

                break;
            case com.lansalor.app.R.id.sound_player_button_repeat:
                // Same toggle pattern as play: request the inverse of the controller's flag, then
                // redraw from the controller.
                mController.onSoundPlayerRepeatClicked(!mController.isRepeatEnabled());

                updateRepeatButton();

                break;
            case com.lansalor.app.R.id.sound_player_button_shuffle:
                mController.onSoundPlayerShuffleClicked(!mController.isShuffleEnabled());

                updateShuffleButton();

                break;
            case com.lansalor.app.R.id.sound_player_button_volume:
                showVolumeSlider();

                break;
            case com.lansalor.app.R.id.sound_player_button_playlist:
                mController.onSoundPlayerPlaylistClicked();

                break;
            case com.lansalor.app.R.id.sound_player_button_timer:
                mController.onSoundPlayerTimerClicked();

                break;
            // A tap on the expanded panel's background collapses it.
            case com.lansalor.app.R.id.sound_player_container:
                minimize(true);

                break;
            default:
                break;
        }
    }

    /**
     * Updates shuffle button visual state according to {@link com.lansalor.devices.soundplayer.SoundPlayerController#isShuffleEnabled()}.
     */
    private void updateShuffleButton() {
        // The ternary binds after the &&, so the accent colour is used only when a controller
        // exists and shuffle is on.
        mShuffleButton.setColorFilter(mController != null &&
                mController.isShuffleEnabled() ? colorActive : colorInactive);
    }

    /**
     * Updates repeat button visual state according to {@link com.lansalor.devices.soundplayer.SoundPlayerController#isRepeatEnabled()}.
     */
    private void updateRepeatButton() {
        mRepeatButton.setColorFilter(mController != null &&
                mController.isRepeatEnabled() ? colorActive : colorInactive);
    }

    /**
     * Update timer controls according to {@link com.lansalor.devices.soundplayer.SoundPlayerController#isTimerEnabled()}.
     */
    private void updateTimerControls() {
        boolean isTimerEnabled = mController != null && mController.isTimerEnabled();
        mTimerButton.setColorFilter(isTimerEnabled ? colorActive : colorInactive);

        // Make sure textview is visible BEFORE timer starts
        mTimerTextView.setVisibility(isTimerEnabled ? View.VISIBLE : View.GONE);

        // The old display timer is always dropped first, so repeated update calls never leave two
        // timers writing to the label.
        if (mTimerCountDownTimer != null) {
            mTimerCountDownTimer.cancel();
            mTimerCountDownTimer = null;
        }
        // The sleep countdown runs only while the panel is expanded and marked visible; otherwise
        // only the button tint and label visibility are set.
        if (!isMinimized && isVisible && isTimerEnabled) {
            // Sets the text straight away, because the first onTick may come a moment after start.
            mTimerTextView.setText(formatTimerTime(mController.timeLeftBeforeSleep()));

            mTimerCountDownTimer = new CountDownTimer(mController.timeLeftBeforeSleep(), 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    post(() -> {
                        String duration = formatTimerTime(millisUntilFinished);
                        mTimerTextView.setText(duration);
                    });
                }

                @Override
                public void onFinish() {
                    // When the countdown reaches zero, the controller's sleep time is cleared and
                    // the whole widget is refreshed on the UI thread.
                    mController.setSleepTime(0);
                    post(() -> update());
                }
            }.start();
        }
    }

    /**
     * Update playback buttons availability according to {@link com.lansalor.devices.soundplayer.SoundPlayerController#getPlaylist()}.
     */
    private void updatePlaybackButtonsAvailability() {
        // An empty playlist disables play, previous and next together; there is no per-track
        // check.
        boolean playlistExists = mController != null && !mController.getPlaylist().isEmpty();

        mPlayButton.setEnabled(playlistExists);
        mPreviousButton.setEnabled(playlistExists);
        mNextButton.setEnabled(playlistExists);
    }

    /**
     * Updates play button visual state according to {@link com.lansalor.devices.soundplayer.SoundPlayerController#isPlaying()}.
     */
    private void updatePlayButton() {
        boolean isPlaying = mController != null && mController.isPlaying();

        mPlayButton.setImageResource(isPlaying ? com.lansalor.app.R.drawable.ic_sound_player_pause : com.lansalor.app.R.drawable.ic_sound_player_play);
    }

    /**
     * Updates volume slider visual state according to {@link com.lansalor.devices.soundplayer.SoundPlayerController#getVolume()}.
     */
    private void updateVolumeControls() {
        // The muted icon is shown only for a volume of exactly 0; without a controller the normal
        // icon is used.
        mVolumeButton.setImageResource(mController != null &&
                mController.getVolume() == 0 ? com.lansalor.app.R.drawable.ic_sound_player_volume_muted : com.lansalor.app.R.drawable.ic_sound_player_volume);

        // Keeps an open popup's slider in step with the controller volume.
        if (mController != null && mVolumeSeekBar != null) {
            mVolumeSeekBar.setProgress(mController.getVolume());
        }

        // Closes an open popup when the panel collapses or is hidden; the dismiss listener then
        // shows the volume button again.
        if (mVolumeSeekBar != null && (isMinimized || !isVisible)) {
            mVolumeSlider.dismiss();
        }
    }

    /**
     * Builds a new popup on each call from the orientation's layout; nothing from an earlier popup
     * is reused.
     */
    private void showVolumeSlider() {
        View popupView = LayoutInflater.from(getContext()).inflate(
                mOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                        com.lansalor.app.R.layout.sound_player_volume_slider_landscape :
                        com.lansalor.app.R.layout.sound_player_volume_slider_portrait,
                null
        );

        final ImageView imageView = popupView.findViewById(com.lansalor.app.R.id.icon);
        imageView.setColorFilter(colorInactive);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVolumeSlider.dismiss();
            }
        });

        mVolumeSeekBar = popupView.findViewById(com.lansalor.app.R.id.sound_player_volume_seekbar);
        // Icons follow the slider live while it is dragged, but the controller receives the volume
        // only when the drag ends.
        mVolumeSeekBar.setOnVerticalSeekBarProgressChangedListener(new VerticalSeekBar.OnVerticalSeekBarProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (progress == 0) {
                    imageView.setImageResource(com.lansalor.app.R.drawable.ic_sound_player_volume_muted);
                    mVolumeButton.setImageResource(com.lansalor.app.R.drawable.ic_sound_player_volume_muted);
                } else {
                    imageView.setImageResource(com.lansalor.app.R.drawable.ic_sound_player_volume);
                    mVolumeButton.setImageResource(com.lansalor.app.R.drawable.ic_sound_player_volume);
                }
            }

            @Override
            public void onStartTrackingTouch(int progress) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(int progress) {
                mController.onSoundPlayerVolumeChanged(progress);
            }
        });
        // Starts the slider at the controller's volume. This needs a controller to be set, as the
        // volume button click path assumes.
        mVolumeSeekBar.setProgress(mController.getVolume());

        mVolumeSlider = new PopupWindow(popupView);
        // Fixed popup size in dp
        mVolumeSlider.setWidth(PixelUtil.dpToPx(getContext(), 35));
        mVolumeSlider.setHeight(PixelUtil.dpToPx(getContext(), 150));
        // Touches outside the popup dismiss it, which runs the dismiss listener below.
        mVolumeSlider.setOutsideTouchable(true);

        // Hide the volume button while the slider is shown
        mVolumeButton.setVisibility(View.INVISIBLE);
        // Dismissal from any source, including the icon, an outside touch, updateVolumeControls or
        // rotation, restores the button and clears the slider reference.
        mVolumeSlider.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVolumeButton.setVisibility(View.VISIBLE);
                mVolumeSeekBar = null;
            }
        });

        // A negative offset moves the popup up from the button's bottom edge so the slider sits
        // over it: 30 dp in landscape and 145 dp in portrait, close to the 150 dp popup height.
        int yOffset = -(mOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                PixelUtil.dpToPx(getContext(), 30) :
                PixelUtil.dpToPx(getContext(), 145)
        );
        // Shifted 5 dp to the left so the 35 dp popup lines up with the button.
        mVolumeSlider.showAsDropDown(mVolumeButton, -PixelUtil.dpToPx(getContext(), 5), yOffset);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a change of orientation rebuilds the layout; other configuration changes keep the
        // current views.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;

            // Setup a new layout
            setup(getContext());

            // The open popup is still anchored to a view removed by setup. It is dismissed and
            // rebuilt against the new volume button once the new layout has been posted.
            if (mVolumeSlider != null && mVolumeSlider.isShowing()) {
                mVolumeSlider.dismiss();
                mVolumeButton.post(this::showVolumeSlider);
            }
        }
    }

    /**
     * Minimize the player. De-expand it.
     *
     * @param animate if minimize animation should be applied
     */
    public void minimize(final boolean animate) {
        // The state and controls refresh before the animation starts, so the timers stop at once.
        isMinimized = true;

        update();

        if (animate) {
            // Slides the container up by its own height, then hides the whole widget and leaves
            // the offset in place for the next maximize.
            mControlsContainer.animate()
                    .translationY(-mControlsContainer.getHeight())
                    .setDuration(ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setVisibility(View.INVISIBLE);

                            mControlsContainer.setTranslationY(-mControlsContainer.getHeight());
                        }
                    });
        } else {
            setVisibility(View.INVISIBLE);
        }

        // The controller is told even when the panel was already minimized.
        if (mController != null) {
            mController.onSoundPlayerMinimized();
        }
    }

    /**
     * Expand the player.
     *
     * @param animate if maximize animation should be applied
     */
    public void maximize(final boolean animate) {
        isMinimized = false;

        update();

        if (animate) {
            // Starts from the hidden offset so the slide-in always begins above the visible area,
            // even when the previous minimize was not animated.
            mControlsContainer.setTranslationY(-mControlsContainer.getHeight());
            setVisibility(View.VISIBLE);

            mControlsContainer.animate()
                    .translationY(0)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            mControlsContainer.setTranslationY(0);
                        }
                    });
        } else {
            mControlsContainer.setTranslationY(0);
            setVisibility(View.VISIBLE);
        }

        if (mController != null) {
            mController.onSoundPlayerMaximized();
        }
    }

    /**
     * Reports the state flag, which changes before any animation ends.
     */
    public boolean isMinimized() {
        return isMinimized;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching refreshes all controls and restarts any timers allowed by the current state.
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both timers post to this view; cancelling them stops ticks on a detached widget.
        // onAttachedToWindow recreates them through update.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mTimerCountDownTimer != null) {
            mTimerCountDownTimer.cancel();
            mTimerCountDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Formats whole seconds as minutes:seconds with no hour field, for example 125 gives "2:05"
     * and 3725 gives "62:05".
     */
    private String formatSoundTime(long time) {
        return String.format("%d:%02d", TimeUnit.SECONDS.toMinutes(time),
                time - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(time)));
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by subtracting each larger unit. For
     * example, 3725000 gives 1 hour, then 2 minutes, then 5 seconds, formatted as "01:02:05".
     */
    private String formatTimerTime(long millisUntilFinished) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(hours));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Returns a reference on a playlist button.
     *
     * @return playlist button view.
     */
    public View getPlaylistButton() {
        return mPlaylistButton;
    }

    /**
     * Returns a reference on a timer button.
     *
     * @return timer button view.
     */
    public View getTimerButton() {
        return mTimerButton;
    }

    /**
     * Called when SoundPlayerWidget view state changes from Visible to Hidden and vice versa.
     *
     * @param isVisible {@code true} if should update timer countdown seconds and {@code false} otherwise
     */
    public void setVisible(boolean isVisible) {
        // The update call starts or stops the sleep countdown and dismisses the volume popup to
        // match the new flag.
        this.isVisible = isVisible;
        update();
    }

    /**
     * Advances the shown playback position from a fixed remaining time, holding the track duration
     * and id so updateCountDownTimer can tell whether it still matches the controller's sound.
     */
    private class SoundPlayerCountDownTimer extends CountDownTimer {
        private int duration;
        private String trackId;

        public SoundPlayerCountDownTimer(final long seconds, final int duration, final String trackId) {
            // Ticks every 500ms to keep the player position up to date
            super(seconds * 1000, 500);

            this.duration = duration;
            this.trackId = trackId;
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            post(() -> {
                // The cast applies before the division, so the remaining milliseconds are
                // truncated to whole seconds. For example, duration 180 with 117600 ms left gives
                // 180 - 117 = 63.
                currentPosition = duration - (int) millisUntilFinished / 1000;

                // Writes each tick back to the controller, so a later position estimate there
                // starts from the widget's value.
                mController.setPosition(currentPosition);
                mSeekBar.setProgress(currentPosition);
                mSoundCurrentTimeTextView.setText(formatSoundTime(currentPosition));
            });
        }

        @Override
        public void onFinish() {
            // Clearing the field lets the next updateSeekBar read the position from the controller
            // again.
            mCountDownTimer = null;
        }

        public String getTrackId() {
            return trackId;
        }

        /**
         * Starts the countdown and returns this timer so it can be assigned in one expression.
         */
        public SoundPlayerCountDownTimer startTimer() {
            start();
            return this;
        }
    }
}
