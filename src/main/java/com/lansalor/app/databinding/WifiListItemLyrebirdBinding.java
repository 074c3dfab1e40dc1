/*
 * Binds the wifi_list_item_lyrebird row, a ConstraintLayout holding three image views and one
 * title text view, into typed fields. Both inflate overloads build the row and hand it to bind.
 * bind looks up the four children in a fixed order and throws a NullPointerException naming the
 * first id that is absent. A row inflated elsewhere can also be passed straight to bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class WifiListItemLyrebirdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivNetwork;

  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final ArloTextView tvTitle;

  private WifiListItemLyrebirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLock, @NonNull AppCompatImageView ivNetwork,
      @NonNull AppCompatImageView ivSelected, @NonNull ArloTextView tvTitle) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivNetwork = ivNetwork;
    this.ivSelected = ivSelected;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiListItemLyrebirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiListItemLyrebirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row layout params suited to parent without
    // adding it. The row is added below only when asked. The one-argument overload inflates with
    // no parent.
    View root = inflater.inflate(R.layout.wifi_list_item_lyrebird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiListItemLyrebirdBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the view that was missing. For
    // example, if ivLock is found and ivNetwork is not, the exception reads "Missing required view
    // with ID: " followed by the full resource name for ivNetwork.
    missingId: {
      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivNetwork;
      AppCompatImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ArloTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only once all four lookups succeed. The root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new WifiListItemLyrebirdBinding((ConstraintLayout) rootView, ivLock, ivNetwork,
          ivSelected, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
