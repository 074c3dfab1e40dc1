/*
 * Wraps list_item_button, a FrameLayout with one button child. inflate creates the tree and hands
 * it to bind. bind finds the button by R.id.button and returns a holder with the frame as root and
 * the button as a public field.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloButton;

/**
 * A view binding class for the list_item_button.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class ListItemButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArloButton button;

  /**
   * Private; only bind constructs it, after the button lookup succeeds.
   */
  private ListItemButtonBinding(@NonNull FrameLayout rootView, @NonNull ArloButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is left to the branch below so
    // bind gets the layout's root.
    View root = inflater.inflate(R.layout.list_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemButtonBinding bind(@NonNull View rootView) {
    // With a single child, one check replaces the labeled-block pattern; id is kept in a variable
    // only to build the message.
    int id = R.id.button;
    ArloButton button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      // getResourceName produces the readable resource name of the missing button for the
      // exception text.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The frame cast comes after the button lookup, so a missing button is reported before a wrong
    // root type would be.
    return new ListItemButtonBinding((FrameLayout) rootView, button);
  }
}
