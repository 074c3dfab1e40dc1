/*
 * Binds doorbell_call_list_dialog: under a ConstraintLayout root, bind finds the actionClose
 * ArloTextView, a ListView, a messages ArloTextView and a CardView by ID and keeps them as fields.
 * inflate produces the tree and defers to bind, which either fills all four fields or throws
 * NullPointerException naming the missing ID. The binding keeps no state beyond these references.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class DoorbellCallListDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView actionClose;

  @NonNull
  public final ListView doorbellCallBottomsheetListview;

  @NonNull
  public final ArloTextView doorbellCallBottomsheetMessagesTextview;

  @NonNull
  public final CardView doorbellCallListBottomsheet;

  /**
   * Private; reached only from bind, with four views already checked non-null.
   */
  private DoorbellCallListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView actionClose, @NonNull ListView doorbellCallBottomsheetListview,
      @NonNull ArloTextView doorbellCallBottomsheetMessagesTextview,
      @NonNull CardView doorbellCallListBottomsheet) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.doorbellCallBottomsheetListview = doorbellCallBottomsheetListview;
    this.doorbellCallBottomsheetMessagesTextview = doorbellCallBottomsheetMessagesTextview;
    this.doorbellCallListBottomsheet = doorbellCallListBottomsheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoorbellCallListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoorbellCallListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout's ConstraintLayout root, not parent.
    // Attachment, when requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.doorbell_call_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoorbellCallListDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // Each ID is assigned to id just before its lookup, so when a break leaves this block, id
    // names the view that failed. With actionClose present but the ListView missing, id is
    // doorbell_call_bottomsheet_listview and the last two lookups are skipped.
    missingId: {
      id = R.id.actionClose;
      ArloTextView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.doorbell_call_bottomsheet_listview;
      ListView doorbellCallBottomsheetListview = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallBottomsheetListview == null) {
        break missingId;
      }

      id = R.id.doorbell_call_bottomsheet_messages_textview;
      ArloTextView doorbellCallBottomsheetMessagesTextview = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallBottomsheetMessagesTextview == null) {
        break missingId;
      }

      id = R.id.doorbell_call_list_bottomsheet;
      CardView doorbellCallListBottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallListBottomsheet == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DoorbellCallListDialogBinding((ConstraintLayout) rootView, actionClose,
          doorbellCallBottomsheetListview, doorbellCallBottomsheetMessagesTextview,
          doorbellCallListBottomsheet);
    }
    // The message appends the full resource name, for example one ending in
    // id/doorbell_call_list_bottomsheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
