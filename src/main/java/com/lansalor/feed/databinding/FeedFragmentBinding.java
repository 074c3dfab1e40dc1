/*
 * Binds the feed_fragment layout: a RecyclerView, a SwipeRefreshLayout, a progress bar, and
 * try-again views made of an icon, a title, a text view and a constraint Group. inflate builds the
 * tree, and bind finds seven children by ID in order, throwing a NullPointerException that names
 * the first one absent. The root is exposed twice, through getRoot() and through the feeds field,
 * and both refer to the same ConstraintLayout.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;

public final class FeedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView feedList;

  /**
   * bind does not look this up by ID. It sets this field to the root view, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout feeds;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView tryAgain;

  @NonNull
  public final Group tryAgainGroup;

  @NonNull
  public final ImageView tryAgainIcon;

  @NonNull
  public final TextView tryAgainTitle;

  private FeedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView feedList, @NonNull ConstraintLayout feeds,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull TextView tryAgain, @NonNull Group tryAgainGroup, @NonNull ImageView tryAgainIcon,
      @NonNull TextView tryAgainTitle) {
    this.rootView = rootView;
    this.feedList = feedList;
    this.feeds = feeds;
    this.progressBar = progressBar;
    this.swiperefresh = swiperefresh;
    this.tryAgain = tryAgain;
    this.tryAgainGroup = tryAgainGroup;
    this.tryAgainIcon = tryAgainIcon;
    this.tryAgainTitle = tryAgainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false lets parent supply layout parameters only. The explicit addView
   * below runs only when attachToParent is true, and then needs a non-null parent.
   */
  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break reports the view that failed. For example,
    // if swiperefresh is absent, the four try-again lookups never run and the message names
    // swiperefresh.
    missingId: {
      id = R.id.feed_list;
      RecyclerView feedList = ViewBindings.findChildViewById(rootView, id);
      if (feedList == null) {
        break missingId;
      }

      // The root is cast here, between lookups, and id is not changed. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, even if later views are missing.
      ConstraintLayout feeds = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.try_again;
      TextView tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.try_again_group;
      Group tryAgainGroup = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainGroup == null) {
        break missingId;
      }

      id = R.id.try_again_icon;
      ImageView tryAgainIcon = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainIcon == null) {
        break missingId;
      }

      id = R.id.try_again_title;
      TextView tryAgainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainTitle == null) {
        break missingId;
      }

      return new FeedFragmentBinding((ConstraintLayout) rootView, feedList, feeds, progressBar,
          swiperefresh, tryAgain, tryAgainGroup, tryAgainIcon, tryAgainTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
