/*
 * Displays the motion test screen, with a title, a description, an animated product image and a
 * seek bar for motion sensitivity, and reports user input back to the presenter. The presenter is
 * created from the unique ID in the arguments bundle. When it binds to this view it pushes the
 * range before the sensitivity, because the seek bar works in offsets from the range minimum.
 * Dragging only updates the shown number, and the listener is told once the touch ends. Resuming
 * and pausing turn the device's motion setup mode on and off through the second listener.
 */
package com.lansalor.app.settings.motiontest.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.motiontest.domain.model.SettingsMotionTestSensitivityRange;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

public class SettingsMotionTestFragment extends BaseSettingsViewFragment implements SettingsMotionTestView, SeekBar.OnSeekBarChangeListener {

    private ArloTextView textViewTitle;
    private ArloTextView textViewDescription;
    private SeekBar seekBar;
    private ArloTextView textViewValue;
    private ArloTextView textViewLowValue;
    private ArloTextView textViewMediumValue;
    private ArloTextView textViewHighValue;
    private ImageWithAnimationConstraintLayout imageView;

    /**
     * Must be set by setSensitivityRange before setSensitivity or any seek bar event, because both
     * convert between progress and sensitivity using its minimum.
     */
    private SettingsMotionTestSensitivityRange settingsMotionTestSensitivityRange;
    private OnSensitivityChangedListener onSensitivityChangedListener;
    private OnMotionSetupModeChangedListener onMotionSetupModeChangedListener;
    /**
     * Set in createPresenter and read only in onCreateView, so the percent labels appear only if
     * the presenter was created before the view.
     */
    private boolean isVideoFloodlight;

    public SettingsMotionTestFragment() {
        super(R.layout.settings_motion_detection_test);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reports this screen view for analytics.
        AppSingleton.getInstance().sendViewGA("DeviceSettings_MotionDetectionTest");

        textViewTitle = (ArloTextView) view.findViewById(R.id.settings_motion_detection_title);

        // With locations enabled, a different description view from the same layout is used, and
        // whichever one is chosen is forced visible.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            textViewDescription = (ArloTextView) view.findViewById(R.id.settings_motion_detection_description_ux4);
        }else{
            textViewDescription = (ArloTextView) view.findViewById(R.id.settings_motion_detection_description);
        }
        textViewDescription.setVisibility(View.VISIBLE);
        textViewValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_textview_sensitivity);
        seekBar = (SeekBar) view.findViewById(R.id.settings_motion_detection_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        // For video floodlights outside locations mode, the scale labels are overwritten with
        // percent values at both ends and an empty middle.
        if (isVideoFloodlight && !UserLocationsStateUtils.isLocationsEnabled()) {
            textViewLowValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_seekbar_low);
            textViewLowValue.setText("1%");
            textViewMediumValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_seekbar_medium);
            textViewMediumValue.setText("");
            textViewHighValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_seekbar_high);
            textViewHighValue.setText("100%");
        }

        imageView = (ImageWithAnimationConstraintLayout) view.findViewById(R.id.settings_motion_detection_product_image);
        // Sizes the pulse animation to 150 dp square, converted to pixels for this context.
        imageView.setAnimationSize(PixelUtil.dpToPx(getContext(),150),PixelUtil.dpToPx(getContext(),150));
        imageView.setAnimation(R.raw.anim_pulse_big);

        return view;
    }

    @Override
    public void setSensitivity(int sensitivity) {
        // Progress is an offset from the range minimum: with a minimum of 1 and a sensitivity of
        // 80, the bar shows progress 79 while the text shows 80.
        seekBar.setProgress(sensitivity - settingsMotionTestSensitivityRange.getMinSensitivity());
        textViewValue.setText(String.valueOf(sensitivity));
    }

    @Override
    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    @Override
    public void setDescription(String description) {
        textViewDescription.setText(description);
    }

    @Override
    public void setAnimationSource(AnimationSource source) {
        // A null source hides the image but keeps its space, since an INVISIBLE view still takes
        // part in layout.
        if (source != null) {
            imageView.setImageResourceId(source.getImageId());
            imageView.setAnimationPosition(source.getAnimationPosition());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public SettingsPresenter createPresenter(Bundle bundle) {
        // Returns null when the ID is absent, when no non-gateway device matches it, or when
        // forDevice has no presenter for the device type.
        if (bundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
            String udid = bundle.getString("com.lansalor.app.UNIQUE_ID");
            ArloSmartDevice device = DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(udid);
            if (device != null) {
                isVideoFloodlight = DeviceModelUtils.isVideoFloodlight(device);
                return SettingsMotionTestPresenter.forDevice(device);
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        // Turns motion setup mode off on the device when the screen is left; onResume turns it
        // back on.
        onMotionSetupModeChangedListener.onMotionSetupModeChanged(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        onMotionSetupModeChangedListener.onMotionSetupModeChanged(true);
        super.onResume();
    }

    // SEEKBAR EVENTS

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags refresh the text here, because programmatic changes from setSensitivity
        // set the text themselves. For example, with a minimum of 1, progress 49 shows 50.
        if (fromUser) {
            int valueToShow = progress + settingsMotionTestSensitivityRange.getMinSensitivity();
            textViewValue.setText(String.valueOf(valueToShow));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the raw progress rather than the sensitivity; the presenter adds one to convert
        // it.
        if (onSensitivityChangedListener != null) {
            onSensitivityChangedListener.onSensitivityChanged(seekBar.getProgress());
        }
    }

    @Override
    public void setOnSensitivityChangedListener(OnSensitivityChangedListener onSensitivityChangedListener) {
        this.onSensitivityChangedListener = onSensitivityChangedListener;
    }

    @Override
    public void setSensitivityRange(SettingsMotionTestSensitivityRange settingsMotionTestSensitivityRange) {
        this.settingsMotionTestSensitivityRange = settingsMotionTestSensitivityRange;
        // The bar runs from 0 to max minus min, so with 1 and 100 its max is 99.
        seekBar.setMax(this.settingsMotionTestSensitivityRange.getMaxSensitivity() - settingsMotionTestSensitivityRange.getMinSensitivity());
    }

    /**
     * Receives the seek bar progress when the user lifts the finger.
     */
    public interface OnSensitivityChangedListener {
        void onSensitivityChanged(int sensitivity);
    }

    @Override
    public void setOnMotionSetupModeChangedListener(OnMotionSetupModeChangedListener onMotionSetupModeChangedListener) {
        this.onMotionSetupModeChangedListener = onMotionSetupModeChangedListener;
    }

    /**
     * Called with true in onResume and with false in onPause.
     */
    public interface OnMotionSetupModeChangedListener {
        void onMotionSetupModeChanged(boolean isEnabled);
    }

}
