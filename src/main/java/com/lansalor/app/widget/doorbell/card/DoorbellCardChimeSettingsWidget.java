/*
 * Card widget that shows one switch per chime in a list, plus a separate incoming-call switch, and
 * passes user toggles to the fragment's listeners. A switch that is on means that chime or the
 * call is not silent. While the widget is disabled, every switch is shown off and cannot be used,
 * whatever the state. The block flag keeps programmatic changes to the call switch from reaching
 * the listener.
 */
package com.lansalor.app.widget.doorbell.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.lansalor.app.R;
import com.lansalor.app.settings.doorbell.card.DoorbellCardCustomizeFragment;
import com.lansalor.app.widget.card.DeviceCardWidget;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorbellCardChimeSettingsWidget extends DeviceCardWidget {

    private ListView mChimesListView;
    private ArrayList<Item> mItems;
    private EntryAdapter mAdapter;
    private Switch mIncomingCallSwitch;
    /**
     * True only while setIncomingCallState changes the call switch, so that change is not reported
     * as a user action.
     */
    private boolean mBlockClickEvents = false;

    public DoorbellCardChimeSettingsWidget(Context context) {
        super(context);
    }

    public DoorbellCardChimeSettingsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoorbellCardChimeSettingsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasRoundedCorners() {
        return false;
    }

    @Override
    protected View createView() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.widget_doorbell_card_chime_settings, null);
        mChimesListView = content.findViewById(R.id.chime_settings_widget_listview);
        // Clearing both the height and the drawable removes the list dividers.
        mChimesListView.setDividerHeight(0);
        mChimesListView.setDivider(null);
        mItems = new ArrayList<>();
        mIncomingCallSwitch = (Switch) content.findViewById(R.id.incoming_call_switch);
        // The adapter is bound to mItems itself, so setChimes refills this same list and notifies
        // the adapter instead of creating a new one.
        mAdapter = new EntryAdapter(getContext(), mItems);
        mChimesListView.setAdapter(mAdapter);
        return content;
    }

    /**
     * Rebuilds the switch items from scratch, and a null list just clears them. For example, an
     * item with isSilent=false shows its switch on while the widget is enabled, and off and
     * disabled otherwise.
     */
    public void setChimes(List<ChimeItem> items) {
        mItems.clear();
        if (items != null) {
            for (ChimeItem item : items) {
                EntryItemSwitch switchItem = new EntryItemSwitch(item.chimeName, null);
                if (isEnabled()) {
                    switchItem.setSwitchOn(!item.isSilent);
                } else {
                    switchItem.setSwitchOn(false);
                }
                switchItem.setEnabled(isEnabled());
                switchItem.setCustomLayoutResource(R.layout.list_item_entry_silent_mode_chime);
                // The chime ID is stored on the item so the chime listener can report which chime
                // changed.
                switchItem.setId(item.chimeID);
                mItems.add(switchItem);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnIncomingCallChangedListener(final DoorbellCardCustomizeFragment.OnIncomingCallChangedListener listener) {
        // isChecked true means the call should ring, which is the inverse of silent.
        mIncomingCallSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null && !mBlockClickEvents) {
                listener.OnIncomingCallChanged(DoorbellCardChimeSettingsWidget.this, isChecked);
            }
        });
    }

    public void setOnChimeChangedListener(final DoorbellCardCustomizeFragment.OnChimeChangedListener listener) {
        // Reports the item's chime ID and its new on state, where on means not silent.
        mAdapter.setOnSwitchClickedListener(item -> {
            if (listener != null && !mBlockClickEvents) {
                listener.OnChimeChanged(DoorbellCardChimeSettingsWidget.this, item.getId(), item.isSwitchOn());
            }
        });
    }

    /**
     * The checked state is the inverse of incomingCallSilent. When disabled, the switch is forced
     * off and shown in the secondary text colour.
     */
    public void setIncomingCallState(boolean incomingCallSilent) {
        mBlockClickEvents = true;
        mIncomingCallSwitch.setEnabled(isEnabled());
        if (isEnabled()) {
            mIncomingCallSwitch.setChecked(!incomingCallSilent);
            mIncomingCallSwitch.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
        } else {
            mIncomingCallSwitch.setChecked(false);
            mIncomingCallSwitch.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
        }
        mBlockClickEvents = false;
    }

    /**
     * Returns the live list that backs the adapter.
     */
    public ArrayList<Item> getItems() {
        return mItems;
    }

    /**
     * Plain holder filled by the controller. isSilent is stored as given and inverted only when it
     * is shown.
     */
    static class ChimeItem {
        String chimeID;
        String chimeName;
        boolean isSilent;

        public ChimeItem(String chimeID, String chimeName, boolean isSilent) {
            this.chimeID = chimeID;
            this.chimeName = chimeName;
            this.isSilent = isSilent;
        }
    }

}
