/*
 * Binds one contact row layout: a `LinearLayout` root containing a delete button and two text
 * inputs, under the name and phone ids. `inflate` creates the row and passes it to `bind`. `bind`
 * resolves the three children in order and wraps them with the root. A child absent from the
 * layout ends `bind` with a `NullPointerException` naming its id.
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
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloButton;

public final class CustomViewCallAFriendContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Delete control for this row. The binding only exposes it, so any click handling must be set by
   * the caller.
   */
  @NonNull
  public final ArloButton callAFriendContactDelete;

  @NonNull
  public final EditTextHintMaterial callAFriendContactName;

  @NonNull
  public final EditTextHintMaterial callAFriendContactPhone;

  private CustomViewCallAFriendContactBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton callAFriendContactDelete,
      @NonNull EditTextHintMaterial callAFriendContactName,
      @NonNull EditTextHintMaterial callAFriendContactPhone) {
    this.rootView = rootView;
    this.callAFriendContactDelete = callAFriendContactDelete;
    this.callAFriendContactName = callAFriendContactName;
    this.callAFriendContactPhone = callAFriendContactPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewCallAFriendContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent. Its root `layout_` attributes are not applied, so the
    // caller must give it layout params when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewCallAFriendContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_call_a_friend_contact, parent, false);
    if (attachToParent) {
      // Attaches manually after inflating with `attachToParent` false; parent must be non-null
      // whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewCallAFriendContactBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view id.
    int id;
    missingId: {
      id = R.id.call_a_friend_contact_delete;
      ArloButton callAFriendContactDelete = ViewBindings.findChildViewById(rootView, id);
      if (callAFriendContactDelete == null) {
        break missingId;
      }

      id = R.id.call_a_friend_contact_name;
      EditTextHintMaterial callAFriendContactName = ViewBindings.findChildViewById(rootView, id);
      if (callAFriendContactName == null) {
        break missingId;
      }

      id = R.id.call_a_friend_contact_phone;
      EditTextHintMaterial callAFriendContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (callAFriendContactPhone == null) {
        break missingId;
      }

      // A root that is not a `LinearLayout` throws `ClassCastException` here, after all three
      // children have been found.
      return new CustomViewCallAFriendContactBinding((LinearLayout) rootView,
          callAFriendContactDelete, callAFriendContactName, callAFriendContactPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
