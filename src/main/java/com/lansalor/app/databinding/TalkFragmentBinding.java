/*
 * Binds the talk fragment layout. bind finds a close image, a content container, a name TextView
 * and an androidx Toolbar below a CoordinatorLayout root and stores them for the caller. Both
 * inflate overloads route through bind, so a binding made either way either holds all four views
 * or is never created.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class TalkFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView name;

  @NonNull
  public final Toolbar toolbar;

  private TalkFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView close,
      @NonNull FrameLayout container, @NonNull TextView name, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.close = close;
    this.container = container;
    this.name = name;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is done separately so bind always
    // gets the CoordinatorLayout root.
    View root = inflater.inflate(R.layout.talk_fragment, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      // The short ids close, container, name and toolbar resolve through this app's R class, and
      // the search is limited to this root's descendants.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx appcompat Toolbar; a platform android.widget.Toolbar with this id is
      // not that class and would throw ClassCastException here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's top element must be a CoordinatorLayout for this cast to succeed.
      return new TalkFragmentBinding((CoordinatorLayout) rootView, close, container, name, toolbar);
    }
    // Converts the failing numeric id into its full package:type/entry name, so the message says
    // which of the four views was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
