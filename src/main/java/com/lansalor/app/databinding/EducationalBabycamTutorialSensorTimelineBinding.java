/*
 * Binds the thirteen child views of the sensor timeline tutorial layout to typed final fields.
 * These are four overlay image buttons, three overlay text views, the overlay container, a
 * temperature container, a text block, a top layer and the title and description texts. Unlike the
 * other tutorial bindings in the document, it has no close image. The inflate methods build the
 * layout and call bind on its root. bind looks up every child in a fixed order and throws on the
 * first one missing, naming it, so a returned binding has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalBabycamTutorialSensorTimelineBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts its argument to RelativeLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First of four overlay image buttons. Only three overlay text fields exist, and none is paired
   * by name with the statistic button.
   */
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
   * The only field typed as a ConstraintLayout, from the androidx ConstraintLayout library. A view
   * with this ID of another type makes the lookup's assignment throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout bbcStatisticOverlay;

  @NonNull
  public final LinearLayout bbcTempContainer;

  /**
   * Declared as a RelativeLayout, as in the nursery sound binding, where the night light and
   * settings bindings use LinearLayout.
   */
  @NonNull
  public final RelativeLayout bbcTutorialText;

  @NonNull
  public final LinearLayout topLayer;

  @NonNull
  public final ArloTextView tutorialDescription;

  @NonNull
  public final ArloTextView tutorialTitle;

  /**
   * Takes all thirteen children positionally. Several arguments share a type, so swapping two
   * ImageView or text view arguments would still compile; bind passes them in field order.
   */
  private EducationalBabycamTutorialSensorTimelineBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bbcStatOverlayButtonAirQuality,
      @NonNull ImageView bbcStatOverlayButtonHumidity,
      @NonNull ImageView bbcStatOverlayButtonStatistic,
      @NonNull ImageView bbcStatOverlayButtonTemperature,
      @NonNull ArloTextView bbcStatOverlayTextAirQuality,
      @NonNull ArloTextView bbcStatOverlayTextHumidity,
      @NonNull ArloTextView bbcStatOverlayTextTemperature,
      @NonNull ConstraintLayout bbcStatisticOverlay, @NonNull LinearLayout bbcTempContainer,
      @NonNull RelativeLayout bbcTutorialText, @NonNull LinearLayout topLayer,
      @NonNull ArloTextView tutorialDescription, @NonNull ArloTextView tutorialTitle) {
    this.rootView = rootView;
    this.bbcStatOverlayButtonAirQuality = bbcStatOverlayButtonAirQuality;
    this.bbcStatOverlayButtonHumidity = bbcStatOverlayButtonHumidity;
    this.bbcStatOverlayButtonStatistic = bbcStatOverlayButtonStatistic;
    this.bbcStatOverlayButtonTemperature = bbcStatOverlayButtonTemperature;
    this.bbcStatOverlayTextAirQuality = bbcStatOverlayTextAirQuality;
    this.bbcStatOverlayTextHumidity = bbcStatOverlayTextHumidity;
    this.bbcStatOverlayTextTemperature = bbcStatOverlayTextTemperature;
    this.bbcStatisticOverlay = bbcStatisticOverlay;
    this.bbcTempContainer = bbcTempContainer;
    this.bbcTutorialText = bbcTutorialText;
    this.topLayer = topLayer;
    this.tutorialDescription = tutorialDescription;
    this.tutorialTitle = tutorialTitle;
  }

  /**
   * Hands back the root passed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against a container.
   */
  @NonNull
  public static EducationalBabycamTutorialSensorTimelineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialSensorTimelineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters. Keeping attachToRoot false makes the
    // inflater return the new root, which bind needs, instead of parent.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_sensor_timeline, parent, false);
    // If attaching is requested, parent has to be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialSensorTimelineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // There are thirteen lookups, each storing its ID in id first. For example, if the first nine
    // succeed and bbc_tutorial_text is the first missing view, the break leaves id set to it, and
    // top_layer and the two texts are never searched.
    missingId: {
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

      // The lookup's result is cast to ConstraintLayout on assignment, so a view with a different
      // type under this ID throws ClassCastException here rather than being reported as missing.
      id = R.id.bbc_statistic_overlay;
      ConstraintLayout bbcStatisticOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bbcStatisticOverlay == null) {
        break missingId;
      }

      id = R.id.bbc_temp_container;
      LinearLayout bbcTempContainer = ViewBindings.findChildViewById(rootView, id);
      if (bbcTempContainer == null) {
        break missingId;
      }

      // The result must be a RelativeLayout here. A LinearLayout under this ID, as in some other
      // tutorial layouts, would fail the assignment cast.
      id = R.id.bbc_tutorial_text;
      RelativeLayout bbcTutorialText = ViewBindings.findChildViewById(rootView, id);
      if (bbcTutorialText == null) {
        break missingId;
      }

      id = R.id.top_layer;
      LinearLayout topLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLayer == null) {
        break missingId;
      }

      id = R.id.tutorial_description;
      ArloTextView tutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescription == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      ArloTextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return views. The root cast is done here, so a
      // root that is not a RelativeLayout throws ClassCastException.
      return new EducationalBabycamTutorialSensorTimelineBinding((RelativeLayout) rootView,
          bbcStatOverlayButtonAirQuality, bbcStatOverlayButtonHumidity,
          bbcStatOverlayButtonStatistic, bbcStatOverlayButtonTemperature,
          bbcStatOverlayTextAirQuality, bbcStatOverlayTextHumidity, bbcStatOverlayTextTemperature,
          bbcStatisticOverlay, bbcTempContainer, bbcTutorialText, topLayer, tutorialDescription,
          tutorialTitle);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in
    // id/bbc_temp_container if that view was the first not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
