/*
 * Draws a seek bar as a rounded pill: a progress-colored part left of the thumb, a background part
 * right of it, a vertical thumb line, and rows of vertical wave bars. The bar heights come from
 * 1000 random samples that are created once per view. They are resampled into however many columns
 * fit between the wave offsets. updateWavePath rebuilds the cached Path on each layout and on each
 * setWaveOffset, and onDraw only strokes that path. Colors and stroke widths come from styled
 * attributes, with constants as fallbacks.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lansalor.app.R;

import java.util.Random;

/**
 * Customized "seek bar" to display the current progress of playing audio
 */
public class AudioPlayerSeekBarView extends AppCompatSeekBar {

	private static final int DEFAULT_AUDIO_WAVE_WIDTH_DP = 2;
	private static final int DEFAULT_THUMB_WIDTH_DP = 2;
	/**
	 * Serves both as the sample count and as the exclusive upper bound of each sample, so value /
	 * WAVE_LENGTH is a fraction in [0, 1).
	 */
	private static final int WAVE_LENGTH = 1000;
	private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#DFE3E6");
	private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FFFFFF");
	private static final int DEFAULT_THUMB_COLOR = Color.parseColor("#48698C");
	private static final int DEFAULT_AUDIO_WAVE_COLOR = Color.parseColor("#616568");
	private int backgroundColor;
	private int progressColor;
	private int thumbColor;
	private int waveColor;
	private Paint backgroundPaint;
	private Paint progressPaint;
	private Paint thumbPaint;
	private Paint wavePaint;
	private int thumbWidth;
	private int waveWidth;
	private Path wavePath = new Path();
	private int[] wave = new int[WAVE_LENGTH];
	private boolean isGenerated = false;
	/**
	 * Pixel inset added on each side before the first wave bar. It is set by the enclosing seek
	 * bar from its label width.
	 */
	private int waveOffset;

	public AudioPlayerSeekBarView(Context context) {
		super(context);
		setup(null);
	}

