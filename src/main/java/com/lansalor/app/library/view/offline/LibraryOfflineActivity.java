/*
 * Shows the library offline by hosting a LibraryNewFragment in the tabcontent container, with
 * Settings and Logout hidden from the menu. The filter is shown again on resume and whenever the
 * menu is built, and back closes the screen unless selection mode is active.
 */
package com.lansalor.app.library.view.offline;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;

import com.lansalor.app.R;
import com.lansalor.app.library.LibraryNewFragment;
import com.lansalor.app.library.view.LibraryBaseActivity;

public class LibraryOfflineActivity extends LibraryBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_library_offline);

        // The fragment is added on first creation only (after recreation it is restored from saved
        // state), and is looked up by LibraryNewFragment.TAG.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction()
                    .add(R.id.tabcontent, Fragment.instantiate(this, LibraryNewFragment.class.getName()), LibraryNewFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onShowFilter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // hide Settings and Logout buttons
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);

        onShowFilter();

        // Returning true lets the trimmed menu be displayed.
        return true;
    }

    @Override
    public void onBackPressed() {
        // In selection mode back goes to the inherited handling; otherwise the activity is
        // finished directly.
        if (isSelectionMode)
        {
            super.onBackPressed();
        }
        else
        {
            finish();
        }
    }

}
