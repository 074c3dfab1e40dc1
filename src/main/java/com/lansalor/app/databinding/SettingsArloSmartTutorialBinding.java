/*
 * Holds typed references to a tutorial layout with a RelativeLayout root: a bottom LinearLayout, a
 * circle page indicator, a primary button, a secondary text view, a RecordingViewPager and a close
 * image. Inflating creates the layout and sends its root to bind, which checks all six children in
 * field order and only then calls the private constructor. The binding wires no listeners and does
 * not link the indicator to the pager; it only collects the references.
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
import com.lansalor.recordingviewpager.pageindicator.CirclePageIndicator;
import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsArloSmartTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout arloSmartTutorialBottomLayout;

  /**
   * Held apart from the pager; connecting the two is not done anywhere in this binding.
   */
  @NonNull
  public final CirclePageIndicator arloSmartTutorialPageIndicator;

  @NonNull
  public final ArloButton arloSmartTutorialPrimaryButton;

  /**
   * Typed as a text view, not a button, so only text view members are available on it without a
   * cast.
   */
  @NonNull
  public final ArloTextView arloSmartTutorialSecondaryButton;

  @NonNull
  public final RecordingViewPager arloSmartTutorialViewPager;

  @NonNull
  public final ImageView close;

  private SettingsArloSmartTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout arloSmartTutorialBottomLayout,
      @NonNull CirclePageIndicator arloSmartTutorialPageIndicator,
      @NonNull ArloButton arloSmartTutorialPrimaryButton,
      @NonNull ArloTextView arloSmartTutorialSecondaryButton,
      @NonNull RecordingViewPager arloSmartTutorialViewPager, @NonNull ImageView close) {
    this.rootView = rootView;
    this.arloSmartTutorialBottomLayout = arloSmartTutorialBottomLayout;
    this.arloSmartTutorialPageIndicator = arloSmartTutorialPageIndicator;
    this.arloSmartTutorialPrimaryButton = arloSmartTutorialPrimaryButton;
    this.arloSmartTutorialSecondaryButton = arloSmartTutorialSecondaryButton;
    this.arloSmartTutorialViewPager = arloSmartTutorialViewPager;
    this.close = close;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloSmartTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root's layout params from the layout are not applied until a
    // caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloSmartTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the returned root is always the layout's own
    // root.
    View root = inflater.inflate(R.layout.settings_arlo_smart_tutorial, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloSmartTutorialBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Six lookups run in order, and the block is left at the first null. A layout missing only the
    // close image therefore runs five successful lookups and then reports R.id.close; one missing
    // both the pager and close reports the pager, since it comes earlier.
    missingId: {
      id = R.id.arlo_smart_tutorial_bottom_layout;
      LinearLayout arloSmartTutorialBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialBottomLayout == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_page_indicator;
      CirclePageIndicator arloSmartTutorialPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialPageIndicator == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_primary_button;
      ArloButton arloSmartTutorialPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialPrimaryButton == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_secondary_button;
      ArloTextView arloSmartTutorialSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialSecondaryButton == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_view_pager;
      RecordingViewPager arloSmartTutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialViewPager == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws a ClassCastException for any other root type.
      return new SettingsArloSmartTutorialBinding((RelativeLayout) rootView,
          arloSmartTutorialBottomLayout, arloSmartTutorialPageIndicator,
          arloSmartTutorialPrimaryButton, arloSmartTutorialSecondaryButton,
          arloSmartTutorialViewPager, close);
    }
    // Converts the last id tried into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
