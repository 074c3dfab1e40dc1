/*
 * Gives typed, final references to the 23 child views that the babycam_widget_controls layout must
 * contain, together with its RelativeLayout root, so callers skip repeated id lookups. Creation
 * runs inflate, then bind, then the private constructor. inflate builds the view tree, bind
 * resolves every id beneath the root in a fixed order, and the constructor only stores the
 * results. An instance either has every view set or is never created, because bind throws on the
 * first id it cannot find. Nothing else is shared, so each instance is tied to one inflated tree.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.devices.widget.CircleProgressIndicator;
import com.lansalor.ui.view.ArloTextView;

/**
 * Instances carry no behaviour of their own; they are a bundle of views resolved from one root,
 * and the interface contract is met by handing back that root.
 */
public final class BabycamWidgetControlsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, already cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bbcButtonMusic;

  @NonNull
  public final ImageView bbcButtonNightlight;

  @NonNull
  public final ImageView bbcButtonSpeaker;

  @NonNull
  public final ImageView bbcButtonStatistic;

  @NonNull
  public final ImageView bbcNightlightModeEditorButton;

  @NonNull
  public final ImageView bbcNightlightOnoffButton;

  /**
   * The nightlight group (on/off container, overlay with its background and button, timer button
   * and timer text) comes from the same inflated tree as the other fields, and none of them can be
   * null once bind has returned.
   */
  @NonNull
  public final LinearLayout bbcNightlightOnoffContainer;

  @NonNull
  public final RelativeLayout bbcNightlightOverlay;

  @NonNull
  public final View bbcNightlightOverlayBackground;

  @NonNull
  public final ImageView bbcNightlightOverlayButton;

  @NonNull
  public final ImageView bbcNightlightTimerButton;

  /**
   * Typed as the custom text view class rather than TextView, so the view under this id must be an
   * instance of it or bind fails with a ClassCastException.
   */
  @NonNull
  public final ArloTextView bbcNightlightTimerText;

  @NonNull
  public final ImageView bbcStatOverlayButtonAirQuality;

  @NonNull
  public final ImageView bbcStatOverlayButtonHumidity;

  @NonNull
  public final ImageView bbcStatOverlayButtonStatistic;

  @NonNull
  public final ImageView bbcStatOverlayButtonTemperature;

  @NonNull
  public final ArloTextView bbcStatOverlayTextAirQuality;

  @NonNull
  public final ArloTextView bbcStatOverlayTextHumidity;

  @NonNull
  public final ArloTextView bbcStatOverlayTextTemperature;

  /**
   * Statistic overlay container and its background; like every field here, each is found beneath
   * the root rather than being the root itself.
   */
  @NonNull
  public final RelativeLayout bbcStatisticOverlay;

  @NonNull
  public final View bbcStatisticOverlayBackground;

  @NonNull
  public final LinearLayout bbcTempContainer;

  /**
   * Last id checked by bind, so it is reported missing only when all 22 earlier lookups succeeded.
   */
  @NonNull
  public final CircleProgressIndicator bbcTimerIndicator;

  /**
   * Performs no checks; bind is the only caller and passes values it has already tested for null.
   */
  private BabycamWidgetControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bbcButtonMusic, @NonNull ImageView bbcButtonNightlight,
      @NonNull ImageView bbcButtonSpeaker, @NonNull ImageView bbcButtonStatistic,
      @NonNull ImageView bbcNightlightModeEditorButton,
      @NonNull ImageView bbcNightlightOnoffButton,
      @NonNull LinearLayout bbcNightlightOnoffContainer,
      @NonNull RelativeLayout bbcNightlightOverlay, @NonNull View bbcNightlightOverlayBackground,
      @NonNull ImageView bbcNightlightOverlayButton, @NonNull ImageView bbcNightlightTimerButton,
      @NonNull ArloTextView bbcNightlightTimerText,
      @NonNull ImageView bbcStatOverlayButtonAirQuality,
      @NonNull ImageView bbcStatOverlayButtonHumidity,
      @NonNull ImageView bbcStatOverlayButtonStatistic,
      @NonNull ImageView bbcStatOverlayButtonTemperature,
      @NonNull ArloTextView bbcStatOverlayTextAirQuality,
      @NonNull ArloTextView bbcStatOverlayTextHumidity,
      @NonNull ArloTextView bbcStatOverlayTextTemperature,
      @NonNull RelativeLayout bbcStatisticOverlay, @NonNull View bbcStatisticOverlayBackground,
      @NonNull LinearLayout bbcTempContainer, @NonNull CircleProgressIndicator bbcTimerIndicator) {
    this.rootView = rootView;
    this.bbcButtonMusic = bbcButtonMusic;
    this.bbcButtonNightlight = bbcButtonNightlight;
    this.bbcButtonSpeaker = bbcButtonSpeaker;
    this.bbcButtonStatistic = bbcButtonStatistic;
    this.bbcNightlightModeEditorButton = bbcNightlightModeEditorButton;
    this.bbcNightlightOnoffButton = bbcNightlightOnoffButton;
    this.bbcNightlightOnoffContainer = bbcNightlightOnoffContainer;
    this.bbcNightlightOverlay = bbcNightlightOverlay;
    this.bbcNightlightOverlayBackground = bbcNightlightOverlayBackground;
    this.bbcNightlightOverlayButton = bbcNightlightOverlayButton;
    this.bbcNightlightTimerButton = bbcNightlightTimerButton;
    this.bbcNightlightTimerText = bbcNightlightTimerText;
    this.bbcStatOverlayButtonAirQuality = bbcStatOverlayButtonAirQuality;
    this.bbcStatOverlayButtonHumidity = bbcStatOverlayButtonHumidity;
    this.bbcStatOverlayButtonStatistic = bbcStatOverlayButtonStatistic;
    this.bbcStatOverlayButtonTemperature = bbcStatOverlayButtonTemperature;
    this.bbcStatOverlayTextAirQuality = bbcStatOverlayTextAirQuality;
    this.bbcStatOverlayTextHumidity = bbcStatOverlayTextHumidity;
    this.bbcStatOverlayTextTemperature = bbcStatOverlayTextTemperature;
    this.bbcStatisticOverlay = bbcStatisticOverlay;
    this.bbcStatisticOverlayBackground = bbcStatisticOverlayBackground;
    this.bbcTempContainer = bbcTempContainer;
    this.bbcTimerIndicator = bbcTimerIndicator;
  }

  /**
   * Returns the same root on every call, narrowed to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabycamWidgetControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout_ attributes on the layout's root element are not turned
    // into layout params until a parent is chosen later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabycamWidgetControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachToRoot is false so
    // inflate returns the layout root rather than the parent, and bind always sees that root.
    View root = inflater.inflate(R.layout.babycam_widget_controls, parent, false);
    // Attaching is done here instead; if attachToParent is true while parent is null, addView
    // throws a NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a RelativeLayout, and each id must resolve beneath it to a
   * view of the declared type. A missing id ends in a NullPointerException naming it. A view of
   * the wrong type, or a root of another class, ends in a ClassCastException instead.
   */
  @NonNull
  public static BabycamWidgetControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block with id still holding the failing id; the block
    // otherwise ends in a return, so the code after it runs only on a miss.
    missingId: {
      // The order of lookups decides which id is reported. If both the music and speaker views
      // were absent, the error names bbc_button_music, because the search stops at the first miss.
      id = R.id.bbc_button_music;
      ImageView bbcButtonMusic = ViewBindings.findChildViewById(rootView, id);
      if (bbcButtonMusic == null) {
        break missingId;
      }

      id = R.id.bbc_button_nightlight;
      ImageView bbcButtonNightlight = ViewBindings.findChildViewById(rootView, id);
      if (bbcButtonNightlight == null) {
        break missingId;
      }

      id = R.id.bbc_button_speaker;
      ImageView bbcButtonSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (bbcButtonSpeaker == null) {
        break missingId;
      }

      id = R.id.bbc_button_statistic;
      ImageView bbcButtonStatistic = ViewBindings.findChildViewById(rootView, id);
      if (bbcButtonStatistic == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_mode_editor_button;
      ImageView bbcNightlightModeEditorButton = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightModeEditorButton == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_onoff_button;
      ImageView bbcNightlightOnoffButton = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightOnoffButton == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_onoff_container;
      LinearLayout bbcNightlightOnoffContainer = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightOnoffContainer == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_overlay;
      RelativeLayout bbcNightlightOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightOverlay == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_overlay_background;
      View bbcNightlightOverlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightOverlayBackground == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_overlay_button;
      ImageView bbcNightlightOverlayButton = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightOverlayButton == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_timer_button;
      ImageView bbcNightlightTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightTimerButton == null) {
        break missingId;
      }

      id = R.id.bbc_nightlight_timer_text;
      ArloTextView bbcNightlightTimerText = ViewBindings.findChildViewById(rootView, id);
      if (bbcNightlightTimerText == null) {
        break missingId;
      }

      id = R.id.bbc_stat_overlay_button_air_quality;
      ImageView bbcStatOverlayButtonAirQuality = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatOverlayButtonAirQuality == null) {
        break missingId;
      }

      id = R.id.bbc_stat_overlay_button_humidity;
      ImageView bbcStatOverlayButtonHumidity = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatOverlayButtonHumidity == null) {
        break missingId;
      }

      id = R.id.bbc_stat_overlay_button_statistic;
      ImageView bbcStatOverlayButtonStatistic = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatOverlayButtonStatistic == null) {
        break missingId;
      }

      id = R.id.bbc_stat_overlay_button_temperature;
      ImageView bbcStatOverlayButtonTemperature = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatOverlayButtonTemperature == null) {
        break missingId;
      }

      id = R.id.bbc_stat_overlay_text_air_quality;
      ArloTextView bbcStatOverlayTextAirQuality = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatOverlayTextAirQuality == null) {
        break missingId;
      }

      id = R.id.bbc_stat_overlay_text_humidity;
      ArloTextView bbcStatOverlayTextHumidity = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatOverlayTextHumidity == null) {
        break missingId;
      }

      id = R.id.bbc_stat_overlay_text_temperature;
      ArloTextView bbcStatOverlayTextTemperature = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatOverlayTextTemperature == null) {
        break missingId;
      }

      id = R.id.bbc_statistic_overlay;
      RelativeLayout bbcStatisticOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatisticOverlay == null) {
        break missingId;
      }

      id = R.id.bbc_statistic_overlay_background;
      View bbcStatisticOverlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatisticOverlayBackground == null) {
        break missingId;
      }

      id = R.id.bbc_temp_container;
      LinearLayout bbcTempContainer = ViewBindings.findChildViewById(rootView, id);
      if (bbcTempContainer == null) {
        break missingId;
      }

      id = R.id.bbc_timer_indicator;
      CircleProgressIndicator bbcTimerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bbcTimerIndicator == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the root cast happens last, so a root of the
      // wrong class is detected only after every child was found.
      return new BabycamWidgetControlsBinding((RelativeLayout) rootView, bbcButtonMusic,
          bbcButtonNightlight, bbcButtonSpeaker, bbcButtonStatistic, bbcNightlightModeEditorButton,
          bbcNightlightOnoffButton, bbcNightlightOnoffContainer, bbcNightlightOverlay,
          bbcNightlightOverlayBackground, bbcNightlightOverlayButton, bbcNightlightTimerButton,
          bbcNightlightTimerText, bbcStatOverlayButtonAirQuality, bbcStatOverlayButtonHumidity,
          bbcStatOverlayButtonStatistic, bbcStatOverlayButtonTemperature,
          bbcStatOverlayTextAirQuality, bbcStatOverlayTextHumidity, bbcStatOverlayTextTemperature,
          bbcStatisticOverlay, bbcStatisticOverlayBackground, bbcTempContainer, bbcTimerIndicator);
    }
    // Turns the integer id back into its full resource name so the message is readable, e.g. one
    // ending in id/bbc_timer_indicator when that view alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, an unchecked exception, so callers get no compile-time
    // prompt to handle a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
