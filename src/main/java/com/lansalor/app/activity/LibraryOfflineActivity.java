/*
 * Hosts the library fragment in its own screen with the settings and logout items hidden, and
 * shows the filter item on resume and whenever the menu is rebuilt.
 */
package com.lansalor.app.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;

import com.lansalor.app.R;
import com.lansalor.app.library.LibraryNewFragment;

public class LibraryOfflineActivity extends LibraryBaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_library_offline);

    // Adds the fragment only on a fresh start; after recreation the restored fragment is reused,
    // so no second copy is added.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .add(R.id.tabcontent,
              Fragment.instantiate(this, LibraryNewFragment.class.getName()),
              LibraryNewFragment.TAG)
          .commit();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    onShowFilter();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    menu.findItem(R.id.action_settings).setVisible(false);
    menu.findItem(R.id.action_logout).setVisible(false);

    onShowFilter();

    return true;
  }

  /**
   * In selection mode the base class leaves selection mode; otherwise the activity finishes
   * directly.
   */
  @Override public void onBackPressed() {
    if (isSelectionMode) {
      super.onBackPressed();
    } else {
      finish();
    }
  }
}
