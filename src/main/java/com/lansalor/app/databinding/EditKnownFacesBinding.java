/*
 * Binds the known-faces editing screen, exposing a top notification area as a nested binding, a
 * toolbar and a list of faces. Whether the tree comes from inflate or from a caller, bind finds
 * each required view by id in a fixed order and builds the holder only when all three are present.
 * If any is missing, it throws an exception carrying the full resource name of the first absent
 * id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class EditKnownFacesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding over the notification view, so callers reach that section's own child views
   * through it.
   */
  @NonNull
  public final TopNotificationBinding arloTextEditKnownFaceNotification;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView editKnownFacesFaces;

  private EditKnownFacesBinding(@NonNull FrameLayout rootView,
      @NonNull TopNotificationBinding arloTextEditKnownFaceNotification,
      @NonNull ArloToolbar arloToolbar, @NonNull RecyclerView editKnownFacesFaces) {
    this.rootView = rootView;
    this.arloTextEditKnownFaceNotification = arloTextEditKnownFaceNotification;
    this.arloToolbar = arloToolbar;
    this.editKnownFacesFaces = editKnownFacesFaces;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditKnownFacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditKnownFacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only shapes the layout params; the view is added to the
    // parent manually below when requested.
    View root = inflater.inflate(R.layout.edit_known_faces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditKnownFacesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Order of checks is notification, toolbar, then faces list. For example, with the toolbar
    // absent, the message names arlo_toolbar and the list is never searched.
    missingId: {
      id = R.id.arlo_text_edit_known_face_notification;
      View arloTextEditKnownFaceNotification = ViewBindings.findChildViewById(rootView, id);
      if (arloTextEditKnownFaceNotification == null) {
        break missingId;
      }
      // The notification view is converted into its nested binding as soon as it is found, before
      // the remaining lookups.
      TopNotificationBinding binding_arloTextEditKnownFaceNotification = TopNotificationBinding.bind(arloTextEditKnownFaceNotification);

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.edit_known_faces_faces;
      RecyclerView editKnownFacesFaces = ViewBindings.findChildViewById(rootView, id);
      if (editKnownFacesFaces == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new EditKnownFacesBinding((FrameLayout) rootView,
          binding_arloTextEditKnownFaceNotification, arloToolbar, editKnownFacesFaces);
    }
    // Turns the failing numeric id back into its "<package>:id/<name>" form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
