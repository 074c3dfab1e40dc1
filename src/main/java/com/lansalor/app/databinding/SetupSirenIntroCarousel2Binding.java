/*
 * Binds the setup_siren_intro_carousel_2 layout, whose ScrollView root contains an ImageView with
 * id back and a TextView with id textImageHeader. A caller inflates through either overload, the
 * root goes to bind, and bind looks up back before textImageHeader, constructing the binding once
 * both exist.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupSirenIntroCarousel2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView textImageHeader;

  private SetupSirenIntroCarousel2Binding(@NonNull ScrollView rootView, @NonNull ImageView back,
      @NonNull TextView textImageHeader) {
    this.rootView = rootView;
    this.back = back;
    this.textImageHeader = textImageHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSirenIntroCarousel2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSirenIntroCarousel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the carousel root rather than parent; any
    // attaching happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_siren_intro_carousel_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSirenIntroCarousel2Binding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Checked only after back was found, so with both views missing the error names back, not
      // textImageHeader.
      id = R.id.textImageHeader;
      TextView textImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (textImageHeader == null) {
        break missingId;
      }

      return new SetupSirenIntroCarousel2Binding((ScrollView) rootView, back, textImageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
