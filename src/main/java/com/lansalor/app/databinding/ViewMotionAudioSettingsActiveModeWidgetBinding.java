/*
 * Binds the active-mode widget layout, whose root is a ConstraintLayout containing an ImageView
 * and an ArloTextView. Callers either use an inflate overload or call bind on an existing root,
 * and both paths end in bind. bind resolves activeModeImage and then activeModeNameText, and
 * returns an instance only when both are found. The binding keeps only these view references and
 * holds no other state.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ViewMotionAudioSettingsActiveModeWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activeModeImage;

  @NonNull
  public final ArloTextView activeModeNameText;

  private ViewMotionAudioSettingsActiveModeWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activeModeImage, @NonNull ArloTextView activeModeNameText) {
    this.rootView = rootView;
    this.activeModeImage = activeModeImage;
    this.activeModeNameText = activeModeNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container and is left unattached.
   */
  @NonNull
  public static ViewMotionAudioSettingsActiveModeWidgetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMotionAudioSettingsActiveModeWidgetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the widget's root, not parent, so bind gets the view it
    // expects.
    View root = inflater.inflate(R.layout.view_motion_audio_settings_active_mode_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to ConstraintLayout at the end, so a root of another type fails with
   * ClassCastException only after both lookups succeed.
   */
  @NonNull
  public static ViewMotionAudioSettingsActiveModeWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = R.id.activeModeImage;
      ImageView activeModeImage = ViewBindings.findChildViewById(rootView, id);
      if (activeModeImage == null) {
        break missingId;
      }

      id = R.id.activeModeNameText;
      ArloTextView activeModeNameText = ViewBindings.findChildViewById(rootView, id);
      if (activeModeNameText == null) {
        break missingId;
      }

      return new ViewMotionAudioSettingsActiveModeWidgetBinding((ConstraintLayout) rootView,
          activeModeImage, activeModeNameText);
    }
    // If activeModeNameText is absent, id still holds R.id.activeModeNameText from the second
    // step, so the message names that id and not activeModeImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
