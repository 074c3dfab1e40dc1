/*
 * Status bar view that inflates its layout once from either constructor and then exposes setters
 * for an activity label, a local-mode icon, a resolution icon and a features group. The setters
 * only change text, visibility or alpha. The resolution icon's bitmap comes from a one-entry cache
 * keyed by the last resolution requested, so repeated calls with the same resolution reuse one
 * bitmap.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansalor.app.R;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.app.widget.ArloTextView;

public class StreamingStatusBar extends LinearLayout {

    private Bitmap bitmapResolution;
    private StatusBitmapCreator.VIDEO_RESOLUTION bitmapResolutionValue;

    private ArloTextView textActivity;
    private ImageView imageLocalMode;
    private ImageView imageResolution;
    private View layoutFeatures;

    public StreamingStatusBar(Context context) {
        super(context);
        setup();
    }

    public StreamingStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Both constructors call this, so every child view is looked up before any setter can run; a
     * setter would throw a NullPointerException if the layout lacked one of these ids.
     */
    private void setup() {
        inflate(getContext(), R.layout.player_header_bar_streaming_status_layout, this);
        this.textActivity = findViewById(R.id.streaming_status_textview_activity);
        this.imageLocalMode = findViewById(R.id.streaming_status_imageview_local_mode);
        this.imageResolution = findViewById(R.id.streaming_status_imageview_resolution);
        this.layoutFeatures = findViewById(R.id.streaming_status_features_layout);
    }

    // The bitmap is created once per resolution and reused for later calls
    private Bitmap getResolutionBitmap(StatusBitmapCreator.VIDEO_RESOLUTION videoResolution) {
        // The cached bitmap is rebuilt when a different resolution is passed in.
        if (bitmapResolution == null || bitmapResolutionValue != videoResolution) {
            StatusBitmapCreator.VIDEO_RESOLUTION resolution = videoResolution;
            bitmapResolution = StatusBitmapCreator.createVideoResolution(getContext(), resolution, -1);
            // Storing the resolution next to the bitmap is what lets a later call with the same
            // value skip creation.
            bitmapResolutionValue = videoResolution;
        }
        return bitmapResolution;
    }

    public void setActivityText(CharSequence text) {
        textActivity.setText(text);
    }

    public void setLocalModeVisibleWhenFeaturesAreVisible(boolean localModeVisible) {
        // GONE removes the icon from the row's layout instead of leaving an empty gap.
        imageLocalMode.setVisibility(localModeVisible ? View.VISIBLE : View.GONE);
    }

    public void setResolutionVisibleWhenFeaturesAreVisible(boolean resolutionVisible, StatusBitmapCreator.VIDEO_RESOLUTION resolution) {
        // The bitmap is only fetched when the icon will be shown, so hiding the icon never creates
        // one, and a hidden icon keeps whatever bitmap it last had.
        if (resolutionVisible) {
            imageResolution.setImageBitmap(getResolutionBitmap(resolution));
        }
        imageResolution.setVisibility(resolutionVisible ? View.VISIBLE : View.GONE);
    }

    public void setResolutionDimmed(boolean dimmed) {
        // An alpha of 0.4 dims the icon but keeps it visible and in place; 1.0 restores full
        // opacity.
        imageResolution.setAlpha(dimmed ? 0.4F : 1.0F);
    }

    public void setFeaturesVisible(boolean featuresVisible) {
        layoutFeatures.setVisibility(featuresVisible ? View.VISIBLE : View.GONE);
    }
}
