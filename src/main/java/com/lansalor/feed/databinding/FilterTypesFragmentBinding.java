/*
 * Holds a filter-types screen's LinearLayout root with its toolbar, section containers, count
 * labels, thumbnail-size spinner, and save and restore-defaults buttons. inflate loads the layout
 * and delegates to bind. bind looks up nine children in a fixed order and builds the holder only
 * when all are found. The first missing child raises a NullPointerException naming its id, so no
 * field is ever null.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.view.ArloToolbar;

import com.lansalor.feed.R;

/**
 * Holds the views of R.layout.filter_types_fragment.
 */
public final class FilterTypesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout eventTypesLayout;

  @NonNull
  public final TextView eventTypesCount;

  @NonNull
  public final LinearLayout devicesLayout;

  @NonNull
  public final TextView devicesCount;

  @NonNull
  public final LinearLayout thumbnailSizeLayout;

  @NonNull
  public final Spinner thumbnailSizeSpinner;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button restoreDefaultsButton;

  private FilterTypesFragmentBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar, @NonNull LinearLayout eventTypesLayout, @NonNull TextView eventTypesCount, @NonNull LinearLayout devicesLayout, @NonNull TextView devicesCount, @NonNull LinearLayout thumbnailSizeLayout, @NonNull Spinner thumbnailSizeSpinner, @NonNull Button saveButton, @NonNull Button restoreDefaultsButton) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.eventTypesLayout = eventTypesLayout;
    this.eventTypesCount = eventTypesCount;
    this.devicesLayout = devicesLayout;
    this.devicesCount = devicesCount;
    this.thumbnailSizeLayout = thumbnailSizeLayout;
    this.thumbnailSizeSpinner = thumbnailSizeSpinner;
    this.saveButton = saveButton;
    this.restoreDefaultsButton = restoreDefaultsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTypesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the caller to place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterTypesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. The parent, when given, supplies layout parameters, and addView
    // below attaches it only on request.
    View root = inflater.inflate(R.layout.filter_types_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTypesFragmentBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. With nine lookups, a break after, say, the fifth leaves id
    // equal to R.id.devices_count, and that id is what the exception reports.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // The section rows are bound as LinearLayout containers, and their count labels are bound as
      // separate TextViews.
      id = R.id.event_types_layout;
      LinearLayout eventTypesLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventTypesLayout == null) {
        break missingId;
      }

      id = R.id.event_types_count;
      TextView eventTypesCount = ViewBindings.findChildViewById(rootView, id);
      if (eventTypesCount == null) {
        break missingId;
      }

      id = R.id.devices_layout;
      LinearLayout devicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (devicesLayout == null) {
        break missingId;
      }

      id = R.id.devices_count;
      TextView devicesCount = ViewBindings.findChildViewById(rootView, id);
      if (devicesCount == null) {
        break missingId;
      }

      id = R.id.thumbnail_size_layout;
      LinearLayout thumbnailSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailSizeLayout == null) {
        break missingId;
      }

      // The spinner is looked up like any other view. Its entries and adapter are not set here.
      id = R.id.thumbnail_size_spinner;
      Spinner thumbnailSizeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailSizeSpinner == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Last lookup: passing it means every required view was found.
      id = R.id.restore_defaults_button;
      Button restoreDefaultsButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreDefaultsButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException even though
      // all children were found.
      return new FilterTypesFragmentBinding((LinearLayout) rootView, arloToolbar, eventTypesLayout, eventTypesCount, devicesLayout, devicesCount, thumbnailSizeLayout, thumbnailSizeSpinner, saveButton, restoreDefaultsButton);
    }
    // Only the first missing id is reported, even if several children are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
