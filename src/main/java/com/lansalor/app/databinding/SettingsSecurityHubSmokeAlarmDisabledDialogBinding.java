/*
 * Inflates or wraps the settings_security_hub_smoke_alarm_disabled_dialog layout and exposes its
 * one ArloButton, btnLearnMore. The inflate overloads inflate the layout and hand its root to
 * bind. bind can also be called on an existing view. It resolves the button, then either returns a
 * binding of the LinearLayout root and the button or throws a NullPointerException with the
 * button's full resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;

public final class SettingsSecurityHubSmokeAlarmDisabledDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton btnLearnMore;

  private SettingsSecurityHubSmokeAlarmDisabledDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton btnLearnMore) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSecurityHubSmokeAlarmDisabledDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-supplied layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSecurityHubSmokeAlarmDisabledDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The optional addView below is then the only way the view gets attached.
    View root = inflater.inflate(R.layout.settings_security_hub_smoke_alarm_disabled_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSecurityHubSmokeAlarmDisabledDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.btnLearnMore;
      ArloButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      // Reached only when the button was found. The root must be the LinearLayout of this layout,
      // and any other view type fails the cast with ClassCastException.
      return new SettingsSecurityHubSmokeAlarmDisabledDialogBinding((LinearLayout) rootView,
          btnLearnMore);
    }
    // getResourceName yields a full name such as "com.lansalor.app:id/btnLearnMore", which ends up in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
