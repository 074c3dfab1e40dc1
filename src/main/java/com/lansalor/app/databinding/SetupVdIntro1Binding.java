/*
 * Binds the views of the setup_vd_intro_1 layout, whose root is a ScrollView, to typed final
 * fields: six ImageView and six ArloTextView children plus two Guideline views. Callers use one of
 * the inflate overloads, both of which end in bind, or call bind directly on a view tree they
 * already hold. bind looks up every required id under the root before it calls the private
 * constructor, so a constructed binding has all fields set. The fields are final, so one binding
 * stays tied to the single view tree it was built from.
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

public final class SetupVdIntro1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivWhatsNew1;

  @NonNull
  public final ImageView ivWhatsNew2;

  @NonNull
  public final ImageView ivWhatsNew3;

  @NonNull
  public final ImageView ivWhatsNew4;

  @NonNull
  public final ImageView ivWhatsNew5;

  @NonNull
  public final ImageView ivWhatsNew6;

  /**
   * Guidelines are ConstraintLayout helpers that draw nothing, yet bind still fails if either
   * guideline id is absent.
   */
  @NonNull
  public final Guideline oneThirdQuideline;

  @NonNull
  public final ArloTextView tvWhatsNew1;

  @NonNull
  public final ArloTextView tvWhatsNew2;

  @NonNull
  public final ArloTextView tvWhatsNew3;

  @NonNull
  public final ArloTextView tvWhatsNew4;

  @NonNull
  public final ArloTextView tvWhatsNew5;

  @NonNull
  public final ArloTextView tvWhatsNew6;

  @NonNull
  public final Guideline twoThirdsGuideline;

  private SetupVdIntro1Binding(@NonNull ScrollView rootView, @NonNull ImageView ivWhatsNew1,
      @NonNull ImageView ivWhatsNew2, @NonNull ImageView ivWhatsNew3,
      @NonNull ImageView ivWhatsNew4, @NonNull ImageView ivWhatsNew5,
      @NonNull ImageView ivWhatsNew6, @NonNull Guideline oneThirdQuideline,
      @NonNull ArloTextView tvWhatsNew1, @NonNull ArloTextView tvWhatsNew2,
      @NonNull ArloTextView tvWhatsNew3, @NonNull ArloTextView tvWhatsNew4,
      @NonNull ArloTextView tvWhatsNew5, @NonNull ArloTextView tvWhatsNew6,
      @NonNull Guideline twoThirdsGuideline) {
    this.rootView = rootView;
    this.ivWhatsNew1 = ivWhatsNew1;
    this.ivWhatsNew2 = ivWhatsNew2;
    this.ivWhatsNew3 = ivWhatsNew3;
    this.ivWhatsNew4 = ivWhatsNew4;
    this.ivWhatsNew5 = ivWhatsNew5;
    this.ivWhatsNew6 = ivWhatsNew6;
    this.oneThirdQuideline = oneThirdQuideline;
    this.tvWhatsNew1 = tvWhatsNew1;
    this.tvWhatsNew2 = tvWhatsNew2;
    this.tvWhatsNew3 = tvWhatsNew3;
    this.tvWhatsNew4 = tvWhatsNew4;
    this.tvWhatsNew5 = tvWhatsNew5;
    this.tvWhatsNew6 = tvWhatsNew6;
    this.twoThirdsGuideline = twoThirdsGuideline;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that was passed to bind, which is the inflated layout root when the
    // binding came from inflate.
    return rootView;
  }

  @NonNull
  public static SetupVdIntro1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent from which to build LayoutParams for the root's
    // layout attributes, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdIntro1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // that parent without adding the root; adding happens below only on request.
    View root = inflater.inflate(R.layout.setup_vd_intro_1, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the root is added with the LayoutParams
      // computed during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdIntro1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out leaves id at the first view not
    // found and skips the lookups after it. Example: if tvWhatsNew3 is absent, the nine lookups
    // before it succeed, id holds R.id.tvWhatsNew3, and the exception names that view.
    missingId: {
      id = R.id.ivWhatsNew1;
      // findChildViewById returns null instead of throwing when no view has the id; the result is
      // cast to the variable's type, so a view of another class with this id fails with
      // ClassCastException.
      ImageView ivWhatsNew1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew1 == null) {
        break missingId;
      }

      id = R.id.ivWhatsNew2;
      ImageView ivWhatsNew2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew2 == null) {
        break missingId;
      }

      id = R.id.ivWhatsNew3;
      ImageView ivWhatsNew3 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew3 == null) {
        break missingId;
      }

      id = R.id.ivWhatsNew4;
      ImageView ivWhatsNew4 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew4 == null) {
        break missingId;
      }

      id = R.id.ivWhatsNew5;
      ImageView ivWhatsNew5 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew5 == null) {
        break missingId;
      }

      id = R.id.ivWhatsNew6;
      ImageView ivWhatsNew6 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew6 == null) {
        break missingId;
      }

      id = R.id.one_third_quideline;
      Guideline oneThirdQuideline = ViewBindings.findChildViewById(rootView, id);
      if (oneThirdQuideline == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew1;
      ArloTextView tvWhatsNew1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew1 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew2;
      ArloTextView tvWhatsNew2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew2 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew3;
      ArloTextView tvWhatsNew3 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew3 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew4;
      ArloTextView tvWhatsNew4 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew4 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew5;
      ArloTextView tvWhatsNew5 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew5 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew6;
      ArloTextView tvWhatsNew6 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew6 == null) {
        break missingId;
      }

      id = R.id.two_thirds_guideline;
      Guideline twoThirdsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (twoThirdsGuideline == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; a tree with another root type passes
      // every lookup but throws ClassCastException here.
      return new SetupVdIntro1Binding((ScrollView) rootView, ivWhatsNew1, ivWhatsNew2, ivWhatsNew3,
          ivWhatsNew4, ivWhatsNew5, ivWhatsNew6, oneThirdQuideline, tvWhatsNew1, tvWhatsNew2,
          tvWhatsNew3, tvWhatsNew4, tvWhatsNew5, tvWhatsNew6, twoThirdsGuideline);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
