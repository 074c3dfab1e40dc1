/*
 * Binds the views of the verify-identity layout into typed fields, including buttons, a PIN entry
 * field with its error text, and a timer group. The inflate overloads build a root from the layout
 * and pass it to bind, and callers that already hold a root call bind directly. bind must find
 * every one of its fifteen children before the private constructor runs, so a returned binding
 * never holds a null view. The first absent child stops binding with a NullPointerException that
 * names its resource.
 */
package com.lansalor.commonaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.commonaccount.R;
import com.lansalor.pinentry.PinEntryEditText;

public final class CamFragmentVerifyIdentityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionResendOtp;

  @NonNull
  public final Button actionTryAnotherMethod;

  @NonNull
  public final Button actionVerify;

  @NonNull
  public final LinearLayout alwaysBottom;

  @NonNull
  public final ImageView cam2faDeviceIcon;

  @NonNull
  public final ImageView camNavBarStep;

  @NonNull
  public final PinEntryEditText pinView;

  @NonNull
  public final TextView pinviewError;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView timer;

  @NonNull
  public final RelativeLayout timerLayout;

  @NonNull
  public final TextView timerTitle;

  @NonNull
  public final TextView titleVerifyIdentity;

  @NonNull
  public final LinearLayout verifyIdentityLl;

  @NonNull
  public final TextView verifyIdentityPara1;

  /**
   * Private so that instances come only from bind, which has already found every view. The
   * parameters follow bind's order, and several share a type (three Buttons and five TextViews),
   * so swapping two of them would still compile while wiring views to the wrong fields.
   */
  private CamFragmentVerifyIdentityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionResendOtp, @NonNull Button actionTryAnotherMethod,
      @NonNull Button actionVerify, @NonNull LinearLayout alwaysBottom,
      @NonNull ImageView cam2faDeviceIcon, @NonNull ImageView camNavBarStep,
      @NonNull PinEntryEditText pinView, @NonNull TextView pinviewError,
      @NonNull ScrollView scrollView, @NonNull TextView timer,
      @NonNull RelativeLayout timerLayout, @NonNull TextView timerTitle,
      @NonNull TextView titleVerifyIdentity, @NonNull LinearLayout verifyIdentityLl,
      @NonNull TextView verifyIdentityPara1) {
    this.rootView = rootView;
    this.actionResendOtp = actionResendOtp;
    this.actionTryAnotherMethod = actionTryAnotherMethod;
    this.actionVerify = actionVerify;
    this.alwaysBottom = alwaysBottom;
    this.cam2faDeviceIcon = cam2faDeviceIcon;
    this.camNavBarStep = camNavBarStep;
    this.pinView = pinView;
    this.pinviewError = pinviewError;
    this.scrollView = scrollView;
    this.timer = timer;
    this.timerLayout = timerLayout;
    this.timerTitle = timerTitle;
    this.titleVerifyIdentity = titleVerifyIdentity;
    this.verifyIdentityLl = verifyIdentityLl;
    this.verifyIdentityPara1 = verifyIdentityPara1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CamFragmentVerifyIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CamFragmentVerifyIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets the inflater build layout params from it without
    // attaching, and the addView below attaches only on request. A true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.cam_fragment_verify_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CamFragmentVerifyIdentityBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id left in `id`.
    int id;
    // The fifteen lookups run in a fixed order and stop at the first null. For example, if both
    // timer and timer_title are absent, the block breaks at timer, so only R.id.timer appears in
    // the message.
    missingId: {
      id = R.id.action_resend_otp;
      Button actionResendOtp = ViewBindings.findChildViewById(rootView, id);
      if (actionResendOtp == null) {
        break missingId;
      }

      id = R.id.action_try_another_method;
      Button actionTryAnotherMethod = ViewBindings.findChildViewById(rootView, id);
      if (actionTryAnotherMethod == null) {
        break missingId;
      }

      id = R.id.action_verify;
      Button actionVerify = ViewBindings.findChildViewById(rootView, id);
      if (actionVerify == null) {
        break missingId;
      }

      id = R.id.always_bottom;
      LinearLayout alwaysBottom = ViewBindings.findChildViewById(rootView, id);
      if (alwaysBottom == null) {
        break missingId;
      }

      id = R.id.cam_2fa_device_icon;
      ImageView cam2faDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (cam2faDeviceIcon == null) {
        break missingId;
      }

      id = R.id.cam_nav_bar_step;
      ImageView camNavBarStep = ViewBindings.findChildViewById(rootView, id);
      if (camNavBarStep == null) {
        break missingId;
      }

      id = R.id.pinView;
      // The lookup result is checked against the declared type on assignment, so a view of another
      // class under this id fails with ClassCastException rather than the missing-view error.
      PinEntryEditText pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.pinview_error;
      TextView pinviewError = ViewBindings.findChildViewById(rootView, id);
      if (pinviewError == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      // timer_layout must be a RelativeLayout like the root, and a different container type here
      // also fails with ClassCastException instead of the missing-view message.
      RelativeLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }

      id = R.id.timer_title;
      TextView timerTitle = ViewBindings.findChildViewById(rootView, id);
      if (timerTitle == null) {
        break missingId;
      }

      id = R.id.title_verify_identity;
      TextView titleVerifyIdentity = ViewBindings.findChildViewById(rootView, id);
      if (titleVerifyIdentity == null) {
        break missingId;
      }

      id = R.id.verify_identity_ll;
      LinearLayout verifyIdentityLl = ViewBindings.findChildViewById(rootView, id);
      if (verifyIdentityLl == null) {
        break missingId;
      }

      id = R.id.verify_identity_para1;
      TextView verifyIdentityPara1 = ViewBindings.findChildViewById(rootView, id);
      if (verifyIdentityPara1 == null) {
        break missingId;
      }

      // Arguments go in constructor order, and the root cast throws ClassCastException when the
      // layout's top element is not a RelativeLayout.
      return new CamFragmentVerifyIdentityBinding((RelativeLayout) rootView, actionResendOtp,
          actionTryAnotherMethod, actionVerify, alwaysBottom, cam2faDeviceIcon, camNavBarStep,
          pinView, pinviewError, scrollView, timer, timerLayout, timerTitle, titleVerifyIdentity,
          verifyIdentityLl, verifyIdentityPara1);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName turns
    // that id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
