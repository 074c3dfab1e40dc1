/*
 * Shows the motion detection test screen, with a title, a description, a product animation and a
 * seek bar for sensitivity. createPresenter looks up the device from the arguments and builds the
 * presenter. The presenter then fills the view, setting the range before the value. Seek bar
 * progress is zero-based, so the range minimum is added for display. On release the raw progress
 * goes to the presenter. Resuming and pausing turn the device's motion setup mode on and off
 * through the presenter's listener.
 */
package com.lansalor.app.settings.motiontest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.ui.utils.PixelUtil;

public class SettingsMotionTestFragment extends BaseSettingsViewFragment implements SettingsMotionTestView, SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private ArloTextView textViewTitle;
    private ArloTextView textViewDescription;
    private ArloTextView textViewValue;
    private ArloTextView textViewLowValue;
    private ArloTextView textViewMediumValue;
    private ArloTextView textViewHighValue;
    private OnSensitivityChangedListener onSensitivityChangedListener;
    private OnMotionSetupModeChangedListener onMotionSetupModeChangedListener;
    /**
     * This is null until setSensitivityRange runs. setSensitivity and onProgressChanged both read
     * its minimum, so the range must be set first.
     */
    private SettingsMotionTestSensitivityRange settingsMotionTestSensitivityRange;
    private ImageWithAnimationConstraintLayout imageView;
    /**
     * This is set in createPresenter and read in onCreateView. The floodlight labels only change
     * if createPresenter has already run by then.
     */
    private boolean isVideoFloodlight;

    public SettingsMotionTestFragment() {
        super(R.layout.settings_motion_detection_test);
    }

    public interface OnSensitivityChangedListener {
        /**
         * units is the raw seek bar progress, not the sensitivity. The receiver must add the range
         * minimum.
         */
        void onSensitivityChanged(int units);
    }

    public interface OnMotionSetupModeChangedListener {
        void onMotionSetupModeChanged(boolean started);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        AppSingleton.getInstance().sendViewGA("DeviceSettings_MotionDetectionTest");

        textViewTitle = (ArloTextView) view.findViewById(R.id.settings_motion_detection_title);
        textViewDescription = (ArloTextView) view.findViewById(R.id.settings_motion_detection_description);
        textViewValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_textview_sensitivity);

        seekBar = (SeekBar) view.findViewById(R.id.settings_motion_detection_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        // For floodlights the scale reads "1%" to "100%" and the middle label is blank.
        if (isVideoFloodlight) {
            textViewLowValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_seekbar_low);
            textViewLowValue.setText("1%");
            textViewMediumValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_seekbar_medium);
            textViewMediumValue.setText("");
            textViewHighValue = (ArloTextView) view.findViewById(R.id.settings_motion_detection_seekbar_high);
            textViewHighValue.setText("100%");
        }

        imageView = (ImageWithAnimationConstraintLayout) view.findViewById(R.id.settings_motion_detection_product_image);
        // The animation is drawn in a 150 dp square, converted to pixels for this context.
        imageView.setAnimationSize(PixelUtil.dpToPx(getContext(), 150), PixelUtil.dpToPx(getContext(), 150));
        imageView.setAnimation(R.raw.anim_pulse_big);

        return view;
    }

    @Override
    public void setSensitivity(int units) {
        // Progress counts from zero. With a 1..100 range and 80 units, progress is 79 and the
        // label shows "80".
        seekBar.setProgress(units - settingsMotionTestSensitivityRange.getMinSensitivity());
        textViewValue.setText(String.valueOf(units));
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
        // A null source hides the image but keeps its layout space, because INVISIBLE is used
        // rather than GONE.
        if (source != null) {
            imageView.setImageResourceId(source.getImageId());
            imageView.setAnimationPosition(source.getAnimationPosition());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public SettingsPresenter createPresenter(Bundle arguments) {
        // This returns null if the id is absent, the device is not found, or forDevice has no
        // presenter for its type.
        if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
            final String uniqueId = arguments.getString("com.lansalor.app.UNIQUE_ID");
            final ArloSmartDevice device = DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(uniqueId);
            if (device != null) {
                isVideoFloodlight = DeviceModelUtils.isVideoFloodlight(device);
                return SettingsMotionTestPresenter.forDevice(device);
            }
        }
        return null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here. Programmatic changes from setSensitivity set the
        // label themselves.
        if (fromUser) {
            int sensitivity = progress + settingsMotionTestSensitivityRange.getMinSensitivity();
            textViewValue.setText(String.valueOf(sensitivity));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This fires once per drag, on release, and passes raw progress. The presenter converts it
        // to a sensitivity.
        if (onSensitivityChangedListener != null) {
            onSensitivityChangedListener.onSensitivityChanged(seekBar.getProgress());
        }
    }

    @Override
    public void setOnSensitivityChangedListener(OnSensitivityChangedListener listener) {
        onSensitivityChangedListener = listener;
    }

    @Override
    public void setSensitivityRange(SettingsMotionTestSensitivityRange settingsMotionTestSensitivityRange) {
        this.settingsMotionTestSensitivityRange = settingsMotionTestSensitivityRange;
        // Progress spans 0 to max minus min. For example, a 1..100 range gives a seek bar max of
        // 99.
        seekBar.setMax(settingsMotionTestSensitivityRange.getMaxSensitivity() - settingsMotionTestSensitivityRange.getMinSensitivity());
    }

    @Override
    public void setOnMotionSetupModeChangedListener(OnMotionSetupModeChangedListener listener) {
        onMotionSetupModeChangedListener = listener;
    }

    @Override
    public void onPause() {
        // The listener is set in the presenter's bind; without it there is no setup mode to change.
        if (onMotionSetupModeChangedListener != null) {
            onMotionSetupModeChangedListener.onMotionSetupModeChanged(false);
        }
        // Setup mode is stopped before the base class pauses.
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume restarts setup mode with the presenter's stored sensitivity.
        if (onMotionSetupModeChangedListener != null) {
            onMotionSetupModeChangedListener.onMotionSetupModeChanged(true);
        }
        super.onResume();
    }
}
