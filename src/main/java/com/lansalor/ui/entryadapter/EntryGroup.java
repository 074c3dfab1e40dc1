/*
 * Keeps exactly one switch item on among the switches of one group. activate attaches a
 * checked-change listener to each switch view whose group matches and can record the current item.
 * Every change goes through onToggle, which moves the on state or turns the current item back on,
 * tells the optional listener and schedules an adapter refresh.
 */
package com.lansalor.ui.entryadapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;

import com.lansalor.ui.view.CustomSwitch;

public class EntryGroup {
    private final Integer group;
    private final EntryAdapter adapter;
    private EntryItemSwitch currentItem;
    private ISwitchClicked switchClickListener;

    public EntryGroup(Integer group, EntryAdapter adapter) {
        this.group = group;
        this.adapter = adapter;
    }

    public EntryGroup(Integer group, EntryAdapter adapter, ISwitchClicked switchClickListener) {
        this.group = group;
        this.adapter = adapter;
        this.switchClickListener = switchClickListener;
    }

    public Integer getGroup() {
        return group;
    }

    public EntryAdapter getAdapter() {
        return adapter;
    }

    public void activate(CustomSwitch switchView, EntryItemSwitch item, boolean isCurrent) {
        // The group is read from the switch view, not from the item, so an item whose view carries
        // another group gets no listener.
        if (switchView == null || switchView.getGroup() == null || switchView.getGroup().intValue() != group.intValue()) {
            return;
        }

        switchView.setOnCheckedChangeListener(new MyChangeListener(item));

        if (isCurrent) {
            currentItem = item;
        }
    }

    public void onToggle(EntryItemSwitch item, boolean isSwitchOn) {

        // currentItem must already be set through activate with isCurrent true, or setSwitchOn
        // throws. Example: with A current, turning B on switches A off and B on, making B current.
        if (isSwitchOn) {
            currentItem.setSwitchOn(false);
            currentItem = item;
            currentItem.setSwitchOn(true);
        } else {
            // the active switch cannot be turned off directly
            currentItem.setSwitchOn(true);
        }

        // The listener hears about the item even when turning it off was undone by the branch
        // above.
        if (switchClickListener != null) {
            switchClickListener.onSwitchClick(item);
        }

        delayedToggle();
    }

    /**
     * postDelayed with 0 queues the refresh as a later main-looper message, so
     * notifyDataSetChanged runs after the current checked-change callback has returned rather than
     * inside it.
     */
    void delayedToggle() {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        };
        handler.postDelayed(runnable, 0);
    }


    public EntryItemSwitch getCurrentActive() {
        return currentItem;
    }

    class MyChangeListener implements CompoundButton.OnCheckedChangeListener {
        EntryItemSwitch itemSwitch;

        public MyChangeListener(EntryItemSwitch itemSwitch) {
            this.itemSwitch = itemSwitch;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            onToggle(itemSwitch, b);
        }
    }
}
