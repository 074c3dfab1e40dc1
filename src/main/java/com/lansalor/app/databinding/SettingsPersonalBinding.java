/*
 * Gives typed access to the personal settings screen's toolbar, list and progress bar. Both
 * inflate methods inflate the layout and then hand the root to bind, and callers holding an
 * inflated root can call bind directly. bind looks up every required child by ID and builds an
 * instance only when all three are found. A missing view fails at once with an exception naming
 * its resource.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Instances come only from bind through the private constructor, so every public view field is
 * non-null once an object exists.
 */
public final class SettingsPersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ListView listviewSettingsPersonal;

  @NonNull
  public final ProgressBar progressBar;

  private SettingsPersonalBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ListView listviewSettingsPersonal,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listviewSettingsPersonal = listviewSettingsPersonal;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater take layout parameters from it
    // without adding the view. Attaching happens on the next line instead, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.settings_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPersonalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID before the lookup, so after a break id holds the first missing view
    // in this order. For example, with the toolbar present but the list absent, the exception
    // names the list's ID.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listview_settings_personal;
      ListView listviewSettingsPersonal = ViewBindings.findChildViewById(rootView, id);
      if (listviewSettingsPersonal == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new SettingsPersonalBinding((LinearLayout) rootView, arloToolbar,
          listviewSettingsPersonal, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
