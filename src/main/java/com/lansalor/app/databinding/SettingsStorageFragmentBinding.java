/*
 * Provides typed access to a toolbar, an auto-height list and a text view inside a LinearLayout
 * root. Whichever entry point a caller uses, bind searches for all three children and constructs
 * the binding only when none is missing, throwing otherwise.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsStorageFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsListview;

  /**
   * Bound like the other fields: bind throws if it is absent from the layout, whether or not it is
   * visible.
   */
  @NonNull
  public final TextView storageNotInsertedWarning;

  private SettingsStorageFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsListview,
      @NonNull TextView storageNotInsertedWarning) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsListview = settingsListview;
    this.storageNotInsertedWarning = storageNotInsertedWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsStorageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsStorageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params only; attaching happens separately below
    // and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.settings_storage_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsStorageFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A miss at any step exits with id still set to that step. Example: a layout with arlo_toolbar
    // and settings_listview but no storageNotInsertedWarning exits on the third lookup with id =
    // R.id.storageNotInsertedWarning.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.storageNotInsertedWarning;
      TextView storageNotInsertedWarning = ViewBindings.findChildViewById(rootView, id);
      if (storageNotInsertedWarning == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the root passed to bind must be a LinearLayout
      // or this cast throws.
      return new SettingsStorageFragmentBinding((LinearLayout) rootView, arloToolbar,
          settingsListview, storageNotInsertedWarning);
    }
    // Turns the id of the first absent view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
