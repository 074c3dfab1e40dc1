/*
 * Binds the fragment_delete_account_preview layout, which holds text views, a delete button, a
 * circular user picture with its own progress bar, and a shared progress section. An inflate
 * overload builds the view tree and passes it to bind. bind resolves eleven children by id in a
 * fixed order, wraps the progress section in a LayoutProgressBinding, and returns an instance
 * whose final fields all point into that one tree. If any required child is absent, bind throws
 * instead of returning.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The private constructor means every instance has passed bind's checks, so none of the NonNull
 * fields can be null.
 */
public final class FragmentDeleteAccountPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final TextView description4;

  /**
   * The progress section is exposed only as its nested binding; its inner views are reached
   * through that object.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  /**
   * The picture view comes from the CircleImageView library. The layout must declare that type at
   * the userPicture id, or the assignment in bind fails its cast.
   */
  @NonNull
  public final CircleImageView userPicture;

  /**
   * This progress bar belongs to the picture and is separate from the progressLayout section.
   */
  @NonNull
  public final ProgressBar userPictureProgress;

  private FragmentDeleteAccountPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteAccount, @NonNull TextView description1, @NonNull TextView description2,
      @NonNull TextView description3, @NonNull TextView description4,
      @NonNull LayoutProgressBinding progressLayout, @NonNull TextView title,
      @NonNull TextView userEmail, @NonNull TextView userName, @NonNull CircleImageView userPicture,
      @NonNull ProgressBar userPictureProgress) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.description4 = description4;
    this.progressLayout = progressLayout;
    this.title = title;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userPicture = userPicture;
    this.userPictureProgress = userPictureProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout parameters from it, while the false flag
    // keeps the root unattached, whatever the caller asked.
    View root = inflater.inflate(R.layout.fragment_delete_account_preview, parent, false);
    // Attaching is done by hand here. A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Lookups run in declaration order, and the first null ends the block. Example: if
    // deleteAccount and description1 through description4 exist but progressLayout does not, id is
    // R.id.progressLayout when control leaves, and title and the user views are never looked up.
    missingId: {
      id = R.id.deleteAccount;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      TextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description4;
      TextView description4 = ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      // Kept as a plain View because it is only converted into the nested LayoutProgressBinding on
      // the next step.
      View progressLayout;
      id = R.id.progressLayout;
      progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userPicture;
      CircleImageView userPicture = ViewBindings.findChildViewById(rootView, id);
      if (userPicture == null) {
        break missingId;
      }

      id = R.id.userPictureProgress;
      ProgressBar userPictureProgress = ViewBindings.findChildViewById(rootView, id);
      if (userPictureProgress == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is reached only when all eleven lookups returned views.
      return new FragmentDeleteAccountPreviewBinding((ConstraintLayout) rootView, deleteAccount,
          description1, description2, description3, description4, binding_progressLayout, title,
          userEmail, userName, userPicture, userPictureProgress);
    }
    // The resource name of the failed id, in package:type/entry form, makes the exception point to
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
