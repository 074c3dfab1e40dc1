/*
 * Turns the widget_small layout into one object with a typed field for each required child: two
 * image views, three text views and a nested warning-icon layout under a CardView root. Both
 * inflate overloads create the view tree and then call bind, and a root that already exists can go
 * straight to bind. bind finds each child by id and wraps the nested alert icon in its own
 * WidgetWarningIconBinding. If a child is absent, it throws a NullPointerException that names the
 * first id it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class WidgetSmallBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the binding of the included alert_icon_layout view, so its image is reached as
   * alertIconLayout.icon.
   */
  @NonNull
  public final WidgetWarningIconBinding alertIconLayout;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ImageView indicatorIcon;

  @NonNull
  public final TextView indicatorText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private WidgetSmallBinding(@NonNull CardView rootView,
      @NonNull WidgetWarningIconBinding alertIconLayout, @NonNull ImageView deviceIcon,
      @NonNull ImageView indicatorIcon, @NonNull TextView indicatorText,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.alertIconLayout = alertIconLayout;
    this.deviceIcon = deviceIcon;
    this.indicatorIcon = indicatorIcon;
    this.indicatorText = indicatorText;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attachToRoot stays
    // false. The root is added by hand below only when attachToParent is true, so it is added once
    // at most.
    View root = inflater.inflate(R.layout.widget_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSmallBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the missing one. For
    // example, if alert_icon_layout is found but device_icon is not, the loop stops there and the
    // message names the device_icon resource.
    missingId: {
      id = R.id.alert_icon_layout;
      View alertIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertIconLayout == null) {
        break missingId;
      }
      // The nested bind casts this view to ImageView, so alert_icon_layout must be an ImageView or
      // a ClassCastException is thrown here.
      WidgetWarningIconBinding binding_alertIconLayout = WidgetWarningIconBinding.bind(alertIconLayout);

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.indicator_icon;
      ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.indicator_text;
      TextView indicatorText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only after all six lookups succeed. The root must be a CardView or
      // the cast throws.
      return new WidgetSmallBinding((CardView) rootView, binding_alertIconLayout, deviceIcon,
          indicatorIcon, indicatorText, subtitle, title);
    }
    // getResourceName gives the full name of the resource in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
