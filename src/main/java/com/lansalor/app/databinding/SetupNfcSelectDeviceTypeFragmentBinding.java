/*
 * Binds a LinearLayout screen with one required child, a LinearLayout named mobileDevice. The
 * inflate overloads build R.layout.setup_nfc_select_device_type_fragment and call bind. bind looks
 * up that single id and throws with its resource name if the view is absent.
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

public final class SetupNfcSelectDeviceTypeFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested LinearLayout, distinct from the root even though both have the same type.
     */
    @NonNull
    public final LinearLayout mobileDevice;

    private SetupNfcSelectDeviceTypeFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout mobileDevice) {
        this.rootView = rootView;
        this.mobileDevice = mobileDevice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupNfcSelectDeviceTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupNfcSelectDeviceTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view; a true flag attaches it below and fails if the
        // parent is null.
        View root = inflater.inflate(R.layout.setup_nfc_select_device_type_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupNfcSelectDeviceTypeFragmentBinding bind(@NonNull View rootView) {
        // With only one child there is no labeled block; the lookup uses R.id.mobileDevice
        // directly, and the error path reuses that same constant.
        LinearLayout mobileDevice = ViewBindings.findChildViewById(rootView, R.id.mobileDevice);
        if (mobileDevice == null) {
            // The message takes the package:id/name form, ending in :id/mobileDevice.
            String missingId = rootView.getResources().getResourceName(R.id.mobileDevice);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to LinearLayout only after the child is found; a different root type
        // throws ClassCastException.
        return new SetupNfcSelectDeviceTypeFragmentBinding((LinearLayout) rootView, mobileDevice);
    }
}
