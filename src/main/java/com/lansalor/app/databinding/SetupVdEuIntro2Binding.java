/*
 * Binds the setup_vd_eu_intro_2 layout, exposing three numbered image views and three numbered
 * text views beneath a ScrollView root. Both inflate overloads end in bind, and bind also serves a
 * root that was inflated elsewhere. It checks the six IDs one by one and builds the binding only
 * after every lookup succeeds.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupVdEuIntro2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivWhatsNew1;

  @NonNull
  public final ImageView ivWhatsNew2;

  @NonNull
  public final ImageView ivWhatsNew3;

  @NonNull
  public final ArloTextView tvWhatsNew1;

  @NonNull
  public final ArloTextView tvWhatsNew2;

  @NonNull
  public final ArloTextView tvWhatsNew3;

  /**
   * The constructor is private, so instances come only from bind, which passes it only views that
   * were actually found and never a null.
   */
  private SetupVdEuIntro2Binding(@NonNull ScrollView rootView, @NonNull ImageView ivWhatsNew1,
      @NonNull ImageView ivWhatsNew2, @NonNull ImageView ivWhatsNew3,
      @NonNull ArloTextView tvWhatsNew1, @NonNull ArloTextView tvWhatsNew2,
      @NonNull ArloTextView tvWhatsNew3) {
    this.rootView = rootView;
    this.ivWhatsNew1 = ivWhatsNew1;
    this.ivWhatsNew2 = ivWhatsNew2;
    this.ivWhatsNew3 = ivWhatsNew3;
    this.tvWhatsNew1 = tvWhatsNew1;
    this.tvWhatsNew2 = tvWhatsNew2;
    this.tvWhatsNew3 = tvWhatsNew3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdEuIntro2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate is called with attach set to false so that it returns the new root instead of
   * the parent, which bind needs. parent still shapes the root's layout params, and attaching
   * happens explicitly on the next lines.
   */
  @NonNull
  public static SetupVdEuIntro2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_vd_eu_intro_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdEuIntro2Binding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // If, say, ivWhatsNew3 is absent, the first two lookups succeed, id is set to R.id.ivWhatsNew3
    // and the break skips the return. The exception below then reports that ID, and the later
    // text-view lookups never run.
    missingId: {
      ImageView ivWhatsNew1 = ViewBindings.findChildViewById(rootView, R.id.ivWhatsNew1);
      if (ivWhatsNew1 == null) {
        id = R.id.ivWhatsNew1;
        break missingId;
      }

      ImageView ivWhatsNew2 = ViewBindings.findChildViewById(rootView, R.id.ivWhatsNew2);
      if (ivWhatsNew2 == null) {
        id = R.id.ivWhatsNew2;
        break missingId;
      }

      ImageView ivWhatsNew3 = ViewBindings.findChildViewById(rootView, R.id.ivWhatsNew3);
      if (ivWhatsNew3 == null) {
        id = R.id.ivWhatsNew3;
        break missingId;
      }

      ArloTextView tvWhatsNew1 = ViewBindings.findChildViewById(rootView, R.id.tvWhatsNew1);
      if (tvWhatsNew1 == null) {
        id = R.id.tvWhatsNew1;
        break missingId;
      }

      ArloTextView tvWhatsNew2 = ViewBindings.findChildViewById(rootView, R.id.tvWhatsNew2);
      if (tvWhatsNew2 == null) {
        id = R.id.tvWhatsNew2;
        break missingId;
      }

      ArloTextView tvWhatsNew3 = ViewBindings.findChildViewById(rootView, R.id.tvWhatsNew3);
      if (tvWhatsNew3 == null) {
        id = R.id.tvWhatsNew3;
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, matching the type that getRoot
      // returns.
      return new SetupVdEuIntro2Binding((ScrollView) rootView, ivWhatsNew1, ivWhatsNew2, ivWhatsNew3,
          tvWhatsNew1, tvWhatsNew2, tvWhatsNew3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
