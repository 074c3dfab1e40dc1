/*
 * Binds the views of the adjust_device_settings_fragment layout, a ScrollView holding delete and
 * save buttons, a settings list and a nested progress layout. inflate() creates the layout without
 * attaching it, adds it to the parent only when asked, then hands the root to bind(). bind() looks
 * up each child by ID in turn and throws on the first one that is missing, naming its resource.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class AdjustDeviceSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button deleteAction;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final Button saveAction;

  @NonNull
  public final AutoHeightListView settings;

  private AdjustDeviceSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Button deleteAction, @NonNull ProgressLayoutBinding progressLayout,
      @NonNull Button saveAction, @NonNull AutoHeightListView settings) {
    this.rootView = rootView;
    this.deleteAction = deleteAction;
    this.progressLayout = progressLayout;
    this.saveAction = saveAction;
    this.settings = settings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustDeviceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdjustDeviceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent; a parent
    // passed here only supplies layout params. Passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.adjust_device_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjustDeviceSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break, id still holds the ID of the first
    // missing view, and the exception below names it.
    missingId: {
      id = R.id.deleteAction;
      Button deleteAction = ViewBindings.findChildViewById(rootView, id);
      if (deleteAction == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The included progress layout is wrapped in its own binding, whose bind can also throw if
      // its own children are missing.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.saveAction;
      Button saveAction = ViewBindings.findChildViewById(rootView, id);
      if (saveAction == null) {
        break missingId;
      }

      id = R.id.settings;
      AutoHeightListView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root view type fails with a ClassCastException
      // here.
      return new AdjustDeviceSettingsFragmentBinding((ScrollView) rootView, deleteAction,
          binding_progressLayout, saveAction, settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed text with the resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
