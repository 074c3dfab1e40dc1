/*
 * Ties the views of the item_how_emergency_works layout to typed fields: two TextViews,
 * textViewIncNumber and textViewDescription, under a LinearLayout root. Every inflate path ends in
 * bind, which constructs the holder only when both ids resolve and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for item_how_emergency_works.
 */
public final class ItemHowEmergencyWorksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewIncNumber;

  @NonNull
  public final TextView textViewDescription;

  private ItemHowEmergencyWorksBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewIncNumber, @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.textViewIncNumber = textViewIncNumber;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHowEmergencyWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHowEmergencyWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Passing a parent with attachToParent false gives the row that
    // parent's layout params without adding the view to it.
    View root = inflater.inflate(R.layout.item_how_emergency_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHowEmergencyWorksBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run textViewIncNumber, then textViewDescription. id is updated before each one, so
    // after a break it is the missing one, or the first of the two if both are absent.
    missingId: {
      id = R.id.textViewIncNumber;
      TextView textViewIncNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewIncNumber == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      // The LinearLayout cast comes last and throws ClassCastException if the row's root is
      // another type.
      return new ItemHowEmergencyWorksBinding((LinearLayout) rootView, textViewIncNumber, textViewDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
