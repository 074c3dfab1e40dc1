/*
 * Binds the feed_item_date_separator layout: a checkbox and a title text view under a
 * ConstraintLayout root. inflate builds the tree, and bind looks up bulk_checkbox and then title.
 * bind returns both with the root, or throws a NullPointerException naming the first one missing.
 * It uses the same bulk_checkbox and title IDs as FeedItemCameraEventBinding, but each binding
 * searches only under its own root.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;

public final class FeedItemDateSeparatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox bulkCheckbox;

  @NonNull
  public final TextView title;

  private FeedItemDateSeparatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox bulkCheckbox, @NonNull TextView title) {
    this.rootView = rootView;
    this.bulkCheckbox = bulkCheckbox;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemDateSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only sets layout parameters, then adds the root when
   * attachToParent is true. That case needs a non-null parent.
   */
  @NonNull
  public static FeedItemDateSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_item_date_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemDateSeparatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If bulk_checkbox is absent, title is never searched and the message names bulk_checkbox. If
    // only title is absent, the message names title.
    missingId: {
      id = R.id.bulk_checkbox;
      CheckBox bulkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (bulkCheckbox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FeedItemDateSeparatorBinding((ConstraintLayout) rootView, bulkCheckbox, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
