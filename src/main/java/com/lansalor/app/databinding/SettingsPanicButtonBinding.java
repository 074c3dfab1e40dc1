/*
 * Builds a typed holder for the settings_panic_button layout, with a ConstraintLayout root and
 * five required children: a toolbar, an entry item, a list, a progress bar and a title text view.
 * inflate produces the view tree and hands its root to bind. bind resolves the five ids in order
 * and either returns a fully filled holder or throws for the first id it could not find. Nothing
 * is shared between instances; each holder only keeps the references found in its own tree.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.EntryItemView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsPanicButtonBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; this is the view bind was given, not a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final EntryItemView panicDuration;

  @NonNull
  public final ListView settingsListview;

  @NonNull
  public final ProgressBar settingsProgressBar;

  @NonNull
  public final ArloTextView title;

  /**
   * All six references arrive already checked by bind, so the holder never contains a null view.
   */
  private SettingsPanicButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull EntryItemView panicDuration,
      @NonNull ListView settingsListview, @NonNull ProgressBar settingsProgressBar,
      @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.panicDuration = panicDuration;
    this.settingsListview = settingsListview;
    this.settingsProgressBar = settingsProgressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPanicButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); without a parent the root's own layout params
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPanicButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning parent, so bind receives the layout root that it
    // must search and cast.
    View root = inflater.inflate(R.layout.settings_panic_button, parent, false);
    // addView runs on parent without a null check, so callers that pass true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPanicButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup overwrites id before searching, so after a break the variable points at the view
    // that was missing and not at an earlier one.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.panicDuration;
      EntryItemView panicDuration = ViewBindings.findChildViewById(rootView, id);
      if (panicDuration == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      ListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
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

      // The cast requires the bound view to be the ConstraintLayout root of this layout; a
      // different type fails here with ClassCastException.
      return new SettingsPanicButtonBinding((ConstraintLayout) rootView, arloToolbar, panicDuration,
          settingsListview, settingsProgressBar, title);
    }
    // With every other view present but no settings_progress_bar, id equals
    // R.id.settings_progress_bar, and the message ends in package:id/settings_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
