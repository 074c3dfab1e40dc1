/*
 * Binds a wifi network list screen with a ConstraintLayout root. The root holds a button, a
 * LinearLayout, a progress bar, two separator views, a RecyclerView inside a SwipeRefreshLayout,
 * and a label. Both inflate overloads build R.layout.setup_parrot_wifi_networks_fragment and
 * delegate to bind. bind resolves all eight ids in a fixed order before it calls the private
 * constructor. If any id is missing, it throws and names the first one not found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public final class SetupParrotWifiNetworksFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button findAnotherNetwork;

    @NonNull
    public final LinearLayout lnV;

    @NonNull
    public final ProgressBar progressView;

    /**
     * Typed as a plain View, so bind accepts any view class under this id; the same holds for
     * separator2.
     */
    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    /**
     * The list view is a RecyclerView even though its name says listview; callers must treat it as
     * a RecyclerView.
     */
    @NonNull
    public final RecyclerView setupWifiListListview;

    /**
     * The lookups find the refresh layout and the list separately by id; bind does not check how
     * they are nested.
     */
    @NonNull
    public final SwipeRefreshLayout setupWifiSwipeRefresh;

    @NonNull
    public final ArloTextView tvNetworkLabel;

    /**
     * Takes all eight children already resolved; only bind calls it, after every lookup has
     * returned a non-null view.
     */
    private SetupParrotWifiNetworksFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button findAnotherNetwork, @NonNull LinearLayout lnV,
            @NonNull ProgressBar progressView, @NonNull View separator1,
            @NonNull View separator2, @NonNull RecyclerView setupWifiListListview,
            @NonNull SwipeRefreshLayout setupWifiSwipeRefresh,
            @NonNull ArloTextView tvNetworkLabel) {
        this.rootView = rootView;
        this.findAnotherNetwork = findAnotherNetwork;
        this.lnV = lnV;
        this.progressView = progressView;
        this.separator1 = separator1;
        this.separator2 = separator2;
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
    public static SetupParrotWifiNetworksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupParrotWifiNetworksFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; a true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.setup_parrot_wifi_networks_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupParrotWifiNetworksFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Each break leaves id set to the failing lookup. Lookups run in declaration order, so
        // with both separators missing the message names separator1.
        missingId: {
            // The button is checked first, so a layout missing everything is reported by
            // find_another_network alone.
            id = R.id.find_another_network;
            Button findAnotherNetwork = ViewBindings.findChildViewById(rootView, id);
            if (findAnotherNetwork == null) {
                break missingId;
            }

            id = R.id.ln_v;
            LinearLayout lnV = ViewBindings.findChildViewById(rootView, id);
            if (lnV == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.separator1;
            // findChildViewById is generic, so a plain View target takes whatever view class
            // carries this id.
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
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

            // The label is the last lookup; an instance is built only when this lookup and all
            // seven before it succeed.
            id = R.id.tvNetworkLabel;
            ArloTextView tvNetworkLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkLabel == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all eight lookups pass; a different
            // root type throws ClassCastException at this point.
            return new SetupParrotWifiNetworksFragmentBinding((ConstraintLayout) rootView,
                    findAnotherNetwork, lnV, progressView, separator1, separator2,
                    setupWifiListListview, setupWifiSwipeRefresh, tvNetworkLabel);
        }
        // Converts the failing id to its package:id/name form. For example, a missing refresh
        // layout gives a message ending :id/setup_wifi_swipe_refresh.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
