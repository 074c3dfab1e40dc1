/*
 * Binds mode_layout, whose views are inflated directly into a caller's ViewGroup rather than under
 * a root of their own. inflate adds the views to parent and then binds parent itself. As a result
 * getRoot returns that parent, and the icon, title, info, settings and progress lookups search
 * through all of parent's children.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for mode_layout. Its views are inflated straight into a caller-supplied parent.
 */
public final class ModeLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView info;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final ProgressBar progress;

  private ModeLayoutBinding(@NonNull View rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull ImageView info, @NonNull ImageView settings, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.info = info;
    this.settings = settings;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not enforced at runtime, so a null parent is rejected here with a
    // message naming the argument before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, so no separate
    // addView is needed and the returned view is ignored.
    inflater.inflate(R.layout.mode_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ModeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // rootView is stored uncast as a plain View, since here it is whatever container the caller
      // passed in.
      return new ModeLayoutBinding(rootView, icon, title, info, settings, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
