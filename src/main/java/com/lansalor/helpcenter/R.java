package com.lansalor.helpcenter;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int safeNavigationBarColor = 2130969867;

    public static final int safeStatusBarColor = 2130969868;
  }
  public static final class color {
    private color() {}

    public static final int arlo_dark = 2131099706;

    public static final int arlo_white = 2131099745;

    public static final int tint_gray_day = 2131100846;

    public static final int tint_gray_night = 2131100848;
  }
  public static final class id {
    private id() {}

    public static final int ada_chat_view = 2131362049;

    public static final int message = 2131363678;

    public static final int preview_routethis_photo = 2131364097;

    public static final int progressBar = 2131364127;

    public static final int webView = 2131365345;
  }
  public static final class layout {
    private layout() {}

    public static final int ada_chat_activity = 2131558450;

    public static final int help_center_activity = 2131558862;

    public static final int help_center_progress_dialog = 2131558863;
  }
  public static final class style {
    private style() {}

    public static final int Base_Theme_AppCompat_HelpCenter = 2132082799;

    public static final int Base_V21_Theme_AppCompat_HelpCenter = 2132082884;

    public static final int Base_V23_Theme_AppCompat_HelpCenter = 2132082907;

    public static final int Base_V26_Theme_AppCompat_HelpCenter = 2132082918;

    public static final int Theme_AppCompat_HelpCenter = 2132083383;
  }
}
