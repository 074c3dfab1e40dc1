package com.lansalor.feature.escalated.alert.ui;

public final class R {
  private R() {
  }
}
