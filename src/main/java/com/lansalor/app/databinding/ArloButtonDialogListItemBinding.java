/*
 * Wraps the arlo_button_dialog_list_item layout, whose single view is an ArloButton root. The only
 * field is that root, returned by getRoot. inflate builds the layout and passes it to bind, which
 * checks for null and casts.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;

public final class ArloButtonDialogListItemBinding implements ViewBinding {
  /**
   * The whole layout; there are no child views to expose.
   */
  @NonNull
  private final ArloButton rootView;

  private ArloButtonDialogListItemBinding(@NonNull ArloButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ArloButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ArloButtonDialogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached button, because no parent is supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArloButtonDialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached in the inflater so the button itself is returned. addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.arlo_button_dialog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArloButtonDialogListItemBinding bind(@NonNull View rootView) {
    // A null view throws here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ArloButton.
    return new ArloButtonDialogListItemBinding((ArloButton) rootView);
  }
}
