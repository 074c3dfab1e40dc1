/*
 * Binds one security mode entry, a LinearLayout with an icon ImageView and a title TextView, to
 * typed fields. inflate builds it from setup_security_hub_mode_type_layout and calls bind.
 * SetupSecurityHubHowItWorksLayoutBinding also calls bind directly on views it finds, once for
 * each mode entry. bind throws with the id's name when either child is missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

/**
 * View binding for setup_security_hub_mode_type_layout.xml
 */
public final class SetupSecurityHubModeTypeLayoutBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind's cast requires the entry's root to be a LinearLayout,
     * including when the outer layout passes in one of its mode views.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    private SetupSecurityHubModeTypeLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupSecurityHubModeTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupSecurityHubModeTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so the entry's own root is returned. A true attachToParent
        // then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.setup_security_hub_mode_type_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupSecurityHubModeTypeLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The icon is checked first, so an entry missing both children reports only the icon's
            // id.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast runs after both lookups. A mode view of another type passed in from the
            // outer layout fails here with ClassCastException.
            return new SetupSecurityHubModeTypeLayoutBinding((LinearLayout) rootView, icon, title);
        }
        // Raised from inside the outer layout's bind when a mode entry is incomplete, so the
        // message names the nested id, icon or title, not the entry's own id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
