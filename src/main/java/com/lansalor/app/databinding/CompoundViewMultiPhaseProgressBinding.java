/*
 * Binds a three-phase progress display: a ProgressBar and an ImageView for each phase, plus two
 * separator TextViews named for phases one to two and two to three. The inflate overloads create
 * the ConstraintLayout root and pass it to bind. bind resolves all eight children in a fixed
 * order: phase 1, phase 2, phase 3, then the two separators. A binding exists only once all eight
 * were found, so callers can use the phase views without null checks.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class CompoundViewMultiPhaseProgressBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; the eight public fields are views below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A fourth phase would need its own matching field, constructor parameter and lookup step in
   * bind, as each of the three phases here has.
   */
  @NonNull
  public final ProgressBar progressPhase1Bar;

  @NonNull
  public final ImageView progressPhase1Image;

  @NonNull
  public final ProgressBar progressPhase2Bar;

  @NonNull
  public final ImageView progressPhase2Image;

  @NonNull
  public final ProgressBar progressPhase3Bar;

  @NonNull
  public final ImageView progressPhase3Image;

  @NonNull
  public final TextView progressPhaseSeparator1To2;

  @NonNull
  public final TextView progressPhaseSeparator2To3;

  /**
   * Private, and the parameter order matches the lookup order in bind. Swapping two arguments of
   * the same type, such as two of the ProgressBars, would still compile, so keep the two orders
   * aligned.
   */
  private CompoundViewMultiPhaseProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressPhase1Bar, @NonNull ImageView progressPhase1Image,
      @NonNull ProgressBar progressPhase2Bar, @NonNull ImageView progressPhase2Image,
      @NonNull ProgressBar progressPhase3Bar, @NonNull ImageView progressPhase3Image,
      @NonNull TextView progressPhaseSeparator1To2, @NonNull TextView progressPhaseSeparator2To3) {
    this.rootView = rootView;
    this.progressPhase1Bar = progressPhase1Bar;
    this.progressPhase1Image = progressPhase1Image;
    this.progressPhase2Bar = progressPhase2Bar;
    this.progressPhase2Image = progressPhase2Image;
    this.progressPhase3Bar = progressPhase3Bar;
    this.progressPhase3Image = progressPhase3Image;
    this.progressPhaseSeparator1To2 = progressPhaseSeparator1To2;
    this.progressPhaseSeparator2To3 = progressPhaseSeparator2To3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundViewMultiPhaseProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the root with no parent, so it carries no parent layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompoundViewMultiPhaseProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by hand so that bind always gets
    // the inflated root and never the parent.
    View root = inflater.inflate(R.layout.compound_view_multi_phase_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompoundViewMultiPhaseProgressBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    // A missing view breaks out with id naming it. For example, with progress_phase_2_image
    // absent, the first three lookups pass, id holds R.id.progress_phase_2_image, and the four
    // remaining lookups are skipped.
    missingId: {
      id = R.id.progress_phase_1_bar;
      ProgressBar progressPhase1Bar = ViewBindings.findChildViewById(rootView, id);
      if (progressPhase1Bar == null) {
        break missingId;
      }

      id = R.id.progress_phase_1_image;
      ImageView progressPhase1Image = ViewBindings.findChildViewById(rootView, id);
      if (progressPhase1Image == null) {
        break missingId;
      }

      id = R.id.progress_phase_2_bar;
      ProgressBar progressPhase2Bar = ViewBindings.findChildViewById(rootView, id);
      if (progressPhase2Bar == null) {
        break missingId;
      }

      id = R.id.progress_phase_2_image;
      ImageView progressPhase2Image = ViewBindings.findChildViewById(rootView, id);
      if (progressPhase2Image == null) {
        break missingId;
      }

      id = R.id.progress_phase_3_bar;
      ProgressBar progressPhase3Bar = ViewBindings.findChildViewById(rootView, id);
      if (progressPhase3Bar == null) {
        break missingId;
      }

      id = R.id.progress_phase_3_image;
      ImageView progressPhase3Image = ViewBindings.findChildViewById(rootView, id);
      if (progressPhase3Image == null) {
        break missingId;
      }

      id = R.id.progress_phase_separator_1_to_2;
      TextView progressPhaseSeparator1To2 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhaseSeparator1To2 == null) {
        break missingId;
      }

      id = R.id.progress_phase_separator_2_to_3;
      TextView progressPhaseSeparator2To3 = ViewBindings.findChildViewById(rootView, id);
      if (progressPhaseSeparator2To3 == null) {
        break missingId;
      }

      return new CompoundViewMultiPhaseProgressBinding((ConstraintLayout) rootView,
          progressPhase1Bar, progressPhase1Image, progressPhase2Bar, progressPhase2Image,
          progressPhase3Bar, progressPhase3Image, progressPhaseSeparator1To2,
          progressPhaseSeparator2To3);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; this
    // line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
