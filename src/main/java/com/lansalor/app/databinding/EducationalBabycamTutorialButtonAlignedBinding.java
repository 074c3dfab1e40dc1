/*
 * Binds the same five child ids, with the same types, as the plain tutorial binding, but inflates
 * a different layout resource. The two classes are therefore not interchangeable even though their
 * fields match. Inflate builds the tree and hands it to bind, which checks each child in order.
 * Bind then either constructs the binding or throws, naming the first missing id. Changing a
 * child's id or type in this layout requires changing this class separately from the plain one.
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

/**
 * Each field is assigned once in the private constructor and never reassigned, so references stay
 * valid for the life of the view tree.
 */
public final class EducationalBabycamTutorialButtonAlignedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * Argument order matters: actionClose and actionOk have different types, but the two
   * LinearLayout arguments could be swapped without a compile error.
   */
  private EducationalBabycamTutorialButtonAlignedBinding(@NonNull RelativeLayout rootView,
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
  public static EducationalBabycamTutorialButtonAlignedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialButtonAlignedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_button_aligned, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialButtonAlignedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child view can be reported by name.
    int id;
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
      // The pager is checked last, so its id is reported only when all four earlier children
      // exist.
      ArloViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      return new EducationalBabycamTutorialButtonAlignedBinding((RelativeLayout) rootView, actionClose,
          actionOk, bottomLayer, circularDotsLayout, tutorialViewPager);
    }
    // For example, if only the bottom_layer child is absent, the first two lookups pass, id
    // becomes R.id.bottom_layer, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
