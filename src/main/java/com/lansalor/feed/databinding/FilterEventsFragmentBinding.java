/*
 * Holds an event-filter screen's LinearLayout root, its toolbar, its list and its selection
 * button. Either inflate overload loads the layout and delegates to bind. bind resolves the three
 * children in a fixed order and returns the holder only when every one is present. The first
 * missing id is reported through a NullPointerException.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.view.ArloToolbar;

import com.lansalor.feed.R;

/**
 * Holds the toolbar, list and selection button of R.layout.filter_events_fragment.
 */
public final class FilterEventsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView eventList;

  @NonNull
  public final Button selectionButton;

  private FilterEventsFragmentBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar, @NonNull RecyclerView eventList, @NonNull Button selectionButton) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.eventList = eventList;
    this.selectionButton = selectionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterEventsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterEventsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. Attaching happens only through addView when the flag is
    // set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.filter_events_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterEventsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that a break leaves the failing id behind for the
      // error message.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.event_list;
      RecyclerView eventList = ViewBindings.findChildViewById(rootView, id);
      if (eventList == null) {
        break missingId;
      }

      id = R.id.selection_button;
      Button selectionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionButton == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded. The cast to LinearLayout throws if the
      // root has another type.
      return new FilterEventsFragmentBinding((LinearLayout) rootView, arloToolbar, eventList, selectionButton);
    }
    // getResourceName converts the failing id into its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
