/*
 * Binds the setup_videodoorbellwirefree_time_to_mount layout, whose only required child is a
 * separator view, to a typed wrapper. The inflate overloads inflate the layout detached and pass
 * its root to bind. bind checks for the separator and casts the root to LinearLayout, throwing
 * with the missing view's resource name if the separator is absent.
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

public final class SetupVideodoorbellwirefreeTimeToMountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View separator1View;

  private SetupVideodoorbellwirefreeTimeToMountBinding(@NonNull LinearLayout rootView,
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
  public static SetupVideodoorbellwirefreeTimeToMountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeTimeToMountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it set the root's layout params without attaching it, so the
    // optional addView below is the only place the tree changes.
    View root = inflater.inflate(R.layout.setup_videodoorbellwirefree_time_to_mount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeTimeToMountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.separator1View;
      View separator1View = ViewBindings.findChildViewById(rootView, id);
      if (separator1View == null) {
        break missingId;
      }

      return new SetupVideodoorbellwirefreeTimeToMountBinding((LinearLayout) rootView,
          separator1View);
    }
    // This is reached only through the break, so id is the separator's id. getResourceName turns
    // it into a readable entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
