/*
 * Binds the edit_notification_action_fragment layout: an enabled_list ListView, save_notification
 * and delete buttons, and an included progress layout, under a LinearLayout root. inflate creates
 * the layout detached, optionally adds it to parent, and returns bind's result. bind finds each
 * required child in declaration order and wraps the include in a ProgressLayoutBinding. The first
 * id it cannot find ends the search with a NullPointerException whose message carries that id's
 * resource name.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for edit_notification_action_fragment.
 */
public final class EditNotificationActionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the enabled_list id with the enabled fragment's binding; each lookup is scoped to the
   * root passed to bind, so the two never mix.
   */
  @NonNull
  public final ListView enabledList;

  @NonNull
  public final Button saveNotification;

  @NonNull
  public final Button delete;

  /**
   * Nested binding for the include, created from the view found under progress_layout.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private EditNotificationActionFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView enabledList, @NonNull Button saveNotification, @NonNull Button delete, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.enabledList = enabledList;
    this.saveNotification = saveNotification;
    this.delete = delete;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditNotificationActionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditNotificationActionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, with attachToRoot false; if attachToParent is true, parent must
    // not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.edit_notification_action_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditNotificationActionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order enabled_list, save_notification, delete, progress_layout; when
    // delete is missing, the break keeps id at R.id.delete and progress_layout is skipped.
    missingId: {
      id = R.id.enabled_list;
      ListView enabledList = ViewBindings.findChildViewById(rootView, id);
      if (enabledList == null) {
        break missingId;
      }

      id = R.id.save_notification;
      Button saveNotification = ViewBindings.findChildViewById(rootView, id);
      if (saveNotification == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The constructor receives only views confirmed non-null above; a root that is not a
      // LinearLayout fails at this cast.
      return new EditNotificationActionFragmentBinding((LinearLayout) rootView, enabledList, saveNotification, delete, binding_progressLayout);
    }
    // Runs only after a break, when id still names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
