/*
 * Binds the siren options menu layout: a ConstraintLayout root holding an AlarmSwipeButton, a
 * TextView and an ArloTextView. inflate builds the tree and delegates to bind, which resolves the
 * three children in order. bind returns a binding only when all three exist, and otherwise throws
 * with the first missing one's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.ui.view.ArloTextView;

public final class OptionsMenuSirenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlarmSwipeButton activateSirenSwipeButton;

  @NonNull
  public final TextView tvActivateSiren;

  @NonNull
  public final ArloTextView tvActivateSirenWarning;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private OptionsMenuSirenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlarmSwipeButton activateSirenSwipeButton, @NonNull TextView tvActivateSiren,
      @NonNull ArloTextView tvActivateSirenWarning) {
    this.rootView = rootView;
    this.activateSirenSwipeButton = activateSirenSwipeButton;
    this.tvActivateSiren = tvActivateSiren;
    this.tvActivateSirenWarning = tvActivateSirenWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsMenuSirenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsMenuSirenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root. The parent only shapes
    // its layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.options_menu_siren, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsMenuSirenBinding bind(@NonNull View rootView) {
    int id;
    // If the swipe button and tvActivateSiren resolve but tvActivateSirenWarning does not, id
    // holds R.id.tvActivateSirenWarning when the break reaches the throw.
    missingId: {
      id = R.id.activate_siren_swipe_button;
      // findChildViewById returns null for a root that is not a ViewGroup, so such a root fails on
      // this first lookup.
      AlarmSwipeButton activateSirenSwipeButton = ViewBindings.findChildViewById(rootView, id);
      if (activateSirenSwipeButton == null) {
        break missingId;
      }

      id = R.id.tvActivateSiren;
      TextView tvActivateSiren = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateSiren == null) {
        break missingId;
      }

      id = R.id.tvActivateSirenWarning;
      ArloTextView tvActivateSirenWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateSirenWarning == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new OptionsMenuSirenBinding((ConstraintLayout) rootView, activateSirenSwipeButton,
          tvActivateSiren, tvActivateSirenWarning);
    }
    // The message is the fixed prefix followed by the full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
