/*
 * Binds the buffering_indicator_layout, whose root is a LinearLayout holding one required text
 * view, bufferingMsg. inflate passes the inflated tree to bind, which throws a
 * NullPointerException naming the ID when that child is not found.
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
import com.lansalor.ui.view.ArloTextView;

public final class BufferingIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView bufferingMsg;

  private BufferingIndicatorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView bufferingMsg) {
    this.rootView = rootView;
    this.bufferingMsg = bufferingMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BufferingIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BufferingIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root can be added explicitly below; parent, when present,
    // still sets its layout parameters.
    View root = inflater.inflate(R.layout.buffering_indicator_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BufferingIndicatorLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ArloTextView bufferingMsg = ViewBindings.findChildViewById(rootView, R.id.buffering_msg);
      if (bufferingMsg == null) {
        id = R.id.buffering_msg;
        break missingId;
      }

      // The root is cast to LinearLayout, so a view of another type passed to bind throws
      // ClassCastException here.
      return new BufferingIndicatorLayoutBinding((LinearLayout) rootView, bufferingMsg);
    }
    // Reached only through the break. It turns the recorded ID into its resource name for the
    // exception, giving a message ending in id/buffering_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
