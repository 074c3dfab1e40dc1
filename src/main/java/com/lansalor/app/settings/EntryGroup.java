/*
 * Keeps a group of EntryItemSwitch entries in which exactly one switch stays on. activate attaches
 * a checked-change listener to each switch whose own group number matches. onToggle either moves
 * the "on" state to the switched item or forces the current item back on when it is switched off.
 * The adapter refresh is posted to the main looper so it runs after the switch callback returns.
 */
package com.lansalor.app.settings;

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

    public EntryGroup(Integer group, EntryAdapter adapter, ISwitchClicked switchClicked) {
        this.group = group;
        this.adapter = adapter;
        this.switchClickListener = switchClicked;
    }

    public Integer getGroup() {
        return group;
    }

    public EntryAdapter getAdapter() {
        return adapter;
    }

    public void activate(final CustomSwitch mySwitch, EntryItemSwitch entryItemSwitch, boolean isSelected) {
        // Matching uses the switch view's group, not the item's, and the group field is unboxed,
        // so it must be non-null.
        if (mySwitch == null || mySwitch.getGroup() == null || mySwitch.getGroup().intValue() != group.intValue()) {
            return;
        }

        mySwitch.setOnCheckedChangeListener(new MyChangeListener(entryItemSwitch));

        if (isSelected) {
            this.currentItem = entryItemSwitch;
        }
    }

    public void onToggle(EntryItemSwitch newItemSwitch, boolean isChecked) {
        // currentItem is dereferenced in both branches, so activate must have recorded a selected
        // item before any toggle. Turning item B on while A is current switches A off and makes B
        // current.
        if (isChecked) {
            currentItem.setSwitchOn(false);

            currentItem = newItemSwitch;
            newItemSwitch.setSwitchOn(true);
        } else {
            // for now one of them have to be ON, so cannot uncheck the one which is currently selected
            currentItem.setSwitchOn(true);
        }
        // Fires in both branches with the toggled item, even when switching it off was refused.
        if (switchClickListener != null) {
            switchClickListener.onSwitchClick(newItemSwitch);
        }
        delayedToggle();
    }

    void delayedToggle() {
        // A zero delay still posts to the queue, deferring notifyDataSetChanged until the current
        // checked-change callback has finished instead of rebinding rows inside it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();

            }
        }, 0);
    }

    public EntryItemSwitch getCurrentActive() {
        return currentItem;
    }

    class MyChangeListener implements CompoundButton.OnCheckedChangeListener {

        EntryItemSwitch itemSwitch;

        public MyChangeListener(EntryItemSwitch i) {
            itemSwitch = i;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            onToggle(itemSwitch, isChecked);
        }
    }
}
