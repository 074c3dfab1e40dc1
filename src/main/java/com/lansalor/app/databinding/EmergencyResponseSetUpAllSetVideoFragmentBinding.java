/*
 * Binds the emergency_response_set_up_all_set_video_fragment layout: a ConstraintLayout root with
 * a title, a body, a TextureView and a success check image. Both inflate overloads inflate the
 * layout unattached, optionally add it to a parent, and pass the root to bind. bind resolves the
 * four children by id and throws a NullPointerException naming the first one absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class EmergencyResponseSetUpAllSetVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allSetBody;

  @NonNull
  public final TextView allSetTitle;

  /**
   * A TextureView supplies a surface that content such as video frames can be drawn to; the
   * binding only exposes it and sets nothing up on it.
   */
  @NonNull
  public final TextureView allSetVideoView;

  @NonNull
  public final ImageView successCheck;

  private EmergencyResponseSetUpAllSetVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allSetBody, @NonNull TextView allSetTitle,
      @NonNull TextureView allSetVideoView, @NonNull ImageView successCheck) {
    this.rootView = rootView;
    this.allSetBody = allSetBody;
    this.allSetTitle = allSetTitle;
    this.allSetVideoView = allSetVideoView;
    this.successCheck = successCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetVideoFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetVideoFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; when it is false, the returned root
    // stays detached and the caller must add it.
    View root = inflater.inflate(R.layout.emergency_response_set_up_all_set_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetVideoFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child so the error can name it.
    int id;
    // Order is body, title, video view, then success check. If the video view and the check are
    // both missing, the exception names all_set_video_view.
    missingId: {
      id = R.id.all_set_body;
      TextView allSetBody = ViewBindings.findChildViewById(rootView, id);
      if (allSetBody == null) {
        break missingId;
      }

      id = R.id.all_set_title;
      TextView allSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (allSetTitle == null) {
        break missingId;
      }

      id = R.id.all_set_video_view;
      TextureView allSetVideoView = ViewBindings.findChildViewById(rootView, id);
      if (allSetVideoView == null) {
        break missingId;
      }

      // The same success_check id is used by the invite friends layout; this lookup searches only
      // under this binding's root.
      id = R.id.success_check;
      ImageView successCheck = ViewBindings.findChildViewById(rootView, id);
      if (successCheck == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new EmergencyResponseSetUpAllSetVideoFragmentBinding((ConstraintLayout) rootView,
          allSetBody, allSetTitle, allSetVideoView, successCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
