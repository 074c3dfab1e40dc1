/*
 * Gives typed access to the floodlight-brightness setup layout: a ConstraintLayout root, one image
 * view and two custom text views. Every instance comes from bind, either called directly or
 * through inflate. The private constructor only stores views that bind has already checked for
 * null, so callers can use the public fields without null checks.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupFloodlightBrightnessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Shares its id name with the housing-alignment binding. The lookup is scoped to this root, so
     * only this layout's view is returned.
     */
    @NonNull
    public final ImageView ivTestFloodlight;

    @NonNull
    public final ArloTextView tvOptimizeBattery;

    @NonNull
    public final ArloTextView tvReduceBattery;

    private SetupFloodlightBrightnessBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivTestFloodlight, @NonNull ArloTextView tvOptimizeBattery,
            @NonNull ArloTextView tvReduceBattery) {
        this.rootView = rootView;
        this.ivTestFloodlight = ivTestFloodlight;
        this.tvOptimizeBattery = tvOptimizeBattery;
        this.tvReduceBattery = tvReduceBattery;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFloodlightBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no container, so the root's layout params come only from the
        // layout itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFloodlightBrightnessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater derive layout params, while attach stays false so
        // the call returns the root. Adding it to the parent manually afterwards requires a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.setup_floodlight_brightness, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFloodlightBrightnessBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.ivTestFloodlight;
            ImageView ivTestFloodlight = ViewBindings.findChildViewById(rootView, id);
            if (ivTestFloodlight == null) {
                break missingId;
            }

            id = R.id.tvOptimizeBattery;
            ArloTextView tvOptimizeBattery = ViewBindings.findChildViewById(rootView, id);
            if (tvOptimizeBattery == null) {
                break missingId;
            }

            // Checked last, so a layout missing both text views reports tvOptimizeBattery, not
            // this one.
            id = R.id.tvReduceBattery;
            ArloTextView tvReduceBattery = ViewBindings.findChildViewById(rootView, id);
            if (tvReduceBattery == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type fails
            // with ClassCastException.
            return new SetupFloodlightBrightnessBinding((ConstraintLayout) rootView, ivTestFloodlight,
                    tvOptimizeBattery, tvReduceBattery);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
