/*
 * Wraps a small item layout with a FrameLayout root and one text view. bind finds the text view by
 * ID, after either inflate overload has inflated the layout detached.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupDeviceFoundExtraInformationItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Non-null in every instance, since bind throws before construction when the view is absent.
     */
    @NonNull
    public final ArloTextView deviceFoundSeparatorInformation;

    private SetupDeviceFoundExtraInformationItemBinding(@NonNull FrameLayout rootView,
            @NonNull ArloTextView deviceFoundSeparatorInformation) {
        this.rootView = rootView;
        this.deviceFoundSeparatorInformation = deviceFoundSeparatorInformation;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupDeviceFoundExtraInformationItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupDeviceFoundExtraInformationItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view afterwards means bind sees the layout root, not the
        // parent; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.setup_device_found_extra_information_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupDeviceFoundExtraInformationItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block holds a single check, so it behaves like a plain if: a missing view
        // breaks out with id already set for the message below.
        missingId: {
            id = R.id.deviceFoundSeparatorInformation;
            ArloTextView deviceFoundSeparatorInformation = ViewBindings.findChildViewById(rootView, id);
            if (deviceFoundSeparatorInformation == null) {
                break missingId;
            }

            // Throws ClassCastException if the root given to bind is not a FrameLayout.
            return new SetupDeviceFoundExtraInformationItemBinding((FrameLayout) rootView,
                    deviceFoundSeparatorInformation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
