package com.lansalor.app.settings.adapters;

/**
 * Lets gesture handling move or remove list rows by position.
 */
public interface TouchItemHelperAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
