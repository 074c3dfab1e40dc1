/*
 * Gives typed access to the fragment_reset_devices layout: a ConstraintLayout root containing a
 * banner, title, description, a device RecyclerView, an empty-list text, a reset-all button and an
 * included progress layout. inflate produces the root and delegates to bind, which locates those
 * seven children in order and wraps the progress include in its own LayoutProgressBinding. If any
 * child is missing, bind throws instead of returning a partial object, so every public field is
 * non-null whenever an instance exists.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentResetDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView devicesRecyclerView;

  /**
   * Sits beside devicesRecyclerView, but this class shows or hides neither view, so choosing
   * between the list and the empty text is left to callers.
   */
  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final Button resetAll;

  @NonNull
  public final TextView title;

  private FragmentResetDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView banner, @NonNull TextView description,
      @NonNull RecyclerView devicesRecyclerView, @NonNull TextView emptyListText,
      @NonNull LayoutProgressBinding progressLayout, @NonNull Button resetAll,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.description = description;
    this.devicesRecyclerView = devicesRecyclerView;
    this.emptyListText = emptyListText;
    this.progressLayout = progressLayout;
    this.resetAll = resetAll;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the inflater from attaching anything. The root
    // is added only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetDevicesBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.devicesRecyclerView;
      RecyclerView devicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyListText;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Only the include's own root is checked here; its inner views are left to
      // LayoutProgressBinding.bind, which receives this view.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.resetAll;
      Button resetAll = ViewBindings.findChildViewById(rootView, id);
      if (resetAll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All seven checks passed, so the constructor receives no nulls. The root cast still
      // requires the layout's top element to be a ConstraintLayout.
      return new FragmentResetDevicesBinding((ConstraintLayout) rootView, banner, description,
          devicesRecyclerView, emptyListText, binding_progressLayout, resetAll, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
