/*
 * Binds the first floodlight supplies screen, a ScrollView root holding six image views and six
 * custom text views. Either inflate overload inflates the layout and passes the root to bind. bind
 * looks up all six images first and then all six texts, and stops at the first missing id. Only
 * after all twelve lookups succeed does it build the binding, so every public field is non-null.
 * Because the constructor takes six image parameters followed by six text parameters of identical
 * types, argument order alone decides which view lands in which field.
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

public final class SetupFloodlightSupplies1Binding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * First of six image views, a through f. Each is resolved by its own id and checked separately
     * in bind.
     */
    @NonNull
    public final ImageView ivSupplies1a;

    @NonNull
    public final ImageView ivSupplies1b;

    @NonNull
    public final ImageView ivSupplies1c;

    @NonNull
    public final ImageView ivSupplies1d;

    @NonNull
    public final ImageView ivSupplies1e;

    @NonNull
    public final ImageView ivSupplies1f;

    /**
     * First of six text views. They are looked up only after every image view has been found.
     */
    @NonNull
    public final ArloTextView tvSupplies1a;

    @NonNull
    public final ArloTextView tvSupplies1b;

    @NonNull
    public final ArloTextView tvSupplies1c;

    @NonNull
    public final ArloTextView tvSupplies1d;

    @NonNull
    public final ArloTextView tvSupplies1e;

    @NonNull
    public final ArloTextView tvSupplies1f;

    /**
     * Stores views already checked by bind. Parameters of the same type are matched purely by
     * position, so reordering arguments at the call site would swap fields without any compile
     * error.
     */
    private SetupFloodlightSupplies1Binding(@NonNull ScrollView rootView,
            @NonNull ImageView ivSupplies1a, @NonNull ImageView ivSupplies1b,
            @NonNull ImageView ivSupplies1c, @NonNull ImageView ivSupplies1d,
            @NonNull ImageView ivSupplies1e, @NonNull ImageView ivSupplies1f,
            @NonNull ArloTextView tvSupplies1a, @NonNull ArloTextView tvSupplies1b,
            @NonNull ArloTextView tvSupplies1c, @NonNull ArloTextView tvSupplies1d,
            @NonNull ArloTextView tvSupplies1e, @NonNull ArloTextView tvSupplies1f) {
        this.rootView = rootView;
        this.ivSupplies1a = ivSupplies1a;
        this.ivSupplies1b = ivSupplies1b;
        this.ivSupplies1c = ivSupplies1c;
        this.ivSupplies1d = ivSupplies1d;
        this.ivSupplies1e = ivSupplies1e;
        this.ivSupplies1f = ivSupplies1f;
        this.tvSupplies1a = tvSupplies1a;
        this.tvSupplies1b = tvSupplies1b;
        this.tvSupplies1c = tvSupplies1c;
        this.tvSupplies1d = tvSupplies1d;
        this.tvSupplies1e = tvSupplies1e;
        this.tvSupplies1f = tvSupplies1f;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFloodlightSupplies1Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the root is returned detached, with no container-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFloodlightSupplies1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params, while attachment is done by hand so the returned
        // view is the root. attachToParent set to true with a null parent is not supported.
        View root = inflater.inflate(R.layout.setup_floodlight_supplies_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFloodlightSupplies1Binding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.ivSupplies1a;
            ImageView ivSupplies1a = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies1a == null) {
                break missingId;
            }

            id = R.id.ivSupplies1b;
            ImageView ivSupplies1b = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies1b == null) {
                break missingId;
            }

            id = R.id.ivSupplies1c;
            ImageView ivSupplies1c = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies1c == null) {
                break missingId;
            }

            id = R.id.ivSupplies1d;
            ImageView ivSupplies1d = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies1d == null) {
                break missingId;
            }

            id = R.id.ivSupplies1e;
            ImageView ivSupplies1e = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies1e == null) {
                break missingId;
            }

            id = R.id.ivSupplies1f;
            ImageView ivSupplies1f = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies1f == null) {
                break missingId;
            }

            // From here on the text views are resolved. An earlier break means none of them were
            // searched.
            id = R.id.tvSupplies1a;
            ArloTextView tvSupplies1a = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies1a == null) {
                break missingId;
            }

            id = R.id.tvSupplies1b;
            ArloTextView tvSupplies1b = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies1b == null) {
                break missingId;
            }

            id = R.id.tvSupplies1c;
            ArloTextView tvSupplies1c = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies1c == null) {
                break missingId;
            }

            id = R.id.tvSupplies1d;
            ArloTextView tvSupplies1d = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies1d == null) {
                break missingId;
            }

            id = R.id.tvSupplies1e;
            ArloTextView tvSupplies1e = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies1e == null) {
                break missingId;
            }

            id = R.id.tvSupplies1f;
            ArloTextView tvSupplies1f = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies1f == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded. The arguments follow the
            // constructor's image-then-text order, and the root must be a ScrollView for the cast.
            return new SetupFloodlightSupplies1Binding((ScrollView) rootView, ivSupplies1a,
                    ivSupplies1b, ivSupplies1c, ivSupplies1d, ivSupplies1e, ivSupplies1f,
                    tvSupplies1a, tvSupplies1b, tvSupplies1c, tvSupplies1d, tvSupplies1e,
                    tvSupplies1f);
        }
        // Example: if ivSupplies1c and tvSupplies1a are both missing, the break happens at
        // ivSupplies1c. id then holds R.id.ivSupplies1c, and only that name appears in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
