/*
 * Binds the setup_videodoorbellwirefree_supplies_4 layout to typed, final fields so callers need
 * not look views up by id. Either inflate overload inflates the layout detached and hands its root
 * to bind. bind finds four required child views in a fixed order and wraps them with the
 * LinearLayout root. A missing view stops binding with an exception that names its resource id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupVideodoorbellwirefreeSupplies4Binding implements ViewBinding {
  /**
   * This is the inflated root that getRoot returns. bind casts it to LinearLayout, so a layout
   * with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View separator2View;

  @NonNull
  public final FrameLayout setupYoutubeLayout;

  @NonNull
  public final ArloTextView tvMountDoorbell;

  @NonNull
  public final ArloTextView tvPairDoorbell;

  private SetupVideodoorbellwirefreeSupplies4Binding(@NonNull LinearLayout rootView,
      @NonNull View separator2View, @NonNull FrameLayout setupYoutubeLayout,
      @NonNull ArloTextView tvMountDoorbell, @NonNull ArloTextView tvPairDoorbell) {
    this.rootView = rootView;
    this.separator2View = separator2View;
    this.setupYoutubeLayout = setupYoutubeLayout;
    this.tvMountDoorbell = tvMountDoorbell;
    this.tvPairDoorbell = tvPairDoorbell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and is applied by hand below, so bind receives the layout's own
    // root rather than the parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.setup_videodoorbellwirefree_supplies_4, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies4Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup records its id before searching, so a break after the first null leaves id
    // pointing at that view. Later views are not searched.
    missingId: {
      id = R.id.separator2View;
      View separator2View = ViewBindings.findChildViewById(rootView, id);
      if (separator2View == null) {
        break missingId;
      }

      id = R.id.setup_youtube_layout;
      FrameLayout setupYoutubeLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupYoutubeLayout == null) {
        break missingId;
      }

      id = R.id.tvMountDoorbell;
      ArloTextView tvMountDoorbell = ViewBindings.findChildViewById(rootView, id);
      if (tvMountDoorbell == null) {
        break missingId;
      }

      id = R.id.tvPairDoorbell;
      ArloTextView tvPairDoorbell = ViewBindings.findChildViewById(rootView, id);
      if (tvPairDoorbell == null) {
        break missingId;
      }

      return new SetupVideodoorbellwirefreeSupplies4Binding((LinearLayout) rootView, separator2View,
          setupYoutubeLayout, tvMountDoorbell, tvPairDoorbell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
