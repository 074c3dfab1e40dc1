/*
 * Binds the members section layout: an edit Button, a RecyclerView for member entries, a section
 * heading TextView and an empty-state TextView, all under a ConstraintLayout root. Callers obtain
 * an instance through inflate or bind and then work with the final fields. The binding only finds
 * and holds the views; it sets no adapter, listener or visibility.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ViewSettingsEmergencyAccessLocationEditMembersSectionBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it unchanged for the caller to add to a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonMemberInfoEdit;

  @NonNull
  public final RecyclerView recyclerViewMemberInfo;

  @NonNull
  public final TextView textMemberInfoSection;

  @NonNull
  public final TextView textMembersEmpty;

  private ViewSettingsEmergencyAccessLocationEditMembersSectionBinding(
      @NonNull ConstraintLayout rootView, @NonNull Button buttonMemberInfoEdit,
      @NonNull RecyclerView recyclerViewMemberInfo, @NonNull TextView textMemberInfoSection,
      @NonNull TextView textMembersEmpty) {
    this.rootView = rootView;
    this.buttonMemberInfoEdit = buttonMemberInfoEdit;
    this.recyclerViewMemberInfo = recyclerViewMemberInfo;
    this.textMemberInfoSection = textMemberInfoSection;
    this.textMembersEmpty = textMembersEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditMembersSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height attributes cannot become
    // LayoutParams, so the container the caller later adds it to decides the size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditMembersSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the section's own root; when attachToParent
    // is true, the manual addView on the next lines needs a non-null parent.
    View root = inflater.inflate(R.layout.view_settings_emergency_access_location_edit_members_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditMembersSectionBinding bind(
      @NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its id.
    int id;
    // Each lookup sets id before searching, so a break always leaves id naming the child that was
    // not found. The order is button, recycler, heading, then empty text.
    missingId: {
      id = R.id.button_member_info_edit;
      Button buttonMemberInfoEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonMemberInfoEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view_member_info;
      RecyclerView recyclerViewMemberInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMemberInfo == null) {
        break missingId;
      }

      id = R.id.text_member_info_section;
      TextView textMemberInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (textMemberInfoSection == null) {
        break missingId;
      }

      id = R.id.text_members_empty;
      TextView textMembersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textMembersEmpty == null) {
        break missingId;
      }

      // Reached only when all four children were found; the root is then cast to ConstraintLayout,
      // which throws ClassCastException if the layout root is a different type.
      return new ViewSettingsEmergencyAccessLocationEditMembersSectionBinding(
          (ConstraintLayout) rootView, buttonMemberInfoEdit, recyclerViewMemberInfo,
          textMemberInfoSection, textMembersEmpty);
    }
    // Turns the failing id into its package:type/entry name for the message, for example ending in
    // id/recycler_view_member_info when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
