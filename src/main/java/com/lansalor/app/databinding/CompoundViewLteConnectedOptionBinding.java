/*
 * Binds a layout whose views are inflated straight into an existing container rather than under a
 * root of their own. inflate adds those views to the given parent and then binds that parent, so
 * getRoot returns the caller's own ViewGroup. bind finds an ImageView and two ArloTextView
 * children below it and throws a NullPointerException naming the first id it cannot find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class CompoundViewLteConnectedOptionBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the caller supplied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView lteConnectedOptionLteLevel;

  @NonNull
  public final ArloTextView lteConnectedOptionLteNetwork;

  @NonNull
  public final ArloTextView lteConnectedOptionSetUp;

  private CompoundViewLteConnectedOptionBinding(@NonNull View rootView,
      @NonNull ImageView lteConnectedOptionLteLevel,
      @NonNull ArloTextView lteConnectedOptionLteNetwork,
      @NonNull ArloTextView lteConnectedOptionSetUp) {
    this.rootView = rootView;
    this.lteConnectedOptionLteLevel = lteConnectedOptionLteLevel;
    this.lteConnectedOptionLteNetwork = lteConnectedOptionLteNetwork;
    this.lteConnectedOptionSetUp = lteConnectedOptionSetUp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CompoundViewLteConnectedOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this explicit check makes a null
    // parent fail here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. That is why bind below is given parent and not the return value.
    inflater.inflate(R.layout.compound_view_lte_connected_option, parent);
    return bind(parent);
  }

  @NonNull
  public static CompoundViewLteConnectedOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.lte_connected_option_lte_level;
      ImageView lteConnectedOptionLteLevel = ViewBindings.findChildViewById(rootView, id);
      if (lteConnectedOptionLteLevel == null) {
        break missingId;
      }

      id = R.id.lte_connected_option_lte_network;
      ArloTextView lteConnectedOptionLteNetwork = ViewBindings.findChildViewById(rootView, id);
      if (lteConnectedOptionLteNetwork == null) {
        break missingId;
      }

      id = R.id.lte_connected_option_set_up;
      ArloTextView lteConnectedOptionSetUp = ViewBindings.findChildViewById(rootView, id);
      if (lteConnectedOptionSetUp == null) {
        break missingId;
      }

      return new CompoundViewLteConnectedOptionBinding(rootView, lteConnectedOptionLteLevel,
          lteConnectedOptionLteNetwork, lteConnectedOptionSetUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
