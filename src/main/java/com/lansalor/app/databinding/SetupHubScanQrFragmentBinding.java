/*
 * Holds typed references to the twelve required views of the setup_hub_scan_qr_fragment layout
 * under a ConstraintLayout root. They are a camera PreviewView, a GraphicOverlay, a Guideline, a
 * header RelativeLayout, three images, a progress bar and four ArloTextView texts. Both inflate
 * overloads create the tree from the layout resource and end in bind. bind searches for each id in
 * a fixed order and calls the private constructor only when all twelve are present. The first
 * absent id aborts the bind with a NullPointerException naming that resource.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

public final class SetupHubScanQrFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The CameraX PreviewView; the binding only holds the reference, so starting or stopping a
   * preview on it is left to the caller.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  /**
   * A Guideline draws nothing but is still a View with an id. The same required lookup applies to
   * it, so a layout without it fails to bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ArloTextView qrGuide;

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
  public final ArloTextView setupTextHeader;

  @NonNull
  public final ArloTextView setupTextTitle;

  /**
   * Arguments follow the field order. Several share a type (three ImageViews, four ArloTextViews),
   * so swapping two of the same type still compiles but stores the wrong views.
   */
  private SetupHubScanQrFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull GraphicOverlay graphicOverlay,
      @NonNull Guideline guideline, @NonNull RelativeLayout header, @NonNull ArloTextView qrGuide,
      @NonNull ImageView setupImageBack, @NonNull ImageView setupImageHelp,
      @NonNull ImageView setupQrCodeImage, @NonNull ProgressBar setupQrProgressbar,
      @NonNull ArloTextView setupTextDescription, @NonNull ArloTextView setupTextHeader,
      @NonNull ArloTextView setupTextTitle) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.graphicOverlay = graphicOverlay;
    this.guideline = guideline;
    this.header = header;
    this.qrGuide = qrGuide;
    this.setupImageBack = setupImageBack;
    this.setupImageHelp = setupImageHelp;
    this.setupQrCodeImage = setupQrCodeImage;
    this.setupQrProgressbar = setupQrProgressbar;
    this.setupTextDescription = setupTextDescription;
    this.setupTextHeader = setupTextHeader;
    this.setupTextTitle = setupTextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupHubScanQrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated against parent for layout params but never attached by the inflater; it
   * is added only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static SetupHubScanQrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_hub_scan_qr_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupHubScanQrFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Twelve lookups run in declaration order, and id is overwritten before each one, so after a
    // break it names exactly the failing lookup. For example, a layout lacking both guideline and
    // setup_text_title reports guideline.
    missingId: {
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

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

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.qr_guide;
      ArloTextView qrGuide = ViewBindings.findChildViewById(rootView, id);
      if (qrGuide == null) {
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

      id = R.id.setup_text_header;
      ArloTextView setupTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (setupTextHeader == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast applies to rootView itself, which is not among the twelve
      // checked children. A root of another type throws ClassCastException here.
      return new SetupHubScanQrFragmentBinding((ConstraintLayout) rootView, cameraPreview,
          graphicOverlay, guideline, header, qrGuide, setupImageBack, setupImageHelp,
          setupQrCodeImage, setupQrProgressbar, setupTextDescription, setupTextHeader,
          setupTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
