/*
 * Gives typed access to the seven child views of the magnet-and-adhesive locating layout, whose
 * root is a ScrollView. Inflation goes through bind, which resolves each child by id in order and
 * only then builds the instance, so no public field is left null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupSensorLocateMagnetAdhesiveBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView, a type the cast in bind guarantees.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivAdhesive;

  @NonNull
  public final ImageView ivMagnet;

  @NonNull
  public final View lineAdhesive;

  @NonNull
  public final View lineMagnet;

  @NonNull
  public final ArloTextView tvAdhesive;

  @NonNull
  public final ArloTextView tvMagnet;

  private SetupSensorLocateMagnetAdhesiveBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guideline, @NonNull ImageView ivAdhesive, @NonNull ImageView ivMagnet,
      @NonNull View lineAdhesive, @NonNull View lineMagnet, @NonNull ArloTextView tvAdhesive,
      @NonNull ArloTextView tvMagnet) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivAdhesive = ivAdhesive;
    this.ivMagnet = ivMagnet;
    this.lineAdhesive = lineAdhesive;
    this.lineMagnet = lineMagnet;
    this.tvAdhesive = tvAdhesive;
    this.tvMagnet = tvMagnet;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorLocateMagnetAdhesiveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the new root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorLocateMagnetAdhesiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_sensor_locate_magnet_adhesive, parent, false);
    // Attaching is done here rather than by the inflater so that root is the layout's own root
    // view and not parent. A true flag with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorLocateMagnetAdhesiveBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block is left by a break only when a lookup returns null. Reaching its end means all
    // seven views were found, and the return skips the error path.
    missingId: {
      id = R.id.guideline;
      // The lookup searches below rootView; if an id occurs more than once there, the first match
      // found is the one bound.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivAdhesive;
      ImageView ivAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (ivAdhesive == null) {
        break missingId;
      }

      id = R.id.ivMagnet;
      ImageView ivMagnet = ViewBindings.findChildViewById(rootView, id);
      if (ivMagnet == null) {
        break missingId;
      }

      id = R.id.lineAdhesive;
      View lineAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (lineAdhesive == null) {
        break missingId;
      }

      id = R.id.lineMagnet;
      View lineMagnet = ViewBindings.findChildViewById(rootView, id);
      if (lineMagnet == null) {
        break missingId;
      }

      id = R.id.tvAdhesive;
      ArloTextView tvAdhesive = ViewBindings.findChildViewById(rootView, id);
      if (tvAdhesive == null) {
        break missingId;
      }

      id = R.id.tvMagnet;
      ArloTextView tvMagnet = ViewBindings.findChildViewById(rootView, id);
      if (tvMagnet == null) {
        break missingId;
      }

      // A root of another type fails this cast with a ClassCastException, which can only happen
      // after every child lookup has succeeded.
      return new SetupSensorLocateMagnetAdhesiveBinding((ScrollView) rootView, guideline, ivAdhesive,
          ivMagnet, lineAdhesive, lineMagnet, tvAdhesive, tvMagnet);
    }
    // The id left from the last attempted lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
