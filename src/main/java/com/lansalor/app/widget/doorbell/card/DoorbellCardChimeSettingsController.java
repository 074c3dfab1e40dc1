/*
 * Builds the list of chimes a doorbell rings and tracks which of them, and the incoming call, are
 * silenced, then feeds that state to the chime settings widget. refresh runs once from the
 * constructor and again whenever callers invoke it. It rebuilds the chime list from the doorbell's
 * chime group, or from its traditional chime when it has no group, and pushes the items and the
 * call state into the widget. The silent flags start from the doorbell's stored silent mode and
 * change through the setters, so the getters return whatever callers last set.
 */
package com.lansalor.app.widget.doorbell.card;

import android.view.View;

import com.lansalor.app.settings.doorbell.card.DoorbellCardCustomizeFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.card.DeviceCardWidgetController;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoorbellCardChimeSettingsController extends DeviceCardWidgetController<DoorbellCardChimeSettingsWidget, ArloSmartDevice> {

    /**
     * Stands in for a device ID for the wired traditional chime, both as the item ID and as the
     * key looked up in the silent-mode chime map.
     */
    private static final String TRADITIONAL_CHIME_ID = "traditionalChime";
    private DoorbellModule mDoorbellModule;
    private List<DoorbellCardChimeSettingsWidget.ChimeItem> mChimes = new ArrayList<>();
    private boolean mIncomingCallSilent;
    /**
     * Chime ID to silent flag, rebuilt on each refresh and then changed by putChimeIsSilent.
     */
    private Map<String, Boolean> mChimesIsSilent;

    public DoorbellCardChimeSettingsController(DoorbellCardChimeSettingsWidget widget, ArloSmartDevice device, DoorbellModule doorbellModule) {
        super(widget, device);
        mDoorbellModule = doorbellModule;
        mChimesIsSilent = new HashMap<>();
        // mChimesIsSilent must exist before this call, because getChimesForDoorbell clears it.
        refresh();
    }

    /**
     * Gathers candidate IDs, looks up each one's stored silent flag and turns the usable ones into
     * items. For example, a group of chimes A and B, where B has no known device and the stored
     * map holds A=true, gives one item (A, silent) and the flags A=true and B=false.
     */
    private List<DoorbellCardChimeSettingsWidget.ChimeItem> getChimesForDoorbell() {
        List<String> IDs = new ArrayList<String>();
        List<DoorbellCardChimeSettingsWidget.ChimeItem> result = new ArrayList<>();
        mChimesIsSilent.clear();
        DoorbellChimesGroup group = DoorbellChimesGroup.getGroupByDoorbell(mDoorbellModule.getParentBasestation(),
                mDoorbellModule.getDeviceId());
        if (group == null) {
            if (mDoorbellModule.getTraditionalChimeType() != DoorbellModule.TraditionalChimeType.none) {
                IDs.add(TRADITIONAL_CHIME_ID);
            }
        } else {
            Set<String> chimes = group.getChimes();
            IDs.addAll(chimes);
        }
        for (String ID : IDs) {
            boolean chimeIsSilent = false;
            // A chime missing from the stored silent map defaults to not silent.
            if (mDoorbellModule.getSilentMode() != null && mDoorbellModule.getSilentMode().getChimes() != null &&
                        mDoorbellModule.getSilentMode().getChimes().containsKey(ID)) {
                chimeIsSilent = mDoorbellModule.getSilentMode().getChimes().get(ID);
            }
            if (!ID.equals(TRADITIONAL_CHIME_ID)) {
                // IDs with no matching chime device get no item, but their flag is still recorded
                // below.
                ChimeInfo chimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(ID, ChimeInfo.class);
                if (chimeInfo != null) {
                    result.add(new DoorbellCardChimeSettingsWidget.ChimeItem(chimeInfo.getDeviceId(), chimeInfo.getDeviceName(),
                            chimeIsSilent));
                }
            } else {
                // The traditional chime also needs getTraditionalChime() to be true before it is
                // listed.
                if (mDoorbellModule.getTraditionalChime() && mDoorbellModule.getTraditionalChimeType() != DoorbellModule.TraditionalChimeType.none) {
                    result.add(new DoorbellCardChimeSettingsWidget.ChimeItem(TRADITIONAL_CHIME_ID,
                            AppSingleton.getInstance().getString(R.string.chime_device_settings_traditional_chime), chimeIsSilent));
                }
            }
            mChimesIsSilent.put(ID, chimeIsSilent);
        }
        return result;
    }

    public void setCallAndChimeEnabled(boolean enabled) {
        // INVISIBLE keeps the card's layout space, unlike GONE.
        getWidget().setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        getWidget().setEnabled(enabled);
    }

    @Override
    public void refresh() {
        mChimes.clear();
        mChimes.addAll(getChimesForDoorbell());
        getWidget().setChimes(mChimes);
        // Without a stored silent mode, the call flag keeps its previous value and the call switch
        // is left as it was.
        if (mDoorbellModule.getSilentMode() != null) {
            mIncomingCallSilent = mDoorbellModule.getSilentMode().isCall();
            // This copies every stored entry, so the map can also hold IDs that have no listed
            // item.
            for (String c : mDoorbellModule.getSilentMode().getChimes().keySet()) {
                mChimesIsSilent.put(c, mDoorbellModule.getSilentMode().getChimes().get(c));
            }
            getWidget().setIncomingCallState(mIncomingCallSilent);
        }
    }

    public void setOnIncomingCallChangedListener(DoorbellCardCustomizeFragment.OnIncomingCallChangedListener listener) {
        getWidget().setOnIncomingCallChangedListener(listener);
    }

    public void setOnChimeChangedListener(DoorbellCardCustomizeFragment.OnChimeChangedListener listener) {
        getWidget().setOnChimeChangedListener(listener);
    }

    /**
     * Changes only local state, not the widget or the module.
     */
    public void setIncomingCallSilent(boolean value) {
        mIncomingCallSilent = value;
    }

    public void putChimeIsSilent(String chimeID, boolean value) {
        mChimesIsSilent.put(chimeID, value);
    }

    public boolean isIncomingSilent() {
        return mIncomingCallSilent;
    }

    /**
     * Returns the live map, so later putChimeIsSilent calls are visible through the returned
     * reference.
     */
    public Map<String, Boolean> getChimesIsSilent() {
        return mChimesIsSilent;
    }

}
