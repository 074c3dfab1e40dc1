/*
 * Binds the mode_wizard_mode_name layout to a toolbar and an EditTextVerified inside a
 * LinearLayout root. The inflate overloads create the views and always end in bind. bind looks
 * both children up by id in turn and either returns the holder or throws with the name of the
 * first id it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardModeNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloToolbar arloToolbar;

    @NonNull
    public final EditTextVerified modeWizardModeNameEdittext;

    /**
     * Private, so every holder comes from bind with both views checked as non-null.
     */
    private ModeWizardModeNameBinding(@NonNull LinearLayout rootView,
            @NonNull ArloToolbar arloToolbar,
            @NonNull EditTextVerified modeWizardModeNameEdittext) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.modeWizardModeNameEdittext = modeWizardModeNameEdittext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModeWizardModeNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither given container layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModeWizardModeNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but false yields the layout's own root sized for that parent;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.mode_wizard_mode_name, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here, because addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModeWizardModeNameBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            // The edit text is searched only after the toolbar was found; a missing toolbar is
            // reported first even when both are absent.
            id = R.id.mode_wizard_mode_name_edittext;
            EditTextVerified modeWizardModeNameEdittext = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardModeNameEdittext == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout, so a different root type fails with
            // ClassCastException instead of the missing-view error.
            return new ModeWizardModeNameBinding((LinearLayout) rootView, arloToolbar,
                    modeWizardModeNameEdittext);
        }
        // Example: if only the edit text is missing, id is R.id.mode_wizard_mode_name_edittext and
        // its package:type/entry name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
