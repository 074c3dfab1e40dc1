/*
 * Binds the setup_vd_chime_is_complex layout, whose root is a ScrollView, and exposes its single
 * title text view. Inflation and binding of an existing view both go through bind, which returns a
 * binding only when setup_text_title is found under the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupVdChimeIsComplexBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ArloTextView setupTextTitle;

  private SetupVdChimeIsComplexBinding(@NonNull ScrollView rootView,
      @NonNull ArloTextView setupTextTitle) {
    this.rootView = rootView;
    this.setupTextTitle = setupTextTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdChimeIsComplexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdChimeIsComplexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the new root instead of the parent, which bind needs; attaching
    // happens only through the explicit addView below, so a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.setup_vd_chime_is_complex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdChimeIsComplexBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, R.id.setup_text_title);
      if (setupTextTitle == null) {
        id = R.id.setup_text_title;
        break missingId;
      }

      return new SetupVdChimeIsComplexBinding((ScrollView) rootView, setupTextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name from getResourceName, of the form
    // package:id/setup_text_title, so the missing ID is readable rather than a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
