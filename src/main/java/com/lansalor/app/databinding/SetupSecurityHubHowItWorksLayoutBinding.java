/*
 * Binds the security hub explanation layout, whose three mode entries (armAway, armHome, standby)
 * are each a nested SetupSecurityHubModeTypeLayoutBinding. inflate builds the tree from
 * setup_security_hub_how_it_works_layout and calls bind. For each entry, bind finds the included
 * view and immediately binds it with the nested class, which brings its own required views. It
 * then finds the plain views and builds one holder. A failure anywhere stops the process with an
 * exception naming the missing id, whether it lies in this layout or in a nested entry.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

/**
 * View binding for setup_security_hub_how_it_works_layout.xml
 */
public final class SetupSecurityHubHowItWorksLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested holder, not a view. Its icon, title and root are reached through it, for example
     * armAway.title.
     */
    @NonNull
    public final SetupSecurityHubModeTypeLayoutBinding armAway;

    @NonNull
    public final SetupSecurityHubModeTypeLayoutBinding armHome;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView illustrationImage;

    @NonNull
    public final Button learnMore;

    @NonNull
    public final LinearLayout modes;

    @NonNull
    public final SetupSecurityHubModeTypeLayoutBinding standby;

    @NonNull
    public final TextView title;

    private SetupSecurityHubHowItWorksLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull SetupSecurityHubModeTypeLayoutBinding armAway,
            @NonNull SetupSecurityHubModeTypeLayoutBinding armHome,
            @NonNull TextView description, @NonNull ImageView illustrationImage,
            @NonNull Button learnMore, @NonNull LinearLayout modes,
            @NonNull SetupSecurityHubModeTypeLayoutBinding standby, @NonNull TextView title) {
        this.rootView = rootView;
        this.armAway = armAway;
        this.armHome = armHome;
        this.description = description;
        this.illustrationImage = illustrationImage;
        this.learnMore = learnMore;
        this.modes = modes;
        this.standby = standby;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupSecurityHubHowItWorksLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupSecurityHubHowItWorksLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is this layout's root. Attaching happens
        // below and needs a non-null parent.
        View root = inflater.inflate(R.layout.setup_security_hub_how_it_works_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupSecurityHubHowItWorksLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.arm_away;
            // Found as a plain View, because its type is settled only when the nested bind casts
            // it to LinearLayout.
            View armAway = ViewBindings.findChildViewById(rootView, id);
            if (armAway == null) {
                break missingId;
            }
            // The nested bind runs before the next lookup. If arm_away lacks its icon or title,
            // that bind throws its own exception naming the nested id, and the outer views are
            // never checked.
            SetupSecurityHubModeTypeLayoutBinding binding_ArmAway = SetupSecurityHubModeTypeLayoutBinding.bind(armAway);

            id = R.id.arm_home;
            View armHome = ViewBindings.findChildViewById(rootView, id);
            if (armHome == null) {
                break missingId;
            }
            SetupSecurityHubModeTypeLayoutBinding binding_ArmHome = SetupSecurityHubModeTypeLayoutBinding.bind(armHome);

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.illustration_image;
            ImageView illustrationImage = ViewBindings.findChildViewById(rootView, id);
            if (illustrationImage == null) {
                break missingId;
            }

            id = R.id.learn_more;
            Button learnMore = ViewBindings.findChildViewById(rootView, id);
            if (learnMore == null) {
                break missingId;
            }

            id = R.id.modes;
            LinearLayout modes = ViewBindings.findChildViewById(rootView, id);
            if (modes == null) {
                break missingId;
            }

            // The last nested entry, found and bound the same way as arm_away and arm_home.
            id = R.id.standby;
            View standby = ViewBindings.findChildViewById(rootView, id);
            if (standby == null) {
                break missingId;
            }
            SetupSecurityHubModeTypeLayoutBinding binding_Standby = SetupSecurityHubModeTypeLayoutBinding.bind(standby);

            id = R.id.title;
            // findChildViewById returns the first match while walking the root's children in
            // order, depth first. That order matters because each nested mode layout bound above
            // also contains a view with id title.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all five direct lookups and all three nested binds succeed. A root
            // that is not a ConstraintLayout throws ClassCastException here.
            return new SetupSecurityHubHowItWorksLayoutBinding((ConstraintLayout) rootView,
                    binding_ArmAway, binding_ArmHome, description, illustrationImage, learnMore,
                    modes, binding_Standby, title);
        }
        // Example: if learn_more is missing, id is R.id.learn_more and the message names it. This
        // happens only after the arm_away and arm_home entries have already bound successfully.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
