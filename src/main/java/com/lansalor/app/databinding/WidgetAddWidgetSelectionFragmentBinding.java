/*
 * Binds the screen layout that lists widgets to choose from, with a ConstraintLayout root. bind
 * makes nine child lookups in a fixed order and stops at the first ID not found, throwing an error
 * that names it. The progressLayout entry is wrapped in its own LayoutProgressBinding rather than
 * kept as a raw view. The root is exposed twice, through getRoot and through constraintRoot, which
 * are the same object. All fields are final and set once by the private constructor, and the
 * binding holds no other state.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class WidgetAddWidgetSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Same object as rootView. No lookup is made for it, and its cast happens inside bind.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ArloTextView instructions;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final FrameLayout mainFrame;

  /**
   * Holds the nested binding built from the view with ID progressLayout, not that view itself.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final LinearLayout widgetLayoutContainer;

  private WidgetAddWidgetSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ConstraintLayout constraintRoot,
      @NonNull ArloTextView instructions, @NonNull LinearLayout llList,
      @NonNull FrameLayout mainFrame, @NonNull LayoutProgressBinding progressLayout,
      @NonNull RecyclerView recycler, @NonNull Button save, @NonNull TextView toolbarTitle,
      @NonNull LinearLayout widgetLayoutContainer) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.constraintRoot = constraintRoot;
    this.instructions = instructions;
    this.llList = llList;
    this.mainFrame = mainFrame;
    this.progressLayout = progressLayout;
    this.recycler = recycler;
    this.save = save;
    this.toolbarTitle = toolbarTitle;
    this.widgetLayoutContainer = widgetLayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddWidgetSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no container, so it has no parent-derived layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAddWidgetSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false during inflation and done by addView afterwards. This lets parent
    // supply layout params without being required, but parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.widget_add_widget_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddWidgetSelectionFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // This cast runs after the first lookup succeeds but before the rest. If the root is not a
      // ConstraintLayout, a ClassCastException is thrown, even if later children are missing, and
      // the missing-ID message is never reached.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.instructions;
      ArloTextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Hands the found view to LayoutProgressBinding.bind, so any checks on the progress layout's
      // own children happen there, after the null check above.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.widget_layout_container;
      LinearLayout widgetLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetLayoutContainer == null) {
        break missingId;
      }

      // rootView is cast again here, and the result is the very object already held in
      // constraintRoot.
      return new WidgetAddWidgetSelectionFragmentBinding((ConstraintLayout) rootView, arloToolbar,
          constraintRoot, instructions, llList, mainFrame, binding_progressLayout, recycler, save,
          toolbarTitle, widgetLayoutContainer);
    }
    // Reports only the lookup that failed. For example, if save is absent, the message names the
    // resource ending in id/save, and toolbar_title and widget_layout_container are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
