/*
 * Binds two views that the setup_chiconydb_mounting_plate_arrows layout adds straight into an
 * existing parent, rather than to a root of its own. inflate always attaches the layout to the
 * parent and then binds the parent itself. As a result, getRoot returns that container and the two
 * fields are children found under it. bind fails with a NullPointerException naming the first of
 * the two ids not found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupChiconydbMountingPlateArrowsBinding implements ViewBinding {
    /**
     * Typed only as View because the root is whatever container the caller supplied, not a view
     * from this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView imgMountingPlateArrow;

    @NonNull
    public final ArloTextView tvMountingPlate;

    private SetupChiconydbMountingPlateArrowsBinding(@NonNull View rootView,
            @NonNull AppCompatImageView imgMountingPlateArrow,
            @NonNull ArloTextView tvMountingPlate) {
        this.rootView = rootView;
        this.imgMountingPlateArrow = imgMountingPlateArrow;
        this.tvMountingPlate = tvMountingPlate;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupChiconydbMountingPlateArrowsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check backs the @NonNull contract, since the parent is both the inflate
        // target and the binding root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent; its return value is not
        // needed because bind searches parent directly.
        inflater.inflate(R.layout.setup_chiconydb_mounting_plate_arrows, parent);
        return bind(parent);
    }

    @NonNull
    public static SetupChiconydbMountingPlateArrowsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // No cast happens here, so a root of any View type works; only the two ids are required.
        missingId: {
            id = R.id.imgMountingPlateArrow;
            AppCompatImageView imgMountingPlateArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgMountingPlateArrow == null) {
                break missingId;
            }

            id = R.id.tvMountingPlate;
            ArloTextView tvMountingPlate = ViewBindings.findChildViewById(rootView, id);
            if (tvMountingPlate == null) {
                break missingId;
            }

            return new SetupChiconydbMountingPlateArrowsBinding(rootView, imgMountingPlateArrow,
                    tvMountingPlate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
