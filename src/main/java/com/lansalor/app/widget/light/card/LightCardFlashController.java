package com.lansalor.app.widget.light.card;

import com.annimon.stream.Stream;
import com.lansalor.app.widget.card.DeviceCardWidgetController;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

import java.util.List;

/**
 * <p>Flash controller which connects Light and {@link LightCardFlashWidget}.</p>
 */
public class LightCardFlashController extends DeviceCardWidgetController<LightCardFlashWidget, LightInfo> implements LightCardFlashWidget.OnFlashChangedListener {

    /**
     * <p>Interface for callback of flash changes.</p>
     */
    public interface OnFlashChangedListener {
        /**
         * <p>Called when flash was changed.</p>
         *
         * @param controller Controller which triggered change.
         * @param flash      Newly selected flash.
         */
        void onFlashChanged(LightCardFlashController controller, LightInfo.Flash flash);
    }

    private List<LightInfo.Flash> mValues;
    private OnFlashChangedListener mListener;

    /**
     * <p>Create Flash controller with flash widget.</p>
     *
     * @param wiget Flash widget.
     */
    public LightCardFlashController(LightCardFlashWidget wiget, LightInfo lightInfo) {
        super(wiget, lightInfo);

        // Setup callback on widget change of flash.
        wiget.setOnFlashChangedListener(this);
    }

    /**
     * <p>Updates UI based on current light state information.</p>
     */
    @Override
    public void refresh() {
        // Update flash widget
        DeviceCapabilities deviceCapabilities = getDevice().getDeviceCapabilities();
        // With no capabilities or no current flash value, the widget receives null and shows no
        // choices.
        if (deviceCapabilities == null || getDevice().getFlash() == null) {
            mValues = null;
            getWidget().setValues(null);
        } else {
            // A capability string that matches no LightInfo.Flash constant name is skipped.
            mValues = Stream.of(deviceCapabilities.getLightSetting().getFlash().getValues())
                    .filter(name -> Stream.of(LightInfo.Flash.values()).anyMatch(f -> f.name().equals(name)))
                    .map(LightInfo.Flash::valueOf).toList();
            // The same list goes to the widget, so its indices map directly into mValues.
            getWidget().setValues(mValues);
            getWidget().setSelectedIndex(this.calculateSelectedIndex());
        }
    }

    private int calculateSelectedIndex() {
        int index = 0;
        if (mValues != null && !mValues.isEmpty() && this.getDevice().getFlash() != null) {
            // A current flash value that is not among the capabilities falls back to index 0.
            int correctIndex = this.mValues.indexOf(this.getDevice().getFlash());
            if (correctIndex != -1) {
                index = correctIndex;
            }
        }

        return index;
    }

    /**
     * <p>Sets callback to flash changed event.</p>
     *
     * @param listener Listener to invoke when the flash is changing.
     */
    public void setOnFlashChangedListener(OnFlashChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onFlashChanged(LightCardFlashWidget widget, int index) {
        if (mListener != null) {
            // The widget index is looked up in mValues, which holds the same order the widget
            // displays.
            mListener.onFlashChanged(this, mValues.get(index));
        }
    }
}
