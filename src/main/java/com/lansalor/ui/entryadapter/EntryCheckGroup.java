/*
 * Keeps single selection among the check items of one group, like radio buttons. activate attaches
 * a click listener to each matching row's image and can mark the current item. A click goes
 * through onCheck, which deselects the previous item, selects the new one, tells the listener and
 * refreshes the whole adapter.
 */
package com.lansalor.ui.entryadapter;

import android.view.View;
import android.widget.ImageView;

public class EntryCheckGroup {
    private final Integer group;
    private final EntryAdapter adapter;
    private EntryItemCheck currentItem;
    private final ICheckClickedListener checkClickedListener;
    private boolean noEdit = false;

    public EntryCheckGroup(Integer group, EntryAdapter adapter, ICheckClickedListener checkClickedListener) {
        this.group = group;
        this.adapter = adapter;
        this.checkClickedListener = checkClickedListener;
    }

    public Integer getGroup() {
        return group;
    }

    public boolean activate(ImageView imageView, EntryItemCheck item, boolean isCurrent) {
        // Group ids are boxed Integers, so they are compared by int value; a null item or null
        // item group returns false, telling the caller no listener was attached.
        if (item == null || item.getGroup() == null || item.getGroup().intValue() != group.intValue()) {
            return false;
        }

        imageView.setOnClickListener(new MyChangeListener(item));

        // Recording the current item here sets neither its selected flag nor calls the listener or
        // the adapter.
        if (isCurrent) {
            currentItem = item;
        }

        return true;
    }

    public void selectNone() {
        currentItem = null;
    }

    public void onCheck(EntryItemCheck item) {

        // This reads as (same item and already selected) or noEdit: every click is ignored while
        // noEdit is set, and re-clicking the selected item does nothing; item must not be null.
        if (item.equals(currentItem) && currentItem.isSelected || noEdit) return;

        if (currentItem != null) {
            currentItem.setSelected(false);
        }

        currentItem = item;
        currentItem.setSelected(true);

        if (checkClickedListener != null) {
            checkClickedListener.onCheckClick(item);
        }

        adapter.notifyDataSetChanged();
    }


    public EntryItemCheck getCurrentActive() {
        return currentItem;
    }

    /**
     * Unlike onCheck, this ignores noEdit and skips the listener; a null item throws at
     * setSelected.
     */
    public void setCurrentActive(EntryItemCheck item) {
        if (currentItem != null) {
            currentItem.setSelected(false);
        }
        currentItem = item;
        currentItem.setSelected(true);

        adapter.notifyDataSetChanged();
    }

    class MyChangeListener implements View.OnClickListener {
        EntryItemCheck itemCheck;

        public MyChangeListener(EntryItemCheck itemCheck) {
            this.itemCheck = itemCheck;
        }

        @Override
        public void onClick(View v) {
            onCheck(itemCheck);
        }
    }

    public boolean isNoEdit() {
        return noEdit;
    }

    public void setNoEdit(boolean noEdit) {
        this.noEdit = noEdit;
    }
}
