/*
 * Tracks taps and long presses on string item ids, switching between plain click mode and
 * selection mode. A long press turns selection mode on, reports that, then handles the id like a
 * tap. In selection mode, taps toggle ids in the selected list (or replace it in single-selection
 * mode) and report through the selected listener. Outside selection mode, taps go to the clicked
 * listener. removeAllSelections leaves selection mode and empties the list; any listener may be
 * null.
 */
package com.lansalor.app.settings.faces.base;

import java.util.ArrayList;

public class ClickEventController {
    private OnItemSelectionActivatedListener onItemSelectionActivatedListener;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickedListener onItemClickedListener;
    private boolean isSelectionActivated = false;
    /**
     * When true, at most one id is selected at a time, and tapping the selected id again keeps it
     * selected.
     */
    private boolean isSingleSelection = false;

    private ArrayList<String> selectedItems = new ArrayList<>();

    public ClickEventController(OnItemSelectionActivatedListener onItemSelectionActivatedListener,
                                OnItemSelectedListener onItemSelectedListener,
                                OnItemClickedListener onItemClickedListener) {
        this.onItemSelectionActivatedListener = onItemSelectionActivatedListener;
        this.onItemSelectedListener = onItemSelectedListener;
        this.onItemClickedListener = onItemClickedListener;
    }

    public ClickEventController(boolean isSingleSelection,
                                OnItemSelectionActivatedListener onItemSelectionActivatedListener,
                                OnItemSelectedListener onItemSelectedListener,
                                OnItemClickedListener onItemClickedListener) {
        this.onItemSelectionActivatedListener = onItemSelectionActivatedListener;
        this.onItemSelectedListener = onItemSelectedListener;
        this.onItemClickedListener = onItemClickedListener;
        this.isSingleSelection = isSingleSelection;
    }

    /**
     * In single mode with [a] selected, tapping b gives [b], and tapping b again leaves [b]. In
     * multi mode, that second tap removes b.
     */
    public void processItem(String itemId) {
        if (isSelectionActivated) {
            if (selectedItems.contains(itemId)) {
                if (!isSingleSelection) {
                    selectedItems.remove(itemId);
                }
            } else {
                if (isSingleSelection) {
                    selectedItems.clear();
                }
                selectedItems.add(itemId);
            }
            // Fires even when the list did not change, such as a repeat tap in single mode, so
            // callers should re-read state rather than assume a toggle.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(itemId);
            }
        } else {
            if (onItemClickedListener != null) {
                onItemClickedListener.onItemClicked(itemId);
            }
        }
    }

    /**
     * Selection mode is switched on first so the tap below counts as a selection. A long press on
     * an unselected id selects it; on a selected id in multi mode, it unselects it.
     */
    public void processItemWithLongClick(String itemId) {
        isSelectionActivated = true;
        if (onItemSelectionActivatedListener != null) {
            onItemSelectionActivatedListener.onSelectionActivatedStatusChange(true);
        }
        processItem(itemId);
    }

    public boolean contains(String itemId) {
        return selectedItems.contains(itemId);
    }

    public void removeAllSelections(){
        isSelectionActivated = false;
        // The listener is told false even if selection mode was already off.
        selectedItems = new ArrayList<>();
        if (onItemSelectionActivatedListener != null) {
            onItemSelectionActivatedListener.onSelectionActivatedStatusChange(isSelectionActivated);
        }
    }

    public boolean isSelectionActivated() {
        return isSelectionActivated;
    }

    public interface OnItemSelectionActivatedListener {
        void onSelectionActivatedStatusChange(boolean isSelectionActivated);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String id);
    }

    public interface OnItemClickedListener {
        void onItemClicked(String id);
    }
}
