/*
 * Wraps the mode_wizard_floodlight layout in a holder with typed fields for a toolbar, three text
 * views (duration, maxValue, minValue), a reset button and a seek bar, under a LinearLayout root.
 * Inflation goes through the inflate overloads, which always end in bind. bind looks the six
 * children up one after another and reaches the constructor only when all are found. Otherwise it
 * throws with the first missing id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardFloodlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloToolbar arloToolbar;

    /**
     * Found by the plain id duration, not a layout-prefixed one, so another layout reusing that id
     * name resolves to the same R.id constant.
     */
    @NonNull
    public final ArloTextView duration;

    @NonNull
    public final ArloTextView maxValue;

    @NonNull
    public final ArloTextView minValue;

    @NonNull
    public final ArloButton resetDefault;

    @NonNull
    public final AppCompatSeekBar seekBar;

    /**
     * Reached only from bind with six non-null views and the cast root.
     */
    private ModeWizardFloodlightBinding(@NonNull LinearLayout rootView,
            @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView duration,
            @NonNull ArloTextView maxValue, @NonNull ArloTextView minValue,
            @NonNull ArloButton resetDefault, @NonNull AppCompatSeekBar seekBar) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.duration = duration;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.resetDefault = resetDefault;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModeWizardFloodlightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container: no parent-specific layout params, no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModeWizardFloodlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for it, while false leaves
        // attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.mode_wizard_floodlight, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModeWizardFloodlightBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            // The lookup order matches the field order, so when several views are missing the
            // earliest in this order is the one reported.
            id = R.id.duration;
            ArloTextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.maxValue;
            ArloTextView maxValue = ViewBindings.findChildViewById(rootView, id);
            if (maxValue == null) {
                break missingId;
            }

            id = R.id.minValue;
            ArloTextView minValue = ViewBindings.findChildViewById(rootView, id);
            if (minValue == null) {
                break missingId;
            }

            id = R.id.resetDefault;
            ArloButton resetDefault = ViewBindings.findChildViewById(rootView, id);
            if (resetDefault == null) {
                break missingId;
            }

            id = R.id.seekBar;
            AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, since the holder stores
            // it as that type.
            return new ModeWizardFloodlightBinding((LinearLayout) rootView, arloToolbar, duration,
                    maxValue, minValue, resetDefault, seekBar);
        }
        // Example: with the toolbar, duration and maxValue found but minValue absent, id is
        // R.id.minValue when the block exits, resetDefault and seekBar are never searched, and the
        // message ends with minValue's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
