/*
 * Binds the setup_need_help_item layout: a LinearLayout root with one bullet image and two text
 * views. inflate creates the views and passes the root to bind. bind finds the three ids in order
 * and builds the instance only if all exist, so the fields are non-null once the instance is
 * built.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupNeedHelpItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBullet1;

  @NonNull
  public final ArloTextView tvBulletInstruction1;

  @NonNull
  public final ArloTextView tvBulletTitle1;

  private SetupNeedHelpItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBullet1,
      @NonNull ArloTextView tvBulletInstruction1, @NonNull ArloTextView tvBulletTitle1) {
    this.rootView = rootView;
    this.ivBullet1 = ivBullet1;
    this.tvBulletInstruction1 = tvBulletInstruction1;
    this.tvBulletTitle1 = tvBulletTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupNeedHelpItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupNeedHelpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToRoot false lets the parent shape the root's layout params
    // while still returning the root itself. Whether it is attached is left to the attachToParent
    // flag.
    View root = inflater.inflate(R.layout.setup_need_help_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupNeedHelpItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order ivBullet1, tvBulletInstruction1, tvBulletTitle1, and id keeps the
    // last one tried for the error path.
    missingId: {
      id = R.id.ivBullet1;
      ImageView ivBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBullet1 == null) {
        break missingId;
      }

      id = R.id.tvBulletInstruction1;
      ArloTextView tvBulletInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletInstruction1 == null) {
        break missingId;
      }

      id = R.id.tvBulletTitle1;
      ArloTextView tvBulletTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletTitle1 == null) {
        break missingId;
      }

      return new SetupNeedHelpItemBinding((LinearLayout) rootView, ivBullet1, tvBulletInstruction1,
          tvBulletTitle1);
    }
    // If tvBulletInstruction1 is absent, the second lookup breaks and the message names it;
    // tvBulletTitle1 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
