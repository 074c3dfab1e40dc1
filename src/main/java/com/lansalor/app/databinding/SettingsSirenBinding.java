/*
 * Wraps a LinearLayout-rooted layout and exposes three required children: a toolbar, an
 * auto-height list and a button. inflate creates the tree and passes it to bind. bind also accepts
 * a tree inflated elsewhere, and it throws rather than return a binding with a missing child.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsSirenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listviewSirenSettings;

  @NonNull
  public final ArloButton settingsSirenButtonRemove;

  private SettingsSirenBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listviewSirenSettings,
      @NonNull ArloButton settingsSirenButtonRemove) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewSirenSettings = listviewSirenSettings;
    this.settingsSirenButtonRemove = settingsSirenButtonRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSirenBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the caller owns placing
    // getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSirenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added by hand below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.settings_siren, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSirenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A miss on any of the three ids exits this block with id set to that view's id. For instance,
    // a layout lacking listview_siren_settings stops after the toolbar lookup, and the error below
    // names listview_siren_settings.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listview_siren_settings;
      AutoHeightListView listviewSirenSettings = ViewBindings.findChildViewById(rootView, id);
      if (listviewSirenSettings == null) {
        break missingId;
      }

      id = R.id.settings_siren_button_remove;
      ArloButton settingsSirenButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (settingsSirenButtonRemove == null) {
        break missingId;
      }

      // All three views were found; the cast expects the root passed to bind to be a LinearLayout.
      return new SettingsSirenBinding((LinearLayout) rootView, arloToolbar, listviewSirenSettings,
          settingsSirenButtonRemove);
    }
    // Builds the message from the resource name of the id that was being searched when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
