/*
 * Reads the doorbell's stored silent mode and drives the silent mode card: whether silent mode is
 * on, whether calls are silenced, and whether every counted chime is silenced. The traditional
 * chime counts only when it is installed and turned on. The enabled flag is set from the module on
 * refresh and by callers through setSilentModeEnabled.
 */
package com.lansalor.app.widget.doorbell.card;

import com.lansalor.app.settings.doorbell.card.DoorbellCardCustomizeFragment;
import com.lansalor.app.widget.card.DeviceCardWidgetController;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.doorbell.SilentMode;

import java.util.Map;

public class DoorbellCardSilentModeController extends DeviceCardWidgetController<DoorbellCardSilentModeWidget, ArloSmartDevice> {

    private DoorbellModule mDoorBellModule;
    private boolean mSilentModeEnabled;

    /**
     * Rejects a null module, because refresh dereferences it.
     */
    public DoorbellCardSilentModeController(DoorbellCardSilentModeWidget widget, ArloSmartDevice device, DoorbellModule doorbellModule) throws Exception {
        super(widget, device);
        mDoorBellModule = doorbellModule;
        if (doorbellModule == null) {
            throw new Exception("DoorbellModule not found for class " + device.getClass().getName());
        }
    }

    @Override
    public void refresh() {
        // Starts true, so an empty chime map counts as all silent.
        boolean allChimesSilent = true;
        SilentMode silentMode = mDoorBellModule.getSilentMode();
        // Without a stored silent mode, neither the enabled flag nor the widget is updated.
        if (silentMode != null) {
            mSilentModeEnabled = silentMode.isActive();
            boolean traditionalChimeEnabled = mDoorBellModule.getTraditionalChimeType() !=
                    DoorbellModule.TraditionalChimeType.none && mDoorBellModule.getTraditionalChime();
            // The traditional chime only counts when it is installed and turned on
            for (Map.Entry<String, Boolean> chime : silentMode.getChimes().entrySet()) {
                // The ID match ignores case. For example, with {A=true, traditional=false} and the
                // traditional chime off, the traditional entry is skipped and the result stays
                // true. With that chime on, the result becomes false.
                if (!chime.getKey().equalsIgnoreCase(mDoorBellModule.getTraditionalChimeId()) || traditionalChimeEnabled) {
                    allChimesSilent = allChimesSilent && chime.getValue();
                }
            }
            getWidget().updateUI(mSilentModeEnabled, silentMode.isCall(), allChimesSilent);
        }
    }

    public void setOnSilentModeChangedListener(DoorbellCardCustomizeFragment.OnSilentModeChangedListener listener) {
        getWidget().setOnSilentModeChangedListener(listener);
    }

    public void setSilentModeEnabled(boolean value) {
        mSilentModeEnabled = value;
    }

    public boolean isSilentModeEnabled() {
        return mSilentModeEnabled;
    }

}
