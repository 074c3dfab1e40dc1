/*
 * Binds the settings_local_storage_fragment layout, a LinearLayout root with a toolbar, eject and
 * format buttons and an AutoHeightListView, to typed fields. Either inflate overload builds the
 * tree and calls bind, which resolves the four children in field order. A binding is created only
 * when all four are found; otherwise bind throws NullPointerException naming the first absent ID.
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

public final class SettingsLocalStorageFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Both buttons are typed ArloButton; if the view under either ID is another class, bind throws
   * ClassCastException at the lookup.
   */
  @NonNull
  public final ArloButton eject;

  @NonNull
  public final ArloButton format;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsLocalStorageFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton eject, @NonNull ArloButton format,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.eject = eject;
    this.format = format;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLocalStorageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLocalStorageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout's own root because attachToRoot is false; a given parent
    // only lends layout params.
    View root = inflater.inflate(R.layout.settings_local_storage_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLocalStorageFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // Eject is checked after the toolbar and before format, so when eject and format are both
      // absent the message names eject.
      ArloButton eject = ViewBindings.findChildViewById(rootView, R.id.eject);
      if (eject == null) {
        id = R.id.eject;
        break missingId;
      }

      ArloButton format = ViewBindings.findChildViewById(rootView, R.id.format);
      if (format == null) {
        id = R.id.format;
        break missingId;
      }

      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      return new SettingsLocalStorageFragmentBinding((LinearLayout) rootView, arloToolbar, eject,
          format, settingsListview);
    }
    // Converts the failed ID to its full resource name for the message, such as package:id/format
    // when only the format button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
