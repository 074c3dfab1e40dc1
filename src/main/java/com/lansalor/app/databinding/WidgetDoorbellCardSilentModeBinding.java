/*
 * Binds a card layout with a ConstraintLayout root that holds a subtitle text, a Switch and a
 * title text. Each inflate path hands the inflated root to bind, which resolves the three children
 * in order: subtitle, switch, then title. The first one not found aborts the binding with a
 * NullPointerException naming its resource. Otherwise bind casts the root and builds the instance,
 * so every public field is non-null. The binding keeps no state besides these final view
 * references.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetDoorbellCardSilentModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView silentModeWidgetSubtitleTextview;

  @NonNull
  public final Switch silentModeWidgetSwitch;

  @NonNull
  public final ArloTextView silentModeWidgetTitleTextview;

  private WidgetDoorbellCardSilentModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView silentModeWidgetSubtitleTextview,
      @NonNull Switch silentModeWidgetSwitch, @NonNull ArloTextView silentModeWidgetTitleTextview) {
    this.rootView = rootView;
    this.silentModeWidgetSubtitleTextview = silentModeWidgetSubtitleTextview;
    this.silentModeWidgetSwitch = silentModeWidgetSwitch;
    this.silentModeWidgetTitleTextview = silentModeWidgetTitleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDoorbellCardSilentModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached, with layout params that come from no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDoorbellCardSilentModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflation and done by addView. parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.widget_doorbell_card_silent_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDoorbellCardSilentModeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.silent_mode_widget_subtitle_textview;
      ArloTextView silentModeWidgetSubtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (silentModeWidgetSubtitleTextview == null) {
        break missingId;
      }

      id = R.id.silent_mode_widget_switch;
      Switch silentModeWidgetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (silentModeWidgetSwitch == null) {
        break missingId;
      }

      id = R.id.silent_mode_widget_title_textview;
      ArloTextView silentModeWidgetTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (silentModeWidgetTitleTextview == null) {
        break missingId;
      }

      // Reached only once subtitle, switch and title all exist. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new WidgetDoorbellCardSilentModeBinding((ConstraintLayout) rootView,
          silentModeWidgetSubtitleTextview, silentModeWidgetSwitch, silentModeWidgetTitleTextview);
    }
    // The message names whichever lookup failed first. For example, with the subtitle present and
    // the switch absent, it names the resource ending in id/silent_mode_widget_switch, and the
    // title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
