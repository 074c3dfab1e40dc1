/*
 * Binds a trial plan list item, a LinearLayout row holding an AppCompatImageView icon and an
 * ArloTextView title. The inflate overloads produce the row and pass it to bind, which finds
 * list_item_entry_icon and then list_item_entry_title and builds the binding only if both exist.
 * The fields carry camelCase forms of the underscore ids, so R.id.list_item_entry_icon fills
 * listItemEntryIcon.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ViewProfessionalMonitoringTrialPlanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView listItemEntryIcon;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  private ViewProfessionalMonitoringTrialPlanItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView listItemEntryIcon, @NonNull ArloTextView listItemEntryTitle) {
    this.rootView = rootView;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers without a parent: passes null and false, so the row gets no container layout
   * params and is not attached.
   */
  @NonNull
  public static ViewProfessionalMonitoringTrialPlanItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfessionalMonitoringTrialPlanItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result the row itself instead of parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_professional_monitoring_trial_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfessionalMonitoringTrialPlanItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = R.id.list_item_entry_icon;
      AppCompatImageView listItemEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      return new ViewProfessionalMonitoringTrialPlanItemBinding((LinearLayout) rootView,
          listItemEntryIcon, listItemEntryTitle);
    }
    // For a row lacking the title view, id was last set to R.id.list_item_entry_title before the
    // break, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
