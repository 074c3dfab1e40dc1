/*
 * Binds the setup_chiconydb_time_to_mount layout, rooted in a ConstraintLayout, to five required
 * child views: a Guideline, two plain Views and two ArloTextViews. inflate inflates detached,
 * attaches to the parent only on request, and always passes the layout root to bind. bind checks
 * the ids one by one in declaration order and builds the binding only when every one resolves. The
 * first miss becomes a NullPointerException carrying that id's resource name. Apart from the root
 * and these five views, the binding keeps no state.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupChiconydbTimeToMountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Required like the visible children, so a layout without R.id.guideline cannot be bound at
     * all.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Typed as plain View, so only View methods are available without a cast; the same holds for
     * horzLineBreak2.
     */
    @NonNull
    public final View horzLineBreak;

    @NonNull
    public final View horzLineBreak2;

    @NonNull
    public final ArloTextView textMount;

    @NonNull
    public final ArloTextView textPairExisting;

    private SetupChiconydbTimeToMountBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull View horzLineBreak,
            @NonNull View horzLineBreak2, @NonNull ArloTextView textMount,
            @NonNull ArloTextView textPairExisting) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.horzLineBreak = horzLineBreak;
        this.horzLineBreak2 = horzLineBreak2;
        this.textMount = textMount;
        this.textPairExisting = textPairExisting;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Detached inflation with no parent, leaving the caller to attach getRoot where needed.
     */
    @NonNull
    public static SetupChiconydbTimeToMountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupChiconydbTimeToMountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters; passing false keeps the returned view
        // the layout root.
        View root = inflater.inflate(R.layout.setup_chiconydb_time_to_mount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupChiconydbTimeToMountBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // For example, if horz_line_break_2 is missing, guideline and horz_line_break are found,
        // id becomes R.id.horz_line_break_2, and the break fires. text_mount and
        // text_pair_existing are then never searched.
        missingId: {
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.horz_line_break;
            View horzLineBreak = ViewBindings.findChildViewById(rootView, id);
            if (horzLineBreak == null) {
                break missingId;
            }

            id = R.id.horz_line_break_2;
            View horzLineBreak2 = ViewBindings.findChildViewById(rootView, id);
            if (horzLineBreak2 == null) {
                break missingId;
            }

            id = R.id.text_mount;
            ArloTextView textMount = ViewBindings.findChildViewById(rootView, id);
            if (textMount == null) {
                break missingId;
            }

            id = R.id.text_pair_existing;
            ArloTextView textPairExisting = ViewBindings.findChildViewById(rootView, id);
            if (textPairExisting == null) {
                break missingId;
            }

            // The cast to ConstraintLayout is the last step, so bind on a different root type
            // fails with ClassCastException only after all five ids were found.
            return new SetupChiconydbTimeToMountBinding((ConstraintLayout) rootView, guideline,
                    horzLineBreak, horzLineBreak2, textMount, textPairExisting);
        }
        // id still holds the value assigned just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
