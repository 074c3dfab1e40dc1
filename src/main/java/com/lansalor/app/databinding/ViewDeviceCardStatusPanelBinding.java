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

/**
 * A view binding class for the layout file {@code view_device_card_status_panel.xml}.
 */
public final class ViewDeviceCardStatusPanelBinding implements ViewBinding {

    /**
     * bind casts its argument to LinearLayout, so the panel's top element must remain a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view with the {@code ivAudio} identifier.
     */
    @NonNull
    public final ImageView ivAudio;

    /**
     * The view with the {@code ivMotion} identifier.
     */
    @NonNull
    public final ImageView ivMotion;

    /**
     * The view with the {@code ivNetwork} identifier.
     */
    @NonNull
    public final ImageView ivNetwork;

    /**
     * The view with the {@code ivPower} identifier.
     */
    @NonNull
    public final ImageView ivPower;

    /**
     * The view with the {@code ivSecureLink} identifier.
     */
    @NonNull
    public final ImageView ivSecureLink;

    /**
     * The view with the {@code ivSilent} identifier.
     */
    @NonNull
    public final ImageView ivSilent;

    /**
     * The view with the {@code ivSolar} identifier.
     */
    @NonNull
    public final ImageView ivSolar;

    /**
     * The view with the {@code ivStorage} identifier.
     */
    @NonNull
    public final ImageView ivStorage;

    /**
     * Private, so only bind builds a panel, and only once all eight icons are found.
     */
    private ViewDeviceCardStatusPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAudio,
                                             @NonNull ImageView ivMotion, @NonNull ImageView ivNetwork,
                                             @NonNull ImageView ivPower, @NonNull ImageView ivSecureLink,
                                             @NonNull ImageView ivSilent, @NonNull ImageView ivSolar,
                                             @NonNull ImageView ivStorage) {
        this.rootView = rootView;
        this.ivAudio = ivAudio;
        this.ivMotion = ivMotion;
        this.ivNetwork = ivNetwork;
        this.ivPower = ivPower;
        this.ivSecureLink = ivSecureLink;
        this.ivSilent = ivSilent;
        this.ivSolar = ivSolar;
        this.ivStorage = ivStorage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ViewDeviceCardStatusPanelBinding} from {@link LayoutInflater}
     */
    @NonNull
    public static ViewDeviceCardStatusPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: with no parent, the root's layout_ attributes yield no LayoutParams
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ViewDeviceCardStatusPanelBinding} from {@link LayoutInflater} and parent {@link ViewGroup}.
     */
    @NonNull
    public static ViewDeviceCardStatusPanelBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only. Attaching happens below so that bind gets the
        // panel root, not the parent. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.view_device_card_status_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} to its backing {@link ViewDeviceCardStatusPanelBinding}.
     */
    @NonNull
    public static ViewDeviceCardStatusPanelBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Every icon is required; any missing one breaks to the throw. Lookups run in field order,
        // so if ivPower and ivSolar are both absent, the message names ivPower.
        missingId:
        {
            id = R.id.ivAudio;
            ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivAudio == null) {
                break missingId;
            }

            id = R.id.ivMotion;
            ImageView ivMotion = ViewBindings.findChildViewById(rootView, id);
            if (ivMotion == null) {
                break missingId;
            }

            id = R.id.ivNetwork;
            ImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
            if (ivNetwork == null) {
                break missingId;
            }

            id = R.id.ivPower;
            ImageView ivPower = ViewBindings.findChildViewById(rootView, id);
            if (ivPower == null) {
                break missingId;
            }

            id = R.id.ivSecureLink;
            ImageView ivSecureLink = ViewBindings.findChildViewById(rootView, id);
            if (ivSecureLink == null) {
                break missingId;
            }

            id = R.id.ivSilent;
            ImageView ivSilent = ViewBindings.findChildViewById(rootView, id);
            if (ivSilent == null) {
                break missingId;
            }

            id = R.id.ivSolar;
            ImageView ivSolar = ViewBindings.findChildViewById(rootView, id);
            if (ivSolar == null) {
                break missingId;
            }

            id = R.id.ivStorage;
            ImageView ivStorage = ViewBindings.findChildViewById(rootView, id);
            if (ivStorage == null) {
                break missingId;
            }

            // The cast happens only after every lookup succeeds, so a missing icon is reported
            // before a wrong root type would be.
            return new ViewDeviceCardStatusPanelBinding((LinearLayout) rootView, ivAudio, ivMotion, ivNetwork, ivPower,
                    ivSecureLink, ivSilent, ivSolar, ivStorage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example: "Missing required view with ID: <package>:id/ivAudio".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
