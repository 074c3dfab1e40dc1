/*
 * Binds the chat activity layout, which holds the root FrameLayout and its AdaEmbedView. Both
 * inflate overloads end in bind, which finds the chat view by id and throws if it is missing, so a
 * binding is only built with both views in place.
 */
package com.lansalor.helpcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.helpcenter.R;
import support.ada.embed.widget.AdaEmbedView;

public final class AdaChatActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdaEmbedView adaChatView;

  private AdaChatActivityBinding(@NonNull FrameLayout rootView, @NonNull AdaEmbedView adaChatView) {
    this.rootView = rootView;
    this.adaChatView = adaChatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdaChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdaChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned root is the layout itself and not
    // the parent; attaching, when asked for, happens just after.
    View root = inflater.inflate(R.layout.ada_chat_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdaChatActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ada_chat_view;
      AdaEmbedView adaChatView = ViewBindings.findChildViewById(rootView, id);
      if (adaChatView == null) {
        break missingId;
      }

      return new AdaChatActivityBinding((FrameLayout) rootView, adaChatView);
    }
    // Only the break reaches this line, with id still naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
