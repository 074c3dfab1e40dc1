/*
 * Keeps the library toolbar in step with two kinds of change: filter updates and a list's
 * selection mode. Menu items are looked up once, when the options menu is built. Until then they
 * are null, and the show and hide methods only record flags or do nothing. updateMenuActions swaps
 * between the filter item and the select-all/deselect-all pair, and picks the filter icon from the
 * shared filter held by AppSingleton. Menu taps and back presses are passed to the fragment
 * registered under LibraryNewFragment.TAG.
 */
package com.lansalor.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lansalor.app.R;
import com.lansalor.app.camera.FilterDialogFragment;
import com.lansalor.app.camera.HistoryAdapter;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.library.LibraryNewFragment;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.AppSingleton;

public class LibraryBaseActivity extends SharingActivity
    implements LibFilter.OnFilterUpdateListener, HistoryAdapter.OnSelectionChangeListener {

  /**
   * These stay null until onCreateOptionsMenu runs, so every method that touches them first checks
   * menuItemFilter or the item itself.
   */
  MenuItem menuItemFilter = null;
  MenuItem menuItemSelectAll = null;
  MenuItem menuItemDeselectAll = null;
  MenuItem menuItemMultipleAction = null;
  /**
   * True while the list is in multi-select; it is set only through onSelectionModeChanged.
   */
  boolean isSelectionMode = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private LibFilter.OnFilterUpdateListener onFilterUpdateListener;
  /**
   * Holds the requested visibility of the multiple-action item so that a menu built later still
   * applies it; it defaults to false, so the item starts hidden.
   */
  private boolean isMultipleActionShouldBeEnabled;

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_new_style, menu);

    menuItemFilter = menu.findItem(R.id.action_filter);
    menuItemSelectAll = menu.findItem(R.id.action_select_all);
    menuItemDeselectAll = menu.findItem(R.id.action_deselect_all);
    menuItemMultipleAction = menu.findItem(R.id.action_multiple);

    // Applies whatever onShowMultipleAction or onHideMultipleAction recorded before the menu
    // existed.
    menuItemMultipleAction.setVisible(isMultipleActionShouldBeEnabled);

    return true;
  }

  /**
   * Notifies the registered listener first, then refreshes the menu so the filter icon matches the
   * new filter state.
   */
  @Override public void onFilterUpdate() {
    if (onFilterUpdateListener != null) {
      onFilterUpdateListener.onFilterUpdate();
    }
    updateMenuActions();
  }

  @Override public void onHideFilter() {
    if (menuItemFilter != null) {
      menuItemFilter.setVisible(false);
    }
  }

  @Override public void onShowFilter() {
    if (menuItemFilter == null) {
      return;
    }
    // Refreshes the icon and the selection items before showing the filter item; the visibility
    // call runs last, so it shows the filter item even when updateMenuActions has just hidden it
    // for selection mode.
    onFilterUpdate();
    menuItemFilter.setVisible(true);
  }

  public void setOnFilterUpdateListener(LibFilter.OnFilterUpdateListener onFilterUpdateListener) {
    this.onFilterUpdateListener = onFilterUpdateListener;
  }

  @Override public void onSelectionModeChanged(boolean isSelectionMode) {
    this.isSelectionMode = isSelectionMode;
    updateMenuActions();
  }

  public void onHideMultipleAction() {
    if (menuItemMultipleAction != null) {
      menuItemMultipleAction.setVisible(false);
    }
    isMultipleActionShouldBeEnabled = false;
  }

  public void onShowMultipleAction() {
    if (menuItemMultipleAction != null) {
      menuItemMultipleAction.setVisible(true);
    }
    isMultipleActionShouldBeEnabled = true;
  }

  @Override public void onRecordingSelected(DayRecordingItem item, boolean longPress) {

  }


  /**
   * A non-null menuItemFilter marks that the menu was built; the other three items come from the
   * same inflation and are used without their own checks. For example, with selection mode on,
   * filter is hidden and select/deselect are shown; with it off, the reverse holds, using
   * ic_filter_1 when a filter is set and ic_filter_0 when none is set or the shared filter is
   * null.
   */
  private void updateMenuActions() {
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

      LibFilter libFilter = AppSingleton.getInstance().getLibFilter();

      if (libFilter != null && libFilter.isFilterSet()) {
        menuItemFilter.setIcon(R.drawable.ic_filter_1);
      } else {
        menuItemFilter.setIcon(R.drawable.ic_filter_0);
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_filter) {

      AppSingleton.getInstance().sendEventGA("Library", "Filter", null);

      // Any Throwable from building or showing the dialog is logged and not rethrown, so the menu
      // tap still returns true.
      try {
        FilterDialogFragment df = new FilterDialogFragment();
        // The activity listens to the dialog, so a changed filter reaches onFilterUpdate and,
        // through it, the registered listener and the menu.
        df.setOnFilterUpdateListener(this);
        df.show(getSupportFragmentManager(), FilterDialogFragment.TAG);
      } catch (Throwable exception) {
        ArloLog.e(TAG, "Error Bringing up Filter Dialog", null, true);
        if (exception.getMessage() != null) ArloLog.e(TAG, exception.getMessage(), null, true);
      }
    } else if (item.getItemId() == R.id.action_deselect_all) {
      // Select and deselect do nothing when no fragment is registered under
      // LibraryNewFragment.TAG.
      if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(
          LibraryNewFragment.TAG) != null) {
        LibraryNewFragment fragment = (LibraryNewFragment) getSupportFragmentManager().findFragmentByTag(
            LibraryNewFragment.TAG);

        if (fragment != null) {
          fragment.onDeselectAll();
        }
      }
    } else if (item.getItemId() == R.id.action_select_all) {
      if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(
          LibraryNewFragment.TAG) != null) {
        LibraryNewFragment fragment = (LibraryNewFragment) getSupportFragmentManager().findFragmentByTag(
            LibraryNewFragment.TAG);

        if (fragment != null) {
          fragment.onSelectAll();
        }
      }
    }

    // Every item, including ones that match no branch, is reported as handled.
    return true;
  }

  /**
   * Leaves selection mode if it is active; otherwise uses the default back handling.
   */
  @Override public void onBackPressed() {
    // The flag and menu are reset through onSelectionModeChanged before the fragment is told to
    // drop its selection. super.onBackPressed is called only outside selection mode.
    if (isSelectionMode) {
      onSelectionModeChanged(false);
      LibraryNewFragment fragment =
          (LibraryNewFragment) getSupportFragmentManager().findFragmentByTag(LibraryNewFragment.TAG);
      if (fragment != null) {
        fragment.turnOffSelectionMode();
      }
    } else {
      super.onBackPressed();
    }
  }
}
