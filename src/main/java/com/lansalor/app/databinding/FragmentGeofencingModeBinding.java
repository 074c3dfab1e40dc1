/*
 * Binds the views of the fragment_geofencing_mode layout to final fields: a back image, a list, a
 * next button, two text views and two plain views. inflate creates the tree and calls bind. bind
 * finds each child by id in a fixed order and throws, naming the first absent id. getRoot returns
 * the ConstraintLayout root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FragmentGeofencingModeBinding implements ViewBinding {
  /**
   * Root view, which bind casts to ConstraintLayout. A different root type in the layout throws
   * ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView modeBack;

  @NonNull
  public final RecyclerView modeList;

  @NonNull
  public final Button modeNextButton;

  @NonNull
  public final TextView modeSubtitle;

  @NonNull
  public final TextView modeTitle;

  /**
   * This field and view1 are typed as plain View, so the layout elements with these ids may be of
   * any view class.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  private FragmentGeofencingModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView modeBack, @NonNull RecyclerView modeList, @NonNull Button modeNextButton,
      @NonNull TextView modeSubtitle, @NonNull TextView modeTitle, @NonNull View view,
      @NonNull View view1) {
    this.rootView = rootView;
    this.modeBack = modeBack;
    this.modeList = modeList;
    this.modeNextButton = modeNextButton;
    this.modeSubtitle = modeSubtitle;
    this.modeTitle = modeTitle;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeofencingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied and the root is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeofencingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent.
    // The parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_geofencing_mode, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeofencingModeBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error message can name whichever view broke out of
    // the block.
    int id;
    missingId: {
      id = R.id.modeBack;
      ImageView modeBack = ViewBindings.findChildViewById(rootView, id);
      if (modeBack == null) {
        break missingId;
      }

      id = R.id.modeList;
      RecyclerView modeList = ViewBindings.findChildViewById(rootView, id);
      if (modeList == null) {
        break missingId;
      }

      id = R.id.modeNextButton;
      Button modeNextButton = ViewBindings.findChildViewById(rootView, id);
      if (modeNextButton == null) {
        break missingId;
      }

      // The field modeSubtitle reads the id mode_subtitle, so renaming that id in the layout
      // breaks this lookup.
      id = R.id.mode_subtitle;
      TextView modeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (modeSubtitle == null) {
        break missingId;
      }

      id = R.id.modeTitle;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed.
      return new FragmentGeofencingModeBinding((ConstraintLayout) rootView, modeBack, modeList,
          modeNextButton, modeSubtitle, modeTitle, view, view1);
    }
    // Builds the message from the full resource name of the first missing id, e.g. a missing view1
    // gives a name ending in id/view1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
