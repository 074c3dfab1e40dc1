/*
 * Gives typed, final access to the eight required views of the known_faces_known_container layout,
 * whose root is a ConstraintLayout. A caller inflates through either inflate overload, which both
 * finish in bind, or hands bind a root it inflated itself. bind checks the children one at a time
 * in a fixed order and constructs the binding only when all eight are present, so every public
 * field is non-null once an instance exists. A missing child stops the checks at once and raises a
 * NullPointerException carrying that child's resource name.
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

public final class KnownFacesKnownContainerBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose ConstraintLayout return type narrows the View of
   * the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView arloTextKnownFacesKnownFacesAmount;

  @NonNull
  public final ArloTextView arloTextKnownFacesNoKnownFacesLable;

  @NonNull
  public final ImageView imageKnownFacesKnownFacesArrow;

  @NonNull
  public final LinearLayout layoutKnownFacesKnownExpanderContainer;

  @NonNull
  public final FrameLayout layoutKnownFacesKnownFacesContainer;

  @NonNull
  public final LinearLayout layoutKnownFacesKnownFacesExpander;

  @NonNull
  public final RecyclerView recyclerKnownFacesKnownFacesContainer;

  @NonNull
  public final View viewKnownFacesKnownFacesShadow;

  /**
   * Private, so instances come only from bind after every view is found.
   */
  private KnownFacesKnownContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView arloTextKnownFacesKnownFacesAmount,
      @NonNull ArloTextView arloTextKnownFacesNoKnownFacesLable,
      @NonNull ImageView imageKnownFacesKnownFacesArrow,
      @NonNull LinearLayout layoutKnownFacesKnownExpanderContainer,
      @NonNull FrameLayout layoutKnownFacesKnownFacesContainer,
      @NonNull LinearLayout layoutKnownFacesKnownFacesExpander,
      @NonNull RecyclerView recyclerKnownFacesKnownFacesContainer,
      @NonNull View viewKnownFacesKnownFacesShadow) {
    this.rootView = rootView;
    this.arloTextKnownFacesKnownFacesAmount = arloTextKnownFacesKnownFacesAmount;
    this.arloTextKnownFacesNoKnownFacesLable = arloTextKnownFacesNoKnownFacesLable;
    this.imageKnownFacesKnownFacesArrow = imageKnownFacesKnownFacesArrow;
    this.layoutKnownFacesKnownExpanderContainer = layoutKnownFacesKnownExpanderContainer;
    this.layoutKnownFacesKnownFacesContainer = layoutKnownFacesKnownFacesContainer;
    this.layoutKnownFacesKnownFacesExpander = layoutKnownFacesKnownFacesExpander;
    this.recyclerKnownFacesKnownFacesContainer = recyclerKnownFacesKnownFacesContainer;
    this.viewKnownFacesKnownFacesShadow = viewKnownFacesKnownFacesShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnownFacesKnownContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned detached and without layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnownFacesKnownContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent only supplies layout params, and
    // the addView below does the attaching, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.known_faces_known_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnownFacesKnownContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so after a break id names the view that was missing; later
    // views are never searched.
    missingId: {
      id = R.id.arlo_text_known_faces_known_faces_amount;
      // findChildViewById searches below rootView, not rootView itself, and a view of another type
      // under this id throws ClassCastException at the assignment.
      ArloTextView arloTextKnownFacesKnownFacesAmount = ViewBindings.findChildViewById(rootView, id);
      if (arloTextKnownFacesKnownFacesAmount == null) {
        break missingId;
      }

      id = R.id.arlo_text_known_faces_no_known_faces_lable;
      ArloTextView arloTextKnownFacesNoKnownFacesLable = ViewBindings.findChildViewById(rootView, id);
      if (arloTextKnownFacesNoKnownFacesLable == null) {
        break missingId;
      }

      id = R.id.image_known_faces_known_faces_arrow;
      ImageView imageKnownFacesKnownFacesArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageKnownFacesKnownFacesArrow == null) {
        break missingId;
      }

      id = R.id.layout_known_faces_known_expander_container;
      LinearLayout layoutKnownFacesKnownExpanderContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutKnownFacesKnownExpanderContainer == null) {
        break missingId;
      }

      id = R.id.layout_known_faces_known_faces_container;
      FrameLayout layoutKnownFacesKnownFacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutKnownFacesKnownFacesContainer == null) {
        break missingId;
      }

      id = R.id.layout_known_faces_known_faces_expander;
      LinearLayout layoutKnownFacesKnownFacesExpander = ViewBindings.findChildViewById(rootView, id);
      if (layoutKnownFacesKnownFacesExpander == null) {
        break missingId;
      }

      id = R.id.recycler_known_faces_known_faces_container;
      RecyclerView recyclerKnownFacesKnownFacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerKnownFacesKnownFacesContainer == null) {
        break missingId;
      }

      id = R.id.view_known_faces_known_faces_shadow;
      View viewKnownFacesKnownFacesShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewKnownFacesKnownFacesShadow == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new KnownFacesKnownContainerBinding((ConstraintLayout) rootView,
          arloTextKnownFacesKnownFacesAmount, arloTextKnownFacesNoKnownFacesLable,
          imageKnownFacesKnownFacesArrow, layoutKnownFacesKnownExpanderContainer,
          layoutKnownFacesKnownFacesContainer, layoutKnownFacesKnownFacesExpander,
          recyclerKnownFacesKnownFacesContainer, viewKnownFacesKnownFacesShadow);
    }
    // getResourceName returns the full package:type/entry form, so a missing arrow image yields a
    // message ending in id/image_known_faces_known_faces_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
