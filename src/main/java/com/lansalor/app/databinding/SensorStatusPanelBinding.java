/*
 * Holds typed references to the views of the sensor_status_panel layout so callers can reach them
 * without repeated lookups. Callers start from an inflate overload, which inflates the layout and
 * hands its root to bind, or they call bind directly on a root that is already inflated. bind
 * looks up each required child in a fixed order. It then either passes every found view to the
 * private constructor or throws an exception naming the first id it could not find. The result
 * never changes afterwards, because every field is final and set once.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.app.R;

/**
 * Instances come only from bind, so every public field points to a view that was present under the
 * root when bind ran.
 */
public final class SensorStatusPanelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as the ConstraintLayout that bind
   * cast the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView erStatusIndicator;

  @NonNull
  public final Guideline heightGuideline;

  @NonNull
  public final LinearLayoutCompat iconContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final LottieAnimationView primaryAnimation;

  @NonNull
  public final ImageView primaryIcon;

  @NonNull
  public final ProgressBar primaryIconProgress;

  @NonNull
  public final ImageView quaternaryIcon;

  @NonNull
  public final ImageView secondaryIcon;

  @NonNull
  public final TextView status;

  @NonNull
  public final ConstraintLayout statusContainer;

  /**
   * Typed as plain View, so only View methods can be used on it without a cast.
   */
  @NonNull
  public final View tapAreaCorner;

  @NonNull
  public final ImageView tertiaryIcon;

  @NonNull
  public final Guideline widthGuideline;

  /**
   * Only stores references; bind has already rejected every null, so each NonNull annotation here
   * holds.
   */
  private SensorStatusPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView erStatusIndicator, @NonNull Guideline heightGuideline,
      @NonNull LinearLayoutCompat iconContainer, @NonNull TextView name,
      @NonNull LottieAnimationView primaryAnimation, @NonNull ImageView primaryIcon,
      @NonNull ProgressBar primaryIconProgress, @NonNull ImageView quaternaryIcon,
      @NonNull ImageView secondaryIcon, @NonNull TextView status,
      @NonNull ConstraintLayout statusContainer, @NonNull View tapAreaCorner,
      @NonNull ImageView tertiaryIcon, @NonNull Guideline widthGuideline) {
    this.rootView = rootView;
    this.erStatusIndicator = erStatusIndicator;
    this.heightGuideline = heightGuideline;
    this.iconContainer = iconContainer;
    this.name = name;
    this.primaryAnimation = primaryAnimation;
    this.primaryIcon = primaryIcon;
    this.primaryIconProgress = primaryIconProgress;
    this.quaternaryIcon = quaternaryIcon;
    this.secondaryIcon = secondaryIcon;
    this.status = status;
    this.statusContainer = statusContainer;
    this.tapAreaCorner = tapAreaCorner;
    this.tertiaryIcon = tertiaryIcon;
    this.widthGuideline = widthGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorStatusPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated with no parent to supply its root's layout
    // parameters and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SensorStatusPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root rather than the parent,
    // and a given parent only supplies layout parameters; attaching is done separately below.
    View root = inflater.inflate(R.layout.sensor_status_panel, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent; the root is added
      // after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SensorStatusPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's id. For example,
    // if icon_container is absent, id holds R.id.icon_container when control leaves the block, and
    // the eleven lookups after it never run.
    missingId: {
      id = R.id.er_status_indicator;
      ImageFilterView erStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (erStatusIndicator == null) {
        break missingId;
      }

      id = R.id.height_guideline;
      Guideline heightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (heightGuideline == null) {
        break missingId;
      }

      id = R.id.icon_container;
      LinearLayoutCompat iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.primary_animation;
      LottieAnimationView primaryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (primaryAnimation == null) {
        break missingId;
      }

      id = R.id.primary_icon;
      ImageView primaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryIcon == null) {
        break missingId;
      }

      id = R.id.primary_icon_progress;
      ProgressBar primaryIconProgress = ViewBindings.findChildViewById(rootView, id);
      if (primaryIconProgress == null) {
        break missingId;
      }

      id = R.id.quaternary_icon;
      ImageView quaternaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (quaternaryIcon == null) {
        break missingId;
      }

      id = R.id.secondary_icon;
      ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_container;
      ConstraintLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.tap_area_corner;
      View tapAreaCorner = ViewBindings.findChildViewById(rootView, id);
      if (tapAreaCorner == null) {
        break missingId;
      }

      id = R.id.tertiary_icon;
      ImageView tertiaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryIcon == null) {
        break missingId;
      }

      id = R.id.width_guideline;
      Guideline widthGuideline = ViewBindings.findChildViewById(rootView, id);
      if (widthGuideline == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new SensorStatusPanelBinding((ConstraintLayout) rootView, erStatusIndicator,
          heightGuideline, iconContainer, name, primaryAnimation, primaryIcon, primaryIconProgress,
          quaternaryIcon, secondaryIcon, status, statusContainer, tapAreaCorner, tertiaryIcon,
          widthGuideline);
    }
    // Turns the numeric id of the first missing view into its resource name so the message is
    // readable; throwing here means a partly bound object is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
