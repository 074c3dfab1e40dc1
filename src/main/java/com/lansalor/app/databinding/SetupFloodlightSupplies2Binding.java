/*
 * Binds the second floodlight supplies screen, a ScrollView root with four image views and four
 * custom text views. Either inflate overload inflates the layout and hands the root to bind. bind
 * resolves the images first and then the texts, breaking out at the first missing one with a
 * NullPointerException naming it. When all eight are present it passes them to the private
 * constructor, whose positional image-then-text parameters decide which view fills which field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupFloodlightSupplies2Binding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * First of four image views, a through d, each checked for null in bind before use.
     */
    @NonNull
    public final ImageView ivSupplies2a;

    @NonNull
    public final ImageView ivSupplies2b;

    @NonNull
    public final ImageView ivSupplies2c;

    @NonNull
    public final ImageView ivSupplies2d;

    /**
     * First of four text views, looked up after all the image views are found.
     */
    @NonNull
    public final ArloTextView tvSupplies2a;

    @NonNull
    public final ArloTextView tvSupplies2b;

    @NonNull
    public final ArloTextView tvSupplies2c;

    @NonNull
    public final ArloTextView tvSupplies2d;

    /**
     * Parameters of the same type are distinguished only by position, so the call in bind must
     * keep a, b, c, d order within each group.
     */
    private SetupFloodlightSupplies2Binding(@NonNull ScrollView rootView,
            @NonNull ImageView ivSupplies2a, @NonNull ImageView ivSupplies2b,
            @NonNull ImageView ivSupplies2c, @NonNull ImageView ivSupplies2d,
            @NonNull ArloTextView tvSupplies2a, @NonNull ArloTextView tvSupplies2b,
            @NonNull ArloTextView tvSupplies2c, @NonNull ArloTextView tvSupplies2d) {
        this.rootView = rootView;
        this.ivSupplies2a = ivSupplies2a;
        this.ivSupplies2b = ivSupplies2b;
        this.ivSupplies2c = ivSupplies2c;
        this.ivSupplies2d = ivSupplies2d;
        this.tvSupplies2a = tvSupplies2a;
        this.tvSupplies2b = tvSupplies2b;
        this.tvSupplies2c = tvSupplies2c;
        this.tvSupplies2d = tvSupplies2d;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFloodlightSupplies2Binding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload; the root is left detached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFloodlightSupplies2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent supplies layout params, while manual attachment keeps root as the
        // return value. A true attachToParent with a null parent is not supported.
        View root = inflater.inflate(R.layout.setup_floodlight_supplies_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFloodlightSupplies2Binding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.ivSupplies2a;
            ImageView ivSupplies2a = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies2a == null) {
                break missingId;
            }

            id = R.id.ivSupplies2b;
            ImageView ivSupplies2b = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies2b == null) {
                break missingId;
            }

            id = R.id.ivSupplies2c;
            ImageView ivSupplies2c = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies2c == null) {
                break missingId;
            }

            id = R.id.ivSupplies2d;
            ImageView ivSupplies2d = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies2d == null) {
                break missingId;
            }

            // Text views start here. If any image view is missing, this point is never reached.
            id = R.id.tvSupplies2a;
            ArloTextView tvSupplies2a = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies2a == null) {
                break missingId;
            }

            id = R.id.tvSupplies2b;
            ArloTextView tvSupplies2b = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies2b == null) {
                break missingId;
            }

            id = R.id.tvSupplies2c;
            ArloTextView tvSupplies2c = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies2c == null) {
                break missingId;
            }

            id = R.id.tvSupplies2d;
            ArloTextView tvSupplies2d = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies2d == null) {
                break missingId;
            }

            // All eight views were found. The arguments follow the constructor's image-then-text
            // order, and the cast requires a ScrollView root.
            return new SetupFloodlightSupplies2Binding((ScrollView) rootView, ivSupplies2a,
                    ivSupplies2b, ivSupplies2c, ivSupplies2d, tvSupplies2a, tvSupplies2b,
                    tvSupplies2c, tvSupplies2d);
        }
        // Example: a layout missing only tvSupplies2d passes seven checks and breaks on the last
        // one. The message then carries that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
