/*
 * Binds the device selection row used during setup: a constraint layout root with a checkbox, a
 * status text, two images and two text views. inflate builds the root and passes it to bind, which
 * resolves the six children one after another in a fixed order. Each lookup first stores its id in
 * a shared local, so the first absent child ends the search and its resource name is reported in
 * the thrown exception. A binding is returned only once all six are found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ItemSetupDeviceSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox itemSetupDeviceSelectionCheckboxSelected;

    /**
     * This field is typed as AppCompatTextView, so the view under this id in the layout must be
     * that class or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView itemSetupDeviceSelectionDeviceStatus;

    @NonNull
    public final ImageView itemSetupDeviceSelectionImageViewDevice;

    @NonNull
    public final ImageView itemSetupDeviceSelectionImageViewNext;

    @NonNull
    public final TextView itemSetupDeviceSelectionTextViewName;

    @NonNull
    public final TextView itemSetupDeviceSelectionTextViewSpace;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument for null.
     */
    private ItemSetupDeviceSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatCheckBox itemSetupDeviceSelectionCheckboxSelected,
            @NonNull AppCompatTextView itemSetupDeviceSelectionDeviceStatus,
            @NonNull ImageView itemSetupDeviceSelectionImageViewDevice,
            @NonNull ImageView itemSetupDeviceSelectionImageViewNext,
            @NonNull TextView itemSetupDeviceSelectionTextViewName,
            @NonNull TextView itemSetupDeviceSelectionTextViewSpace) {
        this.rootView = rootView;
        this.itemSetupDeviceSelectionCheckboxSelected = itemSetupDeviceSelectionCheckboxSelected;
        this.itemSetupDeviceSelectionDeviceStatus = itemSetupDeviceSelectionDeviceStatus;
        this.itemSetupDeviceSelectionImageViewDevice = itemSetupDeviceSelectionImageViewDevice;
        this.itemSetupDeviceSelectionImageViewNext = itemSetupDeviceSelectionImageViewNext;
        this.itemSetupDeviceSelectionTextViewName = itemSetupDeviceSelectionTextViewName;
        this.itemSetupDeviceSelectionTextViewSpace = itemSetupDeviceSelectionTextViewSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSetupDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSetupDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent resolves the root's layout params against it without attaching; addView
        // then attaches, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_setup_device_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSetupDeviceSelectionBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as an early exit: any break skips the constructor call and drops
        // to the error path, with id naming the failed lookup.
        missingId: {
            id = R.id.item_setup_device_selection_checkbox_selected;
            // The lookup searches below rootView; a null result also arises when rootView is not a
            // view group, and then the error names this first id.
            AppCompatCheckBox itemSetupDeviceSelectionCheckboxSelected = ViewBindings.findChildViewById(rootView, id);
            if (itemSetupDeviceSelectionCheckboxSelected == null) {
                break missingId;
            }

            id = R.id.item_setup_device_selection_device_status;
            AppCompatTextView itemSetupDeviceSelectionDeviceStatus = ViewBindings.findChildViewById(rootView, id);
            if (itemSetupDeviceSelectionDeviceStatus == null) {
                break missingId;
            }

            id = R.id.item_setup_device_selection_image_view_device;
            ImageView itemSetupDeviceSelectionImageViewDevice = ViewBindings.findChildViewById(rootView, id);
            if (itemSetupDeviceSelectionImageViewDevice == null) {
                break missingId;
            }

            id = R.id.item_setup_device_selection_image_view_next;
            ImageView itemSetupDeviceSelectionImageViewNext = ViewBindings.findChildViewById(rootView, id);
            if (itemSetupDeviceSelectionImageViewNext == null) {
                break missingId;
            }

            id = R.id.item_setup_device_selection_text_view_name;
            TextView itemSetupDeviceSelectionTextViewName = ViewBindings.findChildViewById(rootView, id);
            if (itemSetupDeviceSelectionTextViewName == null) {
                break missingId;
            }

            // This is the last lookup; if it fails after the other five succeeded, the message
            // names item_setup_device_selection_text_view_space.
            id = R.id.item_setup_device_selection_text_view_space;
            TextView itemSetupDeviceSelectionTextViewSpace = ViewBindings.findChildViewById(rootView, id);
            if (itemSetupDeviceSelectionTextViewSpace == null) {
                break missingId;
            }

            // Argument order follows the constructor's parameter list, where several parameters
            // share a type, so swapping two of those views here would still compile but wire the
            // wrong widgets.
            return new ItemSetupDeviceSelectionBinding((ConstraintLayout) rootView,
                    itemSetupDeviceSelectionCheckboxSelected, itemSetupDeviceSelectionDeviceStatus,
                    itemSetupDeviceSelectionImageViewDevice, itemSetupDeviceSelectionImageViewNext,
                    itemSetupDeviceSelectionTextViewName, itemSetupDeviceSelectionTextViewSpace);
        }
        // Example: if only the status text is missing, the search stops at the second lookup, id
        // is R.id.item_setup_device_selection_device_status, and the message is the prefix
        // followed by that id's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
