/*
 * Wraps one inflated layout whose root is a ScrollView and holds typed references to its four
 * image views and four text views. Callers can inflate through either inflate overload, both of
 * which end in bind, or call bind directly on a view tree they already have. bind looks up every
 * child by ID and builds the object only once all eight are found. Because the constructor is
 * private, bind is the only way in, so every public field is non-null for the life of the
 * instance, and getRoot hands back the same ScrollView that bind received.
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

/**
 * Instances never change: each field is final and set once from bind's lookups.
 */
public final class SetupChiconydoorbellIntro2Binding implements ViewBinding {
    /**
     * Kept private so callers reach the root only through getRoot, whose return type is narrowed
     * to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView ivSupplies2a;

    @NonNull
    public final ImageView ivSupplies2b;

    @NonNull
    public final ImageView ivSupplies2c;

    @NonNull
    public final ImageView ivSupplies2d;

    @NonNull
    public final ArloTextView tvSupplies2a;

    @NonNull
    public final ArloTextView tvSupplies2b;

    @NonNull
    public final ArloTextView tvSupplies2c;

    @NonNull
    public final ArloTextView tvSupplies2d;

    /**
     * Only stores what bind found and does no checks of its own; it relies on bind having already
     * rejected any missing view.
     */
    private SetupChiconydoorbellIntro2Binding(@NonNull ScrollView rootView, @NonNull ImageView ivSupplies2a,
            @NonNull ImageView ivSupplies2b, @NonNull ImageView ivSupplies2c,
            @NonNull ImageView ivSupplies2d, @NonNull ArloTextView tvSupplies2a,
            @NonNull ArloTextView tvSupplies2b, @NonNull ArloTextView tvSupplies2c,
            @NonNull ArloTextView tvSupplies2d) {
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

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is never
     * attached.
     */
    @NonNull
    public static SetupChiconydoorbellIntro2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupChiconydoorbellIntro2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here and adds the view by hand below, so the value handed to bind is
        // the inflated root rather than the parent; with attachToParent true, parent must not be
        // null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.setup_chiconydoorbell_intro_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the eight children in a fixed order inside the labeled block, and the first one not
     * found breaks out with id still holding its resource ID.
     */
    @NonNull
    public static SetupChiconydoorbellIntro2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Setting id before each lookup is what lets the code after the block report the exact
            // view that was missing; ViewBindings.findChildViewById searches rootView's
            // descendants, not rootView itself.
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

            // The cast runs only after all lookups succeed, and it throws ClassCastException if
            // the given root is not a ScrollView.
            return new SetupChiconydoorbellIntro2Binding((ScrollView) rootView, ivSupplies2a, ivSupplies2b,
                    ivSupplies2c, ivSupplies2d, tvSupplies2a, tvSupplies2b, tvSupplies2c,
                    tvSupplies2d);
        }
        // Reached only via break; the label and this local can share the name missingId because
        // Java keeps labels and variables apart. For example, if ivSupplies2c is absent,
        // ivSupplies2a and ivSupplies2b are found, the third check breaks, and the message names
        // the ivSupplies2c resource in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
