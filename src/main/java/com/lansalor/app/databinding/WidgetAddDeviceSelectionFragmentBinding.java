/*
 * Binds the device selection screen layout: toolbar, instructions text, next Button, a
 * RecyclerView and an included progress layout, under a ConstraintLayout root. inflate builds the
 * tree and calls bind, which finds each child in order. The included layout is wrapped in its own
 * LayoutProgressBinding, so the progress views are reached through a nested binding rather than a
 * raw View.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.privacycenter.databinding.LayoutProgressBinding;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class WidgetAddDeviceSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView instructions;

  @NonNull
  public final Button next;

  /**
   * A nested binding rather than a View, because the included layout's root carries the
   * progressLayout id and its children are bound separately by LayoutProgressBinding.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final RecyclerView recycler;

  private WidgetAddDeviceSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView instructions, @NonNull Button next,
      @NonNull LayoutProgressBinding progressLayout, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.instructions = instructions;
    this.next = next;
    this.progressLayout = progressLayout;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddDeviceSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAddDeviceSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this layout's root for bind; when attachToParent is true, a
    // non-null parent is needed for the addView below.
    View root = inflater.inflate(R.layout.widget_add_device_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddDeviceSelectionFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.instructions;
      ArloTextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Found as a plain View because only the include root is needed here; its own children are
      // resolved in the next step.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The nested bind runs before the recycler lookup, so anything it throws surfaces before a
      // missing recycler would be reported.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      // The recycler is the last required child; it is checked only once the nested progress
      // binding has been built.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new WidgetAddDeviceSelectionFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          instructions, next, binding_progressLayout, recycler);
    }
    // Only the five lookups in this method set id, so the message names one of arlo_toolbar,
    // instructions, next, progressLayout or recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
