/*
 * Binds the bottom action area of the unknown-faces editor: three buttons and a frame around the
 * save button, all under a LinearLayout root. bind finds the four views by id, in order, and
 * builds the immutable holder only when none is missing. inflate merely produces the tree and
 * optionally attaches it before calling bind. Failure surfaces as an exception that names the
 * first absent id, not as a null field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;

public final class EditUnknownFacesBottomContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton arloButtonEditUnknownFacesForget;

  @NonNull
  public final ArloButton arloButtonEditUnknownFacesRemove;

  @NonNull
  public final ArloButton arloButtonEditUnknownFacesSave;

  /**
   * A FrameLayout child inside the LinearLayout root; by its id it holds the save button, though
   * only the id lookup ties the two together here.
   */
  @NonNull
  public final FrameLayout editUnknownFacesSaveContainer;

  private EditUnknownFacesBottomContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton arloButtonEditUnknownFacesForget,
      @NonNull ArloButton arloButtonEditUnknownFacesRemove,
      @NonNull ArloButton arloButtonEditUnknownFacesSave,
      @NonNull FrameLayout editUnknownFacesSaveContainer) {
    this.rootView = rootView;
    this.arloButtonEditUnknownFacesForget = arloButtonEditUnknownFacesForget;
    this.arloButtonEditUnknownFacesRemove = arloButtonEditUnknownFacesRemove;
    this.arloButtonEditUnknownFacesSave = arloButtonEditUnknownFacesSave;
    this.editUnknownFacesSaveContainer = editUnknownFacesSaveContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUnknownFacesBottomContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUnknownFacesBottomContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent supplies layout params only; attaching is done by hand
    // just below, and only on request.
    View root = inflater.inflate(R.layout.edit_unknown_faces_bottom_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUnknownFacesBottomContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each of the four lookups can break to the error path. The order is forget, remove, save,
    // then the save container, so an earlier missing id hides any later one.
    missingId: {
      id = R.id.arlo_button_edit_unknown_faces_forget;
      ArloButton arloButtonEditUnknownFacesForget = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonEditUnknownFacesForget == null) {
        break missingId;
      }

      id = R.id.arlo_button_edit_unknown_faces_remove;
      ArloButton arloButtonEditUnknownFacesRemove = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonEditUnknownFacesRemove == null) {
        break missingId;
      }

      id = R.id.arlo_button_edit_unknown_faces_save;
      ArloButton arloButtonEditUnknownFacesSave = ViewBindings.findChildViewById(rootView, id);
      if (arloButtonEditUnknownFacesSave == null) {
        break missingId;
      }

      // Searched last. If the three buttons exist but this frame does not, the exception names
      // edit_unknown_faces_save_container.
      id = R.id.edit_unknown_faces_save_container;
      FrameLayout editUnknownFacesSaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (editUnknownFacesSaveContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new EditUnknownFacesBottomContainerBinding((LinearLayout) rootView,
          arloButtonEditUnknownFacesForget, arloButtonEditUnknownFacesRemove,
          arloButtonEditUnknownFacesSave, editUnknownFacesSaveContainer);
    }
    // id holds the id that failed, which getResourceName turns into "<package>:id/<name>" for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
