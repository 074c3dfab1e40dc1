/*
 * Base activity for library screens that keeps the options-menu filter, select-all and
 * deselect-all items in step with selection mode and the filter state. Menu item fields stay null
 * until onCreateOptionsMenu runs, so each visibility method checks its item first and does nothing
 * before the menu exists. Filter changes from the filter dialog go to the registered listener and
 * then refresh the menu. Selection-mode changes from the adapter also refresh it. Select-all and
 * deselect-all taps go to the selection action listener when one is set.
 */
package com.lansalor.app.library.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lansalor.app.R;
import com.lansalor.app.camera.FilterDialogFragment;
import com.lansalor.app.camera.HistoryAdapter;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.model.IntegrityUtilsKt;
import com.lansalor.logger.ArloLog;

public class LibraryBaseActivity extends RequestPermissionsCompatActivity implements LibFilter.OnFilterUpdateListener, HistoryAdapter.OnSelectionChangeListener {
    private static final String TAG = "com.lansalor.app.library.view.LibraryBaseActivity";

    private LibFilter.OnFilterUpdateListener onFilterUpdateListener;
    private OnLibrarySelectionActionListener onLibrarySelectionActionListener;

    MenuItem menuItemFilter = null;
    MenuItem menuItemSelectAll = null;
    MenuItem menuItemDeselectAll = null;
    MenuItem menuItemMultipleAction = null;
    /**
     * Written by onSelectionModeChanged and read by updateMenuActions and onShowFilter to decide
     * which menu items show.
     */
    public boolean isSelectionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the data-model integrity check before super.onCreate, so it happens ahead of
        // anything the superclass does during creation.
        IntegrityUtilsKt.checkDataModelIntegrity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_new_style, menu);
        // findItem returns null for an id missing from the inflated menu, which is why later
        // methods test these fields before use.
        menuItemFilter = menu.findItem(R.id.action_filter);
        menuItemSelectAll = menu.findItem(R.id.action_select_all);
        menuItemDeselectAll = menu.findItem(R.id.action_deselect_all);
        menuItemMultipleAction = menu.findItem(R.id.action_multiple);
        return true;
    }

    @Override
    public void onFilterUpdate() {
        if (onFilterUpdateListener != null) {
            onFilterUpdateListener.onFilterUpdate();
        }
        // The refresh comes after the listener runs, so the filter icon reflects the filter as it
        // stands after the update.
        updateMenuActions();
    }

    @Override
    public void onHideFilter() {
        if (menuItemFilter != null) {
            menuItemFilter.setVisible(false);
        }
    }

    @Override
    public void onShowFilter() {
        if (menuItemFilter != null) {
            updateMenuActions();
            // The menu is refreshed first and then visibility is reapplied, so the filter item
            // stays hidden while selection mode is on.
            menuItemFilter.setVisible(!isSelectionMode);
        }
    }

    public void setOnFilterUpdateListener(LibFilter.OnFilterUpdateListener onFilterUpdateListener) {
        this.onFilterUpdateListener = onFilterUpdateListener;
    }

    public void setOnLibrarySelectionActionListener(OnLibrarySelectionActionListener listener) {
        this.onLibrarySelectionActionListener = listener;
    }

    @Override
    public void onSelectionModeChanged(boolean isOn) {
        this.isSelectionMode = isOn;
        updateMenuActions();
    }

    @Override
    public void onRecordingSelected(DayRecordingItem recordingItem, boolean actionOn) {
    }

    /**
     * updateMenuActions never touches this item, so its visibility changes only through this
     * method and onShowMultipleAction.
     */
    public void onHideMultipleAction() {
        if (menuItemMultipleAction != null) {
            menuItemMultipleAction.setVisible(false);
        }
    }

    public void onShowMultipleAction() {
        if (menuItemMultipleAction != null) {
            menuItemMultipleAction.setVisible(true);
        }
    }

    private void updateMenuActions() {
        // Only the filter item is null-checked, and the others are then used directly, so all of
        // them must come from the same inflated menu.
        if (menuItemFilter == null) {
            return;
        }
        if (isSelectionMode) {
            menuItemFilter.setVisible(false);
            menuItemDeselectAll.setVisible(true);
            menuItemSelectAll.setVisible(true);
        } else {
            menuItemDeselectAll.setVisible(false);
            menuItemSelectAll.setVisible(false);
            menuItemFilter.setVisible(true);
            // The icon is ic_filter_1 only when a filter object exists and reports isFilterSet. It
            // is ic_filter_0 otherwise, including when getLibFilter returns null.
            LibFilter newFilter = AppSingleton.getInstance().getLibFilter();
            if (newFilter != null && newFilter.isFilterSet()) {
                menuItemFilter.setIcon(R.drawable.ic_filter_1);
            } else {
                menuItemFilter.setIcon(R.drawable.ic_filter_0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            AppSingleton.getInstance().sendEventGA("Library", "Filter", null);
            try {
                FilterDialogFragment filterDialog = new FilterDialogFragment();
                // The dialog reports back to this activity, so its updates pass through
                // onFilterUpdate and then refresh the menu.
                filterDialog.setOnFilterUpdateListener(this);
                filterDialog.show(getSupportFragmentManager(), FilterDialogFragment.TAG);
            } catch (Throwable t) {
                ArloLog.e(TAG, "Error Bringing up Filter Dialog", t);
            }

        } else if (item.getItemId() == R.id.action_deselect_all) {
            onDeselectAll();
        } else if (item.getItemId() == R.id.action_select_all) {
            onSelectAll();
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    private void onSelectAll() {
        if (onLibrarySelectionActionListener != null) {
            onLibrarySelectionActionListener.onSelectAll();
        }
    }

    private void onDeselectAll() {
        if (onLibrarySelectionActionListener != null) {
            onLibrarySelectionActionListener.onDeselectAll();
        }
    }
}
