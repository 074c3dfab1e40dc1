/*
 * Holds typed references to the views of the automations tab, looked up once. Either inflate
 * overload creates the layout and passes its root to bind. bind checks each required child id in
 * turn, wraps the progress_layout child in its own ProgressLayoutBinding and casts the root to
 * FrameLayout. The first child that is not found stops the lookup with a NullPointerException
 * naming that id's resource.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for automations_tab_fragment.
 */
public final class AutomationsTabFragmentBinding implements ViewBinding {
  /**
   * Root the binding was made from; getRoot returns it, typed as FrameLayout because bind casts
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final Button emptyAddAnAutomation;

  /**
   * A nested binding rather than a plain View, so the included layout's own children can be
   * reached through it.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private AutomationsTabFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentContainer, @NonNull RecyclerView list, @NonNull Group emptyGroup, @NonNull Button emptyAddAnAutomation, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.list = list;
    this.emptyGroup = emptyGroup;
    this.emptyAddAnAutomation = emptyAddAnAutomation;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationsTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomationsTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout parameters; addView below does
    // the attaching, and attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.automations_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutomationsTabFragmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.empty_group;
      Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.empty_add_an_automation;
      Button emptyAddAnAutomation = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddAnAutomation == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Binding the include can itself throw if one of its own required children is missing.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new AutomationsTabFragmentBinding((FrameLayout) rootView, contentContainer, list, emptyGroup, emptyAddAnAutomation, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
