/*
 * Binds the dialog_informational layout, whose RelativeLayout root holds top and bottom
 * LinearLayout sections, a main button, a secondary action shown as a text view, close and content
 * images, and title and description texts. inflate builds the tree and passes its root to bind.
 * bind resolves all eight children in a fixed order and returns a holder only when every one
 * exists. Callers then reach each view through its final field without further lookups.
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
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class DialogInformationalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContent;

  @NonNull
  public final ArloButton buttonMain;

  /**
   * Declared as the custom text view type rather than a button, so the layout's button_secondary
   * view must be that type or a subclass.
   */
  @NonNull
  public final ArloTextView buttonSecondary;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final ArloTextView textDescription;

  @NonNull
  public final ArloTextView textTitle;

  @NonNull
  public final LinearLayout topContent;

  private DialogInformationalBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContent, @NonNull ArloButton buttonMain,
      @NonNull ArloTextView buttonSecondary, @NonNull ImageView imageClose,
      @NonNull ImageView imageContent, @NonNull ArloTextView textDescription,
      @NonNull ArloTextView textTitle, @NonNull LinearLayout topContent) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.buttonMain = buttonMain;
    this.buttonSecondary = buttonSecondary;
    this.imageClose = imageClose;
    this.imageContent = imageContent;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.topContent = topContent;
  }

  /**
   * Returns the RelativeLayout that was passed to bind, not a new view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInformationalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInformationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the RelativeLayout, not parent, is returned and
    // bound. parent still provides layout parameters, and addView below attaches the root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_informational, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInformationalBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    // Lookups run from bottom_content to top_content, and when several views are absent only the
    // first in this order is reported; for example, a layout lacking both image_close and
    // text_title fails naming image_close.
    missingId: {
      id = R.id.bottom_content;
      LinearLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.button_main;
      ArloButton buttonMain = ViewBindings.findChildViewById(rootView, id);
      if (buttonMain == null) {
        break missingId;
      }

      id = R.id.button_secondary;
      ArloTextView buttonSecondary = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondary == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_content;
      ImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.text_description;
      ArloTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_title;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.top_content;
      LinearLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      // Because of the RelativeLayout cast, bind fails with ClassCastException for any other root
      // type.
      return new DialogInformationalBinding((RelativeLayout) rootView, bottomContent, buttonMain,
          buttonSecondary, imageClose, imageContent, textDescription, textTitle, topContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
