/*
 * Binds the fragment_motion_audio_action layout, a FrameLayout root holding one auto-height list
 * view. inflate creates the tree and calls bind, which finds the list by id, throws if it is
 * missing, and stores it with the root in final fields. getRoot returns the FrameLayout.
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
import com.lansalor.ui.listview.AutoHeightListView;

public final class FragmentMotionAudioActionBinding implements ViewBinding {
  /**
   * Root view, which bind casts to FrameLayout, so the layout root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoHeightListView motionAudioActionListview;

  private FragmentMotionAudioActionBinding(@NonNull FrameLayout rootView,
      @NonNull AutoHeightListView motionAudioActionListview) {
    this.rootView = rootView;
    this.motionAudioActionListview = motionAudioActionListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotionAudioActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotionAudioActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; the parent only supplies
    // layout params, and attachment is done below.
    View root = inflater.inflate(R.layout.fragment_motion_audio_action, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotionAudioActionBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always reports motion_audio_action_listview as the
    // missing id.
    missingId: {
      id = R.id.motion_audio_action_listview;
      AutoHeightListView motionAudioActionListview = ViewBindings.findChildViewById(rootView, id);
      if (motionAudioActionListview == null) {
        break missingId;
      }

      return new FragmentMotionAudioActionBinding((FrameLayout) rootView,
          motionAudioActionListview);
    }
    // Resolves the int id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
