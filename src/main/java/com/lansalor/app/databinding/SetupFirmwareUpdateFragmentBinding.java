/*
 * Binds the firmware-update setup screen. It inflates the layout under a ConstraintLayout root and
 * resolves three required children: a description text view, a multi-phase progress indicator and
 * an image-with-animation container. Both inflate overloads funnel into bind, so every way of
 * building the binding runs the same checks. bind looks the children up one at a time in the order
 * they are declared. It stops at the first one that is absent, so only that id is reported even if
 * several are gone.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.MultiPhaseProgressIndicator;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.ui.view.ArloTextView;

public final class SetupFirmwareUpdateFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ArloTextView setupFirmwareUpdateDescription;

    /**
     * Custom indicator type; bind accepts whatever view carries this id and assigns it to this
     * type without a visible cast.
     */
    @NonNull
    public final MultiPhaseProgressIndicator setupFirmwareUpdateIndicator;

    @NonNull
    public final ImageWithAnimationConstraintLayout setupImageWithAnimationContainer;

    private SetupFirmwareUpdateFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ArloTextView setupFirmwareUpdateDescription,
            @NonNull MultiPhaseProgressIndicator setupFirmwareUpdateIndicator,
            @NonNull ImageWithAnimationConstraintLayout setupImageWithAnimationContainer) {
        this.rootView = rootView;
        this.setupFirmwareUpdateDescription = setupFirmwareUpdateDescription;
        this.setupFirmwareUpdateIndicator = setupFirmwareUpdateIndicator;
        this.setupImageWithAnimationContainer = setupImageWithAnimationContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFirmwareUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFirmwareUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent but with attach set to false gives the root correct layout
        // params while still returning the root itself. attachToParent set to true then adds it by
        // hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.setup_firmware_update_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFirmwareUpdateFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.setup_firmware_update_description;
            ArloTextView setupFirmwareUpdateDescription = ViewBindings.findChildViewById(rootView, id);
            if (setupFirmwareUpdateDescription == null) {
                break missingId;
            }

            id = R.id.setup_firmware_update_indicator;
            MultiPhaseProgressIndicator setupFirmwareUpdateIndicator = ViewBindings.findChildViewById(rootView, id);
            if (setupFirmwareUpdateIndicator == null) {
                break missingId;
            }

            id = R.id.setup_image_with_animation_container;
            ImageWithAnimationConstraintLayout setupImageWithAnimationContainer = ViewBindings.findChildViewById(rootView, id);
            if (setupImageWithAnimationContainer == null) {
                break missingId;
            }

            // Reached only when all three lookups found a view. The cast requires the inflated
            // root to be a ConstraintLayout.
            return new SetupFirmwareUpdateFragmentBinding((ConstraintLayout) rootView,
                    setupFirmwareUpdateDescription, setupFirmwareUpdateIndicator,
                    setupImageWithAnimationContainer);
        }
        // Example: if the indicator is missing, id still equals
        // R.id.setup_firmware_update_indicator here. Its full resource name, of the form
        // package:id/entry, goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
