/*
 * Fills the two injected fields of AddFamilyMemberFragment, the presenter factory and the router,
 * under Dagger's MembersInjector contract. create stores one Provider per field. injectMembers
 * draws a value from each and writes it through the matching static setter, and either setter can
 * also be called alone to set just one field.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFamilyMemberFragment_MembersInjector implements MembersInjector<AddFamilyMemberFragment> {
  private final Provider<AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory> addFamilyMemberPresenterFactoryProvider;

  private final Provider<AddFamilyMemberRouter> routerProvider;

  public AddFamilyMemberFragment_MembersInjector(
      Provider<AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory> addFamilyMemberPresenterFactoryProvider,
      Provider<AddFamilyMemberRouter> routerProvider) {
    this.addFamilyMemberPresenterFactoryProvider = addFamilyMemberPresenterFactoryProvider;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<AddFamilyMemberFragment> create(
      Provider<AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory> addFamilyMemberPresenterFactoryProvider,
      Provider<AddFamilyMemberRouter> routerProvider) {
    return new AddFamilyMemberFragment_MembersInjector(addFamilyMemberPresenterFactoryProvider, routerProvider);
  }

  @Override
  public void injectMembers(AddFamilyMemberFragment instance) {
    // The factory is set before the router, but neither write depends on the other. Each call
    // draws new values from both providers.
    injectAddFamilyMemberPresenterFactory(instance, addFamilyMemberPresenterFactoryProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  public static void injectAddFamilyMemberPresenterFactory(AddFamilyMemberFragment instance,
      AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory addFamilyMemberPresenterFactory) {
    instance.addFamilyMemberPresenterFactory = addFamilyMemberPresenterFactory;
  }

  public static void injectRouter(AddFamilyMemberFragment instance, AddFamilyMemberRouter router) {
    instance.router = router;
  }
}
