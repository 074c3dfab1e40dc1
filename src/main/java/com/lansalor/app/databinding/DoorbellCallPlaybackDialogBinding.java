/*
 * Binds doorbell_call_playback_dialog: bind looks up an ArloTextView with ID
 * doorbell_call_bottomsheet_message_title and a CardView with ID
 * doorbell_call_playback_bottomsheet under a ConstraintLayout root, and inflate builds that tree
 * before calling bind. A binding exists only when both views are found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class DoorbellCallPlaybackDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView doorbellCallBottomsheetMessageTitle;

  @NonNull
  public final CardView doorbellCallPlaybackBottomsheet;

  private DoorbellCallPlaybackDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView doorbellCallBottomsheetMessageTitle,
      @NonNull CardView doorbellCallPlaybackBottomsheet) {
    this.rootView = rootView;
    this.doorbellCallBottomsheetMessageTitle = doorbellCallBottomsheetMessageTitle;
    this.doorbellCallPlaybackBottomsheet = doorbellCallPlaybackBottomsheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoorbellCallPlaybackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate with no parent and no attachment; the result is not yet part of any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoorbellCallPlaybackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns bind's result for the inflated root itself; attachToRoot false is what makes inflate
    // return that root rather than parent.
    View root = inflater.inflate(R.layout.doorbell_call_playback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoorbellCallPlaybackDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // The title view is checked first, so a layout missing both views reports
    // doorbell_call_bottomsheet_message_title.
    missingId: {
      id = R.id.doorbell_call_bottomsheet_message_title;
      ArloTextView doorbellCallBottomsheetMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallBottomsheetMessageTitle == null) {
        break missingId;
      }

      id = R.id.doorbell_call_playback_bottomsheet;
      CardView doorbellCallPlaybackBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallPlaybackBottomsheet == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise the cast throws ClassCastException instead
      // of the missing-view error.
      return new DoorbellCallPlaybackDialogBinding((ConstraintLayout) rootView,
          doorbellCallBottomsheetMessageTitle, doorbellCallPlaybackBottomsheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
