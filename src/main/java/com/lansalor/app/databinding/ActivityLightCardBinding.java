/*
 * Wraps the activity_light_card layout, whose LinearLayout root holds a FrameLayout for tab
 * content and an AppBarLayout for toolbar decoration. Inflating passes the new tree to bind, which
 * looks up both children by id. If either is absent it throws a NullPointerException naming the
 * first one missing, so a binding that is returned has both references set.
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
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLightCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final AppBarLayout toolbarDecorationContainer;

  /**
   * The constructor is private, so the only way in is bind, which has already checked every child
   * argument for null.
   */
  private ActivityLightCardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout tabcontent, @NonNull AppBarLayout toolbarDecorationContainer) {
    this.rootView = rootView;
    this.tabcontent = tabcontent;
    this.toolbarDecorationContainer = toolbarDecorationContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_light_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Children are checked in the order tabcontent, then toolbar_decoration_container. If both
      // are missing, only tabcontent is reported, because the block exits at the first failure.
      id = R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = R.id.toolbar_decoration_container;
      AppBarLayout toolbarDecorationContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDecorationContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a wrong root type
      // shows up as ClassCastException instead of the missing-view error.
      return new ActivityLightCardBinding((LinearLayout) rootView, tabcontent,
          toolbarDecorationContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
