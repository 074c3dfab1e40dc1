/*
 * Wraps the siren action button layout: a FrameLayout root with a plain View activatedBackground,
 * a ProgressBar loading and a TextView sirenCaption. The root is also exposed as sirenCard. bind
 * looks up the three children by id and throws naming the first one missing. It then passes the
 * same root object both as rootView and as sirenCard.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class EmergencySirenActionButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain View, so any view class under this id passes the lookup.
   */
  @NonNull
  public final View activatedBackground;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView sirenCaption;

  /**
   * Not found by id: it holds the same object as rootView, so changes made through sirenCard and
   * through getRoot affect one view.
   */
  @NonNull
  public final FrameLayout sirenCard;

  private EmergencySirenActionButtonBinding(@NonNull FrameLayout rootView,
      @NonNull View activatedBackground, @NonNull ProgressBar loading,
      @NonNull TextView sirenCaption, @NonNull FrameLayout sirenCard) {
    this.rootView = rootView;
    this.activatedBackground = activatedBackground;
    this.loading = loading;
    this.sirenCaption = sirenCaption;
    this.sirenCard = sirenCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencySirenActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencySirenActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the root, not parent, is returned; attachToParent then calls addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.emergency_siren_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencySirenActionButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.activatedBackground;
      View activatedBackground = ViewBindings.findChildViewById(rootView, id);
      if (activatedBackground == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sirenCaption;
      TextView sirenCaption = ViewBindings.findChildViewById(rootView, id);
      if (sirenCaption == null) {
        break missingId;
      }

      // No lookup or null check is done for sirenCard, so bind can only fail for the three ids
      // above or on this cast. The root must be a FrameLayout, or a ClassCastException is thrown.
      FrameLayout sirenCard = (FrameLayout) rootView;

      return new EmergencySirenActionButtonBinding((FrameLayout) rootView, activatedBackground,
          loading, sirenCaption, sirenCard);
    }
    // Only activatedBackground, loading or sirenCaption can be named here, since sirenCard is
    // never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
