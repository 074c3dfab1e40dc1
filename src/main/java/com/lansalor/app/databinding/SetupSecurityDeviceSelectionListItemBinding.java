/*
 * Binds one device selection list row, rooted in a CardView, to typed references for its image,
 * info container, three text views and a CheckBox. inflate builds the row from
 * setup_security_device_selection_list_item and hands it to bind. bind requires all six child
 * views and throws on the first one missing. Each inflated row gets its own holder, which is how a
 * list adapter can keep per-row references without repeated lookups.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * View binding for setup_security_device_selection_list_item.xml
 */
public final class SetupSecurityDeviceSelectionListItemBinding implements ViewBinding {
    /**
     * The row's outer view, exposed through getRoot. bind casts to CardView, so the layout's root
     * must be one.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView imageDevice;

    @NonNull
    public final LinearLayout layoutInfo;

    @NonNull
    public final ArloTextView setup;

    /**
     * Required like the text views; a row layout without it cannot be bound.
     */
    @NonNull
    public final CheckBox setupDevicePaired;

    @NonNull
    public final ArloTextView subTitle;

    @NonNull
    public final ArloTextView title;

    /**
     * Private and called only from bind after all six lookups succeed, so no field is ever null.
     */
    private SetupSecurityDeviceSelectionListItemBinding(@NonNull CardView rootView,
            @NonNull ImageView imageDevice, @NonNull LinearLayout layoutInfo,
            @NonNull ArloTextView setup, @NonNull CheckBox setupDevicePaired,
            @NonNull ArloTextView subTitle, @NonNull ArloTextView title) {
        this.rootView = rootView;
        this.imageDevice = imageDevice;
        this.layoutInfo = layoutInfo;
        this.setup = setup;
        this.setupDevicePaired = setupDevicePaired;
        this.subTitle = subTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Builds a detached row with no parent; the root's layout_ attributes are not applied without
     * one.
     */
    @NonNull
    public static SetupSecurityDeviceSelectionListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupSecurityDeviceSelectionListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the list's parent here with attachToParent false lets the row get the parent's
        // layout params without being added to it.
        View root = inflater.inflate(R.layout.setup_security_device_selection_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupSecurityDeviceSelectionListItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order: image_device first, title last. The first null one breaks
        // out with id still set to it.
        missingId: {
            id = R.id.image_device;
            ImageView imageDevice = ViewBindings.findChildViewById(rootView, id);
            if (imageDevice == null) {
                break missingId;
            }

            id = R.id.layout_info;
            LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutInfo == null) {
                break missingId;
            }

            id = R.id.setup;
            ArloTextView setup = ViewBindings.findChildViewById(rootView, id);
            if (setup == null) {
                break missingId;
            }

            id = R.id.setup_device_paired;
            CheckBox setupDevicePaired = ViewBindings.findChildViewById(rootView, id);
            if (setupDevicePaired == null) {
                break missingId;
            }

            id = R.id.sub_title;
            ArloTextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            ArloTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Runs only when all six views were found. A non-CardView root throws
            // ClassCastException here.
            return new SetupSecurityDeviceSelectionListItemBinding((CardView) rootView, imageDevice,
                    layoutInfo, setup, setupDevicePaired, subTitle, title);
        }
        // Example: a row layout lacking sub_title fails with a message naming that id, and title
        // is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
