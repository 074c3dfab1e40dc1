/*
 * Fills the router field of a ProvideInfoInEnglishDialogFragment with a value taken from a Dagger
 * Provider; injectMembers does this in one step, and injectRouter lets a caller set the field with
 * a router it already holds.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvideInfoInEnglishDialogFragment_MembersInjector implements MembersInjector<ProvideInfoInEnglishDialogFragment> {
  private final Provider<ProvideInfoInEnglishRouter> routerProvider;

  public ProvideInfoInEnglishDialogFragment_MembersInjector(
      Provider<ProvideInfoInEnglishRouter> routerProvider) {
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<ProvideInfoInEnglishDialogFragment> create(
      Provider<ProvideInfoInEnglishRouter> routerProvider) {
    return new ProvideInfoInEnglishDialogFragment_MembersInjector(routerProvider);
  }

  @Override
  public void injectMembers(ProvideInfoInEnglishDialogFragment instance) {
    // Calls get on the provider once for each injected fragment, so whether fragments share a
    // router depends on how that provider was bound.
    injectRouter(instance, routerProvider.get());
  }

  public static void injectRouter(ProvideInfoInEnglishDialogFragment instance,
      ProvideInfoInEnglishRouter router) {
    // Writes the field directly, so the fragment's router field must stay visible within this
    // package.
    instance.router = router;
  }
}
