/*
 * Gives typed access to the five child views of a rule row in a ConstraintLayout: two text views
 * and three images, among them a panic indicator and a right-hand icon. Inflation and binding
 * follow the same path as the other item bindings. bind rejects any layout in which one of these
 * ids cannot be found.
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

public final class ModeSettingsRuleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  /**
   * Like every field here, this is non-null once bind returns, because bind throws rather than
   * build a binding with a missing view.
   */
  @NonNull
  public final ImageView panicIndicator;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView title;

  private ModeSettingsRuleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon,
      @NonNull ImageView panicIndicator, @NonNull ImageView rightIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.panicIndicator = panicIndicator;
    this.rightIcon = rightIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeSettingsRuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeSettingsRuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself rather than the
    // parent, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.mode_settings_rule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeSettingsRuleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run description, icon, panic_indicator, right_icon, title. When several views are
    // absent, the exception names the earliest one in this order; for example, if description and
    // title are both missing, it reports description.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.panic_indicator;
      ImageView panicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (panicIndicator == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ModeSettingsRuleItemBinding((ConstraintLayout) rootView, description, icon,
          panicIndicator, rightIcon, title);
    }
    // The local String reuses the label's name without conflict, since Java keeps statement labels
    // and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
