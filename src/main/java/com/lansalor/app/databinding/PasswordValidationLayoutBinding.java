/*
 * Wraps the password validation layout, a LinearLayout holding four status icons and a subtitle,
 * in typed fields. Both inflate overloads end in bind, which finds each child by id in a fixed
 * order. Construction happens only after every lookup succeeds, so each public field is non-null
 * on any instance returned. A missing child ends binding with an exception naming that child's
 * resource.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class PasswordValidationLayoutBinding implements ViewBinding {
    @NonNull
    public final ImageView setup3PasswordValidationCaseIcon;

    @NonNull
    public final ImageView setup3PasswordValidationCharactersIcon;

    @NonNull
    public final ImageView setup3PasswordValidationLengthIcon;

    @NonNull
    public final ImageView setup3PasswordValidationNumberIcon;

    @NonNull
    public final ArloTextView setup3PasswordValidationSubtitle;

    /**
     * The layout root, exposed through getRoot; it is kept apart from the public child fields.
     */
    @NonNull
    private final LinearLayout rootView;

    private PasswordValidationLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView setup3PasswordValidationCaseIcon,
            @NonNull ImageView setup3PasswordValidationCharactersIcon,
            @NonNull ImageView setup3PasswordValidationLengthIcon,
            @NonNull ImageView setup3PasswordValidationNumberIcon,
            @NonNull ArloTextView setup3PasswordValidationSubtitle) {
        this.rootView = rootView;
        this.setup3PasswordValidationCaseIcon = setup3PasswordValidationCaseIcon;
        this.setup3PasswordValidationCharactersIcon = setup3PasswordValidationCharactersIcon;
        this.setup3PasswordValidationLengthIcon = setup3PasswordValidationLengthIcon;
        this.setup3PasswordValidationNumberIcon = setup3PasswordValidationNumberIcon;
        this.setup3PasswordValidationSubtitle = setup3PasswordValidationSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordValidationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, giving a root that belongs to no
        // container yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordValidationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from adding the root itself, while a supplied parent
        // still shapes the layout params. Attaching is then done by hand, which requires parent to
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.password_validation_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordValidationLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so leaving the block early keeps the id of the
        // view that was not found. Lookups run in the same order as the fields: case, characters,
        // length, number, then subtitle.
        missingId: {
            id = R.id.setup_3_password_validation_case_icon;
            ImageView setup3PasswordValidationCaseIcon = ViewBindings.findChildViewById(rootView, id);
            if (setup3PasswordValidationCaseIcon == null) {
                break missingId;
            }

            id = R.id.setup_3_password_validation_characters_icon;
            ImageView setup3PasswordValidationCharactersIcon = ViewBindings.findChildViewById(rootView, id);
            if (setup3PasswordValidationCharactersIcon == null) {
                break missingId;
            }

            id = R.id.setup_3_password_validation_length_icon;
            ImageView setup3PasswordValidationLengthIcon = ViewBindings.findChildViewById(rootView, id);
            if (setup3PasswordValidationLengthIcon == null) {
                break missingId;
            }

            id = R.id.setup_3_password_validation_number_icon;
            ImageView setup3PasswordValidationNumberIcon = ViewBindings.findChildViewById(rootView, id);
            if (setup3PasswordValidationNumberIcon == null) {
                break missingId;
            }

            id = R.id.setup_3_password_validation_subtitle;
            ArloTextView setup3PasswordValidationSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (setup3PasswordValidationSubtitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException at
            // this cast.
            return new PasswordValidationLayoutBinding((LinearLayout) rootView,
                    setup3PasswordValidationCaseIcon, setup3PasswordValidationCharactersIcon,
                    setup3PasswordValidationLengthIcon, setup3PasswordValidationNumberIcon,
                    setup3PasswordValidationSubtitle);
        }
        // Runs only when a lookup came back null. If all four icons exist but the subtitle does
        // not, id holds R.id.setup_3_password_validation_subtitle, and its resource name goes into
        // the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
