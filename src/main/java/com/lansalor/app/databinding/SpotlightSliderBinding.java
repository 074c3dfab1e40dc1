/*
 * Wraps the spotlight slider layout, whose only required child is a VerticalSeekBar under a
 * RelativeLayout root. inflate builds R.layout.spotlight_slider and passes the root to bind. bind
 * looks up the bar and throws a NullPointerException naming spotlight_seekbar when it is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.VerticalSeekBar;

public final class SpotlightSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VerticalSeekBar spotlightSeekbar;

  private SpotlightSliderBinding(@NonNull RelativeLayout rootView,
      @NonNull VerticalSeekBar spotlightSeekbar) {
    this.rootView = rootView;
    this.spotlightSeekbar = spotlightSeekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotlightSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotlightSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, if requested, follows as a separate step.
    View root = inflater.inflate(R.layout.spotlight_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotlightSliderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      id = R.id.spotlight_seekbar;
      // A view with this id but of another class throws ClassCastException at this assignment
      // rather than reaching the null check.
      VerticalSeekBar spotlightSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (spotlightSeekbar == null) {
        break missingId;
      }

      // The layout's top element must be a RelativeLayout for this cast to succeed.
      return new SpotlightSliderBinding((RelativeLayout) rootView, spotlightSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
