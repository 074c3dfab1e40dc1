/*
 * Binds a tutorial screen layout that holds a text close action, an OK button, two linear
 * containers and a view pager. Inflation creates the tree and passes it to bind, which looks up
 * the five children in order and builds the binding only when each is present. The first missing
 * id raises a NullPointerException carrying its resource name. Callers reach the pager and
 * controls through the public final fields, and the root through getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloViewPager;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalBabycamTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Here actionClose is a text view, while the page bindings in this package type the same id as
   * an ImageView; each layout decides the type.
   */
  @NonNull
  public final ArloTextView actionClose;

  @NonNull
  public final ArloButton actionOk;

  @NonNull
  public final LinearLayout bottomLayer;

  @NonNull
  public final LinearLayout circularDotsLayout;

  @NonNull
  public final ArloViewPager tutorialViewPager;

  /**
   * bottomLayer and circularDotsLayout share a type, so swapping them at the call in bind would
   * compile and mismatch the fields.
   */
  private EducationalBabycamTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloTextView actionClose, @NonNull ArloButton actionOk,
      @NonNull LinearLayout bottomLayer, @NonNull LinearLayout circularDotsLayout,
      @NonNull ArloViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionOk = actionOk;
    this.bottomLayer = bottomLayer;
    this.circularDotsLayout = circularDotsLayout;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalBabycamTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind gets the inflated layout rather than the parent,
    // whatever attachToParent is.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child view can be reported by name.
    int id;
    // The labeled block lets each failed check jump straight to the error path with id still set,
    // without nesting five ifs.
    missingId: {
      id = R.id.actionClose;
      ArloTextView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.actionOk;
      ArloButton actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.bottom_layer;
      LinearLayout bottomLayer = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayer == null) {
        break missingId;
      }

      id = R.id.circular_dots_layout;
      LinearLayout circularDotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (circularDotsLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_view_pager;
      ArloViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast fails with ClassCastException if
      // the root is not a RelativeLayout.
      return new EducationalBabycamTutorialBinding((RelativeLayout) rootView, actionClose, actionOk,
          bottomLayer, circularDotsLayout, tutorialViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
