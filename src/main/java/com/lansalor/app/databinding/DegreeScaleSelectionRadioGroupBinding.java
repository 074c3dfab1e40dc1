/*
 * Binds the degree scale selection layout: a radio group root holding two radio buttons, one with
 * the c id and one with the f id. Inflation funnels into bind, which finds both buttons among the
 * group's descendants and returns them with the root, or throws naming the first id it could not
 * find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloRadioButton;

public final class DegreeScaleSelectionRadioGroupBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final ArloRadioButton radiogroupScaleSelectionC;

  @NonNull
  public final ArloRadioButton radiogroupScaleSelectionF;

  private DegreeScaleSelectionRadioGroupBinding(@NonNull RadioGroup rootView,
      @NonNull ArloRadioButton radiogroupScaleSelectionC,
      @NonNull ArloRadioButton radiogroupScaleSelectionF) {
    this.rootView = rootView;
    this.radiogroupScaleSelectionC = radiogroupScaleSelectionC;
    this.radiogroupScaleSelectionF = radiogroupScaleSelectionF;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DegreeScaleSelectionRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DegreeScaleSelectionRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.degree_scale_selection_radio_group, parent, false);
    // When attachToRoot is true the parent must be non-null, since it is dereferenced directly.
    // With the one-argument inflate the flag is false and the view stays detached.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DegreeScaleSelectionRadioGroupBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The lookups run in a fixed order, and id is reassigned before each one, so on failure it
    // holds exactly the id that was missing. If neither button exists, the c button's id is the
    // one reported.
    missingId: {
      id = R.id.radiogroup_scale_selection_c;
      ArloRadioButton radiogroupScaleSelectionC = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupScaleSelectionC == null) {
        break missingId;
      }

      id = R.id.radiogroup_scale_selection_f;
      ArloRadioButton radiogroupScaleSelectionF = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupScaleSelectionF == null) {
        break missingId;
      }

      return new DegreeScaleSelectionRadioGroupBinding((RadioGroup) rootView,
          radiogroupScaleSelectionC, radiogroupScaleSelectionF);
    }
    // getResourceName turns the numeric id into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
