/*
 * Binds the four views of the smart dialog description layout, which is inflated straight into a
 * caller-supplied parent and has no root of its own. inflate adds the layout's views to that
 * parent and then binds against the parent, so getRoot returns the parent. bind searches under the
 * given view for each required id in turn and throws on the first absent one.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SmartDialogDescriptionPartBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ArloButton smartDialogMainButton;

  @NonNull
  public final ArloTextView smartDialogSecondaryButton;

  @NonNull
  public final ArloTextView smartDialogSubtitle;

  @NonNull
  public final ArloTextView textTitle;

  private SmartDialogDescriptionPartBinding(@NonNull View rootView,
      @NonNull ArloButton smartDialogMainButton,
      @NonNull ArloTextView smartDialogSecondaryButton, @NonNull ArloTextView smartDialogSubtitle,
      @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.smartDialogMainButton = smartDialogMainButton;
    this.smartDialogSecondaryButton = smartDialogSecondaryButton;
    this.smartDialogSubtitle = smartDialogSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartDialogDescriptionPartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into a NullPointerException with the message "parent" before the
    // inflater is touched. This layout has no standalone form and needs a container to be inflated
    // into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's content to parent. Its return value is
    // ignored because the views are found from parent in the next step.
    inflater.inflate(R.layout.smart_dialog_description_part, parent);
    // The parent, not a freshly inflated view, becomes the binding's root.
    return bind(parent);
  }

  @NonNull
  public static SmartDialogDescriptionPartBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the id of the missing view.
    int id;
    missingId: {
      // Order of lookups is main button, secondary button, subtitle, then title. Only the first
      // one missing is reported.
      id = R.id.smartDialogMainButton;
      ArloButton smartDialogMainButton = ViewBindings.findChildViewById(rootView, id);
      if (smartDialogMainButton == null) {
        break missingId;
      }

      id = R.id.smartDialogSecondaryButton;
      ArloTextView smartDialogSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (smartDialogSecondaryButton == null) {
        break missingId;
      }

      id = R.id.smartDialogSubtitle;
      ArloTextView smartDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (smartDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so whatever container the layout was
      // inflated into is accepted as the root.
      return new SmartDialogDescriptionPartBinding(rootView, smartDialogMainButton,
          smartDialogSecondaryButton, smartDialogSubtitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
