/*
 * Gives typed access to nineteen required child views of one FrameLayout-rooted layout. inflate
 * loads the layout resource, optionally adds the result to a parent, and passes the root to bind.
 * bind resolves every child by id in declaration order and either builds the immutable binding or
 * throws, naming the first missing id. The public fields and getRoot are the only way callers
 * reach these views afterwards.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding object for the layout "settings_user_locations_details_fragment" layout file.
 */
public final class SettingsUserLocationsDetailsFragmentBinding implements ViewBinding {
    /**
     * Set only from the cast in bind; getRoot returns this exact instance.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * Like every public field here, this is final and non-null once construction finishes, because
     * bind constructs only after all lookups succeed.
     */
    @NonNull public final TextView addTime;

    @NonNull public final ArloToolbar arloToolbar;

    @NonNull public final ArloButton buttonExtraAction;

    @NonNull public final ImageView editLocation;

    @NonNull public final ArloTextView locationAddress;

    @NonNull public final ImageView locationIcon;

    @NonNull public final ArloTextView locationName;

    @NonNull public final ArloTextView locationOwnership;

    /**
     * This field and the next two are separate required lookups, so each of the three ids must be
     * present even if one contains another in the layout.
     */
    @NonNull public final CardView muteLocationBannerCardView;

    @NonNull public final FrameLayout muteLocationBannerContainer;

    @NonNull public final TextView muteLocationBannerDescription;

    @NonNull public final ArloTextView planDetails;

    @NonNull public final FrameLayout planDetailsBackground;

    /**
     * Plain View type: any view class placed under the separatorView id passes the lookup.
     */
    @NonNull public final View separatorView;

    @NonNull public final AutoHeightListView settingsListview;

    /**
     * Flow is a View subclass, so it is found by id like any other child and held here as a
     * required field.
     */
    @NonNull public final Flow socialsButtonsFlow;

    @NonNull public final ArloTextView textExtraNotes;

    @NonNull public final TextView unmute;

    /**
     * Also typed as plain View, so only the id matters, not the view's class.
     */
    @NonNull public final View warningBorder;

