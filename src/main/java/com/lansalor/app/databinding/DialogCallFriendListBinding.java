/*
 * Binds a dialog layout listing entries under a title: a linear layout root with an auto-height
 * list view and a title text view. Both inflate overloads produce a detached or parent-attached
 * root and hand it to bind. bind requires both children and reports the first one missing by
 * resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;

public final class DialogCallFriendListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoHeightListView arloButtonListDialogListview;

  @NonNull
  public final ArloTextView arloButtonListTitleTextview;

  private DialogCallFriendListBinding(@NonNull LinearLayout rootView,
      @NonNull AutoHeightListView arloButtonListDialogListview,
      @NonNull ArloTextView arloButtonListTitleTextview) {
    this.rootView = rootView;
    this.arloButtonListDialogListview = arloButtonListDialogListview;
    this.arloButtonListTitleTextview = arloButtonListTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is applied by hand after inflating, so the parent must be non-null whenever it
    // is true. The one-argument overload passes null and false, which is always allowed.
    View root = inflater.inflate(R.layout.dialog_call_friend_list, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallFriendListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The list view is checked before the title, so a layout lacking both reports the list view's
    // id.
    missingId: {
      id = R.id.arlo_button_list_dialog_listview;
      AutoHeightListView arloButtonListDialogListview = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonListDialogListview == null) {
        break missingId;
      }

      id = R.id.arlo_button_list_title_textview;
      ArloTextView arloButtonListTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonListTitleTextview == null) {
        break missingId;
      }

      return new DialogCallFriendListBinding((LinearLayout) rootView, arloButtonListDialogListview,
          arloButtonListTitleTextview);
    }
    // Reached only by breaking out of the labeled block; a successful bind returns from inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
