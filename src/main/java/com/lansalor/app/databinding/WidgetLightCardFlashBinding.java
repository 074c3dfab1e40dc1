/*
 * Binds the widget_light_card_flash layout: a ConstraintLayout root with a plain View indicator, a
 * LightCardFlashWidget.RecyclerView, an AppCompatSeekBar and two ArloTextView children. The
 * inflate overloads build the tree and call bind. bind finds the five children in a fixed order
 * and either returns a binding with all of them set or throws a NullPointerException that names
 * the first missing id.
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
import com.lansalor.app.widget.light.card.LightCardFlashWidget;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetLightCardFlashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View flashWidgetBlinkIndicator;

  @NonNull
  public final LightCardFlashWidget.RecyclerView flashWidgetLabelsRecyclerview;

  @NonNull
  public final AppCompatSeekBar flashWidgetSeekbar;

  @NonNull
  public final ArloTextView flashWidgetSelectedTextview;

  @NonNull
  public final ArloTextView flashWidgetTitleTextview;

  private WidgetLightCardFlashBinding(@NonNull ConstraintLayout rootView,
      @NonNull View flashWidgetBlinkIndicator,
      @NonNull LightCardFlashWidget.RecyclerView flashWidgetLabelsRecyclerview,
      @NonNull AppCompatSeekBar flashWidgetSeekbar,
      @NonNull ArloTextView flashWidgetSelectedTextview,
      @NonNull ArloTextView flashWidgetTitleTextview) {
    this.rootView = rootView;
    this.flashWidgetBlinkIndicator = flashWidgetBlinkIndicator;
    this.flashWidgetLabelsRecyclerview = flashWidgetLabelsRecyclerview;
    this.flashWidgetSeekbar = flashWidgetSeekbar;
    this.flashWidgetSelectedTextview = flashWidgetSelectedTextview;
    this.flashWidgetTitleTextview = flashWidgetTitleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLightCardFlashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLightCardFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only provides layout parameters; with
    // attachToParent true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_light_card_flash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLightCardFlashBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup jumps past the return to the error path, with id still holding the
    // id that was not found.
    missingId: {
      id = R.id.flash_widget_blink_indicator;
      View flashWidgetBlinkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flashWidgetBlinkIndicator == null) {
        break missingId;
      }

      id = R.id.flash_widget_labels_recyclerview;
      // The inferred cast requires the view under this id to be a
      // LightCardFlashWidget.RecyclerView, the nested type, or a ClassCastException follows.
      LightCardFlashWidget.RecyclerView flashWidgetLabelsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (flashWidgetLabelsRecyclerview == null) {
        break missingId;
      }

      id = R.id.flash_widget_seekbar;
      AppCompatSeekBar flashWidgetSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (flashWidgetSeekbar == null) {
        break missingId;
      }

      id = R.id.flash_widget_selected_textview;
      ArloTextView flashWidgetSelectedTextview = ViewBindings.findChildViewById(rootView, id);
      if (flashWidgetSelectedTextview == null) {
        break missingId;
      }

      id = R.id.flash_widget_title_textview;
      ArloTextView flashWidgetTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (flashWidgetTitleTextview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, once every lookup has succeeded.
      return new WidgetLightCardFlashBinding((ConstraintLayout) rootView,
          flashWidgetBlinkIndicator, flashWidgetLabelsRecyclerview, flashWidgetSeekbar,
          flashWidgetSelectedTextview, flashWidgetTitleTextview);
    }
    // Lookup order decides which id is reported: if both the seekbar and the title are absent, the
    // message names flash_widget_seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
