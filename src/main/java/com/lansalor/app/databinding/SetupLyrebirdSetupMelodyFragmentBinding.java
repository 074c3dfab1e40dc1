/*
 * Holds typed references into the setup_lyrebird_setup_melody_fragment layout: a ConstraintLayout
 * root with a retry button, two dividers, a Group, five labels, a progress bar, a RecyclerView and
 * a ConstraintSeekBar. The two inflate overloads create the view tree and pass its root to bind.
 * bind resolves all twelve ids one after another and calls the private constructor only after the
 * last one succeeds. The fields are fixed and non-null for the life of the instance. Several ids
 * are snake case but map to camel-case fields, so the name in a failure message can differ from
 * the field name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.ConstraintSeekBar;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SetupLyrebirdSetupMelodyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloButton btnRetry;

  @NonNull
  public final View divider01;

  @NonNull
  public final View divider02;

  /**
   * Group is a ConstraintLayout helper, but it is required here like any drawn view, so removing
   * it from the layout makes bind throw.
   */
  @NonNull
  public final Group emptyListLabelGroup;

  @NonNull
  public final ArloTextView labelEmptyList;

  @NonNull
  public final ArloTextView labelHight;

  @NonNull
  public final ArloTextView labelLow;

  @NonNull
  public final ArloTextView labelMelodies;

  @NonNull
  public final ArloTextView labelVolume;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound as a bare RecyclerView; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView trackList;

  /**
   * The lookup's result is cast to ConstraintSeekBar on assignment. A view of another class under
   * this id fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final ConstraintSeekBar volumeSeekBar;

  /**
   * Stores views that bind has already resolved and performs no checks of its own.
   */
  private SetupLyrebirdSetupMelodyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloButton btnRetry, @NonNull View divider01, @NonNull View divider02,
      @NonNull Group emptyListLabelGroup, @NonNull ArloTextView labelEmptyList,
      @NonNull ArloTextView labelHight, @NonNull ArloTextView labelLow,
      @NonNull ArloTextView labelMelodies, @NonNull ArloTextView labelVolume,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView trackList,
      @NonNull ConstraintSeekBar volumeSeekBar) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.divider01 = divider01;
    this.divider02 = divider02;
    this.emptyListLabelGroup = emptyListLabelGroup;
    this.labelEmptyList = labelEmptyList;
    this.labelHight = labelHight;
    this.labelLow = labelLow;
    this.labelMelodies = labelMelodies;
    this.labelVolume = labelVolume;
    this.progressBar = progressBar;
    this.trackList = trackList;
    this.volumeSeekBar = volumeSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupLyrebirdSetupMelodyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupLyrebirdSetupMelodyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the return value is the inflated ConstraintLayout itself. Passing
    // attachToParent true with a null parent fails on the addView call below.
    View root = inflater.inflate(R.layout.setup_lyrebird_setup_melody_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupLyrebirdSetupMelodyFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so after a break it names the view that was not found.
    missingId: {
      id = R.id.btnRetry;
      ArloButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // The field name drops the underscore: id divider_01 becomes field divider01.
      id = R.id.divider_01;
      View divider01 = ViewBindings.findChildViewById(rootView, id);
      if (divider01 == null) {
        break missingId;
      }

      id = R.id.divider_02;
      View divider02 = ViewBindings.findChildViewById(rootView, id);
      if (divider02 == null) {
        break missingId;
      }

      id = R.id.emptyListLabelGroup;
      Group emptyListLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyListLabelGroup == null) {
        break missingId;
      }

      id = R.id.label_empty_list;
      ArloTextView labelEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (labelEmptyList == null) {
        break missingId;
      }

      id = R.id.label_hight;
      ArloTextView labelHight = ViewBindings.findChildViewById(rootView, id);
      if (labelHight == null) {
        break missingId;
      }

      id = R.id.label_low;
      ArloTextView labelLow = ViewBindings.findChildViewById(rootView, id);
      if (labelLow == null) {
        break missingId;
      }

      id = R.id.label_melodies;
      ArloTextView labelMelodies = ViewBindings.findChildViewById(rootView, id);
      if (labelMelodies == null) {
        break missingId;
      }

      id = R.id.label_volume;
      ArloTextView labelVolume = ViewBindings.findChildViewById(rootView, id);
      if (labelVolume == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.trackList;
      RecyclerView trackList = ViewBindings.findChildViewById(rootView, id);
      if (trackList == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar;
      ConstraintSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The root cast throws
      // ClassCastException if the view given to bind is not a ConstraintLayout.
      return new SetupLyrebirdSetupMelodyFragmentBinding((ConstraintLayout) rootView, btnRetry,
          divider01, divider02, emptyListLabelGroup, labelEmptyList, labelHight, labelLow,
          labelMelodies, labelVolume, progressBar, trackList, volumeSeekBar);
    }
    // Example: a layout that has every earlier id but lacks label_low breaks at the seventh
    // lookup. id is then R.id.label_low, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
