/*
 * Binds the gateway fragment layout under a ConstraintLayout root: a back image, a confirm button,
 * a RecyclerView list, a subtitle, a title and a plain view. bind looks up the six ids in order.
 * It either builds the binding through the private constructor or throws a NullPointerException
 * for the first id it cannot find.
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

public final class FragmentGatewayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gatewayBack;

  @NonNull
  public final Button gatewayConfirmButton;

  @NonNull
  public final RecyclerView gatewayList;

  @NonNull
  public final TextView gatewaySubtitle;

  @NonNull
  public final TextView geoGatewayTitle;

  /**
   * Typed only as View, so any widget with the id view satisfies bind. Users of this field get no
   * narrower type without a cast.
   */
  @NonNull
  public final View view;

  private FragmentGatewayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gatewayBack, @NonNull Button gatewayConfirmButton,
      @NonNull RecyclerView gatewayList, @NonNull TextView gatewaySubtitle,
      @NonNull TextView geoGatewayTitle, @NonNull View view) {
    this.rootView = rootView;
    this.gatewayBack = gatewayBack;
    this.gatewayConfirmButton = gatewayConfirmButton;
    this.gatewayList = gatewayList;
    this.gatewaySubtitle = gatewaySubtitle;
    this.geoGatewayTitle = geoGatewayTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is false, so the returned view is the layout root, and attaching is done by
    // addView only when requested.
    View root = inflater.inflate(R.layout.fragment_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGatewayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // Ids here mix camelCase and snake_case names, so each lookup must use the exact R.id name
      // from the layout. For example, geo_gateway_title below differs from its field name
      // geoGatewayTitle.
      id = R.id.gatewayBack;
      ImageView gatewayBack = ViewBindings.findChildViewById(rootView, id);
      if (gatewayBack == null) {
        break missingId;
      }

      id = R.id.gatewayConfirmButton;
      Button gatewayConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (gatewayConfirmButton == null) {
        break missingId;
      }

      id = R.id.gatewayList;
      RecyclerView gatewayList = ViewBindings.findChildViewById(rootView, id);
      if (gatewayList == null) {
        break missingId;
      }

      id = R.id.gatewaySubtitle;
      TextView gatewaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (gatewaySubtitle == null) {
        break missingId;
      }

      id = R.id.geo_gateway_title;
      TextView geoGatewayTitle = ViewBindings.findChildViewById(rootView, id);
      if (geoGatewayTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only once all six views were found. The cast requires the root to be a
      // ConstraintLayout.
      return new FragmentGatewayBinding((ConstraintLayout) rootView, gatewayBack,
          gatewayConfirmButton, gatewayList, gatewaySubtitle, geoGatewayTitle, view);
    }
    // Resolves the id left by the failed lookup to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
