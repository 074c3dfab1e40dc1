/*
 * Gives final-field access to the ten required children of the fragment_location_permission
 * layout, among them a scroll area, an image, several text views, two guidelines and a permission
 * button. Both inflate overloads inflate the layout and pass the root to bind. bind searches for
 * each child by id in a fixed order and stops at the first one not found, throwing with that id's
 * name. Only when all are found does it construct the binding. getRoot returns the
 * ConstraintLayout root for the fragment to show.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FragmentLocationPermissionBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot. bind casts it to ConstraintLayout, so the layout
   * root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView geofencingInfo;

  @NonNull
  public final ImageView geofencingLocationImage;

  @NonNull
  public final TextView geofencingLocationTitle;

  /**
   * Guideline fields are looked up like any other child, so deleting a guideline from the layout
   * makes bind throw, even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView locationSubtitle;

  @NonNull
  public final TextView locationSubtitle2;

  /**
   * Typed TextView, so any TextView subclass, including Button, satisfies the lookup for the
   * modeButton id.
   */
  @NonNull
  public final TextView modeButton;

  @NonNull
  public final Button permissionButton;

  private FragmentLocationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView geofencingInfo, @NonNull ImageView geofencingLocationImage,
      @NonNull TextView geofencingLocationTitle, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull LinearLayout linearLayout,
      @NonNull TextView locationSubtitle, @NonNull TextView locationSubtitle2,
      @NonNull TextView modeButton, @NonNull Button permissionButton) {
    this.rootView = rootView;
    this.geofencingInfo = geofencingInfo;
    this.geofencingLocationImage = geofencingLocationImage;
    this.geofencingLocationTitle = geofencingLocationTitle;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.linearLayout = linearLayout;
    this.locationSubtitle = locationSubtitle;
    this.locationSubtitle2 = locationSubtitle2;
    this.modeButton = modeButton;
    this.permissionButton = permissionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the returned view is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return the parent instead of
    // the root that bind expects. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_location_permission, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPermissionBinding bind(@NonNull View rootView) {
    // Always holds the id last searched, so after a break it identifies the missing view for the
    // message.
    int id;
    // Any null lookup breaks out of this block, skipping construction and jumping to the throw.
    missingId: {
      // Lookups run in field order, so if linearLayout is absent, the first five lookups succeed,
      // id is left at R.id.linearLayout, and the last four are never searched.
      id = R.id.geofencing_info;
      ScrollView geofencingInfo = ViewBindings.findChildViewById(rootView, id);
      if (geofencingInfo == null) {
        break missingId;
      }

      id = R.id.geofencing_location_image;
      ImageView geofencingLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (geofencingLocationImage == null) {
        break missingId;
      }

      id = R.id.geofencing_location_title;
      TextView geofencingLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (geofencingLocationTitle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.locationSubtitle;
      TextView locationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (locationSubtitle == null) {
        break missingId;
      }

      id = R.id.locationSubtitle2;
      TextView locationSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (locationSubtitle2 == null) {
        break missingId;
      }

      id = R.id.modeButton;
      TextView modeButton = ViewBindings.findChildViewById(rootView, id);
      if (modeButton == null) {
        break missingId;
      }

      id = R.id.permissionButton;
      Button permissionButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionButton == null) {
        break missingId;
      }

      // Reached only when all ten children were found, so no field of the new binding is null.
      return new FragmentLocationPermissionBinding((ConstraintLayout) rootView, geofencingInfo,
          geofencingLocationImage, geofencingLocationTitle, guideline, guideline2, linearLayout,
          locationSubtitle, locationSubtitle2, modeButton, permissionButton);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception text,
    // e.g. a name ending in id/permissionButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
