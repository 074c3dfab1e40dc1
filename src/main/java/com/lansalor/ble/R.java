package com.lansalor.ble;

public final class R {
  private R() {}
}
