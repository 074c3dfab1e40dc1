/*
 * Binds the setup_wifi_list_fragment layout to typed fields: a continue button, a list view, a
 * swipe-refresh container and a label under a LinearLayout root. Inflating goes through bind,
 * which looks the four views up in declaration order and stops at the first one missing, throwing
 * with its resource name. The binding is built only when all four are found. No listeners or
 * adapters are set here.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SetupWifiListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton setupFragmentBtnContinue;

  @NonNull
  public final AutoHeightListView setupWifiListListview;

  @NonNull
  public final SwipeRefreshLayout setupWifiSwipeRefresh;

  @NonNull
  public final ArloTextView tvNetworkLabel;

  private SetupWifiListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton setupFragmentBtnContinue, @NonNull AutoHeightListView setupWifiListListview,
      @NonNull SwipeRefreshLayout setupWifiSwipeRefresh, @NonNull ArloTextView tvNetworkLabel) {
    this.rootView = rootView;
    this.setupFragmentBtnContinue = setupFragmentBtnContinue;
    this.setupWifiListListview = setupWifiListListview;
    this.setupWifiSwipeRefresh = setupWifiSwipeRefresh;
    this.tvNetworkLabel = tvNetworkLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWifiListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWifiListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached, and parent only supplies layout params. Attaching happens below
    // if requested.
    View root = inflater.inflate(R.layout.setup_wifi_list_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call fails before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWifiListFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order. If both the button and the list are missing, the exception names
    // setup_fragment_btn_continue, because it is checked first.
    missingId: {
      id = R.id.setup_fragment_btn_continue;
      ArloButton setupFragmentBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentBtnContinue == null) {
        break missingId;
      }

      id = R.id.setup_wifi_list_listview;
      AutoHeightListView setupWifiListListview = ViewBindings.findChildViewById(rootView, id);
      if (setupWifiListListview == null) {
        break missingId;
      }

      id = R.id.setup_wifi_swipe_refresh;
      // The refresh container and the list are each found by id under the root. The binding
      // therefore does not check that the list sits inside the container.
      SwipeRefreshLayout setupWifiSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (setupWifiSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvNetworkLabel;
      ArloTextView tvNetworkLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkLabel == null) {
        break missingId;
      }

      return new SetupWifiListFragmentBinding((LinearLayout) rootView, setupFragmentBtnContinue,
          setupWifiListListview, setupWifiSwipeRefresh, tvNetworkLabel);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
