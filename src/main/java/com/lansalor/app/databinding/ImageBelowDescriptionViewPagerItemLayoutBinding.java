/*
 * Binds R.layout.image_below_description_view_pager_item_layout, a ConstraintLayout root holding
 * an ImageWithAnimationConstraintLayout and three text views. Inflation creates the tree and
 * passes it to bind, which resolves the four ids in a fixed order and then calls the private
 * constructor. A missing id ends in an exception that names it, so the four public fields of a
 * returned object are never null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.ui.view.ArloTextView;

public final class ImageBelowDescriptionViewPagerItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A custom container type from the app's setup widgets. The lookup in bind casts to it, so
     * another view class under this id fails with a ClassCastException there.
     */
    @NonNull
    public final ImageWithAnimationConstraintLayout ivImageWithAnimation;

    @NonNull
    public final ArloTextView tvDescription;

    @NonNull
    public final ArloTextView tvLearnMore;

    @NonNull
    public final ArloTextView tvTitle;

    private ImageBelowDescriptionViewPagerItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageWithAnimationConstraintLayout ivImageWithAnimation,
            @NonNull ArloTextView tvDescription, @NonNull ArloTextView tvLearnMore,
            @NonNull ArloTextView tvTitle) {
        this.rootView = rootView;
        this.ivImageWithAnimation = ivImageWithAnimation;
        this.tvDescription = tvDescription;
        this.tvLearnMore = tvLearnMore;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageBelowDescriptionViewPagerItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageBelowDescriptionViewPagerItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_below_description_view_pager_item_layout, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and then needs a non-null parent. bind runs
            // after the add.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageBelowDescriptionViewPagerItemLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Checks the image container, the description, the learn-more text, then the title. The
        // first null ends the block with id on that view.
        missingId: {
            id = R.id.ivImageWithAnimation;
            ImageWithAnimationConstraintLayout ivImageWithAnimation = ViewBindings.findChildViewById(rootView, id);
            if (ivImageWithAnimation == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            ArloTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvLearnMore;
            ArloTextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLearnMore == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            ArloTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all four views were found. The cast requires the root to be a
            // ConstraintLayout.
            return new ImageBelowDescriptionViewPagerItemLayoutBinding((ConstraintLayout) rootView,
                    ivImageWithAnimation, tvDescription, tvLearnMore, tvTitle);
        }
        // For example, if only tvTitle is missing, the first three lookups succeed, id stays
        // R.id.tvTitle, and its resource name goes into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