	public AudioPlayerSeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(attrs);
	}

	public AudioPlayerSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setup(attrs);
	}

	private void setup(AttributeSet attrs) {
		TypedArray theme = getContext().getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.AudioPlayerSeekBarView,
				0, 0);
		backgroundColor = theme.getColor(R.styleable.AudioPlayerSeekBarView_background_color, DEFAULT_BACKGROUND_COLOR);
		progressColor = theme.getColor(R.styleable.AudioPlayerSeekBarView_progress_color, DEFAULT_PROGRESS_COLOR);
		thumbColor = theme.getColor(R.styleable.AudioPlayerSeekBarView_thumb_color, DEFAULT_THUMB_COLOR);
		waveColor = theme.getColor(R.styleable.AudioPlayerSeekBarView_wave_color, DEFAULT_AUDIO_WAVE_COLOR);
		thumbWidth = theme.getDimensionPixelSize(R.styleable.AudioPlayerSeekBarView_thumb_width, getPixelsForDp(DEFAULT_THUMB_WIDTH_DP));
		waveWidth = theme.getDimensionPixelSize(R.styleable.AudioPlayerSeekBarView_wave_width, getPixelsForDp(DEFAULT_AUDIO_WAVE_WIDTH_DP));
		// The TypedArray must be recycled once all values have been read from it.
		theme.recycle();

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.FILL);

		thumbPaint = new Paint();
		thumbPaint.setColor(thumbColor);
		thumbPaint.setStyle(Paint.Style.STROKE);
		thumbPaint.setStrokeWidth(thumbWidth);

		wavePaint = new Paint();
		wavePaint.setColor(waveColor);
		wavePaint.setStyle(Paint.Style.STROKE);
		wavePaint.setStrokeWidth(waveWidth);
		// In the constructor the height is usually still 0, so this returns early and the real
		// path is built in onLayout.
		updateWavePath();
	}

	public void setWaveOffset(int waveOffset) {
		this.waveOffset = waveOffset;
		updateWavePath();
		invalidate();
	}

	private int getWaveOffset() {
		return waveOffset;
	}

	private void updateWavePath() {
		// A view that has not been laid out has no size to spread the bars over.
		if (getHeight() == 0) {
			return;
		}

		if (!isGenerated) {
			generateWave();
		}
		wavePath.reset();

		int currentLeftPadding = getPaddingLeft() + waveOffset + (getHeight() / 2);
		int widthWithoutPadding = getWidth() - currentLeftPadding * 2;
		// This is the usable width when the wave offset is 0. For example, width 600, no padding,
		// height 40 and waveWidth 6 give 560, so maxWaveValueCount is 94. With an offset of 76,
		// the left start is 96, the remaining width is 408, the current count is 69, and the half
		// difference is 12.
		int fullWidthWithoutPadding = getWidth() - getPaddingLeft() - getPaddingRight() - getHeight();
		int maxWaveValueCount = fullWidthWithoutPadding / waveWidth + 1;
		int currentWaveValueCount = widthWithoutPadding / waveWidth + 1;
		int halfWaveValueDifference = (maxWaveValueCount - currentWaveValueCount) / 2;
		int width = getHeight();

		// Every column is waveWidth wide. Only even columns get a bar, so bars and gaps have the
		// same width.
		for (int i = 0, x = currentLeftPadding; i < currentWaveValueCount; i++, x += waveWidth) {
			// Draw only every second column
			if (i % 2 == 0) {
				// The counts are halved because only every other column draws. Passing the trimmed
				// bar count per side keeps each bar on the sample it would have with no offset, so
				// a wider offset cuts off the wave's ends instead of squeezing it. In the example
				// this gives valueCount 34 and 6 extra per side.
				int waveValue = getValueForIndex(i / 2, currentWaveValueCount / 2, halfWaveValueDifference / 2);
				float percent = waveValue / (float) WAVE_LENGTH;
				// Bars use at most 75% of the view height.
				int lineHeight = (int) ((width * 0.75f) * percent);
				// Near-zero samples still show a bar at least as tall as it is wide.
				if (lineHeight < waveWidth) {
					lineHeight = waveWidth;
				}
				// The bar is centered vertically. For example, height 40 at 50% gives lineHeight
				// 15, start 12 and end 28.
				int startPoint = (width - lineHeight) / 2;
				int endPoint = width - startPoint;

				wavePath.moveTo(x, startPoint);
				wavePath.lineTo(x, endPoint);
			}
		}
	}

	/**
	 * Splits the samples into valueCount + 2 * maxAdditionalValuesCount equal buckets and skips
	 * the first maxAdditionalValuesCount of them. It returns the average of the bucket around the
	 * index's center.
	 */
	private int getValueForIndex(int index, int valueCount, int maxAdditionalValuesCount) {
		if (wave == null || wave.length == 0) {
			return 0;
		}
		if (wave.length == valueCount + maxAdditionalValuesCount * 2) {
			return wave[maxAdditionalValuesCount + index];
		}
		if (index > wave.length) {
			return wave[wave.length - 1];
		}

		// This is integer division. For example, 1000 / (34 + 12) gives 21 samples per bucket.
		int waveLength = wave.length / (valueCount + maxAdditionalValuesCount * 2);
		// For example, index 0 with 6 skipped buckets gives 6 * 1000 / 46 ≈ 130.4, which truncates
		// to 130.
		int waveCenterIndex = (int) ((float) (index + maxAdditionalValuesCount) * ((float) wave.length / ((float) (valueCount + maxAdditionalValuesCount * 2))));
		int numberOfSamples = waveLength;
		// When there are as many bars as samples or more, each bar simply takes its center sample.
		if (numberOfSamples <= 1) {
			return wave[waveCenterIndex];
		}

		// The window runs from center - len/2 up to center + len/2, exclusive. For example, center
		// 130 and length 21 cover 120..139. Indices below 0 or past the array end are skipped.
		int start = waveCenterIndex - waveLength / 2;
		int count = 0;
		int sum = 0;
		for (int i = start; i < wave.length && i < waveCenterIndex + waveLength / 2; i++) {
			if (i >= 0) {
				sum += wave[i];
				count++;
			}
		}
		return count > 0 ? sum / count : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int height = getHeight();
		int width = getWidth();

		int fullSeekBarWidth = width - paddingLeft - paddingRight;
		// Subtracting the height makes the thumb travel between the centers of the two end caps.
		// For example, width 600, no padding, height 40 and progress 25 of 100 give seekBarWidth
		// 560, progressWidth 140 and progressCenter 160.
		int seekBarWidth = fullSeekBarWidth - height;
		int progressWidth = paddingLeft + (int) (seekBarWidth * ((float) getProgress() / getMax()));
		int progressCenter = height / 2 + progressWidth;
		float radius = height / 2;

		// Background (left to progress)
		canvas.drawCircle(paddingLeft + radius, radius, radius, isEnabled() ? progressPaint : backgroundPaint);
		// The right cap always uses the background color. The left cap uses the progress color
		// only while enabled.
		canvas.drawCircle(width - paddingRight - radius, radius, radius, backgroundPaint);
		canvas.drawRect(paddingLeft + radius, 0, progressCenter, height, progressPaint);

		// Background (right to progress)
		canvas.drawRect(progressCenter, 0, width - paddingRight - radius, height, backgroundPaint);

		// Wave
		canvas.drawPath(wavePath, wavePaint);

		// Thumb
		if (isEnabled()) {
			// The thumb is drawn only while enabled, as a full-height line thumbWidth wide.
			canvas.drawLine(progressCenter, 0, progressCenter, height, thumbPaint);
		}
	}

	/**
	 * The Random is unseeded, so each instance gets its own pattern. Because it is kept after the
	 * first build, the pattern stays the same across relayouts.
	 */
	private void generateWave() {
		Random rand = new Random();
		for (int i = 0; i < wave.length; i++) {
			wave[i] = rand.nextInt(WAVE_LENGTH);
		}
		isGenerated = true;
	}

	/**
	 * A layout can change the size or padding, so the bar path is rebuilt from the new geometry.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateWavePath();
		invalidate();
	}

	/**
	 * For a given dp value, returns the corresponding pixel value (depending on screen density).
	 *
	 * @param dps Number to be converted from Density-independent Pixels (DP) to pixels (PX)
	 * @return Device-specific pixel value. (as Integer)
	 */
	private int getPixelsForDp(int dps) {
		// The cast truncates. For example, 2 dp at density 1.75 gives 3.5, which becomes 3.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
	}

}
