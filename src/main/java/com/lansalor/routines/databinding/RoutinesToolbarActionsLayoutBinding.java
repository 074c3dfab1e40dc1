/*
 * Binds the routines_toolbar_actions_layout layout, whose root is a Toolbar holding a config image
 * and a done card. inflate creates the view tree and hands it to bind. bind requires config and
 * then done, throwing NullPointerException with the missing resource name. Its toolbar field is
 * the root view itself.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.google.android.material.card.MaterialCardView;

public final class RoutinesToolbarActionsLayoutBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageView config;

    @NonNull
    public final MaterialCardView done;

    @NonNull
    public final Toolbar toolbar;

    private RoutinesToolbarActionsLayoutBinding(@NonNull Toolbar rootView,
                                                @NonNull ImageView config, @NonNull MaterialCardView done,
                                                @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.config = config;
        this.done = done;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static RoutinesToolbarActionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoutinesToolbarActionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the root is added afterwards only on request, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.routines_toolbar_actions_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoutinesToolbarActionsLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each lookup, so breaking out leaves the failed view's resource in
        // id for the error message.
        missingId:
        {
            id = R.id.config;
            ImageView config = ViewBindings.findChildViewById(rootView, id);
            if (config == null) {
                break missingId;
            }

            id = R.id.done;
            MaterialCardView done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            // The toolbar is the layout root, not a child, so it is taken from rootView instead of
            // being looked up; toolbar and getRoot return the same view.
            Toolbar toolbar = (Toolbar) rootView;

            return new RoutinesToolbarActionsLayoutBinding((Toolbar) rootView, config, done,
                    toolbar);
        }
        // For example, a missing done view produces a message ending in id/done.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
