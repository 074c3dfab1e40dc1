/*
 * Holds typed references to the seven required children of the widget_light_card_beam layout,
 * whose root is a ConstraintLayout. The inflate overloads create the view tree and hand it to
 * bind. bind looks up each child id in a fixed order and either returns a fully populated instance
 * or throws, naming the first id it could not find. Every field is final and set once in the
 * private constructor, so a returned binding has no null fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetLightCardBeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space beamWidgetIconHookSpace;

  @NonNull
  public final AppCompatImageView beamWidgetImageview;

  @NonNull
  public final ConstraintLayout beamWidgetImageviewContainer;

  @NonNull
  public final AppCompatImageView beamWidgetLightImageview;

  @NonNull
  public final View beamWidgetLine;

  @NonNull
  public final Guideline beamWidgetSelectedHookGuideline;

  @NonNull
  public final ArloTextView beamWidgetSelectedTextview;

  private WidgetLightCardBeamBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space beamWidgetIconHookSpace, @NonNull AppCompatImageView beamWidgetImageview,
      @NonNull ConstraintLayout beamWidgetImageviewContainer,
      @NonNull AppCompatImageView beamWidgetLightImageview, @NonNull View beamWidgetLine,
      @NonNull Guideline beamWidgetSelectedHookGuideline,
      @NonNull ArloTextView beamWidgetSelectedTextview) {
    this.rootView = rootView;
    this.beamWidgetIconHookSpace = beamWidgetIconHookSpace;
    this.beamWidgetImageview = beamWidgetImageview;
    this.beamWidgetImageviewContainer = beamWidgetImageviewContainer;
    this.beamWidgetLightImageview = beamWidgetLightImageview;
    this.beamWidgetLine = beamWidgetLine;
    this.beamWidgetSelectedHookGuideline = beamWidgetSelectedHookGuideline;
    this.beamWidgetSelectedTextview = beamWidgetSelectedTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLightCardBeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLightCardBeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and applied by hand afterwards, so during inflation parent
    // only supplies layout parameters; with attachToParent true a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_light_card_beam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLightCardBeamBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup returned null, which the error path below reports.
    int id;
    missingId: {
      id = R.id.beam_widget_icon_hook_space;
      // The result type is inferred from the declared variable, so a view with this id but of
      // another class fails with ClassCastException instead of yielding null.
      Space beamWidgetIconHookSpace = ViewBindings.findChildViewById(rootView, id);
      if (beamWidgetIconHookSpace == null) {
        break missingId;
      }

      id = R.id.beam_widget_imageview;
      AppCompatImageView beamWidgetImageview = ViewBindings.findChildViewById(rootView, id);
      if (beamWidgetImageview == null) {
        break missingId;
      }

      id = R.id.beam_widget_imageview_container;
      ConstraintLayout beamWidgetImageviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (beamWidgetImageviewContainer == null) {
        break missingId;
      }

      id = R.id.beam_widget_light_imageview;
      AppCompatImageView beamWidgetLightImageview = ViewBindings.findChildViewById(rootView, id);
      if (beamWidgetLightImageview == null) {
        break missingId;
      }

      id = R.id.beam_widget_line;
      View beamWidgetLine = ViewBindings.findChildViewById(rootView, id);
      if (beamWidgetLine == null) {
        break missingId;
      }

      id = R.id.beam_widget_selected_hook_guideline;
      Guideline beamWidgetSelectedHookGuideline = ViewBindings.findChildViewById(rootView, id);
      if (beamWidgetSelectedHookGuideline == null) {
        break missingId;
      }

      id = R.id.beam_widget_selected_textview;
      ArloTextView beamWidgetSelectedTextview = ViewBindings.findChildViewById(rootView, id);
      if (beamWidgetSelectedTextview == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root itself is cast to
      // ConstraintLayout, so a matching tree under a different root class throws
      // ClassCastException.
      return new WidgetLightCardBeamBinding((ConstraintLayout) rootView, beamWidgetIconHookSpace,
          beamWidgetImageview, beamWidgetImageviewContainer, beamWidgetLightImageview,
          beamWidgetLine, beamWidgetSelectedHookGuideline, beamWidgetSelectedTextview);
    }
    // Turns the last attempted id into its resource name so the exception shows which child is
    // absent; when several are missing, only the first in lookup order is reported, for example
    // beam_widget_icon_hook_space before beam_widget_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
