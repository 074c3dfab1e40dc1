/*
 * Binds the widget_light_card_duration layout: a ConstraintLayout root holding four ArloTextView
 * children and an AppCompatSeekBar. The inflate overloads create the tree and defer to bind. bind
 * resolves the five children in a fixed order and returns an instance only when all exist;
 * otherwise it throws a NullPointerException naming the first missing id. The private constructor
 * only stores references, so the binding reads and changes no view state itself.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetLightCardDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView durationWidgetDurationTextview;

  @NonNull
  public final ArloTextView durationWidgetMaxTextview;

  @NonNull
  public final ArloTextView durationWidgetMinTextview;

  @NonNull
  public final AppCompatSeekBar durationWidgetSeekbar;

  @NonNull
  public final ArloTextView durationWidgetTitleTextview;

  private WidgetLightCardDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView durationWidgetDurationTextview,
      @NonNull ArloTextView durationWidgetMaxTextview,
      @NonNull ArloTextView durationWidgetMinTextview,
      @NonNull AppCompatSeekBar durationWidgetSeekbar,
      @NonNull ArloTextView durationWidgetTitleTextview) {
    this.rootView = rootView;
    this.durationWidgetDurationTextview = durationWidgetDurationTextview;
    this.durationWidgetMaxTextview = durationWidgetMaxTextview;
    this.durationWidgetMinTextview = durationWidgetMinTextview;
    this.durationWidgetSeekbar = durationWidgetSeekbar;
    this.durationWidgetTitleTextview = durationWidgetTitleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLightCardDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout parameters from a container until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLightCardDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters; attaching, if
    // requested, happens on the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_light_card_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLightCardDurationBinding bind(@NonNull View rootView) {
    int id;
    // id sits outside the labeled block so that after a break it still names the lookup that
    // failed.
    missingId: {
      id = R.id.duration_widget_duration_textview;
      ArloTextView durationWidgetDurationTextview = ViewBindings.findChildViewById(rootView, id);
      if (durationWidgetDurationTextview == null) {
        break missingId;
      }

      id = R.id.duration_widget_max_textview;
      ArloTextView durationWidgetMaxTextview = ViewBindings.findChildViewById(rootView, id);
      if (durationWidgetMaxTextview == null) {
        break missingId;
      }

      id = R.id.duration_widget_min_textview;
      ArloTextView durationWidgetMinTextview = ViewBindings.findChildViewById(rootView, id);
      if (durationWidgetMinTextview == null) {
        break missingId;
      }

      id = R.id.duration_widget_seekbar;
      // The seekbar type is inferred from the variable, so a view under this id that is not an
      // AppCompatSeekBar throws ClassCastException.
      AppCompatSeekBar durationWidgetSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (durationWidgetSeekbar == null) {
        break missingId;
      }

      id = R.id.duration_widget_title_textview;
      ArloTextView durationWidgetTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (durationWidgetTitleTextview == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all five children were found.
      return new WidgetLightCardDurationBinding((ConstraintLayout) rootView,
          durationWidgetDurationTextview, durationWidgetMaxTextview, durationWidgetMinTextview,
          durationWidgetSeekbar, durationWidgetTitleTextview);
    }
    // The message carries the resource name of id, for example duration_widget_seekbar if that was
    // the first lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
