/*
 * Wraps the views of the setup_floodlight_supplies_3 layout in typed, non-null fields so callers
 * need no id lookups of their own. Either inflate overload builds the view tree and hands it to
 * bind. bind resolves the three required children in turn and builds the binding only when all are
 * found; otherwise it throws, naming the first missing id.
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

public final class SetupFloodlightSupplies3Binding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to LinearLayout, so a layout whose
   * top element is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View separator2View;

  @NonNull
  public final FrameLayout setupFloodlightYoutubeLayout;

  @NonNull
  public final FrameLayout setupYoutubeLayout;

  private SetupFloodlightSupplies3Binding(@NonNull LinearLayout rootView,
      @NonNull View separator2View, @NonNull FrameLayout setupFloodlightYoutubeLayout,
      @NonNull FrameLayout setupYoutubeLayout) {
    this.rootView = rootView;
    this.separator2View = separator2View;
    this.setupFloodlightYoutubeLayout = setupFloodlightYoutubeLayout;
    this.setupYoutubeLayout = setupYoutubeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupFloodlightSupplies3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater build layout params from the parent
   * without adding the view. attachToParent true then needs a non-null parent, because addView is
   * called on it directly.
   */
  @NonNull
  public static SetupFloodlightSupplies3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_floodlight_supplies_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupFloodlightSupplies3Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before it searches, so after a break the variable still holds the id that
    // failed. For example, if separator2View and setup_youtube_layout are both absent, only
    // separator2View is named.
    missingId: {
      id = R.id.separator2View;
      View separator2View = ViewBindings.findChildViewById(rootView, id);
      if (separator2View == null) {
        break missingId;
      }

      id = R.id.setup_floodlight_youtube_layout;
      FrameLayout setupFloodlightYoutubeLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupFloodlightYoutubeLayout == null) {
        break missingId;
      }

      id = R.id.setup_youtube_layout;
      FrameLayout setupYoutubeLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupYoutubeLayout == null) {
        break missingId;
      }

      return new SetupFloodlightSupplies3Binding((LinearLayout) rootView, separator2View,
          setupFloodlightYoutubeLayout, setupYoutubeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
