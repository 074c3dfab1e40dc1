/*
 * Draws a seek bar as a pill-shaped track with a filled progress part, a vertical thumb line and a
 * row of waveform bars. Colors and stroke widths come from styled attributes, with built-in
 * defaults, and are fixed into four paints at setup. The wave values are filled with random
 * numbers once, lazily. They are then resampled into a cached path whenever the size or the wave
 * offset changes, and onDraw only paints that path over the track.
 */
package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.lansalor.app.R;

import java.util.Random;

public class AudioPlayerSeekBarView extends AppCompatSeekBar {

    private Path wavePath = new Path();
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint wavePaint;
    private Paint thumbPaint;

    private int backgroundColor;
    private int progressColor;
    private int thumbColor;
    private int waveColor;

    private int thumbWidth;
    private int waveWidth;
    private int waveOffset;

    private static final int DEFAULT_AUDIO_WAVE_COLOR = Color.parseColor("#616568");
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#DFE3E6");
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_THUMB_COLOR = Color.parseColor("#48698C");

    private static final int DEFAULT_AUDIO_WAVE_WIDTH_DP = 2;
    private static final int DEFAULT_THUMB_WIDTH_DP = 2;

    /**
     * Each wave entry lies in 0..999 and is divided by this value, so a bar stays under 75% of the
     * view height.
     */
    private static final int WAVE_LENGTH = 1000;
    private int[] wave = new int[WAVE_LENGTH];
    private boolean isGenerated = false;

    public AudioPlayerSeekBarView(Context context) {
        super(context);
        setup(null);
    }

