/*
 * Gives typed access to the mode_wizard_light layout, which needs only a toolbar and an
 * AutoHeightListView below a LinearLayout root. The inflate overloads build the tree and pass its
 * root to bind. bind checks the two ids in order and either builds the holder or throws with the
 * first missing id's name.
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
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardLightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloToolbar arloToolbar;

    @NonNull
    public final AutoHeightListView modeWizardLightListview;

    /**
     * Only bind calls this, after both children have been found.
     */
    private ModeWizardLightBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
            @NonNull AutoHeightListView modeWizardLightListview) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.modeWizardLightListview = modeWizardLightListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModeWizardLightBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModeWizardLightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from adding the root to parent; parent only shapes the root's
        // layout params here.
        View root = inflater.inflate(R.layout.mode_wizard_light, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null because addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModeWizardLightBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            // Reached only when the toolbar was found; if it was missing, the list view is never
            // looked up.
            id = R.id.mode_wizard_light_listview;
            AutoHeightListView modeWizardLightListview = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardLightListview == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other type throws ClassCastException.
            return new ModeWizardLightBinding((LinearLayout) rootView, arloToolbar,
                    modeWizardLightListview);
        }
        // Example: toolbar present and list view missing leaves id at
        // R.id.mode_wizard_light_listview, so the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
