/*
 * Wraps custom_spinner_item_medium, a layout made of a single text view and nothing else. inflate
 * creates it and passes it on, and bind casts it once and stores the result in both fields. The
 * holder therefore exposes one object through getRoot() and through text1, and it never searches
 * for children.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding class for the custom_spinner_item_medium.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class CustomSpinnerItemMediumBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  /**
   * Same reference as rootView, because bind passes the root for both constructor arguments.
   */
  @NonNull
  public final ArloTextView text1;

  private CustomSpinnerItemMediumBinding(@NonNull ArloTextView rootView,
      @NonNull ArloTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerItemMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerItemMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_spinner_item_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerItemMediumBinding bind(@NonNull View rootView) {
    // The null case throws with the message "rootView" instead of a resource name, since no ID
    // lookup takes place.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-text-view root fails this cast with ClassCastException.
    return new CustomSpinnerItemMediumBinding((ArloTextView) rootView, (ArloTextView) rootView);
  }
}
