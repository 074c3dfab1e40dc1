/*
 * Binds the transition screen layout to typed fields: a ConstraintLayout root with a location
 * image and title, two guidelines, a further text view and a button. The inflate overloads create
 * the view tree and hand its root to bind. bind resolves the six children in declaration order and
 * either constructs the binding or throws with the name of the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FragmentTransitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView geofencingLocationImage;

  @NonNull
  public final TextView geofencingLocationTitle;

  /**
   * Guidelines draw nothing and only anchor constraints, but bind treats both as required views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Button transitionButton;

  private FragmentTransitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView geofencingLocationImage, @NonNull TextView geofencingLocationTitle,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull TextView textView2,
      @NonNull Button transitionButton) {
    this.rootView = rootView;
    this.geofencingLocationImage = geofencingLocationImage;
    this.geofencingLocationTitle = geofencingLocationTitle;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.textView2 = textView2;
    this.transitionButton = transitionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so layout_ attributes on the root have nothing to resolve against
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind casts. Attaching is
    // done afterwards and needs a non-null parent if requested.
    View root = inflater.inflate(R.layout.fragment_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransitionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // On a failed lookup, control breaks to the code after this block with id still naming the
    // view that was not found. The remaining lookups are skipped.
    missingId: {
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

      // The lookup uses the numeric R.id constant, so the layout must keep this exact id for the
      // constant to exist and match.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.transitionButton;
      Button transitionButton = ViewBindings.findChildViewById(rootView, id);
      if (transitionButton == null) {
        break missingId;
      }

      // Built only after all six views were found. The cast requires a ConstraintLayout root.
      return new FragmentTransitionBinding((ConstraintLayout) rootView, geofencingLocationImage,
          geofencingLocationTitle, guideline, guideline2, textView2, transitionButton);
    }
    // The id's resource name is put into the message so the missing layout entry can be identified
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
