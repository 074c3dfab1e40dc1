/*
 * Binds the pets section layout, parallel in shape to the members section: an edit Button, a
 * RecyclerView for pet entries, a heading and an empty-state TextView under a ConstraintLayout
 * root. inflate creates the tree and passes it to bind. bind checks the four children in a fixed
 * order and either returns the populated holder or throws naming the first absent id.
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

public final class ViewSettingsEmergencyAccessLocationEditPetsSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final: callers attach click handling to this button directly, and the reference
   * cannot be swapped after bind.
   */
  @NonNull
  public final Button buttonPetInfoEdit;

  @NonNull
  public final RecyclerView recyclerViewPetInfo;

  @NonNull
  public final TextView textPetInfoSection;

  @NonNull
  public final TextView textPetsEmpty;

  private ViewSettingsEmergencyAccessLocationEditPetsSectionBinding(
      @NonNull ConstraintLayout rootView, @NonNull Button buttonPetInfoEdit,
      @NonNull RecyclerView recyclerViewPetInfo, @NonNull TextView textPetInfoSection,
      @NonNull TextView textPetsEmpty) {
    this.rootView = rootView;
    this.buttonPetInfoEdit = buttonPetInfoEdit;
    this.recyclerViewPetInfo = recyclerViewPetInfo;
    this.textPetInfoSection = textPetInfoSection;
    this.textPetsEmpty = textPetsEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditPetsSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditPetsSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the pets section root, not the parent, is what bind inspects.
    // With attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_settings_emergency_access_location_edit_pets_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditPetsSectionBinding bind(
      @NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its id.
    int id;
    // Lookups go from button_pet_info_edit through text_pets_empty. If, say, both the recycler and
    // the empty text were missing, only recycler_view_pet_info would appear in the exception.
    missingId: {
      id = R.id.button_pet_info_edit;
      Button buttonPetInfoEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonPetInfoEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view_pet_info;
      RecyclerView recyclerViewPetInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPetInfo == null) {
        break missingId;
      }

      id = R.id.text_pet_info_section;
      TextView textPetInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (textPetInfoSection == null) {
        break missingId;
      }

      id = R.id.text_pets_empty;
      TextView textPetsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textPetsEmpty == null) {
        break missingId;
      }

      // The holder is built only after every child has been found, so no field of a returned
      // binding is ever null.
      return new ViewSettingsEmergencyAccessLocationEditPetsSectionBinding(
          (ConstraintLayout) rootView, buttonPetInfoEdit, recyclerViewPetInfo, textPetInfoSection,
          textPetsEmpty);
    }
    // The message uses the full resource name, such as one ending in id/text_pets_empty, which
    // makes a layout and binding mismatch easy to locate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
