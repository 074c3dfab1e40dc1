/*
 * Binds a FrameLayout-rooted layout with one custom text view, modeBsTextSubtitle. Both inflate
 * overloads end in bind, which finds that view or throws an exception naming its id.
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
import com.lansalor.ui.view.ArloTextView;

public final class ModeViewTitleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArloTextView modeBsTextSubtitle;

  private ModeViewTitleItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ArloTextView modeBsTextSubtitle) {
    this.rootView = rootView;
    this.modeBsTextSubtitle = modeBsTextSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeViewTitleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false build the view without parent layout parameters and leave it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeViewTitleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The addView below attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mode_view_title_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeViewTitleItemLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // There is only one lookup, so whenever this bind throws for a missing view, the message
      // names mode_bs_text_subtitle.
      id = R.id.mode_bs_text_subtitle;
      ArloTextView modeBsTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (modeBsTextSubtitle == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, otherwise a ClassCastException is thrown
      // here.
      return new ModeViewTitleItemLayoutBinding((FrameLayout) rootView, modeBsTextSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
