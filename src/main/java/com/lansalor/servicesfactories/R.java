package com.lansalor.servicesfactories;

public final class R {

  private R() {
  }

  public static final class integer {
    public static final int google_map_uri_factory_default_image_height = 2131427346;
    public static final int google_map_uri_factory_default_image_width = 2131427347;
    public static final int google_map_uri_factory_default_zoom_level = 2131427348;

    private integer() {
    }
  }

  public static final class string {
    public static final int app_name = 2132022179;

    private string() {
    }
  }
}
