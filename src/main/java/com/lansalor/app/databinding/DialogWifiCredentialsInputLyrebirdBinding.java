/*
 * Binds the dialog_wifi_credentials_input_lyrebird layout: a LinearLayout root holding an
 * ArloButton, an EditTextHintMaterial and two ArloTextViews, exposed as public final fields.
 * inflate creates the tree and delegates to bind, which must find all four children or throw, so a
 * caller only ever gets a complete binding.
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
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class DialogWifiCredentialsInputLyrebirdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton btnContinue;

  @NonNull
  public final EditTextHintMaterial textInputLayout;

  @NonNull
  public final ArloTextView tvDescription;

  @NonNull
  public final ArloTextView tvTitle;

  private DialogWifiCredentialsInputLyrebirdBinding(@NonNull LinearLayout rootView,
      @NonNull ArloButton btnContinue, @NonNull EditTextHintMaterial textInputLayout,
      @NonNull ArloTextView tvDescription, @NonNull ArloTextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.textInputLayout = textInputLayout;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiCredentialsInputLyrebirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiCredentialsInputLyrebirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the LinearLayout itself; parent, if any, is used
    // only for layout params and for the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_wifi_credentials_input_lyrebird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiCredentialsInputLyrebirdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // Four lookups run in field order: btnContinue, textInputLayout, tvDescription, tvTitle. For a
    // layout that lacks only tvTitle, the first three succeed and the exception names tvTitle.
    missingId: {
      id = R.id.btnContinue;
      ArloButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      // The view with this ID must be an EditTextHintMaterial, or the assignment throws
      // ClassCastException.
      EditTextHintMaterial textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      ArloTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ArloTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new DialogWifiCredentialsInputLyrebirdBinding((LinearLayout) rootView, btnContinue,
          textInputLayout, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
