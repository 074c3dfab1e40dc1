/*
 * Inflates or wraps the intro layout and returns an object holding its LinearLayout root and one
 * required child, separator1View. Both inflate overloads end in bind, which finds that child by id
 * or throws naming it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupVideodoorbellwirefreeApThenBsIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class carrying R.id.separator1View satisfies the lookup.
   */
  @NonNull
  public final View separator1View;

  private SetupVideodoorbellwirefreeApThenBsIntroBinding(@NonNull LinearLayout rootView,
      @NonNull View separator1View) {
    this.rootView = rootView;
    this.separator1View = separator1View;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVideodoorbellwirefreeApThenBsIntroBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeApThenBsIntroBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_videodoorbellwirefree_ap_then_bs_intro, parent, false);
    // addView runs on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeApThenBsIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.separator1View;
      // A null result here means no view with that id was found, which triggers the break and the
      // named exception.
      View separator1View = ViewBindings.findChildViewById(rootView, id);
      if (separator1View == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new SetupVideodoorbellwirefreeApThenBsIntroBinding((LinearLayout) rootView,
          separator1View);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
