/*
 * Binds the peek event screen layout, whose root is a ConstraintLayout, to typed fields for a
 * fragment container, a snackbar container, a title and a toolbar. inflate produces the root and
 * passes it to bind, which finds the children by id and builds the instance only when all are
 * present. The container field is the root view itself, so it and getRoot return the same object.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class PeekEventActivityBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    @NonNull
    public final ConstraintLayout peekEventContainer;

    @NonNull
    public final CoordinatorLayout snackbarContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    private final ConstraintLayout rootView;

    private PeekEventActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentContainerView,
            @NonNull ConstraintLayout peekEventContainer,
            @NonNull CoordinatorLayout snackbarContainer, @NonNull TextView title,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
        this.peekEventContainer = peekEventContainer;
        this.snackbarContainer = snackbarContainer;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PeekEventActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PeekEventActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root, not the parent. When
        // attachToParent is true the root is added here, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.peek_event_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PeekEventActivityBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any null lookup jump to the error path with id still naming the
        // view that was sought.
        missingId: {
            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            // The container is the root itself, so it is obtained by cast with no lookup and can
            // never be reported missing.
            ConstraintLayout peekEventContainer = (ConstraintLayout) rootView;

            id = R.id.snackbarContainer;
            CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (snackbarContainer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new PeekEventActivityBinding((ConstraintLayout) rootView, fragmentContainerView,
                    peekEventContainer, snackbarContainer, title, toolbar);
        }
        // Only reached through a break. For example, if the toolbar alone is absent, id ends as
        // R.id.toolbar, and that resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
