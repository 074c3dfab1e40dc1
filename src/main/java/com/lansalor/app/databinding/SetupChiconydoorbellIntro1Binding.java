/*
 * Binds the setup_chiconydoorbell_intro_1 layout, rooted in a ScrollView, to eight required
 * children: two Guidelines and three image and text pairs with the suffixes 1a, 1c and 1d. Both
 * inflate overloads produce a detached root, optionally add it to a parent, and pass that root to
 * bind. bind resolves each id in order and constructs the binding only when all eight were found.
 * A missing one stops the search and raises a NullPointerException naming it. Fields are final, so
 * the binding keeps the views it found at bind time.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupChiconydoorbellIntro1Binding implements ViewBinding {
    /**
     * Returned by getRoot as a ScrollView, the type that bind casts the root to.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Field names follow the ids guideline_27 and guideline_73 with the underscore dropped, so a
     * search by resource name needs the underscored form.
     */
    @NonNull
    public final Guideline guideline27;

    @NonNull
    public final Guideline guideline73;

    /**
     * bind looks up only the 1a, 1c and 1d ids, so no view with a 1b suffix is required for
     * binding.
     */
    @NonNull
    public final ImageView ivSupplies1a;

    @NonNull
    public final ImageView ivSupplies1c;

    @NonNull
    public final ImageView ivSupplies1d;

    @NonNull
    public final ArloTextView tvSupplies1a;

    @NonNull
    public final ArloTextView tvSupplies1c;

    @NonNull
    public final ArloTextView tvSupplies1d;

    /**
     * Several parameters share a type: two Guidelines, three ImageViews and three ArloTextViews.
     * Their order must stay aligned with the call at the end of bind, because a swap would still
     * compile.
     */
    private SetupChiconydoorbellIntro1Binding(@NonNull ScrollView rootView,
            @NonNull Guideline guideline27, @NonNull Guideline guideline73,
            @NonNull ImageView ivSupplies1a, @NonNull ImageView ivSupplies1c,
            @NonNull ImageView ivSupplies1d, @NonNull ArloTextView tvSupplies1a,
            @NonNull ArloTextView tvSupplies1c, @NonNull ArloTextView tvSupplies1d) {
        this.rootView = rootView;
        this.guideline27 = guideline27;
        this.guideline73 = guideline73;
        this.ivSupplies1a = ivSupplies1a;
        this.ivSupplies1c = ivSupplies1c;
        this.ivSupplies1d = ivSupplies1d;
        this.tvSupplies1a = tvSupplies1a;
        this.tvSupplies1c = tvSupplies1c;
        this.tvSupplies1d = tvSupplies1d;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupChiconydoorbellIntro1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupChiconydoorbellIntro1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced false here so the inflater returns this layout's root. A true
        // flag then attaches it by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.setup_chiconydoorbell_intro_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupChiconydoorbellIntro1Binding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Trace with ivSupplies1c absent: the two guidelines and ivSupplies1a are found, id is set
        // to R.id.ivSupplies1c, and the lookup returns null. The break then skips the remaining
        // four lookups.
        missingId: {
            id = R.id.guideline_27;
            Guideline guideline27 = ViewBindings.findChildViewById(rootView, id);
            if (guideline27 == null) {
                break missingId;
            }

            id = R.id.guideline_73;
            Guideline guideline73 = ViewBindings.findChildViewById(rootView, id);
            if (guideline73 == null) {
                break missingId;
            }

            id = R.id.ivSupplies1a;
            ImageView ivSupplies1a = ViewBindings.findChildViewById(rootView, id);
            if (ivSupplies1a == null) {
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

            id = R.id.tvSupplies1a;
            ArloTextView tvSupplies1a = ViewBindings.findChildViewById(rootView, id);
            if (tvSupplies1a == null) {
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

            // The cast to ScrollView happens only here, after every lookup, so a wrong root type
            // surfaces as ClassCastException rather than the missing-id message.
            return new SetupChiconydoorbellIntro1Binding((ScrollView) rootView, guideline27,
                    guideline73, ivSupplies1a, ivSupplies1c, ivSupplies1d, tvSupplies1a,
                    tvSupplies1c, tvSupplies1d);
        }
        // Runs only after a break, with id set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
