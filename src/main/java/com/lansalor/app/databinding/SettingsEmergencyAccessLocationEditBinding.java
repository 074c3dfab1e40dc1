/*
 * Holds typed references to the views of the emergency-access location edit screen: a toolbar, a
 * scroll container, a progress bar, and nested bindings for a members section and a pets section.
 * Both inflate overloads end in bind, which can also be called on a tree inflated elsewhere. bind
 * resolves each required view once, in a fixed order, and the private constructor stores them in
 * final fields, so a built instance holds no null references. The first absent id aborts
 * construction with a NullPointerException that names it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsEmergencyAccessLocationEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ScrollView containerContent;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Kept as a binding object rather than a View, so the section's own children are reached through
   * that object.
   */
  @NonNull
  public final ViewSettingsEmergencyAccessLocationEditMembersSectionBinding sectionMembers;

  @NonNull
  public final ViewSettingsEmergencyAccessLocationEditPetsSectionBinding sectionPets;

  private SettingsEmergencyAccessLocationEditBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ScrollView containerContent,
      @NonNull ProgressBar progressBar,
      @NonNull ViewSettingsEmergencyAccessLocationEditMembersSectionBinding sectionMembers,
      @NonNull ViewSettingsEmergencyAccessLocationEditPetsSectionBinding sectionPets) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.containerContent = containerContent;
    this.progressBar = progressBar;
    this.sectionMembers = sectionMembers;
    this.sectionPets = sectionPets;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmergencyAccessLocationEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmergencyAccessLocationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches by hand below, while still passing parent so
    // the root gets layout params for that container; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.settings_emergency_access_location_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmergencyAccessLocationEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.container_content;
      ScrollView containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.section_members;
      View sectionMembers = ViewBindings.findChildViewById(rootView, id);
      if (sectionMembers == null) {
        break missingId;
      }
      // The section is bound as soon as its root is found, before the pets lookup runs.
      ViewSettingsEmergencyAccessLocationEditMembersSectionBinding bindingSectionMembers = ViewSettingsEmergencyAccessLocationEditMembersSectionBinding.bind(sectionMembers);

      id = R.id.section_pets;
      View sectionPets = ViewBindings.findChildViewById(rootView, id);
      if (sectionPets == null) {
        break missingId;
      }
      ViewSettingsEmergencyAccessLocationEditPetsSectionBinding bindingSectionPets = ViewSettingsEmergencyAccessLocationEditPetsSectionBinding.bind(sectionPets);

      // Throws ClassCastException if the root is not a LinearLayoutCompat, even when every child
      // was found.
      return new SettingsEmergencyAccessLocationEditBinding((LinearLayoutCompat) rootView,
          arloToolbar, containerContent, progressBar, bindingSectionMembers, bindingSectionPets);
    }
    // id holds whatever the last assignment before the break set; for example, a missing scroll
    // view yields a message naming container_content, with the package and type prefix that
    // getResourceName adds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
