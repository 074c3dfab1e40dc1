/*
 * Binds the setup_display_qr_code_layout, a ScrollView holding an image view, a progress bar and
 * two text views for a title and a description. The two inflate overloads build that hierarchy and
 * pass its root to bind. bind checks the four children in a fixed order and throws on the first
 * that cannot be found. The constructor runs only after all four checks pass.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupDisplayQrCodeLayoutBinding implements ViewBinding {
  /**
   * A ScrollView root, returned as such by getRoot. The four children sit somewhere beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView setupDisplayQrCodeImageview;

  @NonNull
  public final ProgressBar setupDisplayQrCodeProgressbar;

  @NonNull
  public final ArloTextView setupTextQrDescription;

  @NonNull
  public final ArloTextView setupTextQrTitle;

  private SetupDisplayQrCodeLayoutBinding(@NonNull ScrollView rootView,
      @NonNull ImageView setupDisplayQrCodeImageview,
      @NonNull ProgressBar setupDisplayQrCodeProgressbar,
      @NonNull ArloTextView setupTextQrDescription, @NonNull ArloTextView setupTextQrTitle) {
    this.rootView = rootView;
    this.setupDisplayQrCodeImageview = setupDisplayQrCodeImageview;
    this.setupDisplayQrCodeProgressbar = setupDisplayQrCodeProgressbar;
    this.setupTextQrDescription = setupTextQrDescription;
    this.setupTextQrTitle = setupTextQrTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupDisplayQrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupDisplayQrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind gets the ScrollView itself. With attachToRoot
    // true, inflate would return parent and the cast in bind would fail.
    View root = inflater.inflate(R.layout.setup_display_qr_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupDisplayQrCodeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      // Order of checks: image view, progress bar, description, title. Note that the title is
      // checked last even though it is declared last among the fields, not first.
      id = R.id.setup_display_qr_code_imageview;
      ImageView setupDisplayQrCodeImageview = ViewBindings.findChildViewById(rootView, id);
      if (setupDisplayQrCodeImageview == null) {
        break missingId;
      }
      id = R.id.setup_display_qr_code_progressbar;
      ProgressBar setupDisplayQrCodeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (setupDisplayQrCodeProgressbar == null) {
        break missingId;
      }
      id = R.id.setup_text_qr_description;
      ArloTextView setupTextQrDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextQrDescription == null) {
        break missingId;
      }
      id = R.id.setup_text_qr_title;
      ArloTextView setupTextQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextQrTitle == null) {
        break missingId;
      }
      // Returns only when all four lookups succeeded. rootView must still be a ScrollView or the
      // cast throws a ClassCastException.
      return new SetupDisplayQrCodeLayoutBinding((ScrollView) rootView,
          setupDisplayQrCodeImageview, setupDisplayQrCodeProgressbar, setupTextQrDescription,
          setupTextQrTitle);
    }
    // id names the failed lookup. If the image view is missing, for example, the block is left
    // after the first check and the image view's resource name is reported, whatever else is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
