/*
 * Wraps an inflated layout that holds a list view and a nested toolbar binding, and gives typed
 * access to both. Either inflate method builds the view tree and then calls bind. Bind looks up
 * each child by id and constructs an instance only when all of them are found; otherwise it
 * throws, naming the first missing id. An instance holds nothing beyond the references fixed at
 * construction.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class EducationalBabycamTutorialAirQualityExplainedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final DecoratableToolbarLayoutBinding toolbarContainer;

  /**
   * Private, so bind is the only way to get an instance, and by then every field has been checked
   * as non-null.
   */
  private EducationalBabycamTutorialAirQualityExplainedBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView list, @NonNull DecoratableToolbarLayoutBinding toolbarContainer) {
    this.rootView = rootView;
    this.list = list;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalBabycamTutorialAirQualityExplainedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialAirQualityExplainedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters can be generated from it, but attaching is left to
    // the next step; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_air_quality_explained, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialAirQualityExplainedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child view can be reported by name.
    int id;
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar view is wrapped by its own binding, so the field exposes that binding and its
      // children rather than the raw view.
      DecoratableToolbarLayoutBinding binding_toolbarContainer = DecoratableToolbarLayoutBinding.bind(toolbarContainer);

      return new EducationalBabycamTutorialAirQualityExplainedBinding((RelativeLayout) rootView, list,
          binding_toolbarContainer);
    }
    // id still holds the lookup that failed: if the list is found but the toolbar container is
    // not, the message names the toolbar container id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
