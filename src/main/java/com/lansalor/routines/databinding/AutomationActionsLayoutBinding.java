/*
 * Binds the guideline, items list and path image of automation_actions_layout, whose views are
 * inflated directly into a caller-supplied parent. Because the layout is attached to the parent,
 * the parent itself becomes the binding's root, and bind() finds each child inside it by ID,
 * throwing with the resource name of the first one that is missing.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class AutomationActionsLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AutoHeightListView items;

  @NonNull
  public final ImageView path;

  private AutomationActionsLayoutBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull AutoHeightListView items, @NonNull ImageView path) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.items = items;
    this.path = path;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationActionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout's views are added into it and it becomes the
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with only a parent attaches the layout's views to it, so the binding is built on
    // the parent, not on a new root.
    inflater.inflate(R.layout.automation_actions_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AutomationActionsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it names the first view that was not
    // found.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.items;
      AutoHeightListView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.path;
      ImageView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View, whatever type the parent has.
      return new AutomationActionsLayoutBinding(rootView, guideline, items, path);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
