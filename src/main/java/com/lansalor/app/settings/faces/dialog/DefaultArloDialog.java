/*
 * Base for one-action dialog fragments. Subclasses supply the title, body text, button text and a
 * tag, and this class fills a shared layout that has a close control and one action button. Both
 * controls, and a system cancel, report to an optional listener with the subclass's tag and a
 * caller-supplied bundle, so one listener can serve several dialogs and tell them apart.
 */
package com.lansalor.app.settings.faces.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public abstract class DefaultArloDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Optional receiver of the dialog outcome. Each callback is skipped while this is null.
   */
  private DefaultArloDialogListener listener;
  /**
   * Opaque caller data passed back unchanged in every callback. It is null unless setBundle was
   * called before the user acts.
   */
  private Bundle bundle;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The three text getters run here, during view creation, so anything they read must be set
    // before the dialog is shown.
    View view = inflater.inflate(R.layout.dialog_face_default, null);
    view.findViewById(R.id.actionClose).setOnClickListener(this);
    ArloButton button = view.findViewById(R.id.arlo_button_dialog_button);
    button.setTypeface(AppTypeface.MEDIUM);
    button.setOnClickListener(this);
    button.setText(getButtonTextResource());
    ((ArloTextView) view.findViewById(R.id.arlo_text_dialog_title)).setText(getTitleResource());
    ((ArloTextView) view.findViewById(R.id.arlo_text_dialog_text)).setText(getTextResource());
    return view;
  }

  @Override
  public void onClick(View v) {
    // The close control reports a cancel and the action button reports a disable. Both then
    // dismiss the dialog.
    switch (v.getId()) {
      case R.id.actionClose:
        if (listener != null) {
          listener.onDialogCancel(getDialogTag(), bundle);
        }
        dismiss();
        break;
      case R.id.arlo_button_dialog_button:
        if (listener != null) {
          listener.onDialogDisable(getDialogTag(), bundle);
        }
        dismiss();
        break;
    }
  }

  /**
   * Covers back-press and outside-touch cancels. A plain dismiss() does not come through here, so
   * the close button reports its cancel only once.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (listener != null) {
      listener.onDialogCancel(getDialogTag(), bundle);
    }
  }

  public void setListener(DefaultArloDialogListener listener) {
    this.listener = listener;
  }

  public void setBundle(Bundle bundle) {
    this.bundle = bundle;
  }

  /**
   * Each getter returns resolved text rather than a resource id, so subclasses may format it at
   * call time.
   */
  abstract String getTitleResource();

  abstract String getTextResource();

  abstract String getButtonTextResource();

  abstract String getDialogTag();

  public interface DefaultArloDialogListener {
    void onDialogDisable(String dialogTag, Bundle bundle);
    void onDialogCancel(String dialogTag, Bundle bundle);
  }
}
