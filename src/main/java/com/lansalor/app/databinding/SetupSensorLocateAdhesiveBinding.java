/*
 * Wraps the setup_sensor_locate_adhesive layout as a typed holder for its ScrollView root, an
 * ImageView, a plain View and a custom text view. Both inflate methods end in bind, which looks
 * the three ids up in order. bind throws on the first missing one, so a returned holder has every
 * field set.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupSensorLocateAdhesiveBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivAdhesive;

  @NonNull
  public final View lineAdhesive;

  @NonNull
  public final ArloTextView tvAdhesive;

  /**
   * Private; only bind constructs it, after all three lookups succeed.
   */
  private SetupSensorLocateAdhesiveBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivAdhesive, @NonNull View lineAdhesive, @NonNull ArloTextView tvAdhesive) {
    this.rootView = rootView;
    this.ivAdhesive = ivAdhesive;
    this.lineAdhesive = lineAdhesive;
    this.tvAdhesive = tvAdhesive;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorLocateAdhesiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorLocateAdhesiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False defers attaching to the flag below; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.setup_sensor_locate_adhesive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorLocateAdhesiveBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    // If ivAdhesive is found but lineAdhesive is not, the message names lineAdhesive and
    // tvAdhesive is never searched.
    missingId: {
      id = R.id.ivAdhesive;
      ImageView ivAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (ivAdhesive == null) {
        break missingId;
      }

      id = R.id.lineAdhesive;
      // Typed as plain View, so a view of any class with this id is accepted.
      View lineAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (lineAdhesive == null) {
        break missingId;
      }

      id = R.id.tvAdhesive;
      ArloTextView tvAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (tvAdhesive == null) {
        break missingId;
      }

      // Assumes a ScrollView root; another root type throws ClassCastException.
      return new SetupSensorLocateAdhesiveBinding((ScrollView) rootView, ivAdhesive, lineAdhesive,
          tvAdhesive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
