/*
 * Binds the setup_lyrebird_platform_preparation_fragment layout to typed fields: a
 * ConstraintLayout root, one barrier, two image views and three text views, all platform or
 * AndroidX widgets. inflate produces the view tree and always finishes in bind. bind resolves the
 * six ids in order and builds the instance only when none is missing. Every field of an instance
 * is therefore filled, and a mismatch between this class and the layout shows up as an exception
 * from bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupLyrebirdPlatformPreparationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text2Description;

  /**
   * Takes views that bind has already resolved and does no checks of its own.
   */
  private SetupLyrebirdPlatformPreparationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier1, @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text2Description) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.text1 = text1;
    this.text2 = text2;
    this.text2Description = text2Description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupLyrebirdPlatformPreparationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Form for callers with no parent container; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupLyrebirdPlatformPreparationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflated root as the return value instead of the parent. Adding it to the parent
    // happens separately just below, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.setup_lyrebird_platform_preparation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere too, as long as it is a ConstraintLayout with all six ids
   * somewhere under it.
   */
  @NonNull
  public static SetupLyrebirdPlatformPreparationFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text2Description;
      TextView text2Description = ViewBindings.findChildViewById(rootView, id);
      if (text2Description == null) {
        break missingId;
      }

      return new SetupLyrebirdPlatformPreparationFragmentBinding((ConstraintLayout) rootView,
          barrier1, imageView1, imageView2, text1, text2, text2Description);
    }
    // If text2Description is the only absent id, the five earlier lookups succeed and the message
    // carries text2Description's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
