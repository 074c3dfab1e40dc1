/*
 * Binds the feed_bulk_actions_layout to typed fields: three image buttons under the delete,
 * download and favorite IDs. inflate creates the tree and passes it to bind, which looks up the
 * buttons in that order. bind returns them with the ConstraintLayout root, or throws naming the
 * first button it could not find.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;

public final class FeedBulkActionsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton feedDelete;

  @NonNull
  public final ImageButton feedDownload;

  @NonNull
  public final ImageButton feedFavorite;

  private FeedBulkActionsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton feedDelete, @NonNull ImageButton feedDownload,
      @NonNull ImageButton feedFavorite) {
    this.rootView = rootView;
    this.feedDelete = feedDelete;
    this.feedDownload = feedDownload;
    this.feedFavorite = feedFavorite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBulkActionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only provides layout parameters during inflation. The root is added to it afterwards
   * only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FeedBulkActionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_bulk_actions_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBulkActionsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break leaves id at the lookup that failed. If feed_download is absent, feed_favorite
    // is never checked and the message names feed_download.
    missingId: {
      id = R.id.feed_delete;
      ImageButton feedDelete = ViewBindings.findChildViewById(rootView, id);
      if (feedDelete == null) {
        break missingId;
      }

      id = R.id.feed_download;
      ImageButton feedDownload = ViewBindings.findChildViewById(rootView, id);
      if (feedDownload == null) {
        break missingId;
      }

      id = R.id.feed_favorite;
      ImageButton feedFavorite = ViewBindings.findChildViewById(rootView, id);
      if (feedFavorite == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, which is the type getRoot
      // returns.
      return new FeedBulkActionsLayoutBinding((ConstraintLayout) rootView, feedDelete, feedDownload,
          feedFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
