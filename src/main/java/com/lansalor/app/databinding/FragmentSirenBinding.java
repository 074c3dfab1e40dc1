/*
 * Binds the siren screen layout to typed fields: a ConstraintLayout root holding a toolbar, two
 * titles, a device list, a duration seek bar with low and high labels, and a description text.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already inflated root to bind directly. bind resolves every child by id before
 * constructing the object. A returned binding therefore always carries all eight views, and a
 * layout lacking any of them makes bind throw instead of returning a partial binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentSirenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView cameraTitle;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final SeekBar duration;

  @NonNull
  public final ArloTextView durationTitle;

  @NonNull
  public final TextView high;

  @NonNull
  public final TextView low;

  @NonNull
  public final TextView seekbarDescription;

  private FragmentSirenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView cameraTitle,
      @NonNull RecyclerView devices, @NonNull SeekBar duration,
      @NonNull ArloTextView durationTitle, @NonNull TextView high, @NonNull TextView low,
      @NonNull TextView seekbarDescription) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.cameraTitle = cameraTitle;
    this.devices = devices;
    this.duration = duration;
    this.durationTitle = durationTitle;
    this.high = high;
    this.low = low;
    this.seekbarDescription = seekbarDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSirenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build LayoutParams from,
    // so they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSirenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which is what bind needs. Parent still supplies LayoutParams. Attaching is then done
    // by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_siren, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSirenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this block with id still holding the missing view's id.
    // Later views are not looked up, so only the first gap in the layout is reported.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.camera_title;
      ArloTextView cameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.duration;
      // findChildViewById infers its return type from the assignment, so a view with this id that
      // is not a SeekBar throws ClassCastException here rather than returning null.
      SeekBar duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_title;
      ArloTextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.high;
      TextView high = ViewBindings.findChildViewById(rootView, id);
      if (high == null) {
        break missingId;
      }

      id = R.id.low;
      TextView low = ViewBindings.findChildViewById(rootView, id);
      if (low == null) {
        break missingId;
      }

      id = R.id.seekbar_description;
      TextView seekbarDescription = ViewBindings.findChildViewById(rootView, id);
      if (seekbarDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentSirenBinding((ConstraintLayout) rootView, arloToolbar, cameraTitle,
          devices, duration, durationTitle, high, low, seekbarDescription);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error names
    // the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
