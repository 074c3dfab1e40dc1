/*
 * Binds the feed_view_live_camera layout: a LinearLayout root and its viewLiveCamera
 * AppCompatTextView. The root is also exposed a second time as viewLiveCameraLayout. inflate
 * builds the tree, optionally adds it to parent and passes it to bind. bind requires the text view
 * and throws a NullPointerException naming its id when it is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FeedViewLiveCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView viewLiveCamera;

  /**
   * The same object as rootView: bind assigns it by casting the root, not by a child lookup.
   */
  @NonNull
  public final LinearLayout viewLiveCameraLayout;

  private FeedViewLiveCameraBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView viewLiveCamera,
      @NonNull LinearLayout viewLiveCameraLayout) {
    this.rootView = rootView;
    this.viewLiveCamera = viewLiveCamera;
    this.viewLiveCameraLayout = viewLiveCameraLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedViewLiveCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedViewLiveCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate hands back the layout root; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.feed_view_live_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedViewLiveCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required lookup, so a break from this block always reports R.id.view_live_camera.
      id = R.id.view_live_camera;
      AppCompatTextView viewLiveCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewLiveCamera == null) {
        break missingId;
      }

      // Casting the root here and again in the constructor call yields two references to the same
      // view, so getRoot() and viewLiveCameraLayout are interchangeable.
      LinearLayout viewLiveCameraLayout = (LinearLayout) rootView;

      return new FeedViewLiveCameraBinding((LinearLayout) rootView, viewLiveCamera,
          viewLiveCameraLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
