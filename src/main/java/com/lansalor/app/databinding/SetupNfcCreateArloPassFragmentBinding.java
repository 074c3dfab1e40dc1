/*
 * Binds a LinearLayout screen holding two required image views, stepGpayInstalled and
 * stepNfcEnabled. The inflate overloads create R.layout.setup_nfc_create_arlo_pass_fragment and
 * call bind. bind looks up both ids in that order and constructs the binding only when both are
 * found. Otherwise it reports the first missing id by its resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupNfcCreateArloPassFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView stepGpayInstalled;

    @NonNull
    public final ImageView stepNfcEnabled;

    /**
     * Reached only from bind, after both image views have been found.
     */
    private SetupNfcCreateArloPassFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView stepGpayInstalled, @NonNull ImageView stepNfcEnabled) {
        this.rootView = rootView;
        this.stepGpayInstalled = stepGpayInstalled;
        this.stepNfcEnabled = stepNfcEnabled;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupNfcCreateArloPassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupNfcCreateArloPassFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is used only for layout params here; attaching happens in the next
        // step and needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.setup_nfc_create_arlo_pass_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupNfcCreateArloPassFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // A break leaves this block with id still set to the id that returned null; a normal exit
        // is impossible because the block ends in a return.
        missingId: {
            id = R.id.stepGpayInstalled;
            ImageView stepGpayInstalled = ViewBindings.findChildViewById(rootView, id);
            if (stepGpayInstalled == null) {
                break missingId;
            }

            // If both image views are missing, the block already broke at the first lookup, so the
            // message names stepGpayInstalled and never reaches this check.
            id = R.id.stepNfcEnabled;
            ImageView stepNfcEnabled = ViewBindings.findChildViewById(rootView, id);
            if (stepNfcEnabled == null) {
                break missingId;
            }

            // The cast of the root to LinearLayout comes after both lookups, so a wrong root type
            // throws ClassCastException only when both children exist.
            return new SetupNfcCreateArloPassFragmentBinding((LinearLayout) rootView,
                    stepGpayInstalled, stepNfcEnabled);
        }
        // For example, a layout lacking stepNfcEnabled yields a message ending :id/stepNfcEnabled.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
