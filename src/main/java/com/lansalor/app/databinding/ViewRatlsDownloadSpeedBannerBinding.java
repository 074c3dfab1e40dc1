/*
 * Binds the download-speed banner layout, whose root LinearLayout is also exposed as
 * ratlsRecLinearLayoutDownloadSpeedContainer. bind does no id lookups: it rejects null and casts
 * the root once for the field and once for the constructor, and both casts yield the same object.
 * The private constructor is called only from bind, so the binding always holds two references to
 * one view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class ViewRatlsDownloadSpeedBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ratlsRecLinearLayoutDownloadSpeedContainer;

  private ViewRatlsDownloadSpeedBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ratlsRecLinearLayoutDownloadSpeedContainer) {
    this.rootView = rootView;
    this.ratlsRecLinearLayoutDownloadSpeedContainer = ratlsRecLinearLayoutDownloadSpeedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatlsDownloadSpeedBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with a null parent the inflated root
   * gets no layout params from a container.
   */
  @NonNull
  public static ViewRatlsDownloadSpeedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ratls_download_speed_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRatlsDownloadSpeedBannerBinding bind(@NonNull View rootView) {
    // Explicit check so that a null argument fails with the message "rootView" instead of at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout ratlsRecLinearLayoutDownloadSpeedContainer = (LinearLayout) rootView;

    return new ViewRatlsDownloadSpeedBannerBinding((LinearLayout) rootView,
        ratlsRecLinearLayoutDownloadSpeedContainer);
  }
}
