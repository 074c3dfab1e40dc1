/*
 * Binds the activity_setup layout to typed view fields. inflate builds the view tree and passes it
 * to bind, which looks up each child by ID and either builds the binding or throws, naming the
 * first required view it could not find. The fragment container and toolbar container are
 * required. The location name view is looked up without a check, so it may be null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout fragmentsContainer;

  @Nullable
  public final ArloTextView locationName;

  @NonNull
  public final AppBarLayout toolbarContainer;

  private ActivitySetupBinding(@NonNull View rootView,
      @NonNull FrameLayout fragmentsContainer, @Nullable ArloTextView locationName,
      @NonNull AppBarLayout toolbarContainer) {
    this.rootView = rootView;
    this.fragmentsContainer = fragmentsContainer;
    this.locationName = locationName;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, although a non-null parent still
    // supplies layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the most recent lookup, so breaking out of this block lets the code after
    // it name the exact view that was missing.
    missingId: {
      id = R.id.fragmentsContainer;
      FrameLayout fragmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentsContainer == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      ArloTextView locationName = ViewBindings.findChildViewById(rootView, R.id.locationName);

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The root is stored as a plain View with no cast, and locationName may be null here, so
      // callers must null-check it before use.
      return new ActivitySetupBinding(rootView, fragmentsContainer, locationName, toolbarContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
