/*
 * Binds the fragment_manage_active_sessions layout, whose RelativeLayout root holds a session
 * list, banner, description, title, a logout-all button and an included progress layout. inflate
 * builds the view tree and passes its root to bind. bind resolves the six children in a fixed
 * sequence and stops at the first absent one, reporting its resource name. The included progress
 * view is not kept as a plain View but wrapped in its own LayoutProgressBinding, so its children
 * are reached through progressLayout.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentManageActiveSessionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView activeSessionsList;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button logoutAll;

  /**
   * Typed as the nested binding rather than a View, because bind wraps the view found under
   * R.id.progressLayout before storing it.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final TextView title;

  private FragmentManageActiveSessionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView activeSessionsList, @NonNull AppCompatImageView banner,
      @NonNull TextView description, @NonNull Button logoutAll,
      @NonNull LayoutProgressBinding progressLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.activeSessionsList = activeSessionsList;
    this.banner = banner;
    this.description = description;
    this.logoutAll = logoutAll;
    this.progressLayout = progressLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageActiveSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageActiveSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Calling with attachToParent true and a null parent
    // reaches addView on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manage_active_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageActiveSessionsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activeSessionsList;
      RecyclerView activeSessionsList = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionsList == null) {
        break missingId;
      }

      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logoutAll;
      Button logoutAll = ViewBindings.findChildViewById(rootView, id);
      if (logoutAll == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // The include is looked up as a plain View first, so its absence is caught here and reported
      // under this id. Only then does LayoutProgressBinding.bind receive the found view as its
      // root.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top element is not a RelativeLayout
      // fails here with ClassCastException, even when all six children were found.
      return new FragmentManageActiveSessionsBinding((RelativeLayout) rootView,
          activeSessionsList, banner, description, logoutAll, binding_progressLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
