/*
 * Binds the three children of one list-item layout: a checkbox and two text views. Inflation
 * builds the view tree and hands it to bind, which resolves caret, description and title in that
 * order. The binding is constructed only if all three exist. A missing child stops the lookup at
 * once, and the exception names that child's resource id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalBabycamTutorialAirQualityItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloCheckBox caret;

  @NonNull
  public final ArloTextView description;

  @NonNull
  public final ArloTextView title;

  /**
   * Only bind calls this, after each view has been checked as non-null.
   */
  private EducationalBabycamTutorialAirQualityItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloCheckBox caret, @NonNull ArloTextView description, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.caret = caret;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalBabycamTutorialAirQualityItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialAirQualityItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true would make inflate return the parent instead of the inflated layout, so
    // attaching is done by hand below and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_air_quality_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialAirQualityItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child view can be reported by name.
    int id;
    missingId: {
      id = R.id.caret;
      // findChildViewById is generic, so if a view of another type carries this id, the implicit
      // cast on assignment throws ClassCastException instead of yielding null.
      ArloCheckBox caret = ViewBindings.findChildViewById(rootView, id);
      if (caret == null) {
        break missingId;
      }

      id = R.id.description;
      ArloTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout; children are
      // looked up first, so a missing child is reported before a wrong root type.
      return new EducationalBabycamTutorialAirQualityItemBinding((RelativeLayout) rootView, caret, description,
          title);
    }
    // If the id has no resource name, getResourceName throws Resources.NotFoundException, and that
    // exception surfaces instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
