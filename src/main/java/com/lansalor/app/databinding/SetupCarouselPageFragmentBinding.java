/*
 * Binds the views of the setup_carousel_page_fragment layout, whose root is a RelativeLayout, to
 * typed final fields. inflate builds the layout without attaching it, adds it to the given parent
 * only on request, and hands the root to bind. bind looks up seven required children by id, one
 * after another, and constructs the binding only when all are present. The first absent id ends
 * the search and is reported in a NullPointerException. Callers read the public fields directly
 * and use getRoot for the whole layout.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupCarouselPageFragmentBinding implements ViewBinding {
    /**
     * Held as a RelativeLayout, the type getRoot narrows its return to, so callers can use
     * RelativeLayout methods without a cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout setupBaseFragmentBottomContent;

    @NonNull
    public final LinearLayout setupBaseFragmentTopContent;

    @NonNull
    public final LinearLayout setupFragmentMainContentContainer;

    @NonNull
    public final ArloTextView setupTextDescription;

    @NonNull
    public final ArloTextView setupTextTitle;

    @NonNull
    public final ArloTextView setupTip;

    @NonNull
    public final ImageView setupTipIcon;

    /**
     * Only bind calls this, after checking each lookup result, so no argument arrives null.
     */
    private SetupCarouselPageFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout setupBaseFragmentBottomContent,
            @NonNull LinearLayout setupBaseFragmentTopContent,
            @NonNull LinearLayout setupFragmentMainContentContainer,
            @NonNull ArloTextView setupTextDescription, @NonNull ArloTextView setupTextTitle,
            @NonNull ArloTextView setupTip, @NonNull ImageView setupTipIcon) {
        this.rootView = rootView;
        this.setupBaseFragmentBottomContent = setupBaseFragmentBottomContent;
        this.setupBaseFragmentTopContent = setupBaseFragmentTopContent;
        this.setupFragmentMainContentContainer = setupFragmentMainContentContainer;
        this.setupTextDescription = setupTextDescription;
        this.setupTextTitle = setupTextTitle;
        this.setupTip = setupTip;
        this.setupTipIcon = setupTipIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument overload with a null parent and no attaching.
     */
    @NonNull
    public static SetupCarouselPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupCarouselPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater returns the layout's own root rather than the
        // parent, which is what bind needs. With a null parent, the root's own layout parameters
        // are dropped.
        View root = inflater.inflate(R.layout.setup_carousel_page_fragment, parent, false);
        // A true attachToParent with a null parent ends in a NullPointerException at addView, so a
        // parent is required in that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout for the final cast. That cast runs only after all seven
     * lookups succeed, so a missing id is reported first.
     */
    @NonNull
    public static SetupCarouselPageFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        missingId: {
            // Lookup order decides which id is reported. If setup_text_title and setup_tip are
            // both absent, the break at setup_text_title leaves id pointing at it.
            id = R.id.setup_base_fragment_bottom_content;
            LinearLayout setupBaseFragmentBottomContent = ViewBindings.findChildViewById(rootView, id);
            if (setupBaseFragmentBottomContent == null) {
                break missingId;
            }

            id = R.id.setup_base_fragment_top_content;
            LinearLayout setupBaseFragmentTopContent = ViewBindings.findChildViewById(rootView, id);
            if (setupBaseFragmentTopContent == null) {
                break missingId;
            }

            id = R.id.setup_fragment_main_content_container;
            LinearLayout setupFragmentMainContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (setupFragmentMainContentContainer == null) {
                break missingId;
            }

            id = R.id.setup_text_description;
            ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
            if (setupTextDescription == null) {
                break missingId;
            }

            id = R.id.setup_text_title;
            ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
            if (setupTextTitle == null) {
                break missingId;
            }

            id = R.id.setup_tip;
            ArloTextView setupTip = ViewBindings.findChildViewById(rootView, id);
            if (setupTip == null) {
                break missingId;
            }

            id = R.id.setup_tip_icon;
            ImageView setupTipIcon = ViewBindings.findChildViewById(rootView, id);
            if (setupTipIcon == null) {
                break missingId;
            }

            return new SetupCarouselPageFragmentBinding((RelativeLayout) rootView,
                    setupBaseFragmentBottomContent, setupBaseFragmentTopContent,
                    setupFragmentMainContentContainer, setupTextDescription, setupTextTitle,
                    setupTip, setupTipIcon);
        }
        // getResourceName turns the numeric id back into its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
