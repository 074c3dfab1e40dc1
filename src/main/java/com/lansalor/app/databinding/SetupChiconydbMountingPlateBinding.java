/*
 * Binds the setup_chiconydb_mounting_plate layout, whose root is a ScrollView, to a binding that
 * exposes that root and one required child, setupMainImage. inflate builds the layout detached,
 * adds it to the parent only when asked, and passes the root to bind. bind looks up the single id
 * and either constructs the binding or throws a NullPointerException naming it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;

public final class SetupChiconydbMountingPlateBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * The only child that bind looks up, so its absence is the one way bind can fail with the
     * missing-id message.
     */
    @NonNull
    public final ImageWithAnimationConstraintLayout setupMainImage;

    private SetupChiconydbMountingPlateBinding(@NonNull ScrollView rootView,
            @NonNull ImageWithAnimationConstraintLayout setupMainImage) {
        this.rootView = rootView;
        this.setupMainImage = setupMainImage;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupChiconydbMountingPlateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because the root is attached by addView
     * rather than by the inflater.
     */
    @NonNull
    public static SetupChiconydbMountingPlateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setup_chiconydb_mounting_plate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupChiconydbMountingPlateBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.setup_main_image;
            ImageWithAnimationConstraintLayout setupMainImage = ViewBindings.findChildViewById(rootView, id);
            if (setupMainImage == null) {
                break missingId;
            }

            // rootView must be a ScrollView. The cast runs after the lookup, so a missing
            // setup_main_image is reported before a wrong root type.
            return new SetupChiconydbMountingPlateBinding((ScrollView) rootView, setupMainImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
