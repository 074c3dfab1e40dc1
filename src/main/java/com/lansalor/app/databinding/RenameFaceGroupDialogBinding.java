/*
 * Binds a dialog layout on a CardView root holding a close image, a face image, a check mark
 * image, an EditText, an ArloButton, a title and a RecyclerView. inflate builds the tree and
 * passes it to bind. bind looks up the seven children in declaration order and throws, naming the
 * first absent one, rather than return a partly filled binding. The binding only holds references;
 * filling the list or reading the typed text is left to the caller.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class RenameFaceGroupDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ArloButton confirmView;

  @NonNull
  public final ImageView faceImageView;

  @NonNull
  public final EditText faceNameView;

  @NonNull
  public final ImageView faceSelectedCheckMarkView;

  /**
   * No adapter is set on this RecyclerView by this class, so the caller must attach one before it
   * shows items.
   */
  @NonNull
  public final RecyclerView knownFacesView;

  @NonNull
  public final ArloTextView textTitle;

  private RenameFaceGroupDialogBinding(@NonNull CardView rootView,
      @NonNull ImageView actionClose, @NonNull ArloButton confirmView,
      @NonNull ImageView faceImageView, @NonNull EditText faceNameView,
      @NonNull ImageView faceSelectedCheckMarkView, @NonNull RecyclerView knownFacesView,
      @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.confirmView = confirmView;
    this.faceImageView = faceImageView;
    this.faceNameView = faceNameView;
    this.faceSelectedCheckMarkView = faceSelectedCheckMarkView;
    this.knownFacesView = knownFacesView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameFaceGroupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so layout params come later from whatever container
    // the caller adds getRoot to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameFaceGroupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the CardView root as the return value, which the
    // later cast in bind requires.
    View root = inflater.inflate(R.layout.rename_face_group_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameFaceGroupDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before searching, so a break carries the exact ID that failed to
    // the error code.
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.confirmView;
      ArloButton confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.faceImageView;
      ImageView faceImageView = ViewBindings.findChildViewById(rootView, id);
      if (faceImageView == null) {
        break missingId;
      }

      id = R.id.faceNameView;
      // Bound as a plain EditText, so any EditText subclass in the layout is accepted here.
      EditText faceNameView = ViewBindings.findChildViewById(rootView, id);
      if (faceNameView == null) {
        break missingId;
      }

      id = R.id.faceSelectedCheckMarkView;
      ImageView faceSelectedCheckMarkView = ViewBindings.findChildViewById(rootView, id);
      if (faceSelectedCheckMarkView == null) {
        break missingId;
      }

      id = R.id.knownFacesView;
      RecyclerView knownFacesView = ViewBindings.findChildViewById(rootView, id);
      if (knownFacesView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new RenameFaceGroupDialogBinding((CardView) rootView, actionClose, confirmView,
          faceImageView, faceNameView, faceSelectedCheckMarkView, knownFacesView, textTitle);
    }
    // Example: if faceNameView is missing, three lookups succeed before it (actionClose,
    // confirmView, faceImageView), and the message names faceNameView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
