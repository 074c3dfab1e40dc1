/*
 * Connects the unknown-faces editing screen to code: a notification area exposed as a nested
 * binding, a toolbar, a face image and a list container, all under a FrameLayout root. The two
 * inflate overloads create the tree and defer to bind, which can also be called on an existing
 * view. bind looks the four views up by id in a fixed order, wraps the notification in its own
 * binding, and throws naming the first id it cannot find, so a returned holder always has all four
 * references set.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class EditUnknownFacesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the nested binding built from the notification view, not the view itself, so inner parts
   * of that section are reached through it.
   */
  @NonNull
  public final TopNotificationBinding arloTextEditUnknownFaceNotification;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView imageEditUnknownFacesImage;

  @NonNull
  public final RecyclerView recyclerEditUnknownFacesContainer;

  private EditUnknownFacesBinding(@NonNull FrameLayout rootView,
      @NonNull TopNotificationBinding arloTextEditUnknownFaceNotification,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView imageEditUnknownFacesImage,
      @NonNull RecyclerView recyclerEditUnknownFacesContainer) {
    this.rootView = rootView;
    this.arloTextEditUnknownFaceNotification = arloTextEditUnknownFaceNotification;
    this.arloToolbar = arloToolbar;
    this.imageEditUnknownFacesImage = imageEditUnknownFacesImage;
    this.recyclerEditUnknownFacesContainer = recyclerEditUnknownFacesContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUnknownFacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUnknownFacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false yields fitting layout params without adding the
    // view; the check below attaches it only when asked.
    View root = inflater.inflate(R.layout.edit_unknown_faces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUnknownFacesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go notification, toolbar, face image, list container. Any failure breaks out of this
    // block, skipping the constructor. For example, with only the list container missing, the
    // first three views are found and the message names recycler_edit_unknown_faces_container.
    missingId: {
      id = R.id.arlo_text_edit_unknown_face_notification;
      View arloTextEditUnknownFaceNotification = ViewBindings.findChildViewById(rootView, id);
      if (arloTextEditUnknownFaceNotification == null) {
        break missingId;
      }
      // Wrapped into its nested binding immediately after being found and before the toolbar is
      // searched.
      TopNotificationBinding binding_arloTextEditUnknownFaceNotification = TopNotificationBinding.bind(arloTextEditUnknownFaceNotification);

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.image_edit_unknown_faces_image;
      ImageView imageEditUnknownFacesImage = ViewBindings.findChildViewById(rootView, id);
      if (imageEditUnknownFacesImage == null) {
        break missingId;
      }

      id = R.id.recycler_edit_unknown_faces_container;
      RecyclerView recyclerEditUnknownFacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEditUnknownFacesContainer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new EditUnknownFacesBinding((FrameLayout) rootView,
          binding_arloTextEditUnknownFaceNotification, arloToolbar, imageEditUnknownFacesImage,
          recyclerEditUnknownFacesContainer);
    }
    // Converts the failed id into its "<package>:id/<name>" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
