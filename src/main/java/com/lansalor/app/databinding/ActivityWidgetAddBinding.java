/*
 * Wraps the activity_widget_add layout, whose root is a FragmentContainerView. bind casts that
 * root and stores it twice, once as the root and once as the main container field. No child
 * lookups are done, so the only failures are a null or wrongly typed root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class ActivityWidgetAddBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView widgetAddMainContainer;

  private ActivityWidgetAddBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView widgetAddMainContainer) {
    this.rootView = rootView;
    this.widgetAddMainContainer = widgetAddMainContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_widget_add, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetAddBinding bind(@NonNull View rootView) {
    // Fails fast with the argument name when null is passed, despite the non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, not a child, so widgetAddMainContainer and getRoot() are
    // the same instance. A cast failure here means the layout root is some other view type.
    FragmentContainerView widgetAddMainContainer = (FragmentContainerView) rootView;

    return new ActivityWidgetAddBinding((FragmentContainerView) rootView, widgetAddMainContainer);
  }
}
