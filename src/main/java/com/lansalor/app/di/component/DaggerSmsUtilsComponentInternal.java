/*
 * Builds SmsUtilsComponentInternal instances that hold no bindings. Both factory().create() and
 * create() return a new implementation on every call; the implementation keeps only a reference to
 * itself, and the private constructor stops this holder class from being instantiated.
 */
package com.lansalor.app.di.component;

public final class DaggerSmsUtilsComponentInternal {
  private DaggerSmsUtilsComponentInternal() {}

  public static SmsUtilsComponentInternal.Factory factory() {
    return new Factory();
  }

  public static SmsUtilsComponentInternal create() {
    return new Factory().create();
  }

  private static final class SmsUtilsComponentInternalImpl implements SmsUtilsComponentInternal {
    private final SmsUtilsComponentInternalImpl smsUtilsComponentInternalImpl = this;

    private SmsUtilsComponentInternalImpl() {

    }
  }

  private static final class Factory implements SmsUtilsComponentInternal.Factory {
    @Override
    public SmsUtilsComponentInternal create() {
      return new SmsUtilsComponentInternalImpl();
    }
  }
}
