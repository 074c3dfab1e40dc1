/*
 * Dialog confirming that a known face should be forgotten. Its body text is a format string
 * resource with the face's name inserted, and the caller supplies the name through setUserName
 * before the dialog is shown.
 */
package com.lansalor.app.settings.faces.dialog;

import com.lansalor.commonresources.R;

public class ForgetFaceDialog extends DefaultArloDialog {

  public static String TAG = ForgetFaceDialog.class.getSimpleName();
  private String userName;

  @Override
  String getTitleResource() {
    return getString(R.string.a84e723bc3324563572a7c4e3f490e07f);
  }

  @Override
  String getTextResource() {
    // With no name set, a default string resource is used and kept in userName, so later calls
    // reuse it.
    if (userName == null) {
      userName = getString(R.string.a6be5e8c0efc171254dbbf6b44ef0c443);
    }
    return String.format(getString(R.string.a7bb79ab69e7592db37e1ca64da0ac792), userName);
  }

  @Override
  String getButtonTextResource() {
    return getString(R.string.a112170347d1cbb66e76ef46d25eb3a0d);
  }

  @Override
  String getDialogTag() {
    return ForgetFaceDialog.TAG;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
