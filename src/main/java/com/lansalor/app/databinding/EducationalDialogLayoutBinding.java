/*
 * Binds the educational_dialog_layout views: two buttons, a check box, a circle page indicator and
 * a recording view pager under a RelativeLayout root. inflate creates the view tree, and bind
 * resolves the five children by id in a fixed order, returning a binding only when all of them are
 * present. A missing child stops the lookup at once and raises a NullPointerException naming that
 * child's resource, so a returned binding never holds a null view. Callers read the public final
 * fields directly and reach the root through getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.recordingviewpager.pageindicator.CirclePageIndicator;
import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;
import com.lansalor.ui.view.ArloButton;

public final class EducationalDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloButton actionOk;

  /**
   * Declared as ArloCheckBox, so the view with this id must be that class or a subclass; otherwise
   * bind throws ClassCastException when it assigns the view.
   */
  @NonNull
  public final ArloCheckBox educationalDialogCheckboxDontShowAgain;

  @NonNull
  public final CirclePageIndicator educationalDialogCirclePageIndicator;

  @NonNull
  public final RecordingViewPager educationalDialogViewpager;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private EducationalDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloButton actionClose, @NonNull ArloButton actionOk,
      @NonNull ArloCheckBox educationalDialogCheckboxDontShowAgain,
      @NonNull CirclePageIndicator educationalDialogCirclePageIndicator,
      @NonNull RecordingViewPager educationalDialogViewpager) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionOk = actionOk;
    this.educationalDialogCheckboxDontShowAgain = educationalDialogCheckboxDontShowAgain;
    this.educationalDialogCirclePageIndicator = educationalDialogCirclePageIndicator;
    this.educationalDialogViewpager = educationalDialogViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is inflated standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but false for attaching, so the call returns the
    // layout root, and the addView below attaches it when asked. With attachToParent true, parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.educational_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Every id is set before its lookup, so a break leaves it naming the view that was not
      // found; if actionOk and the viewpager are both absent, the message names actionOk.
      id = R.id.actionClose;
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.actionOk;
      ArloButton actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.educational_dialog_checkbox_dont_show_again;
      ArloCheckBox educationalDialogCheckboxDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (educationalDialogCheckboxDontShowAgain == null) {
        break missingId;
      }

      id = R.id.educational_dialog_circle_page_indicator;
      CirclePageIndicator educationalDialogCirclePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (educationalDialogCirclePageIndicator == null) {
        break missingId;
      }

      // Checked last, so its absence is reported only when every other child was found.
      id = R.id.educational_dialog_viewpager;
      RecordingViewPager educationalDialogViewpager = ViewBindings.findChildViewById(rootView, id);
      if (educationalDialogViewpager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here, after
      // all lookups have succeeded.
      return new EducationalDialogLayoutBinding((RelativeLayout) rootView, actionClose, actionOk,
          educationalDialogCheckboxDontShowAgain, educationalDialogCirclePageIndicator,
          educationalDialogViewpager);
    }
    // Turns the failed id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
