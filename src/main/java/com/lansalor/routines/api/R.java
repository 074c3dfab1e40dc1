package com.lansalor.routines.api;

public final class R {
  private R() {}
}
