/*
 * Binds a list separator row whose LinearLayout root doubles as the main field, plus one required
 * title TextView. inflate builds the row from setup_security_device_selection_list_separator_item
 * and calls bind. bind takes the root directly for main, looks up only the title, and throws with
 * that id's name if it is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

/**
 * View binding for setup_security_device_selection_list_separator_item.xml
 */
public final class SetupSecurityDeviceSelectionListSeparatorItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final TextView title;

    private SetupSecurityDeviceSelectionListSeparatorItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout main, @NonNull TextView title) {
        this.rootView = rootView;
        this.main = main;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupSecurityDeviceSelectionListSeparatorItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupSecurityDeviceSelectionListSeparatorItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setup_security_device_selection_list_separator_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupSecurityDeviceSelectionListSeparatorItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Taken from the root itself rather than looked up, because findChildViewById searches
            // only the root's descendants and would never return the root. This cast fails first
            // if the root is not a LinearLayout.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // main is passed twice, once as the root and once as the main field, so getRoot() and
            // main are the same view.
            return new SetupSecurityDeviceSelectionListSeparatorItemBinding(main, main, title);
        }
        // Only the title lookup can break, so id here is always R.id.title when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
