/*
 * Binds a banner layout: a text view plus two plain views, named top and bottom line, all children
 * of a ConstraintLayout root. bind checks the text, then the bottom line, then the top line by id.
 * It builds the binding only when all three exist and otherwise throws with the resource name of
 * the first one missing. The inflate overloads just create the view tree and hand it to bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ErrorBannerDeviceDetailViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerText;

  /**
   * bottomLine and topLine are typed as View, so their lookups accept a view of any class for
   * those ids.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final View topLine;

  private ErrorBannerDeviceDetailViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bannerText, @NonNull View bottomLine, @NonNull View topLine) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.bottomLine = bottomLine;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorBannerDeviceDetailViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorBannerDeviceDetailViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the banner's own root; the parent, if any, only shapes
    // layout parameters.
    View root = inflater.inflate(R.layout.error_banner_device_detail_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorBannerDeviceDetailViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      return new ErrorBannerDeviceDetailViewLayoutBinding((ConstraintLayout) rootView, bannerText,
          bottomLine, topLine);
    }
    // If both lines are missing, only bottom_line is reported, because it is checked before
    // top_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
