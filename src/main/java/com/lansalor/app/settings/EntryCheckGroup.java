/*
 * Keeps a radio-style single selection among EntryItemCheck entries that share one group number.
 * activate binds a click listener to each matching check view and records the item passed in as
 * selected. A click goes to onCheck, which deselects the previous item, selects the new one,
 * notifies the listener and refreshes the adapter. noEdit blocks click-driven changes but not
 * setCurrentActive.
 */
package com.lansalor.app.settings;

import android.view.View;
import android.widget.ImageView;

public class EntryCheckGroup {
    private final Integer group;
    private final EntryAdapter adapter;
    private final ICheckClickedListener checkClickedListener;
    private EntryItemCheck currentItem;
    private boolean noEdit = false;

    public EntryCheckGroup(Integer group, EntryAdapter adapter, ICheckClickedListener checkClickedListener) {
        this.group = group;
        this.adapter = adapter;
        this.checkClickedListener = checkClickedListener;
    }

    public Integer getGroup() {
        return group;
    }

    public boolean activate(final ImageView checkView, EntryItemCheck entryItemCheck, boolean isSelected) {
        // For a group of 2, an item in group 3 or with no group returns false and gets no
        // listener. The group field is unboxed here, so it must not be null.
        if (entryItemCheck == null || entryItemCheck.getGroup() == null || entryItemCheck.getGroup().intValue() != group.intValue()) {
            return false;
        }

        checkView.setOnClickListener(new MyChangeListener(entryItemCheck));

        if (isSelected) {
            this.currentItem = entryItemCheck;
        }

        return true;
    }

    /**
     * Drops the reference only; the item's own selected flag is not cleared.
     */
    public void selectNone() {
        this.currentItem = null;
    }

    public void onCheck(EntryItemCheck newItemCheck) {
        // This reads as (same item and already selected) or noEdit. Clicking the current, selected
        // item does nothing and does not notify the listener again, and noEdit blocks every click.
        if (newItemCheck.equals(currentItem) && currentItem.isSelected || noEdit) {
            return;
        }

        if (currentItem != null) {
            currentItem.setSelected(false);
        }

        currentItem = newItemCheck;
        newItemCheck.setSelected(true);

        if (checkClickedListener != null) {
            checkClickedListener.onCheckClick(newItemCheck);
        }

        // Redraws all rows so both the old and the new item show their new check state.
        adapter.notifyDataSetChanged();
    }

    public EntryItemCheck getCurrentActive() {
        return currentItem;
    }

    /**
     * Skips the noEdit check and the click listener. The argument must not be null because
     * setSelected is called on it.
     */
    public void setCurrentActive(EntryItemCheck currentItem) {
        if (this.currentItem != null) {
            this.currentItem.setSelected(false);
        }
        this.currentItem = currentItem;
        currentItem.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    public boolean isNoEdit() {
        return noEdit;
    }

    public void setNoEdit(boolean noEdit) {
        this.noEdit = noEdit;
    }

    class MyChangeListener implements View.OnClickListener {
        EntryItemCheck itemCheck;

        public MyChangeListener(EntryItemCheck i) {
            itemCheck = i;
        }

        @Override
        public void onClick(View view) {
            onCheck(itemCheck);
        }
    }
}
