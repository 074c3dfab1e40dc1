/*
 * Wraps the setup_select_bridge_list_item layout as a typed holder for its LinearLayout root and a
 * single custom text view. An instance comes either from inflate, which always passes through
 * bind, or from bind on a view inflated elsewhere. bind throws if the text view's id is not found
 * under the root.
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
import com.lansalor.ui.view.ArloTextView;

public final class SetupSelectBridgeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView setupSelectBridgeNameTextview;

  /**
   * Private; bind is the only builder, so the text view field is set only after a successful
   * lookup.
   */
  private SetupSelectBridgeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView setupSelectBridgeNameTextview) {
    this.rootView = rootView;
    this.setupSelectBridgeNameTextview = setupSelectBridgeNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSelectBridgeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSelectBridgeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False defers attaching to the flag below, while a non-null parent still supplies the row's
    // layout params.
    View root = inflater.inflate(R.layout.setup_select_bridge_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSelectBridgeListItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.setup_select_bridge_name_textview;
      ArloTextView setupSelectBridgeNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (setupSelectBridgeNameTextview == null) {
        break missingId;
      }

      return new SetupSelectBridgeListItemBinding((LinearLayout) rootView,
          setupSelectBridgeNameTextview);
    }
    // getResourceName yields the package:type/entry form of the id, so the message names the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
