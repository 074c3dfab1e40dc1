/*
 * Binds the emergency_overlay_dialog layout: a FrameLayout root holding one FragmentContainerView
 * with id container. Instances come from inflate or bind, and inflate always ends in bind. bind
 * requires the container child and otherwise throws a NullPointerException naming its resource.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class EmergencyOverlayDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Host view for a fragment; the binding only holds this reference and adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView container;

  private EmergencyOverlayDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyOverlayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyOverlayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true the root is added here instead, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.emergency_overlay_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyOverlayDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child so the error can name it.
    int id;
    // There is a single lookup, so a failure can only ever name container.
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a FrameLayout.
      return new EmergencyOverlayDialogBinding((FrameLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
