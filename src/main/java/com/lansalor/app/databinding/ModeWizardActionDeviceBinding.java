/*
 * Holds typed references to the views of the mode_wizard_action_device layout: a toolbar, an image
 * and an AutoHeightListView under a LinearLayout root. Both inflate overloads inflate that layout
 * and pass the root to bind. bind looks up each required child by id and either builds the holder
 * or throws, naming the first id it could not find. The fields are final and set once, so getRoot
 * and every field keep pointing at the views bind received.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardActionDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloToolbar arloToolbar;

    @NonNull
    public final ImageView modeWizardActionDeviceImage;

    @NonNull
    public final AutoHeightListView modeWizardActionDeviceListview;

    /**
     * Private, so instances come only from bind, after each argument has passed its null check.
     */
    private ModeWizardActionDeviceBinding(@NonNull LinearLayout rootView,
            @NonNull ArloToolbar arloToolbar, @NonNull ImageView modeWizardActionDeviceImage,
            @NonNull AutoHeightListView modeWizardActionDeviceListview) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.modeWizardActionDeviceImage = modeWizardActionDeviceImage;
        this.modeWizardActionDeviceListview = modeWizardActionDeviceListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModeWizardActionDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModeWizardActionDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params that suit it; false
        // stops the inflater from attaching, which the next step decides instead.
        View root = inflater.inflate(R.layout.mode_wizard_action_device, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModeWizardActionDeviceBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            id = R.id.mode_wizard_action_device_image;
            ImageView modeWizardActionDeviceImage = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardActionDeviceImage == null) {
                break missingId;
            }

            id = R.id.mode_wizard_action_device_listview;
            AutoHeightListView modeWizardActionDeviceListview = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardActionDeviceListview == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type fails this cast with a
            // ClassCastException instead of the missing-view error.
            return new ModeWizardActionDeviceBinding((LinearLayout) rootView, arloToolbar,
                    modeWizardActionDeviceImage, modeWizardActionDeviceListview);
        }
        // Example: if the toolbar is found but the image is not, id still holds
        // R.id.mode_wizard_action_device_image, the list view is never looked up, and the message
        // ends with that entry's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
