package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

/**
 * A view binding class for the layout file {@code view_event_activity.xml}.
 */
public final class ViewEventActivityBinding implements ViewBinding {

    /**
     * The same object as viewEventContainer. bind casts the root to ConstraintLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The view with the {@code fragment_container_view} identifier.
     */
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    /**
     * The view with the {@code snackbarContainer} identifier.
     */
    @NonNull
    public final CoordinatorLayout snackbarContainer;

    /**
     * The view with the {@code toolbar} identifier.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * The root view of the layout.
     */
    @NonNull
    public final ConstraintLayout viewEventContainer;

    /**
     * Private, so instances come only from bind. rootView and viewEventContainer always hold the
     * same view.
     */
    private ViewEventActivityBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull FragmentContainerView fragmentContainerView,
                                     @NonNull CoordinatorLayout snackbarContainer, @NonNull Toolbar toolbar,
                                     @NonNull ConstraintLayout viewEventContainer) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
        this.snackbarContainer = snackbarContainer;
        this.toolbar = toolbar;
        this.viewEventContainer = viewEventContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ViewEventActivityBinding} from {@link LayoutInflater}
     */
    @NonNull
    public static ViewEventActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent; root layout_ attributes yield no LayoutParams until the
        // view is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ViewEventActivityBinding} from {@link LayoutInflater} and parent {@link ViewGroup}.
     */
    @NonNull
    public static ViewEventActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only; attaching is done below so bind gets the layout
        // root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.view_event_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} to its backing {@link ViewEventActivityBinding}.
     */
    @NonNull
    public static ViewEventActivityBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Only the three child lookups can break to the throw. The root field is taken from
        // rootView and cannot be missing.
        missingId:
        {
            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.snackbarContainer;
            CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (snackbarContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // No lookup here: the root element itself is the container. A root of any other type
            // throws ClassCastException, not the missing-view error.
            ConstraintLayout viewEventContainer = (ConstraintLayout) rootView;

            return new ViewEventActivityBinding((ConstraintLayout) rootView, fragmentContainerView, snackbarContainer,
                    toolbar, viewEventContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example: "Missing required view with ID: <package>:id/toolbar".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
