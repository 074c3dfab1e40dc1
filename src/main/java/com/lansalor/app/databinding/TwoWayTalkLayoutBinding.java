/*
 * Binds a layout rooted in a ConstraintLayout and exposes nine required children: a constraint
 * Group, alert views, a close image, a settings text, an image button, a message text and a
 * progress bar. The inflate overloads build the tree from R.layout.two_way_talk_layout and pass
 * its root to bind. bind looks up each child by id in a fixed order and returns a filled binding
 * only when every lookup succeeds. Otherwise it throws with the resource name of the first id that
 * was not found. The fields are final and set once.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding for the "two_way_talk_layout" layout.
 */
public final class TwoWayTalkLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The visibility of this ConstraintLayout Group is applied to the views it references, so
     * those views can be shown or hidden together.
     */
    @NonNull
    public final Group twoWayTalkAlertGroup;

    @NonNull
    public final LinearLayout twoWayTalkAlertLayout;

    @NonNull
    public final ArloTextView twoWayTalkAlertMessage;

    @NonNull
    public final AppCompatImageView twoWayTalkAlertView;

    @NonNull
    public final AppCompatImageView twoWayTalkCloseImageview;

    @NonNull
    public final ArloTextView twoWayTalkDeviceSettings;

    @NonNull
    public final AppCompatImageButton twoWayTalkImageview;

    /**
     * Declared as a plain TextView, so any TextView subclass under this id satisfies the lookup.
     */
    @NonNull
    public final TextView twoWayTalkMessageTextview;

    @NonNull
    public final ProgressBar twoWayTalkProgressBar;

    private TwoWayTalkLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Group twoWayTalkAlertGroup,
                                    @NonNull LinearLayout twoWayTalkAlertLayout,
                                    @NonNull ArloTextView twoWayTalkAlertMessage,
                                    @NonNull AppCompatImageView twoWayTalkAlertView,
                                    @NonNull AppCompatImageView twoWayTalkCloseImageview,
                                    @NonNull ArloTextView twoWayTalkDeviceSettings,
                                    @NonNull AppCompatImageButton twoWayTalkImageview,
                                    @NonNull TextView twoWayTalkMessageTextview,
                                    @NonNull ProgressBar twoWayTalkProgressBar) {
        this.rootView = rootView;
        this.twoWayTalkAlertGroup = twoWayTalkAlertGroup;
        this.twoWayTalkAlertLayout = twoWayTalkAlertLayout;
        this.twoWayTalkAlertMessage = twoWayTalkAlertMessage;
        this.twoWayTalkAlertView = twoWayTalkAlertView;
        this.twoWayTalkCloseImageview = twoWayTalkCloseImageview;
        this.twoWayTalkDeviceSettings = twoWayTalkDeviceSettings;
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
    public static TwoWayTalkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so getRoot() has to be added to a hierarchy by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoWayTalkLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // A given parent only supplies layout params to the inflater. The addView below is the
        // only attach, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.two_way_talk_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoWayTalkLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A lookup that returns null breaks out of this block with id still set to that id. The
        // order follows the fields, so if the first four views are present and
        // two_way_talk_close_imageview is absent, the message names two_way_talk_close_imageview
        // and the remaining ids are not checked.
        missingId: {
            id = R.id.two_way_talk_alert_group;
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
            // The result is cast to AppCompatImageView on assignment, so a view of another class
            // under this id throws ClassCastException rather than counting as missing.
            AppCompatImageView twoWayTalkAlertView = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkAlertView == null) {
                break missingId;
            }

            id = R.id.two_way_talk_close_imageview;
            AppCompatImageView twoWayTalkCloseImageview = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkCloseImageview == null) {
                break missingId;
            }

            id = R.id.two_way_talk_device_settings;
            ArloTextView twoWayTalkDeviceSettings = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkDeviceSettings == null) {
                break missingId;
            }

            id = R.id.two_way_talk_imageview;
            AppCompatImageButton twoWayTalkImageview = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkImageview == null) {
                break missingId;
            }

            id = R.id.two_way_talk_message_textview;
            TextView twoWayTalkMessageTextview = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkMessageTextview == null) {
                break missingId;
            }

            id = R.id.two_way_talk_progress_bar;
            ProgressBar twoWayTalkProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (twoWayTalkProgressBar == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new TwoWayTalkLayoutBinding((ConstraintLayout) rootView, twoWayTalkAlertGroup,
                    twoWayTalkAlertLayout, twoWayTalkAlertMessage, twoWayTalkAlertView, twoWayTalkCloseImageview, twoWayTalkDeviceSettings, twoWayTalkImageview, twoWayTalkMessageTextview, twoWayTalkProgressBar);
        }
        // Only a break reaches this line, so id always holds the id whose view was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
