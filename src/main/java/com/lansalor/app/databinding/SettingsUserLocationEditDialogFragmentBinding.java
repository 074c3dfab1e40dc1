/*
 * Gives typed access to twenty required child views of one FrameLayout-rooted layout. The second
 * inflate loads the layout resource, optionally adds it to a parent, then passes the root to bind.
 * The first inflate simply delegates to the second. bind looks up each child by id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. Once
 * built, every field is fixed, and callers reach the views through the public fields and getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.locations.views.AutoCompleteTextViewWithoutAutoCloseDropdown;
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding object for the layout "settings_user_location_edit_dialog_fragment" layout file.
 */
public final class SettingsUserLocationEditDialogFragmentBinding implements ViewBinding {
    /**
     * Holds the same view that bind received, after the cast to FrameLayout; getRoot hands back
     * this instance, not a new inflation.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * Every public view field is final and set once in the private constructor, which bind calls
     * only after all lookups return non-null, so no field is ever null while the binding exists.
     */
    @NonNull public final TextInputEditText city;

    @NonNull public final ImageView close;

    @NonNull public final ArloButton confirm;

    @NonNull public final LinearLayout container;

    @NonNull public final TextView country;

    @NonNull public final TextView countryCode;

    /**
     * Declared as plain View, so a view of any class carrying the divider_02 id satisfies the
     * lookup in bind.
     */
    @NonNull public final View divider02;

    @NonNull public final TextInputEditText locationName;

    @NonNull public final TextInputLayout nameContainer;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final RecyclerView recyclerView;

    @NonNull public final TextInputEditText stateEditText;

    @NonNull public final TextInputLayout stateEditTextContainer;

    @NonNull public final TextView stateHint;

    @NonNull public final Spinner stateSpinner;

    @NonNull public final FrameLayout stateSpinnerContainer;

    /**
     * Typed as the project's own autocomplete subclass, so the layout must place exactly that
     * class, or a subclass of it, under street_address_1.
     */
    @NonNull public final AutoCompleteTextViewWithoutAutoCloseDropdown streetAddress1;

    @NonNull public final TextInputEditText streetAddress2;

    @NonNull public final TextInputEditText zipCode;

    @NonNull public final TextInputLayout zipCodeLayout;

