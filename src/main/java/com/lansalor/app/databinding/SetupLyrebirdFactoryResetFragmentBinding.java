/*
 * Gives typed access to the setup_lyrebird_factory_reset_fragment layout: a ScrollView root
 * holding two barriers, two bullet images, two separators and two bullet titles. Inflation and
 * binding follow one path: inflate builds the view tree, bind resolves each of the eight ids in a
 * fixed order, and the private constructor runs only when all eight are found. Callers can
 * therefore read any public field without null checks. A layout that drops one of these ids fails
 * at once with that id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupLyrebirdFactoryResetFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Barrier is a ConstraintLayout helper, yet it is looked up and required exactly like the
   * visible views.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final AppCompatImageView ivBullet1;

  @NonNull
  public final AppCompatImageView ivBullet2;

  /**
   * Typed as plain View, so any view class under the separator1 id satisfies the lookup.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final ArloTextView tvBulletTitle1;

  @NonNull
  public final ArloTextView tvBulletTitle2;

  private SetupLyrebirdFactoryResetFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Barrier barrier1, @NonNull Barrier barrier2, @NonNull AppCompatImageView ivBullet1,
      @NonNull AppCompatImageView ivBullet2, @NonNull View separator1, @NonNull View separator2,
      @NonNull ArloTextView tvBulletTitle1, @NonNull ArloTextView tvBulletTitle2) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.ivBullet1 = ivBullet1;
    this.ivBullet2 = ivBullet2;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.tvBulletTitle1 = tvBulletTitle1;
    this.tvBulletTitle2 = tvBulletTitle2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupLyrebirdFactoryResetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupLyrebirdFactoryResetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root and not the
    // parent. Attaching is done just below, and that needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.setup_lyrebird_factory_reset_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupLyrebirdFactoryResetFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any failed lookup breaks straight to the error path after it and skips
    // construction.
    missingId: {
      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.ivBullet1;
      AppCompatImageView ivBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBullet1 == null) {
        break missingId;
      }

      id = R.id.ivBullet2;
      AppCompatImageView ivBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBullet2 == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.tvBulletTitle1;
      ArloTextView tvBulletTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletTitle1 == null) {
        break missingId;
      }

      id = R.id.tvBulletTitle2;
      ArloTextView tvBulletTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletTitle2 == null) {
        break missingId;
      }

      // If the view passed to bind is not a ScrollView, this cast throws ClassCastException
      // instead of the missing-view error, even when every child is present.
      return new SetupLyrebirdFactoryResetFragmentBinding((ScrollView) rootView, barrier1, barrier2,
          ivBullet1, ivBullet2, separator1, separator2, tvBulletTitle1, tvBulletTitle2);
    }
    // Only the first missing id in lookup order is reported. For example, with both ivBullet2 and
    // separator1 absent, the lookup breaks at ivBullet2 and the message names ivBullet2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
