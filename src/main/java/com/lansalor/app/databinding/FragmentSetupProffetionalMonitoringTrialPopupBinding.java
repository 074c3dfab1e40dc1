/*
 * Binds the fragment_setup_proffetional_monitoring_trial_popup layout: a LinearLayout root with
 * three text views, a Space, a continue button and an AutoHeightListView for capabilities. Either
 * inflate method builds the tree and passes it to bind, and bind may also be called on a tree
 * inflated elsewhere. bind looks up six IDs in a fixed order and constructs the binding only when
 * all are present; otherwise it throws with the first missing ID's name. The object keeps only
 * final references to those views and the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

/**
 * All fields are final and set in one constructor call, so an instance never exists with some
 * views unset.
 */
public final class FragmentSetupProffetionalMonitoringTrialPopupBinding implements ViewBinding {
    @NonNull
    public final ArloTextView featureAvailableOn;
    @NonNull
    public final Space planCapabilitiesOverlap;
    @NonNull
    public final ArloTextView planCapabilitiesTitle;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ArloButton setupFragmentButtonContinue;
    @NonNull
    public final AutoHeightListView subscriptionCapabilities;
    @NonNull
    public final ArloTextView title;

    /**
     * Private; within this class only bind calls it, after every lookup has succeeded.
     */
    private FragmentSetupProffetionalMonitoringTrialPopupBinding(@NonNull LinearLayout rootView, @NonNull ArloTextView featureAvailableOn, @NonNull Space planCapabilitiesOverlap, @NonNull ArloTextView planCapabilitiesTitle, @NonNull ArloButton setupFragmentButtonContinue, @NonNull AutoHeightListView subscriptionCapabilities, @NonNull ArloTextView title) {
        this.rootView = rootView;
        this.featureAvailableOn = featureAvailableOn;
        this.planCapabilitiesOverlap = planCapabilitiesOverlap;
        this.planCapabilitiesTitle = planCapabilitiesTitle;
        this.setupFragmentButtonContinue = setupFragmentButtonContinue;
        this.subscriptionCapabilities = subscriptionCapabilities;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupProffetionalMonitoringTrialPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupProffetionalMonitoringTrialPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setup_proffetional_monitoring_trial_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupProffetionalMonitoringTrialPopupBinding bind(@NonNull View rootView) {
        // The order here fixes which ID is reported. If both planCapabilitiesOverlap and title are
        // absent, i is R.id.planCapabilitiesOverlap when its lookup returns null, so only that one
        // is named and title is never searched.
        int i = R.id.feature_available_on;
        ArloTextView featureAvailableOn = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.feature_available_on);
        if (featureAvailableOn != null) {
            i = R.id.planCapabilitiesOverlap;
            Space planCapabilitiesOverlap = (Space) ViewBindings.findChildViewById(rootView, R.id.planCapabilitiesOverlap);
            if (planCapabilitiesOverlap != null) {
                i = R.id.planCapabilitiesTitle;
                ArloTextView planCapabilitiesTitle = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.planCapabilitiesTitle);
                if (planCapabilitiesTitle != null) {
                    i = R.id.setup_fragment_button_continue;
                    ArloButton setupFragmentButtonContinue = (ArloButton) ViewBindings.findChildViewById(rootView, R.id.setup_fragment_button_continue);
                    if (setupFragmentButtonContinue != null) {
                        i = R.id.subscription_capabilities;
                        AutoHeightListView subscriptionCapabilities = (AutoHeightListView) ViewBindings.findChildViewById(rootView, R.id.subscription_capabilities);
                        if (subscriptionCapabilities != null) {
                            // R.id.title is searched only among the root's descendants, so the
                            // root view itself cannot supply it.
                            i = R.id.title;
                            ArloTextView title = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.title);
                            if (title != null) {
                                // The root cast throws ClassCastException if the layout's root is
                                // not a LinearLayout.
                                return new FragmentSetupProffetionalMonitoringTrialPopupBinding((LinearLayout) rootView, featureAvailableOn, planCapabilitiesOverlap, planCapabilitiesTitle, setupFragmentButtonContinue, subscriptionCapabilities, title);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
