/*
 * Wraps installer_flow_banner, whose entire layout is one AppCompatTextView. The binding keeps
 * only that root and has no other fields. inflate builds it and bind casts it, so getRoot is the
 * only way to reach the text.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.ui.utils.R;

/**
 * A view binding class for the installer_flow_banner.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class InstallerFlowBannerBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Private; the root passed in is already cast by bind.
   */
  private InstallerFlowBannerBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallerFlowBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallerFlowBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the text view itself; it is added to
    // parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.installer_flow_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallerFlowBannerBinding bind(@NonNull View rootView) {
    // With no children to search, a null root is the only missing-view case, and it reports
    // "rootView" rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView fails here with ClassCastException.
    return new InstallerFlowBannerBinding((AppCompatTextView) rootView);
  }
}
