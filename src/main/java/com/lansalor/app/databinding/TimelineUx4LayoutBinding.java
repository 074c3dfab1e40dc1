/*
 * Binds timeline_ux4_layout to fifteen typed public fields. Its RelativeLayout root holds date and
 * time labels, calendar and content containers, a controls row, educational and marketing panels
 * and an overlapping progress area. Both inflate overloads end in bind, which resolves fourteen
 * children by id in a fixed order and then constructs the holder; the first absent id aborts with
 * a NullPointerException carrying its resource name. timelineContentRelativelayout is not looked
 * up but set to the root, so it and getRoot share one object.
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
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class TimelineUx4LayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cvrExtraInformationTextview;

  @NonNull
  public final TextView date;

  @NonNull
  public final ArloTextView time;

  @NonNull
  public final LinearLayout timelineCalendarLayout;

  @NonNull
  public final LinearLayout timelineContentLayout;

  /**
   * Holds the root view itself, not a child, so it is the same instance getRoot returns.
   */
  @NonNull
  public final RelativeLayout timelineContentRelativelayout;

  @NonNull
  public final ArloButton timelineEducationalDoneButton;

  @NonNull
  public final RelativeLayout timelineEducationalLayout;

  @NonNull
  public final ImageView timelineInfoImageview;

  /**
   * Declared as a LinearLayout, so a layout that puts another view type under
   * timeline_layout_controls makes bind throw ClassCastException at this lookup.
   */
  @NonNull
  public final LinearLayout timelineLayoutControls;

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
   * Private and called only from bind once all fourteen lookups have succeeded, which is what
   * makes every field non-null.
   */
  private TimelineUx4LayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cvrExtraInformationTextview, @NonNull TextView date,
      @NonNull ArloTextView time, @NonNull LinearLayout timelineCalendarLayout,
      @NonNull LinearLayout timelineContentLayout,
      @NonNull RelativeLayout timelineContentRelativelayout,
      @NonNull ArloButton timelineEducationalDoneButton,
      @NonNull RelativeLayout timelineEducationalLayout,
      @NonNull ImageView timelineInfoImageview, @NonNull LinearLayout timelineLayoutControls,
      @NonNull ArloButton timelineMarketingButton,
      @NonNull ArloTextView timelineMarketingTextview,
      @NonNull LinearLayout timelineMarketingWidgetLayout,
      @NonNull RelativeLayout timelineOverlappingLayout,
      @NonNull ProgressBar timelineOverlappingProgressbar) {
    this.rootView = rootView;
    this.cvrExtraInformationTextview = cvrExtraInformationTextview;
    this.date = date;
    this.time = time;
    this.timelineCalendarLayout = timelineCalendarLayout;
    this.timelineContentLayout = timelineContentLayout;
    this.timelineContentRelativelayout = timelineContentRelativelayout;
    this.timelineEducationalDoneButton = timelineEducationalDoneButton;
    this.timelineEducationalLayout = timelineEducationalLayout;
    this.timelineInfoImageview = timelineInfoImageview;
    this.timelineLayoutControls = timelineLayoutControls;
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
  public static TimelineUx4LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineUx4LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. The manual addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.timeline_ux4_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineUx4LayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // id is set before each search, so after a break it names the failed child. The return at the
    // end of the block is the only way out without throwing.
    missingId: {
      id = R.id.cvr_extra_information_textview;
      TextView cvrExtraInformationTextview = ViewBindings.findChildViewById(rootView, id);
      if (cvrExtraInformationTextview == null) {
        break missingId;
      }

      // date and time are short ids. If more than one descendant carries one of them, the lookup
      // returns the first match of the tree search, not a chosen one.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.time;
      ArloTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeline_calendar_layout;
      LinearLayout timelineCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineCalendarLayout == null) {
        break missingId;
      }

      id = R.id.timeline_content_layout;
      LinearLayout timelineContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineContentLayout == null) {
        break missingId;
      }

      // The root is cast and reused here with no id and no null check. A root that is not a
      // RelativeLayout throws ClassCastException at this point, once the five lookups above have
      // passed.
      RelativeLayout timelineContentRelativelayout = (RelativeLayout) rootView;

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
      LinearLayout timelineLayoutControls = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayoutControls == null) {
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

      // This is the final lookup and runs only when all thirteen earlier ones found their views.
      id = R.id.timeline_overlapping_progressbar;
      ProgressBar timelineOverlappingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (timelineOverlappingProgressbar == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as timelineContentRelativelayout. Arguments of
      // equal type must keep the constructor's order, or views would be bound to the wrong fields
      // without any error.
      return new TimelineUx4LayoutBinding((RelativeLayout) rootView, cvrExtraInformationTextview,
          date, time, timelineCalendarLayout, timelineContentLayout, timelineContentRelativelayout,
          timelineEducationalDoneButton, timelineEducationalLayout, timelineInfoImageview,
          timelineLayoutControls, timelineMarketingButton, timelineMarketingTextview,
          timelineMarketingWidgetLayout, timelineOverlappingLayout, timelineOverlappingProgressbar);
    }
    // getResourceName turns the failed numeric id into its package:type/name form, for example the
    // name for timeline_marketing_button when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
