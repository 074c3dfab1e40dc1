/*
 * Binds a settings row that holds one custom button inside a linear layout root. inflate creates
 * the root and passes it to bind. bind finds the button by id or throws naming that id, so a
 * returned binding always holds a button.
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
import com.lansalor.ui.view.ArloButton;

public final class ItemSettingsDeviceButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloButton settingsDeviceButton;

    private ItemSettingsDeviceButtonBinding(@NonNull LinearLayout rootView,
            @NonNull ArloButton settingsDeviceButton) {
        this.rootView = rootView;
        this.settingsDeviceButton = settingsDeviceButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsDeviceButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsDeviceButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root take layout params suited to it without attaching; addView
        // then attaches, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_settings_device_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsDeviceButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.settings_device_button;
            // The button is searched among the root's descendants, so the root itself is not
            // matched even if it carried this id.
            ArloButton settingsDeviceButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsDeviceButton == null) {
                break missingId;
            }

            return new ItemSettingsDeviceButtonBinding((LinearLayout) rootView,
                    settingsDeviceButton);
        }
        // getResourceName turns the int id into its package:type/entry name, so the message shows
        // the layout id rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
