/*
 * Builds a holder for the feed_item_snapshot layout: a SkeletonLayout root and its thumbnail
 * ImageView. inflate creates the tree without attaching it, adds it to parent only on request, and
 * hands it to bind. bind requires the thumbnail child before constructing the holder.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class FeedItemSnapshotBinding implements ViewBinding {
  @NonNull
  private final SkeletonLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  private FeedItemSnapshotBinding(@NonNull SkeletonLayout rootView,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public SkeletonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemSnapshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent, which is the
    // view bind then casts to SkeletonLayout.
    View root = inflater.inflate(R.layout.feed_item_snapshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemSnapshotBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, reaching the throw always means thumbnail was not found under
    // rootView. getResourceName turns that id into a readable package:type/entry name for the
    // message.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new FeedItemSnapshotBinding((SkeletonLayout) rootView, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
