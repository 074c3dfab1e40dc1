/*
 * Binds the nine required child views of a selection screen to final fields under a
 * ConstraintLayout root: a toolbar, a progress block, a continue button, a separator, header and
 * list texts, a RecyclerView, a title and terms text. Inflation always ends in bind, which fetches
 * each child by id in a fixed order. bind stops on the first child it cannot find, so a returned
 * binding never holds a null view. getRoot supplies the top view that a caller installs as
 * content.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final FrameLayout progressBarBlock;

  @NonNull
  public final ArloButton selectButtonContinue;

  @NonNull
  public final View selectDevicesSeparator;

  @NonNull
  public final ArloTextView selectHeaderDescription;

  @NonNull
  public final ArloTextView selectListTitle;

  @NonNull
  public final RecyclerView selectRecycler;

  @NonNull
  public final ArloTextView selectTitle;

  @NonNull
  public final ArloTextView selectTos;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * each argument is present.
   */
  private EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding(
      @NonNull ConstraintLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull FrameLayout progressBarBlock, @NonNull ArloButton selectButtonContinue,
      @NonNull View selectDevicesSeparator, @NonNull ArloTextView selectHeaderDescription,
      @NonNull ArloTextView selectListTitle, @NonNull RecyclerView selectRecycler,
      @NonNull ArloTextView selectTitle, @NonNull ArloTextView selectTos) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.progressBarBlock = progressBarBlock;
    this.selectButtonContinue = selectButtonContinue;
    this.selectDevicesSeparator = selectDevicesSeparator;
    this.selectHeaderDescription = selectHeaderDescription;
    this.selectListTitle = selectListTitle;
    this.selectRecycler = selectRecycler;
    this.selectTitle = selectTitle;
    this.selectTos = selectTos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment. The root's layout parameters then come
    // only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, and the parent
    // only contributes layout parameters.
    View root = inflater.inflate(R.layout.emergency_response_set_up_video_verification_selection_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding bind(
      @NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the failing view. For example, if only select_recycler is missing, the six earlier checks
    // pass and the seventh breaks out with id equal to R.id.select_recycler.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar_block;
      FrameLayout progressBarBlock = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBlock == null) {
        break missingId;
      }

      id = R.id.select_button_continue;
      ArloButton selectButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (selectButtonContinue == null) {
        break missingId;
      }

      id = R.id.select_devices_separator;
      // The separator is held as a plain View, so a view of any class with that id satisfies the
      // lookup.
      View selectDevicesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (selectDevicesSeparator == null) {
        break missingId;
      }

      id = R.id.select_header_description;
      ArloTextView selectHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (selectHeaderDescription == null) {
        break missingId;
      }

      id = R.id.select_list_title;
      ArloTextView selectListTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectListTitle == null) {
        break missingId;
      }

      id = R.id.select_recycler;
      RecyclerView selectRecycler = ViewBindings.findChildViewById(rootView, id);
      if (selectRecycler == null) {
        break missingId;
      }

      id = R.id.select_title;
      ArloTextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      id = R.id.select_tos;
      ArloTextView selectTos = ViewBindings.findChildViewById(rootView, id);
      if (selectTos == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. Any other root type fails
      // here with a ClassCastException rather than the missing-view message.
      return new EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          progressBarBlock, selectButtonContinue, selectDevicesSeparator, selectHeaderDescription,
          selectListTitle, selectRecycler, selectTitle, selectTos);
    }
    // getResourceName turns the int id into a readable package:type/entry string, so the message
    // ends with id/select_tos if only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
