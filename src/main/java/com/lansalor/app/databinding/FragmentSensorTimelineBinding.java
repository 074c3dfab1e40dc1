/*
 * Binds the sensor timeline layout to eleven typed views: a toolbar, three numbered cards, a card
 * around the radio group, a progress bar, four radio buttons and the radio group itself. Callers
 * get an instance from bind, reached directly or through either inflate overload, and bind
 * searches the LinearLayout root for each id in the order the fields are declared. An instance is
 * built only once all eleven lookups succeed; the first failing lookup stops the search and is
 * reported by resource name in a NullPointerException.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloRadioButton;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentSensorTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * The cards are numbered 1 to 3 through their ids; the binding gives the numbers no meaning
   * beyond mapping each field to its own id.
   */
  @NonNull
  public final CardView cardView1SensorTimelineFragment;

  @NonNull
  public final CardView cardView2SensorTimelineFragment;

  @NonNull
  public final CardView cardView3SensorTimelineFragment;

  @NonNull
  public final CardView cardViewRadiogroupSensorTimelineFragment;

  @NonNull
  public final ProgressBar progressBarSensorTimelineFragment;

  /**
   * The four radio buttons and the radio group are separate fields; whether the buttons sit inside
   * that group is decided by the layout, not checked here.
   */
  @NonNull
  public final ArloRadioButton radio1SensorTimelineFragment;

  @NonNull
  public final ArloRadioButton radio2SensorTimelineFragment;

  @NonNull
  public final ArloRadioButton radio3SensorTimelineFragment;

  @NonNull
  public final ArloRadioButton radio4SensorTimelineFragment;

  @NonNull
  public final RadioGroup radiogroupSensorTimelineFragment;

  private FragmentSensorTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull CardView cardView1SensorTimelineFragment,
      @NonNull CardView cardView2SensorTimelineFragment,
      @NonNull CardView cardView3SensorTimelineFragment,
      @NonNull CardView cardViewRadiogroupSensorTimelineFragment,
      @NonNull ProgressBar progressBarSensorTimelineFragment,
      @NonNull ArloRadioButton radio1SensorTimelineFragment,
      @NonNull ArloRadioButton radio2SensorTimelineFragment,
      @NonNull ArloRadioButton radio3SensorTimelineFragment,
      @NonNull ArloRadioButton radio4SensorTimelineFragment,
      @NonNull RadioGroup radiogroupSensorTimelineFragment) {
    // Plain assignments; the checks already happened in bind, the only caller of this private
    // constructor.
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.cardView1SensorTimelineFragment = cardView1SensorTimelineFragment;
    this.cardView2SensorTimelineFragment = cardView2SensorTimelineFragment;
    this.cardView3SensorTimelineFragment = cardView3SensorTimelineFragment;
    this.cardViewRadiogroupSensorTimelineFragment = cardViewRadiogroupSensorTimelineFragment;
    this.progressBarSensorTimelineFragment = progressBarSensorTimelineFragment;
    this.radio1SensorTimelineFragment = radio1SensorTimelineFragment;
    this.radio2SensorTimelineFragment = radio2SensorTimelineFragment;
    this.radio3SensorTimelineFragment = radio3SensorTimelineFragment;
    this.radio4SensorTimelineFragment = radio4SensorTimelineFragment;
    this.radiogroupSensorTimelineFragment = radiogroupSensorTimelineFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind sees the layout root; parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.fragment_sensor_timeline, parent, false);
    if (attachToParent) {
      // Runs only when requested; a null parent with attachToParent true throws here before bind
      // is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorTimelineBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven checks writes id before looking it up. For example, if the first three
    // cards are present but card_view_radiogroup_sensor_timeline_fragment is not, the block exits
    // at that check with id set to it, and the progress bar, radio buttons and radio group are
    // never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.card_view_1_sensor_timeline_fragment;
      CardView cardView1SensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (cardView1SensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.card_view_2_sensor_timeline_fragment;
      CardView cardView2SensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (cardView2SensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.card_view_3_sensor_timeline_fragment;
      CardView cardView3SensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (cardView3SensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.card_view_radiogroup_sensor_timeline_fragment;
      CardView cardViewRadiogroupSensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (cardViewRadiogroupSensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.progress_bar_sensor_timeline_fragment;
      ProgressBar progressBarSensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSensorTimelineFragment == null) {
        break missingId;
      }

      // The generic lookup result is cast to ArloRadioButton on assignment, so a view of another
      // class under this id throws ClassCastException rather than the missing-view error.
      id = R.id.radio_1_sensor_timeline_fragment;
      ArloRadioButton radio1SensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (radio1SensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.radio_2_sensor_timeline_fragment;
      ArloRadioButton radio2SensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (radio2SensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.radio_3_sensor_timeline_fragment;
      ArloRadioButton radio3SensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (radio3SensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.radio_4_sensor_timeline_fragment;
      ArloRadioButton radio4SensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (radio4SensorTimelineFragment == null) {
        break missingId;
      }

      id = R.id.radiogroup_sensor_timeline_fragment;
      RadioGroup radiogroupSensorTimelineFragment = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupSensorTimelineFragment == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order; several arguments share a
      // type, so swapping two of them would still compile but would bind the wrong views.
      return new FragmentSensorTimelineBinding((LinearLayout) rootView, arloToolbar,
          cardView1SensorTimelineFragment, cardView2SensorTimelineFragment,
          cardView3SensorTimelineFragment, cardViewRadiogroupSensorTimelineFragment,
          progressBarSensorTimelineFragment, radio1SensorTimelineFragment,
          radio2SensorTimelineFragment, radio3SensorTimelineFragment, radio4SensorTimelineFragment,
          radiogroupSensorTimelineFragment);
    }
    // Converts the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
