/*
 * Maps the setup_lyrebird_wifi_networks_fragment layout onto typed fields: a ConstraintLayout root
 * with an empty-list label, a progress bar, a separator, a RecyclerView, a SwipeRefreshLayout and
 * a network label. Creation runs inflate, then bind, then the private constructor. bind checks the
 * six ids in a fixed order and returns an instance only when all are present. The class does no
 * view setup beyond lookup, so visibility, adapters and refresh listeners are left to whoever
 * holds the binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupLyrebirdWifiNetworksFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView emptyListLabel;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final View separator1;

  /**
   * Looked up by id setup_wifi_list_listview, even though the view is a RecyclerView.
   */
  @NonNull
  public final RecyclerView setupWifiListListview;

  /**
   * This SwipeRefreshLayout and the RecyclerView are each looked up from the root on their own, so
   * both are found whatever their nesting, provided neither is the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout setupWifiSwipeRefresh;

  @NonNull
  public final ArloTextView tvNetworkLabel;

  private SetupLyrebirdWifiNetworksFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView emptyListLabel, @NonNull ProgressBar progressView,
      @NonNull View separator1, @NonNull RecyclerView setupWifiListListview,
      @NonNull SwipeRefreshLayout setupWifiSwipeRefresh, @NonNull ArloTextView tvNetworkLabel) {
    this.rootView = rootView;
    this.emptyListLabel = emptyListLabel;
    this.progressView = progressView;
    this.separator1 = separator1;
    this.setupWifiListListview = setupWifiListListview;
    this.setupWifiSwipeRefresh = setupWifiSwipeRefresh;
    this.tvNetworkLabel = tvNetworkLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupLyrebirdWifiNetworksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupLyrebirdWifiNetworksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not the parent, is what bind receives.
    // attachToParent true then calls addView on parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.setup_lyrebird_wifi_networks_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupLyrebirdWifiNetworksFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first; a null result breaks out of this block, so the construction at
    // its end is skipped.
    missingId: {
      id = R.id.empty_list_label;
      ArloTextView emptyListLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyListLabel == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.setup_wifi_list_listview;
      RecyclerView setupWifiListListview = ViewBindings.findChildViewById(rootView, id);
      if (setupWifiListListview == null) {
        break missingId;
      }

      id = R.id.setup_wifi_swipe_refresh;
      SwipeRefreshLayout setupWifiSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (setupWifiSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvNetworkLabel;
      ArloTextView tvNetworkLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkLabel == null) {
        break missingId;
      }

      // All six ids resolved. The root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new SetupLyrebirdWifiNetworksFragmentBinding((ConstraintLayout) rootView,
          emptyListLabel, progressView, separator1, setupWifiListListview, setupWifiSwipeRefresh,
          tvNetworkLabel);
    }
    // Example: if setup_wifi_swipe_refresh is missing, four lookups pass, the fifth breaks and the
    // message carries that id's resource name; tvNetworkLabel is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
