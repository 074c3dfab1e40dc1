/*
 * Gives typed, final access to the eight required views of the known_faces_unknown_container
 * layout under a ConstraintLayout root. Either inflate overload inflates that layout and passes
 * the root to bind, which also accepts a root inflated elsewhere. bind searches for the children
 * in a fixed order, stops at the first one absent, and otherwise builds the binding, so an
 * existing instance never has a null field. The failure path turns the stored id into its resource
 * name and throws a NullPointerException with it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class KnownFacesUnknownContainerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout rather than the interface's View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView arloTextKnownFacesNoUnknownFacesLable;

  @NonNull
  public final ArloTextView arloTextKnownFacesUnknownFacesAmount;

  @NonNull
  public final ImageView imageKnownFacesUnknownFacesArrow;

  @NonNull
  public final LinearLayout layoutKnownFacesUnknownExpanderContainer;

  @NonNull
  public final FrameLayout layoutKnownFacesUnknownFacesContainer;

  @NonNull
  public final LinearLayout layoutKnownFacesUnknownFacesExpander;

  @NonNull
  public final RecyclerView recyclerKnownFacesUnknownFacesContainer;

  /**
   * Plain View field; only its presence is checked, not its class.
   */
  @NonNull
  public final View viewKnownFacesUnknownFacesShadow;

  /**
   * Private: bind is the only path that creates instances, and it passes only views it found.
   */
  private KnownFacesUnknownContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView arloTextKnownFacesNoUnknownFacesLable,
      @NonNull ArloTextView arloTextKnownFacesUnknownFacesAmount,
      @NonNull ImageView imageKnownFacesUnknownFacesArrow,
      @NonNull LinearLayout layoutKnownFacesUnknownExpanderContainer,
      @NonNull FrameLayout layoutKnownFacesUnknownFacesContainer,
      @NonNull LinearLayout layoutKnownFacesUnknownFacesExpander,
      @NonNull RecyclerView recyclerKnownFacesUnknownFacesContainer,
      @NonNull View viewKnownFacesUnknownFacesShadow) {
    this.rootView = rootView;
    this.arloTextKnownFacesNoUnknownFacesLable = arloTextKnownFacesNoUnknownFacesLable;
    this.arloTextKnownFacesUnknownFacesAmount = arloTextKnownFacesUnknownFacesAmount;
    this.imageKnownFacesUnknownFacesArrow = imageKnownFacesUnknownFacesArrow;
    this.layoutKnownFacesUnknownExpanderContainer = layoutKnownFacesUnknownExpanderContainer;
    this.layoutKnownFacesUnknownFacesContainer = layoutKnownFacesUnknownFacesContainer;
    this.layoutKnownFacesUnknownFacesExpander = layoutKnownFacesUnknownFacesExpander;
    this.recyclerKnownFacesUnknownFacesContainer = recyclerKnownFacesUnknownFacesContainer;
    this.viewKnownFacesUnknownFacesShadow = viewKnownFacesUnknownFacesShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnownFacesUnknownContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnownFacesUnknownContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent; when a parent is given it still supplies layout params, and addView below attaches
    // with them.
    View root = inflater.inflate(R.layout.known_faces_unknown_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnownFacesUnknownContainerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before testing the result, so a break leaves id pointing at the
    // missing view and no later view is searched.
    missingId: {
      id = R.id.arlo_text_known_faces_no_unknown_faces_lable;
      // A child found under this id but of a different class throws ClassCastException at this
      // assignment, since the generic return is checked only here.
      ArloTextView arloTextKnownFacesNoUnknownFacesLable = ViewBindings.findChildViewById(rootView, id);
      if (arloTextKnownFacesNoUnknownFacesLable == null) {
        break missingId;
      }

      id = R.id.arlo_text_known_faces_unknown_faces_amount;
      ArloTextView arloTextKnownFacesUnknownFacesAmount = ViewBindings.findChildViewById(rootView, id);
      if (arloTextKnownFacesUnknownFacesAmount == null) {
        break missingId;
      }

      id = R.id.image_known_faces_unknown_faces_arrow;
      ImageView imageKnownFacesUnknownFacesArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageKnownFacesUnknownFacesArrow == null) {
        break missingId;
      }

      id = R.id.layout_known_faces_unknown_expander_container;
      LinearLayout layoutKnownFacesUnknownExpanderContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutKnownFacesUnknownExpanderContainer == null) {
        break missingId;
      }

      id = R.id.layout_known_faces_unknown_faces_container;
      FrameLayout layoutKnownFacesUnknownFacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutKnownFacesUnknownFacesContainer == null) {
        break missingId;
      }

      id = R.id.layout_known_faces_unknown_faces_expander;
      LinearLayout layoutKnownFacesUnknownFacesExpander = ViewBindings.findChildViewById(rootView, id);
      if (layoutKnownFacesUnknownFacesExpander == null) {
        break missingId;
      }

      id = R.id.recycler_known_faces_unknown_faces_container;
      RecyclerView recyclerKnownFacesUnknownFacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerKnownFacesUnknownFacesContainer == null) {
        break missingId;
      }

      id = R.id.view_known_faces_unknown_faces_shadow;
      View viewKnownFacesUnknownFacesShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewKnownFacesUnknownFacesShadow == null) {
        break missingId;
      }

      // Reached only after all eight checks pass; the cast needs the root to be a
      // ConstraintLayout.
      return new KnownFacesUnknownContainerBinding((ConstraintLayout) rootView,
          arloTextKnownFacesNoUnknownFacesLable, arloTextKnownFacesUnknownFacesAmount,
          imageKnownFacesUnknownFacesArrow, layoutKnownFacesUnknownExpanderContainer,
          layoutKnownFacesUnknownFacesContainer, layoutKnownFacesUnknownFacesExpander,
          recyclerKnownFacesUnknownFacesContainer, viewKnownFacesUnknownFacesShadow);
    }
    // With only the recycler missing, id is R.id.recycler_known_faces_unknown_faces_container, so
    // the message ends in id/recycler_known_faces_unknown_faces_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
