/*
 * Binds a layout rooted in a ConstraintLayout and exposes the root a second time as
 * relativeLayout, together with nine required children: a constraint Group, the alert layout with
 * its message and image, three text views, an image button and a progress bar. The inflate
 * overloads build the tree from R.layout.two_way_talk_fullscreen_layout and hand the root to bind.
 * bind casts the root, then looks up each child in a fixed order, and returns a binding only when
 * all nine are found. Otherwise it throws with the resource name of the first missing id. All
 * fields are final and set once.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding for the "two_way_talk_fullscreen_layout" layout.
 */
public final class TwoWayTalkFullscreenLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same instance as the root. bind fills it with the cast root view, not with a child lookup,
     * so it can never be missing.
     */
    @NonNull
    public final ConstraintLayout relativeLayout;

    /**
     * A ConstraintLayout Group applies its visibility to the views it references, so changing it
     * shows or hides those views together.
     */
    @NonNull
    public final Group twoWayTalkAlertGroup;

    @NonNull
    public final LinearLayout twoWayTalkAlertLayout;

    @NonNull
    public final ArloTextView twoWayTalkAlertMessage;

    @NonNull
    public final ImageView twoWayTalkAlertView;

    @NonNull
    public final ArloTextView twoWayTalkDeviceSettings;

    @NonNull
    public final ArloTextView twoWayTalkGotIt;

    @NonNull
    public final ImageButton twoWayTalkImageview;

    @NonNull
    public final ArloTextView twoWayTalkMessageTextview;

    @NonNull
    public final ProgressBar twoWayTalkProgressBar;

    private TwoWayTalkFullscreenLayoutBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ConstraintLayout relativeLayout,
                                              @NonNull Group twoWayTalkAlertGroup,
                                              @NonNull LinearLayout twoWayTalkAlertLayout,
                                              @NonNull ArloTextView twoWayTalkAlertMessage,
                                              @NonNull ImageView twoWayTalkAlertView,
                                              @NonNull ArloTextView twoWayTalkDeviceSettings,
                                              @NonNull ArloTextView twoWayTalkGotIt,
                                              @NonNull ImageButton twoWayTalkImageview,
                                              @NonNull ArloTextView twoWayTalkMessageTextview,
                                              @NonNull ProgressBar twoWayTalkProgressBar) {
        this.rootView = rootView;
        this.relativeLayout = relativeLayout;
        this.twoWayTalkAlertGroup = twoWayTalkAlertGroup;
        this.twoWayTalkAlertLayout = twoWayTalkAlertLayout;
        this.twoWayTalkAlertMessage = twoWayTalkAlertMessage;
        this.twoWayTalkAlertView = twoWayTalkAlertView;
        this.twoWayTalkDeviceSettings = twoWayTalkDeviceSettings;
        this.twoWayTalkGotIt = twoWayTalkGotIt;
        this.twoWayTalkImageview = twoWayTalkImageview;
        this.twoWayTalkMessageTextview = twoWayTalkMessageTextview;
        this.twoWayTalkProgressBar = twoWayTalkProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoWayTalkFullscreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the caller is responsible for adding getRoot() to
        // a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoWayTalkFullscreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left false so that the addView below is the only attach. A null parent with
        // attachToParent true fails at that addView.
        View root = inflater.inflate(R.layout.two_way_talk_fullscreen_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoWayTalkFullscreenLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this block, and id keeps the id that failed. Lookups
        // follow the order of the fields, so if two_way_talk_alert_group is present and
        // two_way_talk_alert_layout is absent, the message names two_way_talk_alert_layout and
        // nothing after it is checked.
        missingId: {
            // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException instead of the missing-view exception.
            ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

            id = R.id.two_way_talk_alert_group;
            // The result is cast to the declared type on assignment, so a view of another class
            // under this id throws ClassCastException rather than breaking out of the block.
            Group twoWayTalkAlertGroup = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkAlertGroup == null) {
                break missingId;
            }

            id = R.id.two_way_talk_alert_layout;
            LinearLayout twoWayTalkAlertLayout = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkAlertLayout == null) {
                break missingId;
            }

            id = R.id.two_way_talk_alert_message;
            ArloTextView twoWayTalkAlertMessage = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkAlertMessage == null) {
                break missingId;
            }

            id = R.id.two_way_talk_alert_view;
            ImageView twoWayTalkAlertView = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkAlertView == null) {
                break missingId;
            }

            id = R.id.two_way_talk_device_settings;
            ArloTextView twoWayTalkDeviceSettings = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkDeviceSettings == null) {
                break missingId;
            }

            id = R.id.two_way_talk_got_it;
            ArloTextView twoWayTalkGotIt = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkGotIt == null) {
                break missingId;
            }

            id = R.id.two_way_talk_imageview;
            ImageButton twoWayTalkImageview = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkImageview == null) {
                break missingId;
            }

            id = R.id.two_way_talk_message_textview;
            ArloTextView twoWayTalkMessageTextview = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkMessageTextview == null) {
                break missingId;
            }

            id = R.id.two_way_talk_progress_bar;
            ProgressBar twoWayTalkProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkProgressBar == null) {
                break missingId;
            }

            // The root appears twice, once as the private root and once as relativeLayout, so both
            // refer to the same view.
            return new TwoWayTalkFullscreenLayoutBinding((ConstraintLayout) rootView, relativeLayout,
                    twoWayTalkAlertGroup, twoWayTalkAlertLayout, twoWayTalkAlertMessage, twoWayTalkAlertView, twoWayTalkDeviceSettings, twoWayTalkGotIt, twoWayTalkImageview, twoWayTalkMessageTextview, twoWayTalkProgressBar);
        }
        // Only a break reaches this line, so id always names a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
