/*
 * Holds typed references into the floodlight housing-alignment setup layout: a ScrollView root, an
 * image view and a custom text view. Either inflate overload inflates the layout and delegates to
 * bind. bind resolves both children in order or throws a NullPointerException naming the first one
 * that is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupFloodlightAlignHousingBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * The same id name is used by the brightness layout's binding. Each binding searches only
     * below its own root, so the two do not clash.
     */
    @NonNull
    public final ImageView ivTestFloodlight;

    @NonNull
    public final ArloTextView tvTestingText;

    private SetupFloodlightAlignHousingBinding(@NonNull ScrollView rootView,
            @NonNull ImageView ivTestFloodlight, @NonNull ArloTextView tvTestingText) {
        this.rootView = rootView;
        this.ivTestFloodlight = ivTestFloodlight;
        this.tvTestingText = tvTestingText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFloodlightAlignHousingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFloodlightAlignHousingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attachment happens by hand below so that root
        // stays the inflated layout. Passing attachToParent as true with a null parent is not
        // allowed.
        View root = inflater.inflate(R.layout.setup_floodlight_align_housing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFloodlightAlignHousingBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.ivTestFloodlight;
            ImageView ivTestFloodlight = ViewBindings.findChildViewById(rootView, id);
            if (ivTestFloodlight == null) {
                break missingId;
            }

            id = R.id.tvTestingText;
            ArloTextView tvTestingText = ViewBindings.findChildViewById(rootView, id);
            if (tvTestingText == null) {
                break missingId;
            }

            // Only reached with both children found. The root must be a ScrollView for this cast
            // to succeed.
            return new SetupFloodlightAlignHousingBinding((ScrollView) rootView, ivTestFloodlight,
                    tvTestingText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
