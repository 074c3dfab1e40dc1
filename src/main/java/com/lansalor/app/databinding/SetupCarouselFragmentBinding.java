/*
 * Binds the views of the setup_carousel_fragment layout to typed, non-null fields so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout detached and pass its
 * root to bind. bind looks up each required child by id in a fixed order and only then calls the
 * private constructor. A binding therefore exists only when every required view was found;
 * otherwise bind throws a NullPointerException naming the first missing id. All fields are final,
 * so the binding keeps the views it found at bind time.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.tabs.TabLayout;

public final class SetupCarouselFragmentBinding implements ViewBinding {
    /**
     * Same object as rlPager, since bind fills both from the root passed to it; getRoot returns
     * this one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Not looked up by id: bind casts the root itself into this field, so it and getRoot refer to
     * one view.
     */
    @NonNull
    public final ConstraintLayout rlPager;

    @NonNull
    public final View separatorView;

    @NonNull
    public final ArloButton setupFragmentButtonContinue;

    @NonNull
    public final ArloTextView setupFragmentTextSecondaryAction;

    @NonNull
    public final ImageView setupImageBack;

    @NonNull
    public final ImageView setupImageHelp;

    @NonNull
    public final AutoHeightListView setupListView;

    @NonNull
    public final ArloTextView setupTextHeader;

    @NonNull
    public final TabLayout tabDots;

    @NonNull
    public final RelativeLayout topContainer;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * is non-null.
     */
    private SetupCarouselFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomContainer, @NonNull LinearLayout listContainer,
            @NonNull ViewPager2 pager, @NonNull ConstraintLayout rlPager,
            @NonNull View separatorView, @NonNull ArloButton setupFragmentButtonContinue,
            @NonNull ArloTextView setupFragmentTextSecondaryAction,
            @NonNull ImageView setupImageBack, @NonNull ImageView setupImageHelp,
            @NonNull AutoHeightListView setupListView, @NonNull ArloTextView setupTextHeader,
            @NonNull TabLayout tabDots, @NonNull RelativeLayout topContainer) {
        this.rootView = rootView;
        this.bottomContainer = bottomContainer;
        this.listContainer = listContainer;
        this.pager = pager;
        this.rlPager = rlPager;
        this.separatorView = separatorView;
        this.setupFragmentButtonContinue = setupFragmentButtonContinue;
        this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
        this.setupImageBack = setupImageBack;
        this.setupImageHelp = setupImageHelp;
        this.setupListView = setupListView;
        this.setupTextHeader = setupTextHeader;
        this.tabDots = tabDots;
        this.topContainer = topContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent, so the root is not attached anywhere and gets no layout parameters
     * from a container.
     */
    @NonNull
    public static SetupCarouselFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupCarouselFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters are built for it. Passing
        // false makes the inflater return this layout's root, and attaching is left to addView
        // below. A true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.setup_carousel_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root, not the parent, so ids are searched only under this
        // layout.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout that holds every listed id. A root of another type fails
     * with ClassCastException at the rlPager step, after the first three lookups have succeeded.
     */
    @NonNull
    public static SetupCarouselFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Lookups run in field order and stop at the first miss. For example, with listContainer
        // and tabDots both absent, id is left at R.id.listContainer and the message names only
        // that one.
        missingId: {
            id = R.id.bottomContainer;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.listContainer;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The cast comes after the first three lookups, so a root of another type that also
            // lacks bottomContainer reports the missing id rather than a ClassCastException.
            ConstraintLayout rlPager = (ConstraintLayout) rootView;

            id = R.id.separatorView;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.setup_fragment_button_continue;
            ArloButton setupFragmentButtonContinue = ViewBindings.findChildViewById(rootView, id);
            if (setupFragmentButtonContinue == null) {
                break missingId;
            }

            id = R.id.setup_fragment_text_secondary_action;
            ArloTextView setupFragmentTextSecondaryAction = ViewBindings.findChildViewById(rootView, id);
            if (setupFragmentTextSecondaryAction == null) {
                break missingId;
            }

            id = R.id.setup_image_back;
            ImageView setupImageBack = ViewBindings.findChildViewById(rootView, id);
            if (setupImageBack == null) {
                break missingId;
            }

            id = R.id.setup_image_help;
            ImageView setupImageHelp = ViewBindings.findChildViewById(rootView, id);
            if (setupImageHelp == null) {
                break missingId;
            }

            id = R.id.setup_list_view;
            AutoHeightListView setupListView = ViewBindings.findChildViewById(rootView, id);
            if (setupListView == null) {
                break missingId;
            }

            id = R.id.setup_text_header;
            ArloTextView setupTextHeader = ViewBindings.findChildViewById(rootView, id);
            if (setupTextHeader == null) {
                break missingId;
            }

            id = R.id.tabDots;
            TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
            if (tabDots == null) {
                break missingId;
            }

            id = R.id.topContainer;
            RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            return new SetupCarouselFragmentBinding((ConstraintLayout) rootView, bottomContainer,
                    listContainer, pager, rlPager, separatorView, setupFragmentButtonContinue,
                    setupFragmentTextSecondaryAction, setupImageBack, setupImageHelp,
                    setupListView, setupTextHeader, tabDots, topContainer);
        }
        // Reached only through a break, when id holds the last value assigned, which is the id
        // whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
