/*
 * Binds the settings alert layout: a LinearLayout root with an ImageView and an ArloTextView
 * child, each found by id. The inflate overloads inflate without attaching, optionally add the
 * root to the parent, and delegate to bind. bind looks the children up in a fixed order and stops
 * at the first one that is absent. It turns that id into its resource name for a
 * NullPointerException, so a successful result always has both fields non-null.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsAlertViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView alertImage;

  public final ArloTextView alertText;

  private SettingsAlertViewBinding(LinearLayout rootView, ImageView alertImage,
      ArloTextView alertText) {
    this.rootView = rootView;
    this.alertImage = alertImage;
    this.alertText = alertText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsAlertViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsAlertViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, which bind
    // needs. The parent is still given so the root's layout params can be built from it.
    View root = inflater.inflate(R.layout.settings_alert_view, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null, as the one-argument overload never
      // does.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsAlertViewBinding bind(View rootView) {
    // On a missing child view, id holds the id that could not be found.
    int id;
    missingId: {
      id = R.id.alert_image;
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that, on a break, it holds the id that failed
      // rather than an earlier one.
      id = R.id.alert_text;
      ArloTextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout.
      return new SettingsAlertViewBinding((LinearLayout) rootView, alertImage, alertText);
    }
    // Reached only through a break; for example, if the image is found but the text is not, id is
    // alert_text and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
