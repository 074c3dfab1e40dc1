/*
 * Gives typed access to the views of the fragment_geo_welcome_shared layout, so callers never look
 * those views up themselves. Either inflate method builds the view tree and passes its root to
 * bind. bind searches for each required child by id and throws if one is absent. The private
 * constructor then stores the root and the children in final fields, and getRoot hands the root
 * back so it can serve as the fragment's view.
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

public final class FragmentGeoWelcomeSharedBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot. bind casts the incoming view to
   * ConstraintLayout, so a layout whose root has another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionClose;

  @NonNull
  public final ScrollView geofencingInfo;

  @NonNull
  public final ImageView geofencingSharedImage;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView sharedSubtitle2;

  @NonNull
  public final TextView textTitle;

  private FragmentGeoWelcomeSharedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionClose, @NonNull ScrollView geofencingInfo,
      @NonNull ImageView geofencingSharedImage, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull LinearLayout linearLayout,
      @NonNull TextView sharedSubtitle2, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.geofencingInfo = geofencingInfo;
    this.geofencingSharedImage = geofencingSharedImage;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.linearLayout = linearLayout;
    this.sharedSubtitle2 = sharedSubtitle2;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeoWelcomeSharedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_ attributes against a
    // container, and the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeoWelcomeSharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater returns the parent instead
    // of the layout's root, and bind needs the root. The parent is still passed so the root gets
    // matching layout params.
    View root = inflater.inflate(R.layout.fragment_geo_welcome_shared, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeoWelcomeSharedBinding bind(@NonNull View rootView) {
    // id always holds the id currently being searched, so after a break it names the first view
    // that was not found.
    int id;
    // A lookup that returns null leaves this labeled block, which skips the constructor call and
    // jumps to the exception below.
    missingId: {
      id = R.id.actionClose;
      Button actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.geofencing_info;
      ScrollView geofencingInfo = ViewBindings.findChildViewById(rootView, id);
      if (geofencingInfo == null) {
        break missingId;
      }

      id = R.id.geofencing_shared_image;
      ImageView geofencingSharedImage = ViewBindings.findChildViewById(rootView, id);
      if (geofencingSharedImage == null) {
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

      id = R.id.sharedSubtitle2;
      TextView sharedSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (sharedSubtitle2 == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view, so every field of the new instance is
      // non-null.
      return new FragmentGeoWelcomeSharedBinding((ConstraintLayout) rootView, actionClose,
          geofencingInfo, geofencingSharedImage, guideline, guideline2, linearLayout,
          sharedSubtitle2, textTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, if
    // guideline2 is missing, the message ends in id/guideline2 and the views after it are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
