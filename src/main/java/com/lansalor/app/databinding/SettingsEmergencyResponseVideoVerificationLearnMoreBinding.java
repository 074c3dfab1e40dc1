/*
 * Holds typed references for the video verification learn-more screen: a toolbar plus a title and
 * a body text view inside a FrameLayout root. Either inflate overload produces the tree and passes
 * it to bind. bind finds the three children and builds the binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsEmergencyResponseVideoVerificationLearnMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView videoVerificationSettingsLearnMoreBody;

  @NonNull
  public final ArloTextView videoVerificationSettingsLearnMoreTitle;

  /**
   * Private, so an instance only comes from bind after its three lookups succeed.
   */
  private SettingsEmergencyResponseVideoVerificationLearnMoreBinding(@NonNull FrameLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView videoVerificationSettingsLearnMoreBody,
      @NonNull ArloTextView videoVerificationSettingsLearnMoreTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.videoVerificationSettingsLearnMoreBody = videoVerificationSettingsLearnMoreBody;
    this.videoVerificationSettingsLearnMoreTitle = videoVerificationSettingsLearnMoreTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmergencyResponseVideoVerificationLearnMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied as layout params, and the view
    // stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmergencyResponseVideoVerificationLearnMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_emergency_response_video_verification_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmergencyResponseVideoVerificationLearnMoreBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // The body is checked before the title, so with both absent the error names the body id.
      id = R.id.video_verification_settings_learn_more_body;
      ArloTextView videoVerificationSettingsLearnMoreBody = ViewBindings.findChildViewById(rootView, id);
      if (videoVerificationSettingsLearnMoreBody == null) {
        break missingId;
      }

      id = R.id.video_verification_settings_learn_more_title;
      ArloTextView videoVerificationSettingsLearnMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoVerificationSettingsLearnMoreTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException after all
      // lookups have passed.
      return new SettingsEmergencyResponseVideoVerificationLearnMoreBinding((FrameLayout) rootView,
          arloToolbar, videoVerificationSettingsLearnMoreBody,
          videoVerificationSettingsLearnMoreTitle);
    }
    // Looks up the name of the id set just before the break; getResourceName throws its own
    // not-found exception if that id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
