/*
 * Wraps the setup_select_bridge_fragment layout as a typed holder for its LinearLayout root and
 * one ListView. Both inflate methods end in bind, which finds the list by id and throws if it is
 * absent, so a returned binding never holds a null list.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupSelectBridgeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView setupSelectBridgeListview;

  /**
   * Private; only bind builds an instance, after the list lookup has succeeded.
   */
  private SetupSelectBridgeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView setupSelectBridgeListview) {
    this.rootView = rootView;
    this.setupSelectBridgeListview = setupSelectBridgeListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSelectBridgeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSelectBridgeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_select_bridge_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSelectBridgeFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.setup_select_bridge_listview;
      ListView setupSelectBridgeListview = ViewBindings.findChildViewById(rootView, id);
      if (setupSelectBridgeListview == null) {
        // Leaves the block with id still set to the list's id, which the message below turns into
        // its resource name.
        break missingId;
      }

      // Assumes a LinearLayout root; another root type throws ClassCastException.
      return new SetupSelectBridgeFragmentBinding((LinearLayout) rootView,
          setupSelectBridgeListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
