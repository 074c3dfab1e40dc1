package com.lansalor.app.widget.light.card;

import com.annimon.stream.Stream;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.card.DeviceCardWidgetController;
import com.lansalor.commonresources.R;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.logger.ArloLog;

import java.util.Collections;
import java.util.List;

/**
 * <p>Duration controller which connects Light and {@link LightCardDurationWidget}.</p>
 */
public class LightCardDurationController extends DeviceCardWidgetController<LightCardDurationWidget, LightInfo>  implements LightCardDurationWidget.OnDurationChangedListener {

    public static final String TAG = "LightCardDurationController";


    /**
     * <p>Interface for callback of duration changes.</p>
     */
    public interface OnDurationChangedListener {
        /**
         * <p>Called when duration was changed.</p>
         *
         * @param controller Controller which triggered change.
         * @param duration   Newly selected duration.
         */
        void onDurationChanged(LightCardDurationController controller, int duration);
    }

    private List<Integer> mValues;
    private OnDurationChangedListener mListener;

    /**
     * <p>Create Duration controller with duration widget.</p>
     *
     * @param wiget Duration widget.
     */
    public LightCardDurationController(LightCardDurationWidget wiget, LightInfo lightInfo) {
        super(wiget, lightInfo);

        wiget.setOnDurationChangedListener(this);
    }

    /**
     * <p>Updates UI based on current information.</p>
     */
    @Override
    public void refresh() {
        // Update duration widget
        // The widget is updated with 'null' if deviceCaps is null or if the LightSetting
        // object doesn't exist.
        DeviceCapabilities deviceCaps = getDevice().getDeviceCapabilities();

        if (deviceCaps != null && deviceCaps.getLightSetting() != null) {
            try {
                // A missing duration setting surfaces as a NullPointerException and falls back to
                // an empty list, which leaves the widget disabled and blank.
                mValues = deviceCaps.getLightSetting().getDuration().getValues();
            } catch (NullPointerException e) {
                ArloLog.w(TAG, "LightSettings#getDuration() is null.");
                mValues = Collections.emptyList();
            }
            // Process values
            List<String> values = Stream.of(mValues).map(value -> {
                // Values are seconds. 0 reads as always on, anything under 3600 is shown in whole
                // minutes (90 shows 1), and larger values in whole hours (5400 shows 1).
                if (value == 0) {
                    return AppSingleton.getInstance().getString(R.string.system_settings_qs_label_always_on);
                } else if (value < 60 * 60) {
                    return AppSingleton.getInstance().getString(R.string.cw_num_Minutes, (value / 60));
                } else { // more or equal to 1h
                    return AppSingleton.getInstance().getString(R.string.cw_num_hour, (value / (60 * 60)));
                }
            }).toList();
            getWidget().setValues(values);
            // The label list is built from mValues in the same order, so widget indices map
            // straight back into mValues.
            getWidget().setSelectedIndex(calculateSelectedIndex());
        } else {
            // Without capabilities or a light setting, the widget receives null and disables
            // itself.
            mValues = null;
            getWidget().setValues(null);
        }
    }

    private int calculateSelectedIndex() {
        int index = 0;

        if (mValues != null && !mValues.isEmpty()) {
            // A duration of 0 means always on, which is the last value
            if (getDevice().getDuration() == 0) {
                return mValues.size() - 1;
            }

            int correctIndex = mValues.indexOf(getDevice().getDuration());
            // A duration that is not in the list falls back to index 0.
            if (correctIndex != -1) {
                index = correctIndex;
            }
        }
        return index;
    }

    /**
     * <p>Sets callback to duration changed event.</p>
     *
     * @param listener Listener to invoke when the duration is changing.
     */
    public void setOnDurationChangedListener(OnDurationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onDurationChanged(LightCardDurationWidget wiget, int index) {
        if(mListener != null) {
            // The widget index is an index into mValues, which refresh kept aligned with the
            // displayed labels.
            mListener.onDurationChanged(this, mValues.get(index));
        }
    }
}
