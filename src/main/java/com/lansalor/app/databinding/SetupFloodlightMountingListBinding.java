/*
 * Binds the floodlight mounting-list layout, whose root is a LinearLayout, and exposes two
 * separator views and one FrameLayout container. Construction goes through bind, reached directly
 * or via either inflate overload. bind resolves the three children in order, stops at the first
 * missing one and throws a NullPointerException with that view's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupFloodlightMountingListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view class placed under this id satisfies bind and no cast to a
     * narrower type is involved.
     */
    @NonNull
    public final View separator1View;

    @NonNull
    public final View separator2View;

    /**
     * Container looked up by id like the separators; bind checks only that it exists, not what it
     * holds.
     */
    @NonNull
    public final FrameLayout setupYoutubeLayout;

    private SetupFloodlightMountingListBinding(@NonNull LinearLayout rootView,
            @NonNull View separator1View, @NonNull View separator2View,
            @NonNull FrameLayout setupYoutubeLayout) {
        this.rootView = rootView;
        this.separator1View = separator1View;
        this.separator2View = separator2View;
        this.setupYoutubeLayout = setupYoutubeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFloodlightMountingListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFloodlightMountingListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout params, and attaching is done by hand so root stays
        // the inflated layout. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.setup_floodlight_mounting_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFloodlightMountingListBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.separator1View;
            View separator1View = ViewBindings.findChildViewById(rootView, id);
            if (separator1View == null) {
                break missingId;
            }

            id = R.id.separator2View;
            View separator2View = ViewBindings.findChildViewById(rootView, id);
            if (separator2View == null) {
                break missingId;
            }

            id = R.id.setup_youtube_layout;
            FrameLayout setupYoutubeLayout = ViewBindings.findChildViewById(rootView, id);
            if (setupYoutubeLayout == null) {
                break missingId;
            }

            // All three children were found. The cast requires the root to be a LinearLayout.
            return new SetupFloodlightMountingListBinding((LinearLayout) rootView, separator1View,
                    separator2View, setupYoutubeLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
