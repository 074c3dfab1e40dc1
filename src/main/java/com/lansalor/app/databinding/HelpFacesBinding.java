/*
 * Binds the help_faces layout: a LinearLayout root with a toolbar and two ArloTextViews,
 * edit_known_faces_name and known_faces_text_learn_more. inflate produces the tree and hands it to
 * bind, which resolves the three children in order and constructs the binding only when every one
 * is found.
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
import com.lansalor.ui.view.ArloToolbar;

public final class HelpFacesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView editKnownFacesName;

  @NonNull
  public final ArloTextView knownFacesTextLearnMore;

  private HelpFacesBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull ArloTextView editKnownFacesName, @NonNull ArloTextView knownFacesTextLearnMore) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.editKnownFacesName = editKnownFacesName;
    this.knownFacesTextLearnMore = knownFacesTextLearnMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpFacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpFacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the LinearLayout root for bind; the parent only shapes layout
    // params and, when attachToParent is true, must be non-null for addView.
    View root = inflater.inflate(R.layout.help_faces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpFacesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // The toolbar is checked first, then edit_known_faces_name, then known_faces_text_learn_more;
    // a break leaves id on the view that failed, so only that first absent one is named.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.edit_known_faces_name;
      ArloTextView editKnownFacesName = ViewBindings.findChildViewById(rootView, id);
      if (editKnownFacesName == null) {
        break missingId;
      }

      id = R.id.known_faces_text_learn_more;
      ArloTextView knownFacesTextLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (knownFacesTextLearnMore == null) {
        break missingId;
      }

      // Reached only with all three views; binding a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new HelpFacesBinding((LinearLayout) rootView, arloToolbar, editKnownFacesName,
          knownFacesTextLearnMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
