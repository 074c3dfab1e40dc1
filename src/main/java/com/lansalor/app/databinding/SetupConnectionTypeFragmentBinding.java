/*
 * Binds a layout whose root is a LinearLayout and which contains three included item views, each
 * turned into its own SetupConnectionTypeItemBinding. bind finds each item's root by ID and binds
 * that item's children through SetupConnectionTypeItemBinding.bind right away, before moving on to
 * the next item. The result exposes the three nested bindings rather than raw views, so callers
 * reach an item's title, description, images and note through the matching field.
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

public final class SetupConnectionTypeFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each nested binding carries its own root view, which callers reach through that binding's
     * getRoot.
     */
    @NonNull
    public final SetupConnectionTypeItemBinding setupConnectionTypeEthernetItem;

    @NonNull
    public final SetupConnectionTypeItemBinding setupConnectionTypePoeItem;

    @NonNull
    public final SetupConnectionTypeItemBinding setupConnectionTypeWifiItem;

    private SetupConnectionTypeFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull SetupConnectionTypeItemBinding setupConnectionTypeEthernetItem,
            @NonNull SetupConnectionTypeItemBinding setupConnectionTypePoeItem,
            @NonNull SetupConnectionTypeItemBinding setupConnectionTypeWifiItem) {
        this.rootView = rootView;
        this.setupConnectionTypeEthernetItem = setupConnectionTypeEthernetItem;
        this.setupConnectionTypePoeItem = setupConnectionTypePoeItem;
        this.setupConnectionTypeWifiItem = setupConnectionTypeWifiItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupConnectionTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupConnectionTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the addView below attaches it only on request and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.setup_connection_type_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupConnectionTypeFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.setup_connection_type_ethernet_item;
            // Fetched as a plain View because it is only handed to the item binding, which checks
            // the type of its own root.
            View setupConnectionTypeEthernetItem = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypeEthernetItem == null) {
                break missingId;
            }
            // The nested bind can throw on its own: a missing child inside this item raises
            // NullPointerException naming that child's ID rather than one of this layout's IDs,
            // and an item root that is not a RelativeLayout raises ClassCastException.
            SetupConnectionTypeItemBinding binding_setupConnectionTypeEthernetItem = SetupConnectionTypeItemBinding.bind(setupConnectionTypeEthernetItem);

            // The first item is fully bound before this lookup, so a broken first item is reported
            // even if this item is also missing.
            id = R.id.setup_connection_type_poe_item;
            View setupConnectionTypePoeItem = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypePoeItem == null) {
                break missingId;
            }
            SetupConnectionTypeItemBinding binding_setupConnectionTypePoeItem = SetupConnectionTypeItemBinding.bind(setupConnectionTypePoeItem);

            id = R.id.setup_connection_type_wifi_item;
            View setupConnectionTypeWifiItem = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypeWifiItem == null) {
                break missingId;
            }
            SetupConnectionTypeItemBinding binding_setupConnectionTypeWifiItem = SetupConnectionTypeItemBinding.bind(setupConnectionTypeWifiItem);

            return new SetupConnectionTypeFragmentBinding((LinearLayout) rootView,
                    binding_setupConnectionTypeEthernetItem, binding_setupConnectionTypePoeItem,
                    binding_setupConnectionTypeWifiItem);
        }
        // Reached only when one of the three item roots is absent; failures inside an item never
        // arrive here because they throw from the nested bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
