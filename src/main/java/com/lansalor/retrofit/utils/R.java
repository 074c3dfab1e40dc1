package com.lansalor.retrofit.utils;

public final class R {
  private R() {}
}
