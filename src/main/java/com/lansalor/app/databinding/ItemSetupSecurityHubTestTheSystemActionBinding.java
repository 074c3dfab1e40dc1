/*
 * Binds one action row of the security hub system test step: a linear layout root with a number
 * image, a loading progress bar and an action text. inflate builds the root and passes it to bind.
 * bind finds the three children in order and throws on the first absent one, naming its resource
 * id; otherwise it returns a binding holding all three.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ItemSetupSecurityHubTestTheSystemActionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivActionNumber;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvAction;

    private ItemSetupSecurityHubTestTheSystemActionBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivActionNumber, @NonNull ProgressBar pbLoading,
            @NonNull TextView tvAction) {
        this.rootView = rootView;
        this.ivActionNumber = ivActionNumber;
        this.pbLoading = pbLoading;
        this.tvAction = tvAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSetupSecurityHubTestTheSystemActionBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSetupSecurityHubTestTheSystemActionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent resolves the root's layout params against it without attaching; addView
        // then attaches, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_setup_security_hub_test_the_system_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSetupSecurityHubTestTheSystemActionBinding bind(@NonNull View rootView) {
        int id;
        // The order of the lookups decides which id is reported when several are missing: only the
        // first one absent is named.
        missingId: {
            id = R.id.ivActionNumber;
            ImageView ivActionNumber = ViewBindings.findChildViewById(rootView, id);
            if (ivActionNumber == null) {
                break missingId;
            }

            id = R.id.pbLoading;
            // As with the other lookups, a view under this id that is not a ProgressBar makes the
            // assignment throw ClassCastException.
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.tvAction;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            return new ItemSetupSecurityHubTestTheSystemActionBinding((LinearLayout) rootView,
                    ivActionNumber, pbLoading, tvAction);
        }
        // Example: with ivActionNumber and pbLoading present and tvAction absent, id holds
        // R.id.tvAction, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
