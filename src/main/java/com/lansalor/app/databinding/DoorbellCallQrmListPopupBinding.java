/*
 * Binds doorbell_call_qrm_list_popup: a LinearLayout root with an ImageView with ID actionClose
 * and a RecyclerView with ID rv_doorbell_call_qrms. inflate builds the tree and calls bind, which
 * returns both views in one object or throws when either is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DoorbellCallQrmListPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final RecyclerView rvDoorbellCallQrms;

  private DoorbellCallQrmListPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionClose, @NonNull RecyclerView rvDoorbellCallQrms) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.rvDoorbellCallQrms = rvDoorbellCallQrms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoorbellCallQrmListPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoorbellCallQrmListPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps root the LinearLayout that bind casts. parent still
    // supplies layout params, and attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.doorbell_call_qrm_list_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoorbellCallQrmListPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // actionClose is checked before rv_doorbell_call_qrms; the first lookup to return null sets
    // the ID reported below.
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.rv_doorbell_call_qrms;
      RecyclerView rvDoorbellCallQrms = ViewBindings.findChildViewById(rootView, id);
      if (rvDoorbellCallQrms == null) {
        break missingId;
      }

      // The RecyclerView is handed over as found; no adapter or layout manager is set here.
      return new DoorbellCallQrmListPopupBinding((LinearLayout) rootView, actionClose,
          rvDoorbellCallQrms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
