/*
 * Lines up the two time labels of the audio seek bar with the rounded ends of its progress track,
 * and keeps the waveform clear of them. Both labels share one layout-change listener. It takes the
 * wider of the two label widths. When that width changes, it resets both label margins, gives the
 * waveform view that width plus an 8 dp gap as its offset, and requests a new layout.
 */
package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.ui.utils.PixelUtil;

public class AudioPlayerSeekBar extends PlayerSeekBar {

    private static final int EXTRA_WAVE_OFFSET_DP = 8;

    private int maxTextWidth = 0;

    private int extraWaveOffset;

    public AudioPlayerSeekBar(Context context) {
        super(context);
        extraWaveOffset = PixelUtil.dpToPx(context, EXTRA_WAVE_OFFSET_DP);
        View.OnLayoutChangeListener listener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            TextView anotherView = v == textviewCurrentTime ? textviewTotalTime : textviewCurrentTime;
            // Measures against the other label's current width so both labels share one value. For
            // example, widths of 30 and 42 px give 42, and the wave offset becomes 42 px plus 8
            // dp.
            int width = Math.max(right - left, anotherView.getWidth());
            // Only a changed width resets the margins and requests a layout. The layout pass this
            // causes fires the listener again, but with the same width it stops here.
            if (maxTextWidth != width) {
                maxTextWidth = width;
                int progressBarRadius = mProgress.getHeight() / 2;
                RelativeLayout.LayoutParams paramsCurrent = (RelativeLayout.LayoutParams) textviewCurrentTime.getLayoutParams();
                paramsCurrent.leftMargin = mProgress.getLeft() + progressBarRadius + mProgress.getPaddingLeft();
                textviewCurrentTime.setLayoutParams(paramsCurrent);
                RelativeLayout.LayoutParams paramsTotal = (RelativeLayout.LayoutParams) textviewTotalTime.getLayoutParams();
                paramsTotal.rightMargin = getWidth() - mProgress.getRight() + progressBarRadius + mProgress.getPaddingRight();
                textviewTotalTime.setLayoutParams(paramsTotal);
                ((AudioPlayerSeekBarView) mProgress).setWaveOffset(maxTextWidth + extraWaveOffset);
                requestLayout();
            }
        };
        textviewCurrentTime.addOnLayoutChangeListener(listener);
        textviewTotalTime.addOnLayoutChangeListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_recording_view_seek_bar;
    }
}
