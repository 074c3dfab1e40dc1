/*
 * Wraps the lose-features layout, a LinearLayout root with three TextViews kept as public final
 * fields. inflate creates the view tree and passes its root to bind, which resolves textView7,
 * textView8 and textView9 in that order. bind stops at the first id it cannot find, so the error
 * reports only that first gap even if later views are also absent. Only a fully resolved set of
 * views reaches the private constructor.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ViewLoseFeaturesAfterTrialEndBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  private ViewLoseFeaturesAfterTrialEndBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoseFeaturesAfterTrialEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoseFeaturesAfterTrialEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes the call return the layout root instead of parent; attaching happens
    // separately so that bind still receives the root.
    View root = inflater.inflate(R.layout.view_lose_features_after_trial_end, parent, false);
    // A null parent is only valid together with attachToParent false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root, not a container around it, since it is cast to
   * LinearLayout once all three lookups pass.
   */
  @NonNull
  public static ViewLoseFeaturesAfterTrialEndBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by name.
    int id;
    missingId: {
      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      return new ViewLoseFeaturesAfterTrialEndBinding((LinearLayout) rootView, textView7, textView8,
          textView9);
    }
    // getResourceName turns the int id into its full resource name in package:type/entry form, so
    // the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
