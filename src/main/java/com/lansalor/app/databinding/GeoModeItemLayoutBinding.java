/*
 * Wraps the geo_mode_item_layout view tree, a LinearLayout root with an icon and two ArloTextView
 * labels. inflate creates the tree detached and optionally adds it to parent. bind then looks up
 * icon, subtitle and title in order and builds the binding only once all three are found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class GeoModeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ArloTextView textSubtitle;

  @NonNull
  public final ArloTextView textTitle;

  /**
   * Private so each instance holds views that bind has already checked.
   */
  private GeoModeItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageIcon,
      @NonNull ArloTextView textSubtitle, @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoModeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoModeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.geo_mode_item_layout, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoModeItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      // Both labels are typed as ArloTextView, so a plain TextView with this id throws
      // ClassCastException here.
      ArloTextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException even when all
      // views were found.
      return new GeoModeItemLayoutBinding((LinearLayout) rootView, imageIcon, textSubtitle,
          textTitle);
    }
    // The message names the first missing view, such as textSubtitle when the icon exists but the
    // subtitle does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
