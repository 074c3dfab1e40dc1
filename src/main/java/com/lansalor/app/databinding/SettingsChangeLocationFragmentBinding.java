/*
 * Binds the settings_change_location_fragment layout, whose root is a LinearLayout, to a toolbar,
 * two TextViews and a RecyclerView. Every creation path goes through bind, which looks up the four
 * views in field order and fails with a NullPointerException naming the first ID it cannot find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

/**
 * The public fields are final and set once, so a binding is tied to the single view tree it was
 * built from.
 */
public final class SettingsChangeLocationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final TextView settingsDescription;

  @NonNull
  public final RecyclerView settingsListview;

  @NonNull
  public final TextView settingsSubtitle;

  private SettingsChangeLocationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull TextView settingsDescription,
      @NonNull RecyclerView settingsListview, @NonNull TextView settingsSubtitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsDescription = settingsDescription;
    this.settingsListview = settingsListview;
    this.settingsSubtitle = settingsSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsChangeLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsChangeLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_change_location_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsChangeLocationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      // findChildViewById returns null instead of throwing when nothing matches, which is why each
      // result is tested before moving on.
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_description;
      TextView settingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsDescription == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      RecyclerView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.settings_subtitle;
      TextView settingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubtitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root makes this cast throw ClassCastException.
      return new SettingsChangeLocationFragmentBinding((LinearLayout) rootView, arloToolbar,
          settingsDescription, settingsListview, settingsSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name rather than the raw integer ID, so the failing
    // view can be found in the layout by name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
