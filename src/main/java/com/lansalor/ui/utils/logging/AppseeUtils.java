/*
 * Static helpers that do nothing, except that sendUserId logs a warning and returns when given a
 * null user id.
 */
package com.lansalor.ui.utils.logging;

import android.view.View;

import com.lansalor.logger.ArloLog;

public class AppseeUtils {

  public static void sendUserId(String userId) {
    if (userId == null) {
      ArloLog.w("AppseeUtils", "userId is null!");
      return;
    }

  }

  public static void markViewAsSensitive(final View view) {

  }

  public static void unmarkViewAsSensitive(final View view) {

  }
}
