/*
 * Gives typed, final access to the views of the known_faces layout. Both inflate overloads inflate
 * the layout and end in bind, which can also take a root inflated elsewhere. bind finds each
 * required child in a fixed order, wraps the notification child in its own binding, and builds the
 * instance only if all four are found; otherwise it throws, naming the first id it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class KnownFacesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a view.
   */
  @NonNull
  public final TopNotificationBinding arloTextKnownFaceNotification;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final FrameLayout forgetButtonContainer;

  @NonNull
  public final ArloButton knownFacesForget;

  private KnownFacesBinding(@NonNull FrameLayout rootView,
      @NonNull TopNotificationBinding arloTextKnownFaceNotification,
      @NonNull ArloToolbar arloToolbar, @NonNull FrameLayout forgetButtonContainer,
      @NonNull ArloButton knownFacesForget) {
    this.rootView = rootView;
    this.arloTextKnownFaceNotification = arloTextKnownFaceNotification;
    this.arloToolbar = arloToolbar;
    this.forgetButtonContainer = forgetButtonContainer;
    this.knownFacesForget = knownFacesForget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnownFacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnownFacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root while a non-null parent still supplies its
    // layout params; attaching happens below, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.known_faces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnownFacesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the failing id: with no toolbar child,
    // the message ends in the resource name for id/arlo_toolbar.
    missingId: {
      id = R.id.arlo_text_known_face_notification;
      View arloTextKnownFaceNotification = ViewBindings.findChildViewById(rootView, id);
      if (arloTextKnownFaceNotification == null) {
        break missingId;
      }
      TopNotificationBinding binding_arloTextKnownFaceNotification = TopNotificationBinding.bind(arloTextKnownFaceNotification);

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.forget_button_container;
      FrameLayout forgetButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (forgetButtonContainer == null) {
        break missingId;
      }

      id = R.id.known_faces_forget;
      ArloButton knownFacesForget = ViewBindings.findChildViewById(rootView, id);
      if (knownFacesForget == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException.
      return new KnownFacesBinding((FrameLayout) rootView, binding_arloTextKnownFaceNotification,
          arloToolbar, forgetButtonContainer, knownFacesForget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
