/*
 * Binds a time-entry row made of a label, a time text, a tick image and an included set of weekday
 * views. bind resolves the three plain views, then wraps the included weekday layout in its own
 * binding. Callers therefore reach the day views through weekDays rather than through this class.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class SpecificTimeCustomLayoutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView tick;

  @NonNull
  public final TextView timeText;

  /**
   * Nested binding for the included weekday layout; its root is the view found under
   * R.id.week_days.
   */
  @NonNull
  public final DaysCustomLayoutItemBinding weekDays;

  private SpecificTimeCustomLayoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView, @NonNull ImageView tick, @NonNull TextView timeText,
      @NonNull DaysCustomLayoutItemBinding weekDays) {
    this.rootView = rootView;
    this.textView = textView;
    this.tick = tick;
    this.timeText = timeText;
    this.weekDays = weekDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecificTimeCustomLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecificTimeCustomLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so the returned view is its root. Only afterwards is it added
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.specific_time_custom_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecificTimeCustomLayoutItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.week_days;
      // The include is fetched as a plain View because only its ID is known here;
      // DaysCustomLayoutItemBinding.bind then resolves its inner views. Any exception from that
      // call is not turned into the missing-ID message below.
      View weekDays = ViewBindings.findChildViewById(rootView, id);
      if (weekDays == null) {
        break missingId;
      }
      DaysCustomLayoutItemBinding binding_weekDays = DaysCustomLayoutItemBinding.bind(weekDays);

      return new SpecificTimeCustomLayoutItemBinding((ConstraintLayout) rootView, textView, tick,
          timeText, binding_weekDays);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
