/*
 * Binds the camera-based QR setup screen's layout, including a preview, a GraphicOverlay and a
 * Guideline, to typed fields. inflate creates the tree from setup_scan_qr_fragment and always
 * delegates to bind. bind checks nine required views in a fixed order, then casts the root to
 * ConstraintLayout and builds one holder whose fields do not change. If any view is absent, no
 * holder is built, and the exception names the first id that failed.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.qrcode.GraphicOverlay;
import com.lansalor.ui.view.ArloTextView;

/**
 * View binding for setup_scan_qr_fragment.xml
 */
public final class SetupScanQrFragmentBinding implements ViewBinding {
    /**
     * Private; only getRoot exposes it. Its type forces the layout's root to be a
     * ConstraintLayout, which bind checks by casting.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PreviewView cameraPreview;

    @NonNull
    public final GraphicOverlay graphicOverlay;

    /**
     * A ConstraintLayout helper that positions other views. It is still required here like any
     * other view, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView setupImageBack;

    @NonNull
    public final ImageView setupImageHelp;

    @NonNull
    public final ImageView setupQrCodeImage;

    @NonNull
    public final ProgressBar setupQrProgressbar;

    @NonNull
    public final ArloTextView setupTextDescription;

    @NonNull
    public final ArloTextView setupTextTitle;

    /**
     * Reachable only through bind, which passes only views it has already found.
     */
    private SetupScanQrFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull PreviewView cameraPreview, @NonNull GraphicOverlay graphicOverlay,
            @NonNull Guideline guideline, @NonNull ImageView setupImageBack,
            @NonNull ImageView setupImageHelp, @NonNull ImageView setupQrCodeImage,
            @NonNull ProgressBar setupQrProgressbar, @NonNull ArloTextView setupTextDescription,
            @NonNull ArloTextView setupTextTitle) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.graphicOverlay = graphicOverlay;
        this.guideline = guideline;
        this.setupImageBack = setupImageBack;
        this.setupImageHelp = setupImageHelp;
        this.setupQrCodeImage = setupQrCodeImage;
        this.setupQrProgressbar = setupQrProgressbar;
        this.setupTextDescription = setupTextDescription;
        this.setupTextTitle = setupTextTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root's layout_ attributes are not applied and nothing is attached.
     */
    @NonNull
    public static SetupScanQrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupScanQrFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so that the return value is this layout's root.
        // The optional parent only shapes its layout params.
        View root = inflater.inflate(R.layout.setup_scan_qr_fragment, parent, false);
        // Attaching with a null parent throws NullPointerException on addView, so a parent is
        // required whenever the flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupScanQrFragmentBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the failure path below can report which id was being
        // searched when the break happened.
        int id;
        missingId: {
            id = R.id.cameraPreview;
            PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            // The lookup is typed to the project's GraphicOverlay class. Because it comes second,
            // a missing cameraPreview is reported before a missing overlay.
            id = R.id.graphicOverlay;
            GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
            if (graphicOverlay == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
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

            id = R.id.setup_qr_code_image;
            ImageView setupQrCodeImage = ViewBindings.findChildViewById(rootView, id);
            if (setupQrCodeImage == null) {
                break missingId;
            }

            id = R.id.setup_qr_progressbar;
            ProgressBar setupQrProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (setupQrProgressbar == null) {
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

            // Cast only after all nine lookups succeed. A root of another type raises
            // ClassCastException here.
            return new SetupScanQrFragmentBinding((ConstraintLayout) rootView, cameraPreview,
                    graphicOverlay, guideline, setupImageBack, setupImageHelp, setupQrCodeImage,
                    setupQrProgressbar, setupTextDescription, setupTextTitle);
        }
        // Example: with cameraPreview present but graphicOverlay missing, id is
        // R.id.graphicOverlay. getResourceName turns it into the full name, and the remaining
        // seven views go unchecked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
