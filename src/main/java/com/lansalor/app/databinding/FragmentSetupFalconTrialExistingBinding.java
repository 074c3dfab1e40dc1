/*
 * Binds the fragment_setup_falcon_trial_existing layout to typed fields, so callers reach its
 * eleven child views and its root without repeated lookups. Callers get an instance from one of
 * the two inflate methods, which build the view tree and pass it to bind, or they call bind
 * directly on a tree inflated elsewhere. bind looks up each child by ID in a fixed order and
 * builds the object only when every one is present; otherwise it throws, naming the first missing
 * ID. The instance holds no state beyond these final references, which stay tied to the one tree
 * they were found in.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

/**
 * Every public field is final and set only by the private constructor, so a binding exists only
 * after bind has found all eleven views. Create a new binding whenever the layout is inflated
 * again.
 */
public final class FragmentSetupFalconTrialExistingBinding implements ViewBinding {
    @NonNull
    public final Guideline glImageHeader;
    @NonNull
    public final AppCompatImageView ivAdd;
    /**
     * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout
     * so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView setupFalconTrialImage;
    @NonNull
    public final ArloButton setupFragmentButtonContinue;
    @NonNull
    public final ArloTextView setupFragmentTextSecondaryAction;
    @NonNull
    public final ArloTextView setupTextDescription;
    @NonNull
    public final ArloTextView setupTextTitle;
    @NonNull
    public final ArloTextView setupTextWarningLabel;
    @NonNull
    public final ArloTextView setupTip;
    @NonNull
    public final RelativeLayout setupTipContainer;
    @NonNull
    public final ImageView setupTipIcon;

    /**
     * Private, so instances come only from bind, which passes non-null views it has already looked
     * up.
     */
    private FragmentSetupFalconTrialExistingBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline glImageHeader, @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView setupFalconTrialImage, @NonNull ArloButton setupFragmentButtonContinue, @NonNull ArloTextView setupFragmentTextSecondaryAction, @NonNull ArloTextView setupTextDescription, @NonNull ArloTextView setupTextTitle, @NonNull ArloTextView setupTextWarningLabel, @NonNull ArloTextView setupTip, @NonNull RelativeLayout setupTipContainer, @NonNull ImageView setupTipIcon) {
        this.rootView = rootView;
        this.glImageHeader = glImageHeader;
        this.ivAdd = ivAdd;
        this.setupFalconTrialImage = setupFalconTrialImage;
        this.setupFragmentButtonContinue = setupFragmentButtonContinue;
        this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
        this.setupTextDescription = setupTextDescription;
        this.setupTextTitle = setupTextTitle;
        this.setupTextWarningLabel = setupTextWarningLabel;
        this.setupTip = setupTip;
        this.setupTipContainer = setupTipContainer;
        this.setupTipIcon = setupTipIcon;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupFalconTrialExistingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupFalconTrialExistingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while telling the inflater not to attach lets the inflater build the
        // root's layout params from parent. The attach is then done by hand below, only when
        // requested.
        View root = inflater.inflate(R.layout.fragment_setup_falcon_trial_existing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupFalconTrialExistingBinding bind(@NonNull View rootView) {
        int i = R.id.gl_image_header;
        // findChildViewById searches the descendants of rootView, not rootView itself, so a root
        // carrying one of these IDs does not satisfy the lookup.
        Guideline glImageHeader = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gl_image_header);
        if (glImageHeader != null) {
            i = R.id.ivAdd;
            AppCompatImageView ivAdd = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivAdd);
            if (ivAdd != null) {
                i = R.id.setup_falcon_trial_image;
                AppCompatImageView setupFalconTrialImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.setup_falcon_trial_image);
                if (setupFalconTrialImage != null) {
                    i = R.id.setup_fragment_button_continue;
                    ArloButton setupFragmentButtonContinue = (ArloButton) ViewBindings.findChildViewById(rootView, R.id.setup_fragment_button_continue);
                    if (setupFragmentButtonContinue != null) {
                        i = R.id.setup_fragment_text_secondary_action;
                        ArloTextView setupFragmentTextSecondaryAction = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.setup_fragment_text_secondary_action);
                        if (setupFragmentTextSecondaryAction != null) {
                            i = R.id.setup_text_description;
                            ArloTextView setupTextDescription = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.setup_text_description);
                            if (setupTextDescription != null) {
                                i = R.id.setup_text_title;
                                ArloTextView setupTextTitle = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.setup_text_title);
                                if (setupTextTitle != null) {
                                    i = R.id.setup_text_warning_label;
                                    ArloTextView setupTextWarningLabel = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.setup_text_warning_label);
                                    if (setupTextWarningLabel != null) {
                                        i = R.id.setup_tip;
                                        ArloTextView setupTip = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.setup_tip);
                                        if (setupTip != null) {
                                            i = R.id.setup_tip_container;
                                            RelativeLayout setupTipContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.setup_tip_container);
                                            if (setupTipContainer != null) {
                                                i = R.id.setup_tip_icon;
                                                ImageView setupTipIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.setup_tip_icon);
                                                if (setupTipIcon != null) {
                                                    // The root cast to ConstraintLayout throws
                                                    // ClassCastException if the layout's top element is
                                                    // another type. Each child cast above fails the same
                                                    // way if its ID is found on a view of a different
                                                    // type.
                                                    return new FragmentSetupFalconTrialExistingBinding((ConstraintLayout) rootView, glImageHeader, ivAdd, setupFalconTrialImage, setupFragmentButtonContinue, setupFragmentTextSecondaryAction, setupTextDescription, setupTextTitle, setupTextWarningLabel, setupTip, setupTipContainer, setupTipIcon);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its package:type/entry form so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(i);
        // A missing view surfaces as a NullPointerException rather than a null field, which is
        // what lets every field be marked NonNull.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
