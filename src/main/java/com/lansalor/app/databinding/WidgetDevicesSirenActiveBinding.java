/*
 * Binds a layout with a RelativeLayout root that holds an image, a list, a scroll view and a title
 * text, found under the IDs ivSirenActive, lvSirens, svSirens and tvTitle. Inflation always goes
 * through bind, which resolves the four children in that order and only then casts the root. The
 * first child not found ends the search with a NullPointerException carrying its resource name.
 * The result just keeps five final references and returns the root from getRoot.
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
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetDevicesSirenActiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSirenActive;

  @NonNull
  public final AutoHeightListView lvSirens;

  @NonNull
  public final BlockableScrollView svSirens;

  @NonNull
  public final ArloTextView tvTitle;

  private WidgetDevicesSirenActiveBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSirenActive, @NonNull AutoHeightListView lvSirens,
      @NonNull BlockableScrollView svSirens, @NonNull ArloTextView tvTitle) {
    this.rootView = rootView;
    this.ivSirenActive = ivSirenActive;
    this.lvSirens = lvSirens;
    this.svSirens = svSirens;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDevicesSirenActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params come from no container, and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDevicesSirenActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView gives the same tree as attaching
    // directly, but it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_devices_siren_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDevicesSirenActiveBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivSirenActive;
      ImageView ivSirenActive = ViewBindings.findChildViewById(rootView, id);
      if (ivSirenActive == null) {
        break missingId;
      }

      id = R.id.lvSirens;
      AutoHeightListView lvSirens = ViewBindings.findChildViewById(rootView, id);
      if (lvSirens == null) {
        break missingId;
      }

      id = R.id.svSirens;
      BlockableScrollView svSirens = ViewBindings.findChildViewById(rootView, id);
      if (svSirens == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ArloTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a RelativeLayout throws ClassCastException only
      // once all four children exist.
      return new WidgetDevicesSirenActiveBinding((RelativeLayout) rootView, ivSirenActive, lvSirens,
          svSirens, tvTitle);
    }
    // id holds the ID that stopped the search. For example, if ivSirenActive is absent, the
    // message names the resource ending in id/ivSirenActive, and lvSirens, svSirens and tvTitle
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
