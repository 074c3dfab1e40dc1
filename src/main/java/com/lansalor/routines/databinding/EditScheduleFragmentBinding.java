/*
 * Binds the edit_schedule_fragment layout to seven typed references under a LinearLayout root: a
 * schedule list, save, test and delete buttons, an image, and a nested progress layout binding.
 * Use inflate to create the layout and bind it in one step, or bind on a root you already have.
 * bind searches each required id in field order, and builds the nested binding once the include is
 * found. A missing id ends the search with a NullPointerException that names the absent id, so no
 * partly filled binding is ever returned.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for edit_schedule_fragment.
 */
public final class EditScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView scheduleList;

  @NonNull
  public final Button saveAutomation;

  @NonNull
  public final Button testAutomation;

  /**
   * Image view bound to the successful id; nothing in this class changes its visibility or
   * content.
   */
  @NonNull
  public final ImageView successful;

  @NonNull
  public final Button deleteAutomation;

  /**
   * ProgressLayoutBinding wrapping the included progress_layout view, created inside bind.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private EditScheduleFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView scheduleList, @NonNull Button saveAutomation, @NonNull Button testAutomation, @NonNull ImageView successful, @NonNull Button deleteAutomation, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.scheduleList = scheduleList;
    this.saveAutomation = saveAutomation;
    this.testAutomation = testAutomation;
    this.successful = successful;
    this.deleteAutomation = deleteAutomation;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent only shapes the layout parameters. addView then
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.edit_schedule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditScheduleFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so the error path reports the exact view that failed; a layout
    // lacking delete_automation fails there even if progress_layout exists.
    missingId: {
      id = R.id.schedule_list;
      ListView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      id = R.id.save_automation;
      Button saveAutomation = ViewBindings.findChildViewById(rootView, id);
      if (saveAutomation == null) {
        break missingId;
      }

      id = R.id.test_automation;
      Button testAutomation = ViewBindings.findChildViewById(rootView, id);
      if (testAutomation == null) {
        break missingId;
      }

      // Example: if successful is missing, the block breaks with id set to R.id.successful, and
      // delete_automation and progress_layout are not searched.
      id = R.id.successful;
      ImageView successful = ViewBindings.findChildViewById(rootView, id);
      if (successful == null) {
        break missingId;
      }

      id = R.id.delete_automation;
      Button deleteAutomation = ViewBindings.findChildViewById(rootView, id);
      if (deleteAutomation == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // Only reached when all six lookups succeeded; a root of another type than LinearLayout
      // fails at this cast.
      return new EditScheduleFragmentBinding((LinearLayout) rootView, scheduleList, saveAutomation, testAutomation, successful, deleteAutomation, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
