/*
 * Builds a toolbar decoration from a single GetToolbarDecoratorDataInteractor. get pulls the
 * interactor from its provider and passes it to newInstance, the only constructor call, while
 * create is the static entry point that takes the provider.
 */
package com.lansalor.ui.toolbar;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArloInstallerToolbarDecoration_Factory implements Factory<ArloInstallerToolbarDecoration> {
  private final Provider<GetToolbarDecoratorDataInteractor> toolbarDecoratorDataInteractorProvider;

  public ArloInstallerToolbarDecoration_Factory(
      Provider<GetToolbarDecoratorDataInteractor> toolbarDecoratorDataInteractorProvider) {
    this.toolbarDecoratorDataInteractorProvider = toolbarDecoratorDataInteractorProvider;
  }

  @Override
  public ArloInstallerToolbarDecoration get() {
    // Constructs a new decoration on each call; any sharing has to come from scoping outside this
    // class.
    return newInstance(toolbarDecoratorDataInteractorProvider.get());
  }

  public static ArloInstallerToolbarDecoration_Factory create(
      Provider<GetToolbarDecoratorDataInteractor> toolbarDecoratorDataInteractorProvider) {
    return new ArloInstallerToolbarDecoration_Factory(toolbarDecoratorDataInteractorProvider);
  }

  public static ArloInstallerToolbarDecoration newInstance(
      GetToolbarDecoratorDataInteractor toolbarDecoratorDataInteractor) {
    return new ArloInstallerToolbarDecoration(toolbarDecoratorDataInteractor);
  }
}