    public AudioPlayerSeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public AudioPlayerSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AudioPlayerSeekBarView, 0, 0);
        backgroundColor = a.getColor(R.styleable.AudioPlayerSeekBarView_background_apsb_v_color, DEFAULT_BACKGROUND_COLOR);
        progressColor = a.getColor(R.styleable.AudioPlayerSeekBarView_progress_apsb_v_color, DEFAULT_PROGRESS_COLOR);
        thumbColor = a.getColor(R.styleable.AudioPlayerSeekBarView_thumb_apsb_v_color, DEFAULT_THUMB_COLOR);
        waveColor = a.getColor(R.styleable.AudioPlayerSeekBarView_wave_color, DEFAULT_AUDIO_WAVE_COLOR);
        thumbWidth = a.getDimensionPixelSize(R.styleable.AudioPlayerSeekBarView_thumb_width, getPixelsForDp(DEFAULT_THUMB_WIDTH_DP));
        waveWidth = a.getDimensionPixelSize(R.styleable.AudioPlayerSeekBarView_wave_width, getPixelsForDp(DEFAULT_AUDIO_WAVE_WIDTH_DP));
        a.recycle();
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
        // Before the first layout the height is 0, so this returns at once; onLayout builds the
        // path later.
        updateWavePath();
    }

    public void setWaveOffset(int offset) {
        waveOffset = offset;
        updateWavePath();
        invalidate();
    }

    private int getWaveOffset() {
        return waveOffset;
    }

    /**
     * Rebuilds wavePath as vertical bars, one on every other waveWidth-wide column. The bars are
     * inset on each side by the padding, the wave offset and half the height, which is the end-cap
     * radius. Columns hidden by the offset count as extra slots, so the wave is sampled across the
     * full track and the visible bars show its middle.
     */
    private void updateWavePath() {
        int height = getHeight();
        if (height == 0) {
            return;
        }
        if (!isGenerated) {
            generateWave();
        }

        wavePath.reset();
        int left = getPaddingLeft() + getWaveOffset() + height / 2;
        int trackWidth = getWidth() - (left * 2);
        int shortenedWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (height);

        // Example: width 400, no padding, height 40, offset 40 and waveWidth 4 give left 60,
        // trackWidth 280, shortenedWidth 360, waveLength 91, count 71 and extraLength 10. The 36
        // even columns draw bars, sampled as 35 visible of 45 slots with 5 hidden on each side.
        int waveLength = shortenedWidth / waveWidth + 1;
        int count = trackWidth / waveWidth + 1;
        int extraLength = (waveLength - count) / 2;
        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                // Index and counts are halved because only even columns hold bars.
                int waveHeight = (int) ((height * 0.75f * (getValueForIndex(i / 2, count / 2, extraLength / 2) / (float) WAVE_LENGTH)));
                // A bar is never shorter than its stroke width, so a zero value still leaves a
                // short mark.
                if (waveHeight < waveWidth) {
                    waveHeight = waveWidth;
                }
                // The bar is centered vertically, starting (height - waveHeight) / 2 from the top.
                wavePath.moveTo(left, (height - waveHeight) / 2);
                wavePath.lineTo(left, height - (height - waveHeight) / 2);
            }
            left += waveWidth;
        }
    }

    /**
     * Maps a visible bar to a value by resampling the wave array over length + 2 * extraLength
     * slots, skipping extraLength slots on the left. When the sizes match it indexes directly.
     * Otherwise it averages about step entries around the slot's start index, clipped to the
     * array. In the example, 45 slots give step 22, so bar 0 averages wave[100..121].
     */
    private int getValueForIndex(int index, int length, int extraLength) {
        if (wave == null || wave.length == 0) {
            return 0;
        }
        if (wave.length == length + extraLength * 2) {
            return wave[index + extraLength];
        }
        if (index > wave.length) {
            return wave[wave.length - 1];
        }
        float coefficient = (float) wave.length / (length + extraLength * 2);
        int startIndex = (int) ((index + extraLength) * coefficient);
        int step = wave.length / (length + extraLength * 2);
        // When there are about as many slots as values or more, each slot reads one entry without
        // averaging.
        if (step <= 1) {
            return wave[startIndex];
        }
        int startIndexCorrected = startIndex - step / 2;
        int i = startIndexCorrected;
        int sum = 0;
        int length2 = 0;
        while (i < wave.length && i < (startIndex + step / 2)) {
            if (i >= 0) {
                sum += wave[i];
                length2++;
            }
            i++;
        }
        return length2 > 0 ? sum / length2 : 0;
    }

    /**
     * Paints in order: two end circles of radius height / 2, the progress rectangle up to the
     * thumb x, the background rectangle after it, the wave path, and the thumb line when enabled.
     * Example: trackWidth 360, progress 25 of 100 and height 40 put the thumb at 90 + 20 = 110 px
     * past the left padding.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int height = getHeight();
        int width = getWidth();
        int trackWidth = width - paddingLeft - paddingRight - height;
        // The left cap takes the progress color only when enabled, so a disabled bar shows a plain
        // background track.
        canvas.drawCircle(paddingLeft + height / 2, height / 2, height / 2, isEnabled() ? progressPaint : backgroundPaint);
        canvas.drawCircle(width - paddingRight - height / 2, height / 2, height / 2, backgroundPaint);
        int left = (int) (trackWidth * (getProgress() / (float) getMax())) + paddingLeft + height / 2;
        canvas.drawRect(paddingLeft + height / 2, 0, left, height, progressPaint);
        canvas.drawRect(left, 0, width - paddingRight - height / 2, height, backgroundPaint);
        canvas.drawPath(wavePath, wavePaint);
        if (isEnabled()) {
            canvas.drawLine(left, 0, left, height, thumbPaint);
        }
    }

    /**
     * Fills every entry with a random value in 0..999 and marks the wave generated, so later path
     * rebuilds reuse the same shape.
     */
    private void generateWave() {
        Random r = new Random();
        for (int i = 0; i < wave.length; i++) {
            wave[i] = r.nextInt(WAVE_LENGTH);
        }
        isGenerated = true;
    }

    /**
     * The path geometry depends on size and padding, so it is rebuilt after every layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateWavePath();
        invalidate();
    }

    private int getPixelsForDp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
