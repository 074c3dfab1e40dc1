/*
 * Binds the timeline_layout screen to nineteen typed public fields. Its RelativeLayout root holds
 * calendar, clip, content, controls, educational, marketing and overlapping-progress sections.
 * Callers either inflate the layout through an inflate overload or pass an already inflated root
 * to bind; both paths end in bind. bind walks eighteen ids in a fixed order, stops at the first
 * child it cannot find and reports that id in a NullPointerException. A successful bind yields a
 * holder whose fields never change, and getRoot returns the same RelativeLayout that
 * timelineContentRelativelayout also refers to.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class TimelineLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind stores this same instance in timelineContentRelativelayout as
   * well.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cvrExtraInformationTextview;

  @NonNull
  public final LinearLayout timelineCalendarLayout;

  @NonNull
  public final ArloTextView timelineCalendarSelectedDateTextview;

  @NonNull
  public final LinearLayout timelineCalendarViewLayout;

  @NonNull
  public final LinearLayout timelineClipLayout;

  @NonNull
  public final LinearLayout timelineContentLayout;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and getRoot point at one
   * object, and a change made through either affects both.
   */
  @NonNull
  public final RelativeLayout timelineContentRelativelayout;

  @NonNull
  public final BlockableScrollView timelineControlsScrollview;

  @NonNull
  public final ArloTextView timelineCurrentMonthTextview;

  @NonNull
  public final ArloButton timelineEducationalDoneButton;

  @NonNull
  public final RelativeLayout timelineEducationalLayout;

  @NonNull
  public final ImageView timelineInfoImageview;

  @NonNull
  public final RelativeLayout timelineLayoutControls;

  @NonNull
  public final LinearLayout timelineLayoutControlsWrapper;

  @NonNull
  public final ArloButton timelineMarketingButton;

  @NonNull
  public final ArloTextView timelineMarketingTextview;

  @NonNull
  public final LinearLayout timelineMarketingWidgetLayout;

  @NonNull
  public final RelativeLayout timelineOverlappingLayout;

  @NonNull
  public final ProgressBar timelineOverlappingProgressbar;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so none
   * of the fields it sets can be null.
   */
  private TimelineLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cvrExtraInformationTextview,
      @NonNull LinearLayout timelineCalendarLayout,
      @NonNull ArloTextView timelineCalendarSelectedDateTextview,
      @NonNull LinearLayout timelineCalendarViewLayout,
      @NonNull LinearLayout timelineClipLayout, @NonNull LinearLayout timelineContentLayout,
      @NonNull RelativeLayout timelineContentRelativelayout,
      @NonNull BlockableScrollView timelineControlsScrollview,
      @NonNull ArloTextView timelineCurrentMonthTextview,
      @NonNull ArloButton timelineEducationalDoneButton,
      @NonNull RelativeLayout timelineEducationalLayout,
      @NonNull ImageView timelineInfoImageview,
      @NonNull RelativeLayout timelineLayoutControls,
      @NonNull LinearLayout timelineLayoutControlsWrapper,
      @NonNull ArloButton timelineMarketingButton,
      @NonNull ArloTextView timelineMarketingTextview,
      @NonNull LinearLayout timelineMarketingWidgetLayout,
      @NonNull RelativeLayout timelineOverlappingLayout,
      @NonNull ProgressBar timelineOverlappingProgressbar) {
    this.rootView = rootView;
    this.cvrExtraInformationTextview = cvrExtraInformationTextview;
    this.timelineCalendarLayout = timelineCalendarLayout;
    this.timelineCalendarSelectedDateTextview = timelineCalendarSelectedDateTextview;
    this.timelineCalendarViewLayout = timelineCalendarViewLayout;
    this.timelineClipLayout = timelineClipLayout;
    this.timelineContentLayout = timelineContentLayout;
    this.timelineContentRelativelayout = timelineContentRelativelayout;
    this.timelineControlsScrollview = timelineControlsScrollview;
    this.timelineCurrentMonthTextview = timelineCurrentMonthTextview;
    this.timelineEducationalDoneButton = timelineEducationalDoneButton;
    this.timelineEducationalLayout = timelineEducationalLayout;
    this.timelineInfoImageview = timelineInfoImageview;
    this.timelineLayoutControls = timelineLayoutControls;
    this.timelineLayoutControlsWrapper = timelineLayoutControlsWrapper;
    this.timelineMarketingButton = timelineMarketingButton;
    this.timelineMarketingTextview = timelineMarketingTextview;
    this.timelineMarketingWidgetLayout = timelineMarketingWidgetLayout;
    this.timelineOverlappingLayout = timelineOverlappingLayout;
    this.timelineOverlappingProgressbar = timelineOverlappingProgressbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching is done below, so a null parent combined
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.timeline_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Every step assigns id before searching, so on any break the variable names the child that
    // failed. With all eighteen children present, the return at the end of the block skips the
    // throw.
    missingId: {
      // Each lookup searches the root's descendants. The order of these steps decides which id is
      // reported when several are missing.
      id = R.id.cvr_extra_information_textview;
      TextView cvrExtraInformationTextview = ViewBindings.findChildViewById(rootView, id);
      if (cvrExtraInformationTextview == null) {
        break missingId;
      }

      id = R.id.timeline_calendar_layout;
      LinearLayout timelineCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineCalendarLayout == null) {
        break missingId;
      }

      id = R.id.timeline_calendar_selected_date_textview;
      ArloTextView timelineCalendarSelectedDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (timelineCalendarSelectedDateTextview == null) {
        break missingId;
      }

      id = R.id.timeline_calendar_view_layout;
      LinearLayout timelineCalendarViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineCalendarViewLayout == null) {
        break missingId;
      }

      id = R.id.timeline_clip_layout;
      LinearLayout timelineClipLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineClipLayout == null) {
        break missingId;
      }

      id = R.id.timeline_content_layout;
      LinearLayout timelineContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineContentLayout == null) {
        break missingId;
      }

      // The root itself fills this field, so no id is recorded and there is no null check. If the
      // root is not a RelativeLayout, this cast throws ClassCastException, but only after the six
      // lookups above have succeeded; a missing child among those six is reported first.
      RelativeLayout timelineContentRelativelayout = (RelativeLayout) rootView;

      id = R.id.timeline_controls_scrollview;
      // The found view is cast to the declared local type. A view that exists under this id but is
      // not a BlockableScrollView throws ClassCastException here rather than the missing-view
      // exception.
      BlockableScrollView timelineControlsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (timelineControlsScrollview == null) {
        break missingId;
      }

      id = R.id.timeline_current_month_textview;
      ArloTextView timelineCurrentMonthTextview = ViewBindings.findChildViewById(rootView, id);
      if (timelineCurrentMonthTextview == null) {
        break missingId;
      }

      id = R.id.timeline_educational_done_button;
      ArloButton timelineEducationalDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (timelineEducationalDoneButton == null) {
        break missingId;
      }

      id = R.id.timeline_educational_layout;
      RelativeLayout timelineEducationalLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineEducationalLayout == null) {
        break missingId;
      }

      id = R.id.timeline_info_imageview;
      ImageView timelineInfoImageview = ViewBindings.findChildViewById(rootView, id);
      if (timelineInfoImageview == null) {
        break missingId;
      }

      id = R.id.timeline_layout_controls;
      RelativeLayout timelineLayoutControls = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayoutControls == null) {
        break missingId;
      }

      id = R.id.timeline_layout_controls_wrapper;
      LinearLayout timelineLayoutControlsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayoutControlsWrapper == null) {
        break missingId;
      }

      id = R.id.timeline_marketing_button;
      ArloButton timelineMarketingButton = ViewBindings.findChildViewById(rootView, id);
      if (timelineMarketingButton == null) {
        break missingId;
      }

      id = R.id.timeline_marketing_textview;
      ArloTextView timelineMarketingTextview = ViewBindings.findChildViewById(rootView, id);
      if (timelineMarketingTextview == null) {
        break missingId;
      }

      id = R.id.timeline_marketing_widget_layout;
      LinearLayout timelineMarketingWidgetLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineMarketingWidgetLayout == null) {
        break missingId;
      }

      id = R.id.timeline_overlapping_layout;
      RelativeLayout timelineOverlappingLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineOverlappingLayout == null) {
        break missingId;
      }

      // This is the last lookup and is reached only when the seventeen before it succeeded.
      id = R.id.timeline_overlapping_progressbar;
      ProgressBar timelineOverlappingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (timelineOverlappingProgressbar == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as timelineContentRelativelayout.
      // Several parameters share a type, so the argument order must match the constructor; a swap
      // would still compile yet bind the wrong views.
      return new TimelineLayoutBinding((RelativeLayout) rootView, cvrExtraInformationTextview,
          timelineCalendarLayout, timelineCalendarSelectedDateTextview, timelineCalendarViewLayout,
          timelineClipLayout, timelineContentLayout, timelineContentRelativelayout,
          timelineControlsScrollview, timelineCurrentMonthTextview, timelineEducationalDoneButton,
          timelineEducationalLayout, timelineInfoImageview, timelineLayoutControls,
          timelineLayoutControlsWrapper, timelineMarketingButton, timelineMarketingTextview,
          timelineMarketingWidgetLayout, timelineOverlappingLayout, timelineOverlappingProgressbar);
    }
    // Reached only through a break. If, for example, timeline_info_imageview is absent, id still
    // holds that value and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException, not as a null field, so callers never
    // get a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
