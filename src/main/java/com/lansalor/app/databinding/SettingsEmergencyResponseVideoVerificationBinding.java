/*
 * Holds typed references for the video verification settings screen under a ConstraintLayout root.
 * These are a toolbar, an included alert card bound as AlertCardBinding, a FrameLayout header, a
 * ListView and a progress bar. bind checks the five children in a fixed order, binds the card as
 * soon as its root is found, and constructs the object only after all five exist. The first
 * missing id ends the attempt with a NullPointerException naming it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsEmergencyResponseVideoVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * A nested binding rather than a View; the card's views are reached through that object.
   */
  @NonNull
  public final AlertCardBinding banner;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ListView settingsListview;

  @NonNull
  public final ProgressBar settingsProgressBar;

  private SettingsEmergencyResponseVideoVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AlertCardBinding banner,
      @NonNull FrameLayout header, @NonNull ListView settingsListview,
      @NonNull ProgressBar settingsProgressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.banner = banner;
    this.header = header;
    this.settingsListview = settingsListview;
    this.settingsProgressBar = settingsProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmergencyResponseVideoVerificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmergencyResponseVideoVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take that container's layout params; the manual
    // addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.settings_emergency_response_video_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmergencyResponseVideoVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // Runs before header is looked up, so the card is bound even if a later lookup then fails
      // and the whole attempt is discarded.
      AlertCardBinding bindingBanner = AlertCardBinding.bind(banner);

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      ListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      // The progress bar is looked up last, so it is reported missing only when the other four
      // were found.
      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      return new SettingsEmergencyResponseVideoVerificationBinding((ConstraintLayout) rootView,
          arloToolbar, bindingBanner, header, settingsListview, settingsProgressBar);
    }
    // For example, with the header absent, id still holds R.id.header, so the message ends with
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
