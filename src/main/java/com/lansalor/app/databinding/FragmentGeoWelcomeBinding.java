/*
 * Binds the geofencing welcome fragment layout to nine views under a ConstraintLayout root. These
 * are a close action, an image, a scrollable info area, two guidelines, a linear layout, a title,
 * a main button and a subtitle. inflate delegates to bind, which looks each id up in order and
 * throws a NullPointerException naming the first one absent. Otherwise bind passes all nine views
 * to the private constructor.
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

public final class FragmentGeoWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionClose;

  @NonNull
  public final ImageView geofencingImage;

  @NonNull
  public final ScrollView geofencingInfo;

  /**
   * The guidelines are bound like other views and are required in the same way. Removing one from
   * the layout makes bind throw, even though a Guideline only positions other views inside the
   * ConstraintLayout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Button welcomeMainButton;

  @NonNull
  public final TextView welcomeSubtitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private FragmentGeoWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionClose, @NonNull ImageView geofencingImage,
      @NonNull ScrollView geofencingInfo, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull LinearLayout linearLayout,
      @NonNull TextView textTitle, @NonNull Button welcomeMainButton,
      @NonNull TextView welcomeSubtitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.geofencingImage = geofencingImage;
    this.geofencingInfo = geofencingInfo;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.linearLayout = linearLayout;
    this.textTitle = textTitle;
    this.welcomeMainButton = welcomeMainButton;
    this.welcomeSubtitle = welcomeSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeoWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is supplied, so nothing is attached and the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeoWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is done by addView below, so the
    // returned root is always the layout root, which bind casts.
    View root = inflater.inflate(R.layout.fragment_geo_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeoWelcomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // If actionClose and geofencing_image were both missing, the message names only actionClose,
      // because it is checked first.
      id = R.id.actionClose;
      TextView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.geofencing_image;
      ImageView geofencingImage = ViewBindings.findChildViewById(rootView, id);
      if (geofencingImage == null) {
        break missingId;
      }

      id = R.id.geofencing_info;
      ScrollView geofencingInfo = ViewBindings.findChildViewById(rootView, id);
      if (geofencingInfo == null) {
        break missingId;
      }

      // The generic lookup casts on assignment, so a view with this id that is not a Guideline
      // fails with a ClassCastException instead of the missing-view message.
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

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.welcomeMainButton;
      Button welcomeMainButton = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMainButton == null) {
        break missingId;
      }

      id = R.id.welcomeSubtitle;
      TextView welcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeSubtitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new FragmentGeoWelcomeBinding((ConstraintLayout) rootView, actionClose,
          geofencingImage, geofencingInfo, guideline, guideline2, linearLayout, textTitle,
          welcomeMainButton, welcomeSubtitle);
    }
    // The NullPointerException message carries the resource name of the id left from the failed
    // lookup, such as "<package>:id/textTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
