package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.ui.library.carousel.LibraryControlsVisibilityAnimationKt;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;
import com.lansalor.app.utils.DateTimeUtils;

import kotlin.Unit;

/**
 * Seek bar for recording playback: a 0..100 SeekBar plus current and total time labels. While the
 * user drags, playback progress updates are dropped so the thumb does not jump back under the
 * finger.
 */
public class PlayerSeekBar extends RelativeLayout implements RecordingPlayerSeekBar {

	public static final String TAG = PlayerSeekBar.class.getName();

	/**
	 * Progress and buffer values are percentages, so the bar's max is fixed at 100 rather than the
	 * clip length.
	 */
	private static final int MAX_VALUE = 100;

	private Context mContext;

	protected SeekBar mProgress;
	protected TextView textviewCurrentTime;
	protected TextView textviewTotalTime;
	private boolean mDragging;
	private boolean mInstantSeeking = false;
	private ActionListener mActionListener;

	public PlayerSeekBar(Context context) {
		super(context);
		mContext = context;
		setup();
	}

	/**
	 * Consumes every touch on the container so it never reaches views behind the bar; the inner
	 * SeekBar still gets its own touches first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// To skip previous touch handlers
		return true;
	}

	@Override
	public void setProgressPercentage(int progressPercentage) {
		// Ignore player-driven progress while the user is dragging, otherwise the thumb would snap
		// back to the playback position mid-drag.
		if (mDragging) {
			return;
		}
		// To make sure we update it on the UI Thread.
		mProgress.post(new Runnable() {
			@Override
			public void run() {
				if (!mDragging) {
					mProgress.setProgress(progressPercentage);
				}
			}
		});
	}

	@Override
	public void setBufferPercentage(int bufferPercentage) {
		// To make sure we update it on the UI Thread.
		mProgress.post(new Runnable() {
			@Override
			public void run() {
				mProgress.setSecondaryProgress(bufferPercentage);
			}
		});
	}

	@Override
	public void setCurrentTime(final long timeInMs) {
		// To make sure we update it on the UI Thread.
		textviewCurrentTime.post(new Runnable() {
			@Override
			public void run() {
				textviewCurrentTime.setText(DateTimeUtils.generateTimeForPlayerFromMs(timeInMs));
			}
		});
	}

	@Override
	public void setTotalTime(final long timeInMs) {
		// To make sure we update it on the UI Thread.
		textviewTotalTime.post(new Runnable() {
			@Override
			public void run() {
				textviewTotalTime.setText(DateTimeUtils.generateTimeForPlayerFromMs(timeInMs));
			}
		});
	}

	private void setup() {
		this.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		// The inflated layout is added as a child of this view, so the findViewById calls below
		// only work after addView.
		View controlView = inflate(mContext, getLayoutId(), null);
		this.addView(controlView);

		textviewCurrentTime = (TextView) findViewById(R.id.textview_recording_current_time);
		textviewCurrentTime.setText(DateTimeUtils.generateTimeForPlayer(0));
		textviewTotalTime = (TextView) findViewById(R.id.textview_recording_total_time);

		mProgress = (SeekBar) findViewById(R.id.seekbar_recording);
		mProgress.setMax(MAX_VALUE);
		mProgress.setFocusable(true);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// Starts disabled; callers enable seeking once playback allows it. This is posted, so it
		// runs after setup returns.
		setSeekBarEnabled(false);
	}

	/**
	 * Use this method to change the way the track is updated on the player. If
	 * true, then the seek operation will complete instantly everytime the seek
	 * bar is updated. If false, then the player will not be updated of change
	 * in track, until tracking is finished. By default, false will be set.
	 * 
	 * @param instant
	 */
	public void setInstantSeeking(boolean instant) {
		mInstantSeeking = instant;
	}

	@Override
	public void setSeekBarEnabled(final boolean enabled) {
		// Posted rather than applied directly so the call is safe from any thread, matching the
		// other setters.
		mProgress.post(new Runnable() {
			@Override
			public void run() {
				mProgress.setEnabled(enabled);
			}
		});

	}

	protected void resetSeekBar() {
		mProgress.setProgress(0);
	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		// The listener hears about the drag before mDragging is set, so a progress update arriving
		// in between may still move the thumb.
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			if (mActionListener != null) {
				mActionListener.onSeekTrackingTouchEvent(true);
			}
			mDragging = true;
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Changes made by setProgress are not user seeks; without this check each playback
			// tick would seek the player.
			if (!fromuser) {
				return;
			}
			// Update only if instant seeking is set. Otherwise, do nothing.
			if (mInstantSeeking && mActionListener != null) {
				mActionListener.onSeekToPercent(progress, PlayerSeekBar.this);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			if (mActionListener != null) {
				mActionListener.onSeekTrackingTouchEvent(false);
				// Update only if instant seeking is not set. Otherwise, skip update.
				if (!mInstantSeeking) {
					// In deferred mode only the final thumb position is sent, once per drag, as a
					// 0..100 percentage.
					mActionListener.onSeekToPercent(bar.getProgress(), PlayerSeekBar.this);
				}
			}
			// Cleared even with no listener, so programmatic progress updates resume.
			mDragging = false;
		}
	};

	@Override
	public void hide(boolean animate) {
		// The animate flag is not consulted; the shared hide animation always runs and the view
		// becomes GONE in its end callback.
		LibraryControlsVisibilityAnimationKt.animateLibraryControlHide(this, () -> Unit.INSTANCE, () -> {
			setVisibility(View.GONE);
			return Unit.INSTANCE;
		});
	}

	@Override
	public void show(boolean animate) {
		// Uses the show animation helper, making the view VISIBLE in its first callback and doing
		// nothing in the second.
		LibraryControlsVisibilityAnimationKt.animateLibraryControlShow(this, () -> {
			setVisibility(View.VISIBLE);
			return Unit.INSTANCE;
		}, () -> Unit.INSTANCE);
	}

	@Override
	public void setActionListener(ActionListener actionListener) {
		mActionListener = actionListener;
	}

	/**
	 * Subclasses may override this to supply a different layout; it must still contain the three
	 * view ids looked up in setup.
	 */
	protected int getLayoutId() {
		return R.layout.recording_view_bottom_bar;
	}
}
