/*
 * Binds a layout with a FrameLayout root that holds a FloatingActionButton named icon and a
 * TextView named text. inflate creates the tree and passes it to bind. bind resolves both children
 * in order, then either returns a binding holding all three views or throws, naming the first
 * child it did not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class NumRecordingsIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton icon;

  @NonNull
  public final TextView text;

  private NumRecordingsIconBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumRecordingsIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumRecordingsIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.num_recordings_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumRecordingsIconBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the failing view. For example,
    // if icon resolves but text does not, id equals R.id.text and the message carries the resource
    // name of text.
    missingId: {
      id = R.id.icon;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null when the root is not a ViewGroup.
      FloatingActionButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new NumRecordingsIconBinding((FrameLayout) rootView, icon, text);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
