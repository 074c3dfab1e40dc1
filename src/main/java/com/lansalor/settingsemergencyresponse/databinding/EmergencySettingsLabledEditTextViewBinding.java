/*
 * Finds the label, value and valueText views of a layout that is inflated directly into a parent
 * view supplied by the caller. inflate adds the layout's views to that parent and then runs bind
 * on the parent itself, so the parent becomes the binding's root. bind throws a
 * NullPointerException naming the first of the three views it cannot find.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for emergency_settings_labled_edit_text_view. Its views are inflated straight into a caller-supplied parent.
 */
public final class EmergencySettingsLabledEditTextViewBinding implements ViewBinding {
  /**
   * This is the caller's parent, not a view created by the layout, because inflate binds against
   * the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText value;

  @NonNull
  public final TextView valueText;

  private EmergencySettingsLabledEditTextViewBinding(@NonNull View rootView, @NonNull TextView label, @NonNull EditText value, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencySettingsLabledEditTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the layout can only be inflated by attaching it to this parent,
    // and bind then needs that parent to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why bind is given parent
    // rather than the returned view.
    inflater.inflate(R.layout.emergency_settings_labled_edit_text_view, parent);
    return bind(parent);
  }

  @NonNull
  public static EmergencySettingsLabledEditTextViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the error below names label, value or valueText,
    // whichever is missing first; later views are not checked once one fails.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new EmergencySettingsLabledEditTextViewBinding(rootView, label, value, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
