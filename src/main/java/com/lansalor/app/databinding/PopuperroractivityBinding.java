/*
 * Binds the error popup layout to typed fields for its container and content text; the root
 * LinearLayout also serves as the popupErrorLayout field. inflate builds the view tree and hands
 * it to bind. bind looks up each required child by ID in order and throws if one is absent, so a
 * returned binding has every field set.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class PopuperroractivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout popupErrorContainerLayout;

  @NonNull
  public final LinearLayout popupErrorLayout;

  @NonNull
  public final ArloTextView textViewContent;

  private PopuperroractivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout popupErrorContainerLayout,
      @NonNull LinearLayout popupErrorLayout,
      @NonNull ArloTextView textViewContent) {
    this.rootView = rootView;
    this.popupErrorContainerLayout = popupErrorContainerLayout;
    this.popupErrorLayout = popupErrorLayout;
    this.textViewContent = textViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopuperroractivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopuperroractivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popuperroractivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopuperroractivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that was just searched for.
    missingId: {
      id = R.id.popup_error_container_layout;
      RelativeLayout popupErrorContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupErrorContainerLayout == null) {
        break missingId;
      }
      // The root itself is the view in this role, so it is taken by cast and no lookup is done for
      // it.
      LinearLayout popupErrorLayout = (LinearLayout) rootView;

      id = R.id.textViewContent;
      ArloTextView textViewContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewContent == null) {
        break missingId;
      }

      return new PopuperroractivityBinding((LinearLayout) rootView, popupErrorContainerLayout,
          popupErrorLayout, textViewContent);
    }
    // Example: if textViewContent is absent, id is R.id.textViewContent here, and the message ends
    // with its resource name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
