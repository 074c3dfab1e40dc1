/*
 * Wraps a text input layout whose root frame doubles as the container field and holds one required
 * text input child. bind needs no labeled block since only one child is looked up.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.google.android.material.textfield.TextInputEditText;

public final class TextInputFieldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextInputEditText textInput;

  private TextInputFieldBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextInputEditText textInput) {
    this.rootView = rootView;
    this.container = container;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view the frame itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.text_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputFieldBinding bind(@NonNull View rootView) {
    // container is the root itself, not a child, so it is taken by cast; a root that is not a
    // FrameLayout throws ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    int id = R.id.text_input;
    TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
    // Without the text_input child the bind fails at once, and the exception names the ID through
    // its resource name.
    if (textInput == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TextInputFieldBinding((FrameLayout) rootView, container, textInput);
  }
}
