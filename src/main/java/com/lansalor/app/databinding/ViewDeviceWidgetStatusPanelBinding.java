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
 * A view binding class for the layout file {@code view_device_widget_status_panel.xml}.
 */
public final class ViewDeviceWidgetStatusPanelBinding implements ViewBinding {

    /**
     * bind casts the root to LinearLayout, so the top element of the widget panel layout must stay
     * a LinearLayout.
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
     * The view with the {@code optionalIndicators} identifier.
     */
    @NonNull
    public final LinearLayout optionalIndicators;

    /**
     * Private, so instances exist only after bind has found all nine child views.
     */
    private ViewDeviceWidgetStatusPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAudio,
                                               @NonNull ImageView ivMotion, @NonNull ImageView ivNetwork,
                                               @NonNull ImageView ivPower, @NonNull ImageView ivSecureLink,
                                               @NonNull ImageView ivSilent, @NonNull ImageView ivSolar,
                                               @NonNull ImageView ivStorage,
                                               @NonNull LinearLayout optionalIndicators) {
        this.rootView = rootView;
        this.ivAudio = ivAudio;
        this.ivMotion = ivMotion;
        this.ivNetwork = ivNetwork;
        this.ivPower = ivPower;
        this.ivSecureLink = ivSecureLink;
        this.ivSilent = ivSilent;
        this.ivSolar = ivSolar;
        this.ivStorage = ivStorage;
        this.optionalIndicators = optionalIndicators;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ViewDeviceWidgetStatusPanelBinding} from {@link LayoutInflater}
     */
    @NonNull
    public static ViewDeviceWidgetStatusPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent: root layout_ attributes produce no LayoutParams, and
        // the caller must add the view itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ViewDeviceWidgetStatusPanelBinding} from {@link LayoutInflater} and parent {@link ViewGroup}.
     */
    @NonNull
    public static ViewDeviceWidgetStatusPanelBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for LayoutParams only. Attaching is done below so bind receives the
        // inflated root. Passing attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_device_widget_status_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} to its backing {@link ViewDeviceWidgetStatusPanelBinding}.
     */
    @NonNull
    public static ViewDeviceWidgetStatusPanelBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Nine lookups in field order. A break at any one skips the rest and reports that id
        // alone.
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

            // Despite its name, optionalIndicators is required here. If the layout lacks it, bind
            // throws like any other missing view.
            id = R.id.optionalIndicators;
            LinearLayout optionalIndicators = ViewBindings.findChildViewById(rootView, id);
            if (optionalIndicators == null) {
                break missingId;
            }

            // The root cast runs only after all lookups pass, so a missing child is reported
            // before a wrong root type would be.
            return new ViewDeviceWidgetStatusPanelBinding((LinearLayout) rootView, ivAudio, ivMotion, ivNetwork,
                    ivPower, ivSecureLink, ivSilent, ivSolar, ivStorage, optionalIndicators);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example: "Missing required view with ID: <package>:id/optionalIndicators".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
