/*
 * Holds typed references into a layout whose root is a ConstraintLayout: a Guideline, a plain View
 * and two text views. Both inflate overloads end in bind, which finds the four children by ID in
 * order and builds the object only when all are present, so each public field is non-null.
 * Otherwise bind throws NullPointerException naming the first absent ID.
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

public final class SetupChiconydoorbellIntro3Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A constraint helper rather than a visible widget, yet bind still requires a view under this
     * ID to succeed.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Typed as plain View, so bind accepts any widget under this ID, and callers need a cast for
     * anything beyond View methods.
     */
    @NonNull
    public final View horzLineBreak;

    @NonNull
    public final ArloTextView textMount;

    @NonNull
    public final ArloTextView textPairExisting;

    private SetupChiconydoorbellIntro3Binding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull View horzLineBreak,
            @NonNull ArloTextView textMount, @NonNull ArloTextView textPairExisting) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.horzLineBreak = horzLineBreak;
        this.textMount = textMount;
        this.textPairExisting = textPairExisting;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupChiconydoorbellIntro3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupChiconydoorbellIntro3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added afterwards, so the binding wraps the layout root itself; a
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.setup_chiconydoorbell_intro_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupChiconydoorbellIntro3Binding bind(@NonNull View rootView) {
        int id;
        // Each id assignment comes before its lookup, so on break id names the missing view;
        // checks run guideline, horzLineBreak, textMount, then textPairExisting.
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

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException even when all four children were found.
            return new SetupChiconydoorbellIntro3Binding((ConstraintLayout) rootView, guideline,
                    horzLineBreak, textMount, textPairExisting);
        }
        // For example, a tree holding guideline and horzLineBreak but not textMount breaks at the
        // third check, so the message names text_mount.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
