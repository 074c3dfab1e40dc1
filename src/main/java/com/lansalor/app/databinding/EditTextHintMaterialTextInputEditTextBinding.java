/*
 * Binds a layout whose root is itself the text input, so the holder's root and its single view
 * field are the same object.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.google.android.material.textfield.TextInputEditText;

public final class EditTextHintMaterialTextInputEditTextBinding implements ViewBinding {
  @NonNull
  private final TextInputEditText rootView;

  @NonNull
  public final TextInputEditText edittextHintMaterialInnerEdittext;

  private EditTextHintMaterialTextInputEditTextBinding(@NonNull TextInputEditText rootView,
      @NonNull TextInputEditText edittextHintMaterialInnerEdittext) {
    // Both fields are assigned from the same argument, since bind passes the one view twice.
    this.rootView = rootView;
    this.edittextHintMaterialInnerEdittext = edittextHintMaterialInnerEdittext;
  }

  @Override
  @NonNull
  public TextInputEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextHintMaterialTextInputEditTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextHintMaterialTextInputEditTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachToParent decides below whether the view is
    // actually added.
    View root = inflater.inflate(R.layout.edit_text_hint_material_text_input_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextHintMaterialTextInputEditTextBinding bind(@NonNull View rootView) {
    // Has no child views to look up; the only checks are this null test, which throws with the
    // message "rootView", and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the passed view is not a TextInputEditText, this cast throws ClassCastException.
    TextInputEditText view = (TextInputEditText) rootView;

    return new EditTextHintMaterialTextInputEditTextBinding(view, view);
  }
}
