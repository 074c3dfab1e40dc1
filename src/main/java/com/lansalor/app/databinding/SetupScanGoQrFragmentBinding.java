/*
 * Binds the QR scanning setup screen's layout to typed view references. Both inflate overloads
 * build the view tree from setup_scan_go_qr_fragment and pass its root to bind. bind looks up ten
 * required views below that root and stores them, together with the root, in one holder whose
 * fields never change. Callers use the public final fields for the views and getRoot for the whole
 * tree. bind stops at the first id it cannot find and throws with that id's name, so a holder
 * never has a null field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * View binding for setup_scan_go_qr_fragment.xml
 */
public final class SetupScanGoQrFragmentBinding implements ViewBinding {
    /**
     * Kept private and returned only by getRoot. bind casts the incoming view to RelativeLayout,
     * so a layout with a different root type fails there.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PreviewView cameraPreview;

    @NonNull
    public final LinearLayout setupBaseFragmentTopContent;

    @NonNull
    public final ArloTextView setupFragmentButtonContinue;

    @NonNull
    public final ArloTextView setupFragmentTextSecondaryAction;

    @NonNull
    public final ImageView setupImageBack;

    @NonNull
    public final ImageView setupImageHelp;

    @NonNull
    public final ProgressBar setupQrProgressbar;

    @NonNull
    public final View setupQrRectangle;

    @NonNull
    public final ArloTextView setupTextDescription;

    @NonNull
    public final ArloTextView setupTextTitle;

    /**
     * Private, so bind is the only way to get an instance, and bind has already checked every
     * argument for null before calling it.
     */
    private SetupScanGoQrFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull PreviewView cameraPreview, @NonNull LinearLayout setupBaseFragmentTopContent,
            @NonNull ArloTextView setupFragmentButtonContinue,
            @NonNull ArloTextView setupFragmentTextSecondaryAction, @NonNull ImageView setupImageBack,
            @NonNull ImageView setupImageHelp, @NonNull ProgressBar setupQrProgressbar,
            @NonNull View setupQrRectangle, @NonNull ArloTextView setupTextDescription,
            @NonNull ArloTextView setupTextTitle) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.setupBaseFragmentTopContent = setupBaseFragmentTopContent;
        this.setupFragmentButtonContinue = setupFragmentButtonContinue;
        this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
        this.setupImageBack = setupImageBack;
        this.setupImageHelp = setupImageHelp;
        this.setupQrProgressbar = setupQrProgressbar;
        this.setupQrRectangle = setupQrRectangle;
        this.setupTextDescription = setupTextDescription;
        this.setupTextTitle = setupTextTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so layout_ attributes on the root are not applied and the result is
     * detached. The caller must add getRoot() to a container itself.
     */
    @NonNull
    public static SetupScanGoQrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupScanGoQrFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the inflater returns the layout's own root and not
        // the parent. A given parent only supplies layout params; attaching happens separately
        // below.
        View root = inflater.inflate(R.layout.setup_scan_go_qr_fragment, parent, false);
        // If attachToParent is true, parent must not be null, because addView is then called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree already inflated from this layout. It checks views in a fixed order
     * and reports only the first one that is missing.
     */
    @NonNull
    public static SetupScanGoQrFragmentBinding bind(@NonNull View rootView) {
        // Always holds the id looked up most recently, so after a break it names the view that was
        // missing.
        int id;
        // Each break skips the return and falls through to the error path. Reaching the
        // constructor means all ten lookups found a view.
        missingId: {
            id = R.id.cameraPreview;
            // findChildViewById walks the root's children and their descendants in order, and
            // never matches the root itself.
            PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            id = R.id.setup_base_fragment_top_content;
            LinearLayout setupBaseFragmentTopContent = ViewBindings.findChildViewById(rootView, id);
            if (setupBaseFragmentTopContent == null) {
                break missingId;
            }

            id = R.id.setup_fragment_button_continue;
            ArloTextView setupFragmentButtonContinue = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.setup_qr_progressbar;
            ProgressBar setupQrProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (setupQrProgressbar == null) {
                break missingId;
            }

            id = R.id.setup_qr_rectangle;
            View setupQrRectangle = ViewBindings.findChildViewById(rootView, id);
            if (setupQrRectangle == null) {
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

            // The cast runs only after every lookup succeeds. A root that is not a RelativeLayout
            // throws ClassCastException, not the missing-view error.
            return new SetupScanGoQrFragmentBinding((RelativeLayout) rootView, cameraPreview,
                    setupBaseFragmentTopContent, setupFragmentButtonContinue,
                    setupFragmentTextSecondaryAction, setupImageBack, setupImageHelp,
                    setupQrProgressbar, setupQrRectangle, setupTextDescription, setupTextTitle);
        }
        // Example: if setup_image_back is absent, id still equals R.id.setup_image_back, so the
        // message ends with its full name in package:id/setup_image_back form. The views after it
        // are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
