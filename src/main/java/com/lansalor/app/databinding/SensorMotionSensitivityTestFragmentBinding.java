/*
 * Binds a motion sensitivity test screen: a ConstraintLayout root with a toolbar, a title, an
 * image, a note, a settings list and a status card with header and message text views. Both
 * inflate overloads reach bind, which looks up all eight children by id in a fixed order and
 * constructs the binding only when each one is found. The fields are final, so a binding stays
 * tied to the views it was built from.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.card.MaterialCardView;

public final class SensorMotionSensitivityTestFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ArloTextView note;

  /**
   * Settings list of the project's AutoHeightListView type, exposed as is; no adapter is set here.
   */
  @NonNull
  public final AutoHeightListView settings;

  /**
   * Card bound as status; statusHeader and statusMessage are found by their own ids, not through
   * this card.
   */
  @NonNull
  public final MaterialCardView status;

  @NonNull
  public final TextView statusHeader;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final ArloTextView title;

  @NonNull
  public final ArloToolbar toolbar;

  private SensorMotionSensitivityTestFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mainImage, @NonNull ArloTextView note,
      @NonNull AutoHeightListView settings, @NonNull MaterialCardView status,
      @NonNull TextView statusHeader, @NonNull TextView statusMessage, @NonNull ArloTextView title,
      @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.mainImage = mainImage;
    this.note = note;
    this.settings = settings;
    this.status = status;
    this.statusHeader = statusHeader;
    this.statusMessage = statusMessage;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorMotionSensitivityTestFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SensorMotionSensitivityTestFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater; a given parent only supplies layout params unless
    // attachToParent is true, and true also requires parent to be non-null.
    View root = inflater.inflate(R.layout.sensor_motion_sensitivity_test_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SensorMotionSensitivityTestFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups run from mainImage to toolbar; if only toolbar is missing, seven succeed and
    // the exception names toolbar, while a missing mainImage stops the search at once.
    missingId: {
      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.note;
      ArloTextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.settings;
      AutoHeightListView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.status;
      MaterialCardView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusHeader;
      TextView statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

      id = R.id.statusMessage;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast last, so a wrong root type surfaces as a ClassCastException only after
      // all eight ids resolve.
      return new SensorMotionSensitivityTestFragmentBinding((ConstraintLayout) rootView, mainImage,
          note, settings, status, statusHeader, statusMessage, title, toolbar);
    }
    // The message joins the fixed prefix with the resource name of the id that broke out of the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
