/*
 * A status strip inflated from a layout. It holds an activity text, a local-mode icon, a
 * resolution badge and a stream-on indicator, with a features container that setFeaturesVisible
 * shows or hides as a whole. Every setter changes its child view directly and synchronously, so
 * callers must be on the UI thread; the header bar calls some of them inside post().
 */
package com.lansalor.app.widget.player.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lansalor.devices.R;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.ui.view.ArloTextView;

public class StreamingStatusBar extends FrameLayout {
    private View layoutFeatures;
    private ArloTextView textActivity;
    private ImageView imageLocalMode;
    private ImageView imageResolution;
    private ImageView imageStreamOnIndicator;

    public StreamingStatusBar(Context context) {
        super(context);
        setup();
    }

    /**
     * Constructor used when the view is inflated from XML.
     */
    public StreamingStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        inflate(getContext(), R.layout.player_header_bar_streaming_status_layout, this);
        textActivity = (ArloTextView) findViewById(R.id.streaming_status_textview_activity);
        imageLocalMode = (ImageView) findViewById(R.id.streaming_status_imageview_local_mode);
        imageResolution = (ImageView) findViewById(R.id.streaming_status_imageview_resolution);
        imageStreamOnIndicator = (ImageView) findViewById(R.id.streaming_status_stream_on_indicator);
        layoutFeatures = findViewById(R.id.streaming_status_features_layout);
    }

    private Bitmap getResolutionBitmap(StatusBitmapCreator.VIDEO_RESOLUTION videoResolution) {
        // Draws a new white resolution badge with StatusBitmapCreator on every call.
        return StatusBitmapCreator.createVideoResolution(getContext(), videoResolution, ContextCompat.getColor(getContext(), com.lansalor.helpcenter.R.color.arlo_white));
    }

    public void setActivityText(CharSequence activityText) {
        textActivity.setText(activityText);
    }

    public void setLocalModeVisibleWhenFeaturesAreVisible(boolean visible) {
        imageLocalMode.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setResolutionVisibleWhenFeaturesAreVisible(boolean visible, StatusBitmapCreator.VIDEO_RESOLUTION videoResolution) {
        // The bitmap is rebuilt only when showing; hiding keeps the previous bitmap.
        if (visible) {
            imageResolution.setImageBitmap(getResolutionBitmap(videoResolution));
        }
        imageResolution.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setResolutionDimmed(boolean dimmed) {
        // Dimmed means 40% opacity.
        imageResolution.setAlpha(dimmed ? 0.4f : 1.0f);
    }

    public void setFeaturesVisible(boolean visible) {
        // Hides the whole features container. The visibilities of its children are kept, so they
        // come back with it.
        layoutFeatures.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setUseLegacyStreamingIndicator(boolean legacy) {
        imageStreamOnIndicator.setImageResource(legacy ? R.drawable.dot_red_white : R.drawable.dot_arlo_red);
    }
}
