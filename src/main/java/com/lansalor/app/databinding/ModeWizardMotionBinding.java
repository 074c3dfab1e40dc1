/*
 * Provides typed references to the ten required views of the mode_wizard_motion layout under a
 * LinearLayout root. These are a toolbar, an activity-zones hint, higher and lower images around a
 * sensitivity seek bar, a restore-defaults button, a sensitivity text view, a zones edit image, an
 * inner zones layout and a zones list view. The inflate overloads build the tree and pass its root
 * to bind. bind resolves the ten ids in a fixed order, stopping at the first one that is absent.
 * It then either constructs the holder with every field non-null or throws a NullPointerException
 * carrying that id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardMotionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloToolbar arloToolbar;

    @NonNull
    public final ArloTextView modeWizardMotionActivityZonesHint;

    @NonNull
    public final ImageView modeWizardMotionHigherImage;

    @NonNull
    public final ImageView modeWizardMotionLowerImage;

    @NonNull
    public final ArloButton modeWizardMotionRestoreDefaultsButton;

    @NonNull
    public final AppCompatSeekBar modeWizardMotionSensitivitySeekbar;

    @NonNull
    public final ArloTextView modeWizardMotionSensitivityText;

    @NonNull
    public final ImageView modeWizardMotionZonesEditImage;

    /**
     * A LinearLayout nested inside the root and separate from rootView; it comes from its own id
     * lookup rather than from the root cast.
     */
    @NonNull
    public final LinearLayout modeWizardMotionZonesLayout;

    /**
     * A second AutoHeightListView id in this set of bindings; this one is resolved by
     * mode_wizard_motion_zones_listview, so it and the list views in the other layouts are
     * separate fields.
     */
    @NonNull
    public final AutoHeightListView modeWizardMotionZonesListview;

    /**
     * Private; bind is the only caller and passes the ten looked-up views in the same order it
     * searched for them.
     */
    private ModeWizardMotionBinding(@NonNull LinearLayout rootView,
            @NonNull ArloToolbar arloToolbar,
            @NonNull ArloTextView modeWizardMotionActivityZonesHint,
            @NonNull ImageView modeWizardMotionHigherImage,
            @NonNull ImageView modeWizardMotionLowerImage,
            @NonNull ArloButton modeWizardMotionRestoreDefaultsButton,
            @NonNull AppCompatSeekBar modeWizardMotionSensitivitySeekbar,
            @NonNull ArloTextView modeWizardMotionSensitivityText,
            @NonNull ImageView modeWizardMotionZonesEditImage,
            @NonNull LinearLayout modeWizardMotionZonesLayout,
            @NonNull AutoHeightListView modeWizardMotionZonesListview) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.modeWizardMotionActivityZonesHint = modeWizardMotionActivityZonesHint;
        this.modeWizardMotionHigherImage = modeWizardMotionHigherImage;
        this.modeWizardMotionLowerImage = modeWizardMotionLowerImage;
        this.modeWizardMotionRestoreDefaultsButton = modeWizardMotionRestoreDefaultsButton;
        this.modeWizardMotionSensitivitySeekbar = modeWizardMotionSensitivitySeekbar;
        this.modeWizardMotionSensitivityText = modeWizardMotionSensitivityText;
        this.modeWizardMotionZonesEditImage = modeWizardMotionZonesEditImage;
        this.modeWizardMotionZonesLayout = modeWizardMotionZonesLayout;
        this.modeWizardMotionZonesListview = modeWizardMotionZonesListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModeWizardMotionBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no container: no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModeWizardMotionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only for layout params; false means the inflater returns the layout's
        // own root instead of parent, which bind needs in order to cast it.
        View root = inflater.inflate(R.layout.mode_wizard_motion, parent, false);
        if (attachToParent) {
            // Called only when attachToParent is true, and then parent must be non-null.
            parent.addView(root);
        }
        // Both inflate paths converge here, so a layout variant missing any of the ten ids fails
        // at this call.
        return bind(root);
    }

    @NonNull
    public static ModeWizardMotionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        missingId: {
            // The toolbar is checked first, so a layout missing it reports the toolbar even when
            // other views are absent too.
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            id = R.id.mode_wizard_motion_activity_zones_hint;
            ArloTextView modeWizardMotionActivityZonesHint = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionActivityZonesHint == null) {
                break missingId;
            }

            id = R.id.mode_wizard_motion_higher_image;
            ImageView modeWizardMotionHigherImage = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionHigherImage == null) {
                break missingId;
            }

            id = R.id.mode_wizard_motion_lower_image;
            ImageView modeWizardMotionLowerImage = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionLowerImage == null) {
                break missingId;
            }

            // Each check runs only if every earlier one passed, so the cost of a failed bind grows
            // with how late the missing view sits in this order.
            id = R.id.mode_wizard_motion_restore_defaults_button;
            ArloButton modeWizardMotionRestoreDefaultsButton = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionRestoreDefaultsButton == null) {
                break missingId;
            }

            id = R.id.mode_wizard_motion_sensitivity_seekbar;
            AppCompatSeekBar modeWizardMotionSensitivitySeekbar = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionSensitivitySeekbar == null) {
                break missingId;
            }

            id = R.id.mode_wizard_motion_sensitivity_text;
            ArloTextView modeWizardMotionSensitivityText = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionSensitivityText == null) {
                break missingId;
            }

            id = R.id.mode_wizard_motion_zones_edit_image;
            ImageView modeWizardMotionZonesEditImage = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionZonesEditImage == null) {
                break missingId;
            }

            id = R.id.mode_wizard_motion_zones_layout;
            LinearLayout modeWizardMotionZonesLayout = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionZonesLayout == null) {
                break missingId;
            }

            // The list view is the last lookup; reaching the constructor below means all ten views
            // were found.
            id = R.id.mode_wizard_motion_zones_listview;
            AutoHeightListView modeWizardMotionZonesListview = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardMotionZonesListview == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout; any other root throws ClassCastException, not
            // the missing-view NullPointerException.
            return new ModeWizardMotionBinding((LinearLayout) rootView, arloToolbar,
                    modeWizardMotionActivityZonesHint, modeWizardMotionHigherImage,
                    modeWizardMotionLowerImage, modeWizardMotionRestoreDefaultsButton,
                    modeWizardMotionSensitivitySeekbar, modeWizardMotionSensitivityText,
                    modeWizardMotionZonesEditImage, modeWizardMotionZonesLayout,
                    modeWizardMotionZonesListview);
        }
        // Example: if the first eight views are found but the zones layout is not, id holds
        // R.id.mode_wizard_motion_zones_layout, the list view is never searched, and
        // getResourceName turns that id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