    /**
     * Private, so bind is the only way to create an instance. The argument order must match the
     * call at the end of bind. Several parameters share a type (five TextInputEditText, three
     * TextInputLayout), so swapping two of them would still compile.
     */
    private SettingsUserLocationEditDialogFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull TextInputEditText city, @NonNull ImageView close,
            @NonNull ArloButton confirm, @NonNull LinearLayout container,
            @NonNull TextView country, @NonNull TextView countryCode, @NonNull View divider02,
            @NonNull TextInputEditText locationName, @NonNull TextInputLayout nameContainer,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
            @NonNull TextInputEditText stateEditText,
            @NonNull TextInputLayout stateEditTextContainer, @NonNull TextView stateHint,
            @NonNull Spinner stateSpinner, @NonNull FrameLayout stateSpinnerContainer,
            @NonNull AutoCompleteTextViewWithoutAutoCloseDropdown streetAddress1,
            @NonNull TextInputEditText streetAddress2, @NonNull TextInputEditText zipCode,
            @NonNull TextInputLayout zipCodeLayout) {
        this.rootView = rootView;
        this.city = city;
        this.close = close;
        this.confirm = confirm;
        this.container = container;
        this.country = country;
        this.countryCode = countryCode;
        this.divider02 = divider02;
        this.locationName = locationName;
        this.nameContainer = nameContainer;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.stateEditText = stateEditText;
        this.stateEditTextContainer = stateEditTextContainer;
        this.stateHint = stateHint;
        this.stateSpinner = stateSpinner;
        this.stateSpinnerContainer = stateSpinnerContainer;
        this.streetAddress1 = streetAddress1;
        this.streetAddress2 = streetAddress2;
        this.zipCode = zipCode;
        this.zipCodeLayout = zipCodeLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the view bind wrapped, not its parent; when inflate attached it, the parent
        // holds this same view.
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     *
     * @param inflater The inflater to use.
     */
    @NonNull
    public static SettingsUserLocationEditDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root's layout parameters are not resolved against any
        // container and nothing is attached; the caller must add getRoot itself.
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
    public static SettingsUserLocationEditDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the layout's own root; with
        // true and a parent it would return the parent instead. A parent, when given, only
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.settings_user_location_edit_dialog_fragment, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps root as the value passed to bind; attachToParent true
            // requires a non-null parent, or this call throws.
            parent.addView(root);
        }
        // bind runs after any addView, so if a required child is missing, the exception arrives
        // with root already added to the parent.
        return bind(root);
    }

    /**
     * Bind an existing view to a new binding object.
     *
     * @param rootView The view to wrap.
     */
    @NonNull
    public static SettingsUserLocationEditDialogFragmentBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so when a lookup fails and control leaves the block, it
        // still holds the id that was not found.
        int id;
        // The labeled block acts as a single failure exit: each break skips the return and lands
        // on the error path below, so no binding is built with a null field.
        missingId: {
            // Lookups stop at the first absent id, so only that one is reported. Example: if
            // location_name and zip_code are both absent, city through divider_02 succeed and id
            // is left as R.id.location_name; only that name reaches the message.
            id = R.id.city;
            // The generic result is cast to the declared local type, so a view of the wrong class
            // under this id throws ClassCastException rather than yielding null.
            TextInputEditText city = ViewBindings.findChildViewById(rootView, id);
            if (city == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.confirm;
            ArloButton confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.country;
            TextView country = ViewBindings.findChildViewById(rootView, id);
            if (country == null) {
                break missingId;
            }

            id = R.id.countryCode;
            TextView countryCode = ViewBindings.findChildViewById(rootView, id);
            if (countryCode == null) {
                break missingId;
            }

            id = R.id.divider_02;
            View divider02 = ViewBindings.findChildViewById(rootView, id);
            if (divider02 == null) {
                break missingId;
            }

            id = R.id.location_name;
            TextInputEditText locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.name_container;
            TextInputLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
            if (nameContainer == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.state_edit_text;
            TextInputEditText stateEditText = ViewBindings.findChildViewById(rootView, id);
            if (stateEditText == null) {
                break missingId;
            }

            id = R.id.state_edit_text_container;
            TextInputLayout stateEditTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (stateEditTextContainer == null) {
                break missingId;
            }

            id = R.id.state_hint;
            TextView stateHint = ViewBindings.findChildViewById(rootView, id);
            if (stateHint == null) {
                break missingId;
            }

            id = R.id.state_spinner;
            Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
            if (stateSpinner == null) {
                break missingId;
            }

            id = R.id.state_spinner_container;
            FrameLayout stateSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
            if (stateSpinnerContainer == null) {
                break missingId;
            }

            id = R.id.street_address_1;
            AutoCompleteTextViewWithoutAutoCloseDropdown streetAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (streetAddress1 == null) {
                break missingId;
            }

            id = R.id.street_address_2;
            TextInputEditText streetAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (streetAddress2 == null) {
                break missingId;
            }

            id = R.id.zip_code;
            TextInputEditText zipCode = ViewBindings.findChildViewById(rootView, id);
            if (zipCode == null) {
                break missingId;
            }

            id = R.id.zip_code_layout;
            TextInputLayout zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (zipCodeLayout == null) {
                break missingId;
            }

            // Reached only after all twenty lookups succeed; the cast requires the layout's top
            // element to be a FrameLayout.
            return new SettingsUserLocationEditDialogFragmentBinding((FrameLayout) rootView, city,
                    close, confirm, container, country, countryCode, divider02, locationName,
                    nameContainer, progressBar, recyclerView, stateEditText, stateEditTextContainer,
                    stateHint, stateSpinner, stateSpinnerContainer, streetAddress1, streetAddress2,
                    zipCode, zipCodeLayout);
        }
        // getResourceName turns the numeric id into a package:type/entry string ending in, for
        // example, id/zip_code, so the message names the layout id rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // The same exception type is thrown whichever id failed, and no partial binding is
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
