/*
 * Holds typed references to a camera selection layout with a RelativeLayout root: a back image, an
 * auto-height list view and two text views for title and subtitle. The inflate overloads create
 * the layout and hand its root to bind. Bind looks each child up by id and passes the four results
 * to the private constructor. The fields are declared alphabetically, and that is also the order
 * in which bind checks them.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsArloSmartSelectCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arloSmartSelectCameraImageBack;

  /**
   * The list view comes from the layout as a plain reference; the binding sets no adapter or data
   * on it.
   */
  @NonNull
  public final AutoHeightListView arloSmartSelectCameraListview;

  @NonNull
  public final ArloTextView arloSmartSelectCameraSubtitle;

  @NonNull
  public final ArloTextView arloSmartSelectCameraTitle;

  private SettingsArloSmartSelectCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arloSmartSelectCameraImageBack,
      @NonNull AutoHeightListView arloSmartSelectCameraListview,
      @NonNull ArloTextView arloSmartSelectCameraSubtitle,
      @NonNull ArloTextView arloSmartSelectCameraTitle) {
    this.rootView = rootView;
    this.arloSmartSelectCameraImageBack = arloSmartSelectCameraImageBack;
    this.arloSmartSelectCameraListview = arloSmartSelectCameraListview;
    this.arloSmartSelectCameraSubtitle = arloSmartSelectCameraSubtitle;
    this.arloSmartSelectCameraTitle = arloSmartSelectCameraTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloSmartSelectCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloSmartSelectCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed on purpose so that the inflater returns the layout root; the optional attach
    // happens separately.
    View root = inflater.inflate(R.layout.settings_arlo_smart_select_camera, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloSmartSelectCameraBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // The order is back image, list, subtitle, title. If both text views are missing, the
    // subtitle's id is reported, because it is checked first and the block is left at once.
    missingId: {
      id = R.id.arlo_smart_select_camera_image_back;
      ImageView arloSmartSelectCameraImageBack = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartSelectCameraImageBack == null) {
        break missingId;
      }

      id = R.id.arlo_smart_select_camera_listview;
      AutoHeightListView arloSmartSelectCameraListview = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartSelectCameraListview == null) {
        break missingId;
      }

      id = R.id.arlo_smart_select_camera_subtitle;
      ArloTextView arloSmartSelectCameraSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartSelectCameraSubtitle == null) {
        break missingId;
      }

      id = R.id.arlo_smart_select_camera_title;
      ArloTextView arloSmartSelectCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartSelectCameraTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; otherwise a ClassCastException is
      // thrown after all four lookups succeed.
      return new SettingsArloSmartSelectCameraBinding((RelativeLayout) rootView,
          arloSmartSelectCameraImageBack, arloSmartSelectCameraListview,
          arloSmartSelectCameraSubtitle, arloSmartSelectCameraTitle);
    }
    // The resource name gives a readable id in the message, in place of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
