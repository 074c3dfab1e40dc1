/*
 * Binds a ConstraintLayout layout holding an arrow image and two comparison widgets of the same
 * class to typed fields. inflate produces the view tree and passes it to bind, which finds all
 * three views or throws, so a returned binding always holds non-null views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ArloSmartPlanComparisonWidget;

/**
 * Both widget fields share one type, so the compiler cannot catch an old and new mix-up; only the
 * id used in bind decides which is which.
 */
public final class FragmentArloSmartPlanComparisonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arloSmartPlanArrow;

  @NonNull
  public final ArloSmartPlanComparisonWidget arloSmartPlanWidgetNew;

  @NonNull
  public final ArloSmartPlanComparisonWidget arloSmartPlanWidgetOld;

  /**
   * Private; arguments come from bind in its lookup order, arrow first, then new, then old.
   */
  private FragmentArloSmartPlanComparisonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arloSmartPlanArrow,
      @NonNull ArloSmartPlanComparisonWidget arloSmartPlanWidgetNew,
      @NonNull ArloSmartPlanComparisonWidget arloSmartPlanWidgetOld) {
    this.rootView = rootView;
    this.arloSmartPlanArrow = arloSmartPlanArrow;
    this.arloSmartPlanWidgetNew = arloSmartPlanWidgetNew;
    this.arloSmartPlanWidgetOld = arloSmartPlanWidgetOld;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArloSmartPlanComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArloSmartPlanComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is the separate addView step, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_arlo_smart_plan_comparison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArloSmartPlanComparisonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_smart_plan_arrow;
      ImageView arloSmartPlanArrow = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartPlanArrow == null) {
        break missingId;
      }

      // Swapping these two ids with the old widget's id would still pass every type check and
      // silently exchange the fields.
      id = R.id.arlo_smart_plan_widget_new;
      ArloSmartPlanComparisonWidget arloSmartPlanWidgetNew = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartPlanWidgetNew == null) {
        break missingId;
      }

      id = R.id.arlo_smart_plan_widget_old;
      ArloSmartPlanComparisonWidget arloSmartPlanWidgetOld = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartPlanWidgetOld == null) {
        break missingId;
      }

      return new FragmentArloSmartPlanComparisonBinding((ConstraintLayout) rootView,
          arloSmartPlanArrow, arloSmartPlanWidgetNew, arloSmartPlanWidgetOld);
    }
    // Reached only by a break; id names the missing view, and getResourceName renders it as
    // package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
