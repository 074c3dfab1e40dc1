/*
 * Binds the entry_item_grid_layout layout, a FrameLayout root with one required RecyclerView
 * child. inflate builds the layout detached, optionally adds it to parent, and passes the root to
 * bind. bind performs a single lookup and throws a NullPointerException naming the recyclerView id
 * if it is absent.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for entry_item_grid_layout.
 */
public final class EntryItemGridLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child reference; it is non-null once bind returns.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private EntryItemGridLayoutBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryItemGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryItemGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView below does that when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.entry_item_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryItemGridLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With just one lookup, the error path can only report R.id.recyclerView; the labeled block
    // keeps the same failure shape as the larger bindings.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Unlike the LinearLayout-based bindings, the root here must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new EntryItemGridLayoutBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
