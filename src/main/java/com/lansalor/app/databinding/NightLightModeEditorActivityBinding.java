/*
 * Binds the night_light_mode_editor_activity layout to typed fields, so callers reach its views
 * without repeated lookups. Callers get an instance through inflate, which builds the view tree
 * and passes its root to bind, or they call bind directly on a tree that already exists. bind
 * looks up each id beneath the root, in the same order the fields are declared. It stops at the
 * first required view that is absent and throws with that id's resource name. Four containers are
 * optional: they are looked up but never checked, so their fields are null whenever the inflated
 * layout lacks them.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.babycam.ColorPalette;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * this concrete class.
 */
public final class NightLightModeEditorActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept as a plain View so bind needs no cast and accepts whatever
   * type the layout's root element is; every other field is a descendant found beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed only as View, so callers that need a specific widget type must cast it themselves.
   */
  @NonNull
  public final View modeEditorBreathingContainer;

  /**
   * Optional: bind never null-checks this lookup, so the field is null when the layout has no view
   * with this id, and callers must check before use.
   */
  @Nullable
  public final LinearLayout modeEditorBrightnessContainer;

  @NonNull
  public final ArloTextView modeEditorButtonBreathingMode;

  @NonNull
  public final ImageView modeEditorButtonClose;

  @NonNull
  public final LinearLayout modeEditorColorCircleContainer;

  @NonNull
  public final ColorPalette modeEditorColorPalette;

  @NonNull
  public final ColorPickerCircle modeEditorColorPicker;

  /**
   * This and the next four dim fields are plain Views and all required; bind fails if any one of
   * them is missing.
   */
  @NonNull
  public final View modeEditorDimBreathing;

  @NonNull
  public final View modeEditorDimBrightness;

  @NonNull
  public final View modeEditorDimColorPicker;

  @NonNull
  public final View modeEditorDimRecent;

  @NonNull
  public final View modeEditorDimSwitch;

  @NonNull
  public final LinearLayout modeEditorLightnessContainer;

  @NonNull
  public final ArloTextView modeEditorModeColorButton;

  @NonNull
  public final LinearLayout modeEditorModeSwitch;

  @NonNull
  public final ArloTextView modeEditorModeTemperatureButton;

  /**
   * Optional like the brightness, recent and switch containers, and null whenever the layout lacks
   * it.
   */
  @Nullable
  public final PercentRelativeLayout modeEditorOptionsContainer;

  @Nullable
  public final LinearLayout modeEditorRecentContainer;

  @Nullable
  public final LinearLayout modeEditorSwitchContainer;

  /**
   * Required, and looked up last in bind, after the four optional containers.
   */
  @NonNull
  public final SeekBar moderEditorBrightnessSeekbar;

  private NightLightModeEditorActivityBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull View modeEditorBreathingContainer,
      @Nullable LinearLayout modeEditorBrightnessContainer,
      @NonNull ArloTextView modeEditorButtonBreathingMode, @NonNull ImageView modeEditorButtonClose,
      @NonNull LinearLayout modeEditorColorCircleContainer, @NonNull ColorPalette modeEditorColorPalette,
      @NonNull ColorPickerCircle modeEditorColorPicker, @NonNull View modeEditorDimBreathing,
      @NonNull View modeEditorDimBrightness, @NonNull View modeEditorDimColorPicker,
      @NonNull View modeEditorDimRecent, @NonNull View modeEditorDimSwitch,
      @NonNull LinearLayout modeEditorLightnessContainer,
      @NonNull ArloTextView modeEditorModeColorButton, @NonNull LinearLayout modeEditorModeSwitch,
      @NonNull ArloTextView modeEditorModeTemperatureButton,
      @Nullable PercentRelativeLayout modeEditorOptionsContainer,
      @Nullable LinearLayout modeEditorRecentContainer,
      @Nullable LinearLayout modeEditorSwitchContainer, @NonNull SeekBar moderEditorBrightnessSeekbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.modeEditorBreathingContainer = modeEditorBreathingContainer;
    this.modeEditorBrightnessContainer = modeEditorBrightnessContainer;
    this.modeEditorButtonBreathingMode = modeEditorButtonBreathingMode;
    this.modeEditorButtonClose = modeEditorButtonClose;
    this.modeEditorColorCircleContainer = modeEditorColorCircleContainer;
    this.modeEditorColorPalette = modeEditorColorPalette;
    this.modeEditorColorPicker = modeEditorColorPicker;
    this.modeEditorDimBreathing = modeEditorDimBreathing;
    this.modeEditorDimBrightness = modeEditorDimBrightness;
    this.modeEditorDimColorPicker = modeEditorDimColorPicker;
    this.modeEditorDimRecent = modeEditorDimRecent;
    this.modeEditorDimSwitch = modeEditorDimSwitch;
    this.modeEditorLightnessContainer = modeEditorLightnessContainer;
    this.modeEditorModeColorButton = modeEditorModeColorButton;
    this.modeEditorModeSwitch = modeEditorModeSwitch;
    this.modeEditorModeTemperatureButton = modeEditorModeTemperatureButton;
    this.modeEditorOptionsContainer = modeEditorOptionsContainer;
    this.modeEditorRecentContainer = modeEditorRecentContainer;
    this.modeEditorSwitchContainer = modeEditorSwitchContainer;
    this.moderEditorBrightnessSeekbar = moderEditorBrightnessSeekbar;
  }

  /**
   * Returns the same root that was passed to bind, which is the view inflate created when inflate
   * was used.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add getRoot to a hierarchy
   * itself.
   */
  @NonNull
  public static NightLightModeEditorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static NightLightModeEditorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate returns the parent rather
    // than the new root when it attaches. Inflating detached means bind always receives the layout
    // root. The parent is still passed so the root's XML layout params are generated for that
    // parent type.
    View root = inflater.inflate(R.layout.night_light_mode_editor_activity, parent, false);
    // Attaching by hand after inflation adds the same view as attaching during inflation would,
    // but root keeps pointing at the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree with this layout's ids. When a required view is missing it
   * throws NullPointerException instead of returning null.
   */
  @NonNull
  public static NightLightModeEditorActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labelled block lets each failed check jump past the constructor to the throw below,
    // while id still holds the id that failed; reaching the return means every required view was
    // found.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.mode_editor_breathing_container;
      View modeEditorBreathingContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorBreathingContainer == null) {
        break missingId;
      }

      // No null check here, because this container is optional. Overwriting id is harmless, since
      // any later failed check reassigns id before it breaks.
      id = R.id.mode_editor_brightness_container;
      LinearLayout modeEditorBrightnessContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mode_editor_button_breathing_mode;
      ArloTextView modeEditorButtonBreathingMode = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorButtonBreathingMode == null) {
        break missingId;
      }

      id = R.id.mode_editor_button_close;
      ImageView modeEditorButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorButtonClose == null) {
        break missingId;
      }

      id = R.id.mode_editor_color_circle_container;
      LinearLayout modeEditorColorCircleContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorColorCircleContainer == null) {
        break missingId;
      }

      id = R.id.mode_editor_color_palette;
      ColorPalette modeEditorColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorColorPalette == null) {
        break missingId;
      }

      id = R.id.mode_editor_color_picker;
      ColorPickerCircle modeEditorColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorColorPicker == null) {
        break missingId;
      }

      id = R.id.mode_editor_dim_breathing;
      View modeEditorDimBreathing = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorDimBreathing == null) {
        break missingId;
      }

      id = R.id.mode_editor_dim_brightness;
      View modeEditorDimBrightness = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorDimBrightness == null) {
        break missingId;
      }

      id = R.id.mode_editor_dim_color_picker;
      View modeEditorDimColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorDimColorPicker == null) {
        break missingId;
      }

      id = R.id.mode_editor_dim_recent;
      View modeEditorDimRecent = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorDimRecent == null) {
        break missingId;
      }

      id = R.id.mode_editor_dim_switch;
      View modeEditorDimSwitch = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorDimSwitch == null) {
        break missingId;
      }

      id = R.id.mode_editor_lightness_container;
      LinearLayout modeEditorLightnessContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorLightnessContainer == null) {
        break missingId;
      }

      id = R.id.mode_editor_mode_color_button;
      ArloTextView modeEditorModeColorButton = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorModeColorButton == null) {
        break missingId;
      }

      id = R.id.mode_editor_mode_switch;
      LinearLayout modeEditorModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorModeSwitch == null) {
        break missingId;
      }

      id = R.id.mode_editor_mode_temperature_button;
      ArloTextView modeEditorModeTemperatureButton = ViewBindings.findChildViewById(rootView, id);
      if (modeEditorModeTemperatureButton == null) {
        break missingId;
      }

      // The next three lookups are optional like the brightness container and are stored even when
      // null.
      id = R.id.mode_editor_options_container;
      PercentRelativeLayout modeEditorOptionsContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mode_editor_recent_container;
      LinearLayout modeEditorRecentContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.mode_editor_switch_container;
      LinearLayout modeEditorSwitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.moder_editor_brightness_seekbar;
      SeekBar moderEditorBrightnessSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (moderEditorBrightnessSeekbar == null) {
        break missingId;
      }

      // Optional lookups are passed through as found, null included. Argument order must match the
      // constructor exactly, because several adjacent parameters share a type and a swap would
      // still compile.
      return new NightLightModeEditorActivityBinding(rootView, appBarLayout,
          modeEditorBreathingContainer, modeEditorBrightnessContainer,
          modeEditorButtonBreathingMode, modeEditorButtonClose, modeEditorColorCircleContainer,
          modeEditorColorPalette, modeEditorColorPicker, modeEditorDimBreathing,
          modeEditorDimBrightness, modeEditorDimColorPicker, modeEditorDimRecent,
          modeEditorDimSwitch, modeEditorLightnessContainer, modeEditorModeColorButton,
          modeEditorModeSwitch, modeEditorModeTemperatureButton, modeEditorOptionsContainer,
          modeEditorRecentContainer, modeEditorSwitchContainer, moderEditorBrightnessSeekbar);
    }
    // Only reached via break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, for example one ending in id/mode_editor_button_close if that lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by resource name at bind time, instead of the failure surfacing
    // later as a null dereference somewhere in the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
