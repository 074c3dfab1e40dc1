/*
 * Binds the activity_appflip layout. Its LinearLayout root holds a close ImageView, two Buttons, a
 * logo ImageView, a NestedScrollView and ten ArloTextView fields. inflate builds the tree and
 * passes it to bind, which checks fifteen ids in a fixed order and stops at the first one that is
 * absent. An absent id leads to a NullPointerException carrying its full resource name. When every
 * lookup succeeds, the private constructor stores all fifteen views, and they stay fixed for the
 * life of the binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ActivityAppflipBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it typed as
   * LinearLayout rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final Button btnAgreeAndLink;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView imageviewArloLogo;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ArloTextView textChangeAccount;

  @NonNull
  public final ArloTextView textConsent;

  @NonNull
  public final ArloTextView textEmail;

  @NonNull
  public final ArloTextView textLinkArloWithGoogleTitle;

  @NonNull
  public final ArloTextView textPermission1;

  @NonNull
  public final ArloTextView textPermission2;

  @NonNull
  public final ArloTextView textPermission3;

  @NonNull
  public final ArloTextView textPermission4;

  @NonNull
  public final ArloTextView textPrivacyPolicy;

  @NonNull
  public final ArloTextView textUnlink;

  /**
   * The constructor is private, so bind is the only way to build an instance, and it passes each
   * view only after checking that it is non-null.
   */
  private ActivityAppflipBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionClose,
      @NonNull Button btnAgreeAndLink, @NonNull Button btnCancel,
      @NonNull ImageView imageviewArloLogo, @NonNull NestedScrollView scrollView,
      @NonNull ArloTextView textChangeAccount, @NonNull ArloTextView textConsent,
      @NonNull ArloTextView textEmail, @NonNull ArloTextView textLinkArloWithGoogleTitle,
      @NonNull ArloTextView textPermission1, @NonNull ArloTextView textPermission2,
      @NonNull ArloTextView textPermission3, @NonNull ArloTextView textPermission4,
      @NonNull ArloTextView textPrivacyPolicy, @NonNull ArloTextView textUnlink) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.btnAgreeAndLink = btnAgreeAndLink;
    this.btnCancel = btnCancel;
    this.imageviewArloLogo = imageviewArloLogo;
    this.scrollView = scrollView;
    this.textChangeAccount = textChangeAccount;
    this.textConsent = textConsent;
    this.textEmail = textEmail;
    this.textLinkArloWithGoogleTitle = textLinkArloWithGoogleTitle;
    this.textPermission1 = textPermission1;
    this.textPermission2 = textPermission2;
    this.textPermission3 = textPermission3;
    this.textPermission4 = textPermission4;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.textUnlink = textUnlink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppflipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which is the only combination of the
    // three-argument form that cannot fail at addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppflipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it even when it is not attached.
    // Attaching is done separately, so a null parent with attachToParent true throws a
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_appflip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind depends only on the ids and on the root being a LinearLayout, so it also accepts any
   * other inflated tree that carries all fifteen ids on views of matching types.
   */
  @NonNull
  public static ActivityAppflipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById is generic, so its result is cast to ImageView when assigned. A view of
      // another type under this id throws ClassCastException here rather than being reported as
      // missing.
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.btnAgreeAndLink;
      Button btnAgreeAndLink = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreeAndLink == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.imageview_arlo_logo;
      ImageView imageviewArloLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewArloLogo == null) {
        break missingId;
      }

      // Ids are checked in this fixed sequence. If several are missing, the error names whichever
      // one comes first here; for example, without scrollView and textEmail only scrollView is
      // reported.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textChangeAccount;
      ArloTextView textChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (textChangeAccount == null) {
        break missingId;
      }

      id = R.id.textConsent;
      ArloTextView textConsent = ViewBindings.findChildViewById(rootView, id);
      if (textConsent == null) {
        break missingId;
      }

      id = R.id.textEmail;
      ArloTextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textLinkArloWithGoogleTitle;
      ArloTextView textLinkArloWithGoogleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLinkArloWithGoogleTitle == null) {
        break missingId;
      }

      id = R.id.textPermission1;
      ArloTextView textPermission1 = ViewBindings.findChildViewById(rootView, id);
      if (textPermission1 == null) {
        break missingId;
      }

      id = R.id.textPermission2;
      ArloTextView textPermission2 = ViewBindings.findChildViewById(rootView, id);
      if (textPermission2 == null) {
        break missingId;
      }

      id = R.id.textPermission3;
      ArloTextView textPermission3 = ViewBindings.findChildViewById(rootView, id);
      if (textPermission3 == null) {
        break missingId;
      }

      id = R.id.textPermission4;
      ArloTextView textPermission4 = ViewBindings.findChildViewById(rootView, id);
      if (textPermission4 == null) {
        break missingId;
      }

      id = R.id.textPrivacyPolicy;
      ArloTextView textPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.textUnlink;
      ArloTextView textUnlink = ViewBindings.findChildViewById(rootView, id);
      if (textUnlink == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all fifteen lookups succeed, so a wrong root
      // type shows up only on a tree that has every required child.
      return new ActivityAppflipBinding((LinearLayout) rootView, actionClose, btnAgreeAndLink,
          btnCancel, imageviewArloLogo, scrollView, textChangeAccount, textConsent, textEmail,
          textLinkArloWithGoogleTitle, textPermission1, textPermission2, textPermission3,
          textPermission4, textPrivacyPolicy, textUnlink);
    }
    // getResourceName gives the package:type/entry form. A missing textUnlink is reported as
    // "Missing required view with ID: com.lansalor.app:id/textUnlink".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
