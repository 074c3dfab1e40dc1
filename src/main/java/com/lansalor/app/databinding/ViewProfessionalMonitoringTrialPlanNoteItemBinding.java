/*
 * Binds a note item layout whose root is a single ArloTextView, so rootView and listItemEntryTitle
 * hold the same object. bind does no id lookup: it only rejects null and casts the root, and a
 * root of any other class fails with ClassCastException.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ViewProfessionalMonitoringTrialPlanNoteItemBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  private ViewProfessionalMonitoringTrialPlanNoteItemBinding(@NonNull ArloTextView rootView,
      @NonNull ArloTextView listItemEntryTitle) {
    this.rootView = rootView;
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfessionalMonitoringTrialPlanNoteItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfessionalMonitoringTrialPlanNoteItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the ArloTextView root itself, which is what bind casts.
    View root = inflater.inflate(R.layout.view_professional_monitoring_trial_plan_note_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfessionalMonitoringTrialPlanNoteItemBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException with the message "rootView" for a null argument, despite the
    // @NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same reference as the root, so this field and getRoot return one view.
    ArloTextView listItemEntryTitle = (ArloTextView) rootView;

    return new ViewProfessionalMonitoringTrialPlanNoteItemBinding((ArloTextView) rootView,
        listItemEntryTitle);
  }
}
