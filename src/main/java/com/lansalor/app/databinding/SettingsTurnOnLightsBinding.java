/*
 * Provides typed fields for the views of the settings_turn_on_lights layout under a
 * ConstraintLayout root: a toolbar, a RecyclerView, a progress bar and a title text. inflate
 * builds the layout and passes its root to bind, which returns a binding only after finding all
 * four children.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsTurnOnLightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ProgressBar settingsProgressBar;

  @NonNull
  public final ArloTextView title;

  /**
   * Private so that instances are built only by bind, once each view has been found.
   */
  private SettingsTurnOnLightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull RecyclerView recycler,
      @NonNull ProgressBar settingsProgressBar, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.recycler = recycler;
    this.settingsProgressBar = settingsProgressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTurnOnLightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTurnOnLightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attach is false. The root is added by addView only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_turn_on_lights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTurnOnLightsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null ends the block with id still set to that view's id. If
    // R.id.recycler is missing, for example, the block breaks at the second step, and
    // settings_progress_bar and title are never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SettingsTurnOnLightsBinding((ConstraintLayout) rootView, arloToolbar, recycler,
          settingsProgressBar, title);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
