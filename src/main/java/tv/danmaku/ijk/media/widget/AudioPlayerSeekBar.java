/*
 * Extends PlayerSeekBar for audio-only recordings by inflating an audio layout and keeping its two
 * time labels lined up with the rounded ends of the progress view. Both labels share one
 * layout-change listener. When the wider label's width changes, the listener re-places both
 * labels, pushes the label width plus a fixed gap into the waveform view as its wave offset, and
 * asks for a new layout. The layout's progress view must be an AudioPlayerSeekBarView.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.ui.utils.PixelUtil;

/**
 * Custom UI implementation of play bar, used to differentiate behavior when playing audio only recordings.
 */
public class AudioPlayerSeekBar extends PlayerSeekBar {
    /**
     * Gap in dp between a time label and the first wave bar, converted to pixels once in the
     * constructor.
     */
    private static final int EXTRA_WAVE_OFFSET_DP = 8;
    /**
     * Starts at 0, so the first non-zero label layout always runs the update below.
     */
    private int maxTextWidth = 0;
    private int extraWaveOffset;

    public AudioPlayerSeekBar(Context context) {
        super(context);

        extraWaveOffset = PixelUtil.dpToPx(context, EXTRA_WAVE_OFFSET_DP);

        View.OnLayoutChangeListener onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Both labels use the wider of the two widths, so the wave keeps the same inset on
            // each side. For example, labels of 40 and 52 px give 52.
            int width = Math.max(right - left, (v == textviewCurrentTime ? textviewTotalTime : textviewCurrentTime).getWidth());
            // Acting only on a changed width stops requestLayout from looping, because it fires
            // this listener again.
            if (maxTextWidth != width) {
                maxTextWidth = width;
                // Half the progress height is the radius of the rounded end caps that
                // AudioPlayerSeekBarView draws, so the labels start inside the caps.
                int margin = (int) (mProgress.getHeight() / 2);
                RelativeLayout.LayoutParams currentTimeParams = (RelativeLayout.LayoutParams) textviewCurrentTime.getLayoutParams();
                currentTimeParams.leftMargin = mProgress.getLeft() + margin + mProgress.getPaddingLeft();
                textviewCurrentTime.setLayoutParams(currentTimeParams);

                RelativeLayout.LayoutParams totalTimeParams = (RelativeLayout.LayoutParams) textviewTotalTime.getLayoutParams();
                totalTimeParams.rightMargin = getWidth() - mProgress.getRight() + margin + mProgress.getPaddingRight();
                textviewTotalTime.setLayoutParams(totalTimeParams);

                AudioPlayerSeekBarView progressView = (AudioPlayerSeekBarView) this.mProgress;
                // For example, a 52 px label plus 8 dp (24 px at 3x density) gives a 76 px wave
                // offset on each side.
                progressView.setWaveOffset(maxTextWidth + extraWaveOffset);

                requestLayout();
            }
        };
        textviewCurrentTime.addOnLayoutChangeListener(onLayoutChangeListener);
        textviewTotalTime.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_recording_view_seek_bar;
    }

}
