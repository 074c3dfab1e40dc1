/*
 * Supplies PhoneVerificationRouter objects with no dependencies: every get or newInstance builds a
 * new router, while create returns one shared factory that the holder class creates lazily.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PhoneVerificationRouter_Factory implements Factory<PhoneVerificationRouter> {
  @Override
  public PhoneVerificationRouter get() {
    return newInstance();
  }

  public static PhoneVerificationRouter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PhoneVerificationRouter newInstance() {
    return new PhoneVerificationRouter();
  }

  // The holder is initialized on the first create call, and the JVM runs that initialization only
  // once even when callers arrive concurrently.
  private static final class InstanceHolder {
    private static final PhoneVerificationRouter_Factory INSTANCE = new PhoneVerificationRouter_Factory();
  }
}
