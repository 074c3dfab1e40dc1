/*
 * Inflates a brightness panel made of a seek bar, cancel and apply icons, and an "updating" label.
 * Seek bar positions 0..4 stand for brightness values -2..2, an offset of 2. The apply icon is
 * visible only while the bar differs from the current brightness. The caller registers click
 * listeners, calls setUpdating and then updateView to swap the controls for the label, and reads
 * getCurrentValue. Phones outside fullscreen get the classic layout, with the controls between the
 * two icons. Otherwise the controls are centered at a fixed minimum width.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.ui.utils.PixelUtil;

public class BrightnessLayout extends RelativeLayout {
    private View.OnClickListener onCancelClickListener;
    private View.OnClickListener onApplyClickListener;

    /**
     * Setting this alone does not change what is shown. updateView must be called afterwards.
     */
    private boolean isUpdating = false;
    private boolean isFullscreen = false;
    /**
     * Brightness in the -2..2 range. The apply icon is hidden when the bar position minus 2 equals
     * this value.
     */
    private int currentBrightnessValue;
    private int currentSeekBarValue;

    public static final int MAX_VALUE = 4;
    public static final int STEP_VALUE = 1;
    public static final int MIN_VALUE = -2;

    SeekBar brightnessSeekBar;
    ImageView ivMinusBrightness;
    ImageView ivPlusBrightness;
    ImageView ivCancel;
    ImageView ivApply;
    ArloTextView tvUpdating;

    View layoutBrightnessControls;

    public BrightnessLayout(Context context, int currentValue, boolean isFullscreen) {
        super(context);
        currentBrightnessValue = currentValue;
        // For example, brightness -1 maps to bar position 1.
        currentSeekBarValue = currentValue + 2;
        this.isFullscreen = isFullscreen;
        setupView();
    }

    private void setupView() {
        LayoutInflater layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        AppSingleton singleton = AppSingleton.getInstance();
        int margin = PixelUtil.dpToPx(getContext(), 30);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp.addRule(CENTER_IN_PARENT);

        // With a null parent, the root's XML layout_ attributes are ignored and the view gets
        // default params from addView.
        View view = layoutInflater.inflate(R.layout.brightness_layout, null);
        addView(view);

        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        brightnessSeekBar.setIndeterminateDrawable(ContextCompat.getDrawable(AppSingleton.getInstance().getApplicationContext(), R.drawable.seekbar_progress_horizontal_holo_light_green));
        brightnessSeekBar.setProgressDrawable(ContextCompat.getDrawable(AppSingleton.getInstance().getApplicationContext(), R.drawable.seekbar_progress_horizontal_holo_light_green));
        brightnessSeekBar.setThumb(ContextCompat.getDrawable(AppSingleton.getInstance().getApplicationContext(), R.drawable.white_scrubber_control_selector_holo_light));
        brightnessSeekBar.incrementProgressBy(STEP_VALUE);
        brightnessSeekBar.setMax(MAX_VALUE);
        // The max is already 4, so progress is clamped to 0..4. For example, a value of 3 gives 5,
        // which is clamped to 4.
        brightnessSeekBar.setProgress(currentSeekBarValue);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, brightness 1 at progress 3 hides apply, and progress 4 shows it.
                if (((seekBar.getProgress() - 2) == currentBrightnessValue)) {
                    ivApply.setVisibility(View.INVISIBLE);
                } else {
                    ivApply.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // These lookups search the inflated children, so they must come after addView.
        layoutBrightnessControls = findViewById(R.id.layout_brightness_controls);
        ivCancel = findViewById(R.id.imageview_cancel_brightness);
        ivApply = findViewById(R.id.imageview_apply_brightness);
        tvUpdating = findViewById(R.id.textview_brightness_updating);

        if (!singleton.isTablet() && !isFullscreen) {
            classicLayout(margin);
        } else {
            fullScreenLayout();
        }
        updateView();
    }

    private void classicLayout(int margin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // Places the controls between the cancel and apply icons, with 30 dp margins on both
        // sides.
        layoutParams.addRule(END_OF, ivCancel.getId());
        layoutParams.addRule(START_OF, ivApply.getId());
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutBrightnessControls.setLayoutParams(layoutParams);
    }

    private void fullScreenLayout() {
        // On a tablet outside fullscreen, isFullscreen is false, so the non-fullscreen minimum
        // width applies.
        int minWidth = getResources().getDimensionPixelSize(isFullscreen ? R.dimen.brightness_layout_min_width_fullscreen : R.dimen.brightness_layout_min_width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(minWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        layoutBrightnessControls.setLayoutParams(layoutParams);
    }

    public void updateView() {
        // While updating, the controls and icons are GONE, so they take no space. Otherwise the
        // label is only INVISIBLE and keeps its space.
        int visibility = isUpdating ? View.GONE : View.VISIBLE;
        layoutBrightnessControls.setVisibility(visibility);
        ivCancel.setVisibility(visibility);
        ivApply.setVisibility(visibility);

        if (isUpdating) {
            tvUpdating.setVisibility(View.VISIBLE);
        } else {
            tvUpdating.setVisibility(View.INVISIBLE);

            // For example, right after construction with value 0, the position is 2, so 2 - 2
            // equals 0 and apply is hidden.
            if ((currentSeekBarValue - 2) == currentBrightnessValue) {
                ivApply.setVisibility(View.INVISIBLE);
            } else {
                ivApply.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;

        if (ivCancel != null) {
            ivCancel.setClickable(true);
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to the stored listener, passing the cancel icon as the view.
                    BrightnessLayout.this.onCancelClickListener.onClick(ivCancel);
                }
            });
        }
    }

    public void setOnApplyClickListener(View.OnClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;

        if (ivApply != null) {
            ivApply.setClickable(true);
            ivApply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores progress minus 2 before calling back, so the listener can read it
                    // through getCurrentValue.
                    currentSeekBarValue = (brightnessSeekBar.getProgress() - 2);
                    BrightnessLayout.this.onApplyClickListener.onClick(ivApply);
                }
            });
        }
    }

    public int getCurrentValue() {
        // After an apply click this returns progress minus 2. Otherwise it returns value plus 2,
        // as set by the constructor or setCurrentValue.
        return currentSeekBarValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentBrightnessValue = currentValue;
        currentSeekBarValue = currentValue + 2;
        // If the position changes, the change listener above updates the apply icon's visibility.
        brightnessSeekBar.setProgress(currentSeekBarValue);
    }
}
