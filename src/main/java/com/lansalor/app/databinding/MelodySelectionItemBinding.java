/*
 * Binds one row layout holding two images, a progress bar and a custom text view, and exposes each
 * as a final field so callers skip repeated id lookups. A caller either inflates the layout
 * through an inflate overload or passes an already inflated root to bind. Both paths end in bind,
 * which finds every child before the constructor runs, so a returned binding never holds a null
 * field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class MelodySelectionItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. bind casts the root to RelativeLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkMarkIV;

  @NonNull
  public final ProgressBar loadingPB;

  @NonNull
  public final ImageView playIV;

  @NonNull
  public final ArloTextView titleTV;

  private MelodySelectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkMarkIV, @NonNull ProgressBar loadingPB, @NonNull ImageView playIV,
      @NonNull ArloTextView titleTV) {
    this.rootView = rootView;
    this.checkMarkIV = checkMarkIV;
    this.loadingPB = loadingPB;
    this.playIV = playIV;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelodySelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelodySelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout parameters but does not attach the view.
    // Attaching is left to the explicit addView below, so it happens only when asked.
    View root = inflater.inflate(R.layout.melody_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelodySelectionItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each step sets id before searching, so a break out of this labeled block leaves id naming
    // the first missing child. The order is checkMarkIV, loadingPB, playIV, titleTV. For example,
    // if loadingPB is absent, id stays R.id.loadingPB, playIV and titleTV are never searched, and
    // the exception names loadingPB.
    missingId: {
      id = R.id.checkMarkIV;
      ImageView checkMarkIV = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkIV == null) {
        break missingId;
      }

      id = R.id.loadingPB;
      ProgressBar loadingPB = ViewBindings.findChildViewById(rootView, id);
      if (loadingPB == null) {
        break missingId;
      }

      id = R.id.playIV;
      ImageView playIV = ViewBindings.findChildViewById(rootView, id);
      if (playIV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      ArloTextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      return new MelodySelectionItemBinding((RelativeLayout) rootView, checkMarkIV, loadingPB,
          playIV, titleTV);
    }
    // Turns the numeric id into its resource name, so the message names the absent child rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