    /**
     * Private, so only bind creates instances. Parameters repeat types (five ArloTextView, three
     * TextView, two each of ImageView, FrameLayout and View), so the call in bind must keep this
     * exact order; a swap would still compile.
     */
    private SettingsUserLocationsDetailsFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull TextView addTime, @NonNull ArloToolbar arloToolbar,
            @NonNull ArloButton buttonExtraAction, @NonNull ImageView editLocation,
            @NonNull ArloTextView locationAddress, @NonNull ImageView locationIcon,
            @NonNull ArloTextView locationName, @NonNull ArloTextView locationOwnership,
            @NonNull CardView muteLocationBannerCardView,
            @NonNull FrameLayout muteLocationBannerContainer,
            @NonNull TextView muteLocationBannerDescription, @NonNull ArloTextView planDetails,
            @NonNull FrameLayout planDetailsBackground, @NonNull View separatorView,
            @NonNull AutoHeightListView settingsListview, @NonNull Flow socialsButtonsFlow,
            @NonNull ArloTextView textExtraNotes, @NonNull TextView unmute,
            @NonNull View warningBorder) {
        this.rootView = rootView;
        this.addTime = addTime;
        this.arloToolbar = arloToolbar;
        this.buttonExtraAction = buttonExtraAction;
        this.editLocation = editLocation;
        this.locationAddress = locationAddress;
        this.locationIcon = locationIcon;
        this.locationName = locationName;
        this.locationOwnership = locationOwnership;
        this.muteLocationBannerCardView = muteLocationBannerCardView;
        this.muteLocationBannerContainer = muteLocationBannerContainer;
        this.muteLocationBannerDescription = muteLocationBannerDescription;
        this.planDetails = planDetails;
        this.planDetailsBackground = planDetailsBackground;
        this.separatorView = separatorView;
        this.settingsListview = settingsListview;
        this.socialsButtonsFlow = socialsButtonsFlow;
        this.textExtraNotes = textExtraNotes;
        this.unmute = unmute;
        this.warningBorder = warningBorder;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the wrapped root itself; when inflate attached it, the parent already contains
        // this view.
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     *
     * @param inflater The inflater to use.
     */
    @NonNull
    public static SettingsUserLocationsDetailsFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent means the root's layout parameters are not resolved and nothing is
        // attached; the caller adds getRoot where needed.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout, optionally attaching it to the given parent.
     *
     * @param inflater The inflater to use.
     * @param parent The parent to attach to, if requested.
     * @param attachToParent Whether to add the inflated view to the parent.
     */
    @NonNull
    public static SettingsUserLocationsDetailsFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root rather than
        // the parent; the parent, if any, only provides layout parameters.
        View root = inflater.inflate(R.layout.settings_user_locations_details_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true. Adding here, before
            // bind, means a missing child still throws after the view has been attached.
            parent.addView(root);
        }
        // Passing the freshly inflated root keeps inflate and bind consistent: both paths check
        // the same nineteen ids.
        return bind(root);
    }

    /**
     * Bind an existing view to a new binding object.
     *
     * @param rootView The view to wrap.
     */
    @NonNull
    public static SettingsUserLocationsDetailsFragmentBinding bind(@NonNull View rootView) {
        // Always holds the id being looked up, so after a break it names the view that was absent.
        int id;
        // Each break jumps past the constructor call to the error path; there is no return with a
        // partially filled binding.
        missingId: {
            // Example of the stop-at-first rule: if unmute is the only absent id, lookups one
            // through seventeen succeed, the eighteenth fails, id stays R.id.unmute, and
            // warningBorder is never looked up.
            id = R.id.addTime;
            // The result is cast to the declared local type, so a child with this id but a
            // different class throws ClassCastException instead of giving null.
            TextView addTime = ViewBindings.findChildViewById(rootView, id);
            if (addTime == null) {
                break missingId;
            }

            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            id = R.id.buttonExtraAction;
            ArloButton buttonExtraAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonExtraAction == null) {
                break missingId;
            }

            id = R.id.edit_location;
            ImageView editLocation = ViewBindings.findChildViewById(rootView, id);
            if (editLocation == null) {
                break missingId;
            }

            id = R.id.location_address;
            ArloTextView locationAddress = ViewBindings.findChildViewById(rootView, id);
            if (locationAddress == null) {
                break missingId;
            }

            id = R.id.location_icon;
            ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
            if (locationIcon == null) {
                break missingId;
            }

            id = R.id.location_name;
            ArloTextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.location_ownership;
            ArloTextView locationOwnership = ViewBindings.findChildViewById(rootView, id);
            if (locationOwnership == null) {
                break missingId;
            }

            id = R.id.muteLocationBannerCardView;
            CardView muteLocationBannerCardView = ViewBindings.findChildViewById(rootView, id);
            if (muteLocationBannerCardView == null) {
                break missingId;
            }

            id = R.id.muteLocationBannerContainer;
            FrameLayout muteLocationBannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (muteLocationBannerContainer == null) {
                break missingId;
            }

            id = R.id.muteLocationBannerDescription;
            TextView muteLocationBannerDescription = ViewBindings.findChildViewById(rootView, id);
            if (muteLocationBannerDescription == null) {
                break missingId;
            }

            id = R.id.plan_details;
            ArloTextView planDetails = ViewBindings.findChildViewById(rootView, id);
            if (planDetails == null) {
                break missingId;
            }

            id = R.id.plan_details_background;
            FrameLayout planDetailsBackground = ViewBindings.findChildViewById(rootView, id);
            if (planDetailsBackground == null) {
                break missingId;
            }

            id = R.id.separatorView;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.settings_listview;
            AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
            if (settingsListview == null) {
                break missingId;
            }

            id = R.id.socialsButtonsFlow;
            Flow socialsButtonsFlow = ViewBindings.findChildViewById(rootView, id);
            if (socialsButtonsFlow == null) {
                break missingId;
            }

            id = R.id.textExtraNotes;
            ArloTextView textExtraNotes = ViewBindings.findChildViewById(rootView, id);
            if (textExtraNotes == null) {
                break missingId;
            }

            id = R.id.unmute;
            TextView unmute = ViewBindings.findChildViewById(rootView, id);
            if (unmute == null) {
                break missingId;
            }

            id = R.id.warningBorder;
            View warningBorder = ViewBindings.findChildViewById(rootView, id);
            if (warningBorder == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups succeed; the cast needs the layout's top
            // element to be a FrameLayout.
            return new SettingsUserLocationsDetailsFragmentBinding((FrameLayout) rootView, addTime,
                    arloToolbar, buttonExtraAction, editLocation, locationAddress, locationIcon,
                    locationName, locationOwnership, muteLocationBannerCardView,
                    muteLocationBannerContainer, muteLocationBannerDescription, planDetails,
                    planDetailsBackground, separatorView, settingsListview, socialsButtonsFlow,
                    textExtraNotes, unmute, warningBorder);
        }
        // Converts the failed numeric id to its package:type/entry name, for example one ending in
        // id/unmute, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing id produces this same exception type; the message is the only thing that
        // tells which view was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
