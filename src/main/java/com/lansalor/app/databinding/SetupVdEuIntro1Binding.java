/*
 * Holds typed references to nine views of the setup_vd_eu_intro_1 layout under a ScrollView root:
 * four image views, four text views with matching numbers and a ConstraintLayout Guideline.
 * inflate builds the layout and passes the root to bind. bind resolves each view by ID in a fixed
 * order and stops at the first one absent, so a binding is never created with a null field. The
 * fields are public and final, and callers reach the root only through getRoot.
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

public final class SetupVdEuIntro1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivWhatsNew1;

  @NonNull
  public final ImageView ivWhatsNew2;

  @NonNull
  public final ImageView ivWhatsNew4;

  @NonNull
  public final ImageView ivWhatsNew5;

  /**
   * The Guideline is looked up and stored like any other view, so removing it from the layout
   * makes bind fail even though it is only a positioning helper.
   */
  @NonNull
  public final Guideline oneThirdQuideline;

  @NonNull
  public final ArloTextView tvWhatsNew1;

  @NonNull
  public final ArloTextView tvWhatsNew2;

  @NonNull
  public final ArloTextView tvWhatsNew4;

  @NonNull
  public final ArloTextView tvWhatsNew5;

  private SetupVdEuIntro1Binding(@NonNull ScrollView rootView, @NonNull ImageView ivWhatsNew1,
      @NonNull ImageView ivWhatsNew2, @NonNull ImageView ivWhatsNew4, @NonNull ImageView ivWhatsNew5,
      @NonNull Guideline oneThirdQuideline, @NonNull ArloTextView tvWhatsNew1,
      @NonNull ArloTextView tvWhatsNew2, @NonNull ArloTextView tvWhatsNew4,
      @NonNull ArloTextView tvWhatsNew5) {
    this.rootView = rootView;
    this.ivWhatsNew1 = ivWhatsNew1;
    this.ivWhatsNew2 = ivWhatsNew2;
    this.ivWhatsNew4 = ivWhatsNew4;
    this.ivWhatsNew5 = ivWhatsNew5;
    this.oneThirdQuideline = oneThirdQuideline;
    this.tvWhatsNew1 = tvWhatsNew1;
    this.tvWhatsNew2 = tvWhatsNew2;
    this.tvWhatsNew4 = tvWhatsNew4;
    this.tvWhatsNew5 = tvWhatsNew5;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdEuIntro1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added to parent with addView, which places it as the
   * last child; a null parent in that case fails at addView.
   */
  @NonNull
  public static SetupVdEuIntro1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_vd_eu_intro_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdEuIntro1Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The order of checks below fixes which ID is named when several are missing. For instance, if
    // ivWhatsNew2 and tvWhatsNew1 are both absent, the exception names ivWhatsNew2, because its
    // lookup runs first and breaks out.
    missingId: {
      ImageView ivWhatsNew1 = ViewBindings.findChildViewById(rootView, R.id.ivWhatsNew1);
      if (ivWhatsNew1 == null) {
        id = R.id.ivWhatsNew1;
        break missingId;
      }

      ImageView ivWhatsNew2 = ViewBindings.findChildViewById(rootView, R.id.ivWhatsNew2);
      if (ivWhatsNew2 == null) {
        id = R.id.ivWhatsNew2;
        break missingId;
      }

      ImageView ivWhatsNew4 = ViewBindings.findChildViewById(rootView, R.id.ivWhatsNew4);
      if (ivWhatsNew4 == null) {
        id = R.id.ivWhatsNew4;
        break missingId;
      }

      ImageView ivWhatsNew5 = ViewBindings.findChildViewById(rootView, R.id.ivWhatsNew5);
      if (ivWhatsNew5 == null) {
        id = R.id.ivWhatsNew5;
        break missingId;
      }

      Guideline oneThirdQuideline = ViewBindings.findChildViewById(rootView, R.id.one_third_quideline);
      if (oneThirdQuideline == null) {
        id = R.id.one_third_quideline;
        break missingId;
      }

      ArloTextView tvWhatsNew1 = ViewBindings.findChildViewById(rootView, R.id.tvWhatsNew1);
      if (tvWhatsNew1 == null) {
        id = R.id.tvWhatsNew1;
        break missingId;
      }

      ArloTextView tvWhatsNew2 = ViewBindings.findChildViewById(rootView, R.id.tvWhatsNew2);
      if (tvWhatsNew2 == null) {
        id = R.id.tvWhatsNew2;
        break missingId;
      }

      ArloTextView tvWhatsNew4 = ViewBindings.findChildViewById(rootView, R.id.tvWhatsNew4);
      if (tvWhatsNew4 == null) {
        id = R.id.tvWhatsNew4;
        break missingId;
      }

      ArloTextView tvWhatsNew5 = ViewBindings.findChildViewById(rootView, R.id.tvWhatsNew5);
      if (tvWhatsNew5 == null) {
        id = R.id.tvWhatsNew5;
        break missingId;
      }

      // Arguments follow the constructor's parameter order; because several share a type, swapping
      // two ImageView or ArloTextView arguments would still compile but wire the wrong views.
      return new SetupVdEuIntro1Binding((ScrollView) rootView, ivWhatsNew1, ivWhatsNew2, ivWhatsNew4,
          ivWhatsNew5, oneThirdQuideline, tvWhatsNew1, tvWhatsNew2, tvWhatsNew4, tvWhatsNew5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
