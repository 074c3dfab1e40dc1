/*
 * Binds five AppCompatImageViews from the bottom_bar layout, which is inflated straight into a
 * caller-supplied container rather than producing a root of its own. inflate adds the layout's
 * views to parent and then binds parent itself, so getRoot returns that container. bind does the
 * id lookups in a fixed order and throws on the first missing view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class BottomBarBinding implements ViewBinding {
  /**
   * Plain View, not a layout class: the root is whatever container the views were inflated into,
   * so no cast is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView bottomBarImageviewMute;

  @NonNull
  public final AppCompatImageView bottomBarImageviewRecord;

  @NonNull
  public final AppCompatImageView bottomBarImageviewSnapshot;

  @NonNull
  public final AppCompatImageView bottomBarImageviewSpotlight;

  @NonNull
  public final AppCompatImageView bottomBarImageviewTalk;

  private BottomBarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView bottomBarImageviewMute,
      @NonNull AppCompatImageView bottomBarImageviewRecord,
      @NonNull AppCompatImageView bottomBarImageviewSnapshot,
      @NonNull AppCompatImageView bottomBarImageviewSpotlight,
      @NonNull AppCompatImageView bottomBarImageviewTalk) {
    this.rootView = rootView;
    this.bottomBarImageviewMute = bottomBarImageviewMute;
    this.bottomBarImageviewRecord = bottomBarImageviewRecord;
    this.bottomBarImageviewSnapshot = bottomBarImageviewSnapshot;
    this.bottomBarImageviewSpotlight = bottomBarImageviewSpotlight;
    this.bottomBarImageviewTalk = bottomBarImageviewTalk;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here, with
    // a message naming the argument, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, placing this
    // layout's views inside it; its return value, parent itself, is not needed.
    inflater.inflate(R.layout.bottom_bar, parent);
    // Binding parent means the lookups search the whole container, including any views it held
    // before this call.
    return bind(parent);
  }

  @NonNull
  public static BottomBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom_bar_imageview_mute;
      AppCompatImageView bottomBarImageviewMute = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarImageviewMute == null) {
        break missingId;
      }

      id = R.id.bottom_bar_imageview_record;
      AppCompatImageView bottomBarImageviewRecord = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarImageviewRecord == null) {
        break missingId;
      }

      id = R.id.bottom_bar_imageview_snapshot;
      AppCompatImageView bottomBarImageviewSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarImageviewSnapshot == null) {
        break missingId;
      }

      id = R.id.bottom_bar_imageview_spotlight;
      AppCompatImageView bottomBarImageviewSpotlight = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarImageviewSpotlight == null) {
        break missingId;
      }

      id = R.id.bottom_bar_imageview_talk;
      AppCompatImageView bottomBarImageviewTalk = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarImageviewTalk == null) {
        break missingId;
      }

      // No cast is needed because the root field is declared as View; any View passed to bind is
      // accepted as long as the five ids resolve beneath it.
      return new BottomBarBinding(rootView, bottomBarImageviewMute, bottomBarImageviewRecord,
          bottomBarImageviewSnapshot, bottomBarImageviewSpotlight, bottomBarImageviewTalk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
