package com.lansalor.ratls;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2132022179;

    private string() {}
  }
}
