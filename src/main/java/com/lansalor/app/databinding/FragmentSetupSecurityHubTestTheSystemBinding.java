/*
 * Binds the fragment_setup_security_hub_test_the_system layout: a NestedScrollView root holding an
 * ImageWithAnimationConstraintLayout and a RecyclerView of actions. inflate builds the tree and
 * passes it to bind, which finds both views by ID and builds the binding, or throws with the name
 * of the first ID it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;

public final class FragmentSetupSecurityHubTestTheSystemBinding implements ViewBinding {
    @NonNull
    public final ImageWithAnimationConstraintLayout ivDeviceImage;
    @NonNull
    public final RecyclerView rvActions;
    /**
     * Private and returned by getRoot as a NestedScrollView, so callers get the root's concrete
     * type without a cast.
     */
    @NonNull
    private final NestedScrollView rootView;

    private FragmentSetupSecurityHubTestTheSystemBinding(@NonNull NestedScrollView rootView, @NonNull ImageWithAnimationConstraintLayout ivDeviceImage, @NonNull RecyclerView rvActions) {
        this.rootView = rootView;
        this.ivDeviceImage = ivDeviceImage;
        this.rvActions = rvActions;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupSecurityHubTestTheSystemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupSecurityHubTestTheSystemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setup_security_hub_test_the_system, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupSecurityHubTestTheSystemBinding bind(@NonNull View rootView) {
        // Lookups run in the order ivDeviceImage, then rvActions. i is updated before each one, so
        // a null result leaves i naming the missing view for the throw below.
        int i = R.id.ivDeviceImage;
        ImageWithAnimationConstraintLayout ivDeviceImage = (ImageWithAnimationConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.ivDeviceImage);
        if (ivDeviceImage != null) {
            i = R.id.rvActions;
            RecyclerView rvActions = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvActions);
            if (rvActions != null) {
                return new FragmentSetupSecurityHubTestTheSystemBinding((NestedScrollView) rootView, ivDeviceImage, rvActions);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        // The failure is a NullPointerException whose message ends with the missing ID's resource
        // name in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
