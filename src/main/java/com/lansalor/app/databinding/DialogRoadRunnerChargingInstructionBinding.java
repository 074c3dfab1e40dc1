/*
 * Binds the dialog_road_runner_charging_instruction layout, whose root is a CardView, to four
 * typed fields. Both inflate overloads end in bind, which is also the entry point for a tree
 * inflated elsewhere. It finds each child with ViewBindings.findChildViewById and either returns a
 * fully filled binding or throws, so no field is ever null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class DialogRoadRunnerChargingInstructionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView actionClose;

  @NonNull
  public final AppCompatTextView roadRunnerChargeDescription;

  @NonNull
  public final ArloTextView roadRunnerChargeLearnMore;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Only bind calls this, after each view has been found.
   */
  private DialogRoadRunnerChargingInstructionBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView actionClose,
      @NonNull AppCompatTextView roadRunnerChargeDescription,
      @NonNull ArloTextView roadRunnerChargeLearnMore, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.roadRunnerChargeDescription = roadRunnerChargeDescription;
    this.roadRunnerChargeLearnMore = roadRunnerChargeLearnMore;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoadRunnerChargingInstructionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoadRunnerChargingInstructionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps the return value the inflated CardView instead of
    // parent. The parent still shapes its layout params, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.dialog_road_runner_charging_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoadRunnerChargingInstructionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // Lookup order is actionClose, road_runner_charge_description, road_runner_charge_learn_more,
    // then textTitle; the first null stops the block with id left at that view's ID.
    missingId: {
      id = R.id.actionClose;
      // Typed as AppCompatImageView here, so the view with this ID must be one, or the assignment
      // throws ClassCastException.
      AppCompatImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.road_runner_charge_description;
      AppCompatTextView roadRunnerChargeDescription = ViewBindings.findChildViewById(rootView, id);
      if (roadRunnerChargeDescription == null) {
        break missingId;
      }

      id = R.id.road_runner_charge_learn_more;
      ArloTextView roadRunnerChargeLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (roadRunnerChargeLearnMore == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogRoadRunnerChargingInstructionBinding((CardView) rootView, actionClose,
          roadRunnerChargeDescription, roadRunnerChargeLearnMore, textTitle);
    }
    // The resource name, in the package:id/name form, identifies which required view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
