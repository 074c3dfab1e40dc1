/*
 * Binds a RecyclerView of banners and a FrameLayout behind the indicators, both placed by
 * inflating directly into a caller's parent, which then serves as the root. inflate requires that
 * parent and passes it to bind, which fails on the first of the two ids it cannot find.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class ModesEducationBannersLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView banners;

  @NonNull
  public final FrameLayout indicatorsBackground;

  private ModesEducationBannersLayoutBinding(@NonNull View rootView,
      @NonNull RecyclerView banners, @NonNull FrameLayout indicatorsBackground) {
    this.rootView = rootView;
    this.banners = banners;
    this.indicatorsBackground = indicatorsBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModesEducationBannersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is not used: with a non-null root, this call attaches the content and
    // returns parent, which is passed to bind instead.
    inflater.inflate(R.layout.modes_education_banners_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ModesEducationBannersLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // banners is checked first, so if both views are missing the message names banners.
      id = R.id.banners;
      RecyclerView banners = ViewBindings.findChildViewById(rootView, id);
      if (banners == null) {
        break missingId;
      }

      id = R.id.indicators_background;
      FrameLayout indicatorsBackground = ViewBindings.findChildViewById(rootView, id);
      if (indicatorsBackground == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. rootView is kept uncast since it may be any
      // parent type.
      return new ModesEducationBannersLayoutBinding(rootView, banners, indicatorsBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
