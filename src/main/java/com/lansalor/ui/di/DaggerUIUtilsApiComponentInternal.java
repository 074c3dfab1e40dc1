/*
 * Wires the UI utilities component that hands out the assisted factory for
 * DecoratedToolbarController. factory() yields a Factory whose create checks the outside
 * Dependencies and builds the implementation. Its initialize links a chain of providers: the
 * interactor from Dependencies feeds ArloInstallerToolbarDecoration, that feeds the decoration
 * list, the list feeds the controller factory, and that feeds the assisted factory provider.
 * assistFactory reads the end of the chain.
 */
package com.lansalor.ui.di;

import com.lansalor.ui.toolbar.ArloInstallerToolbarDecoration;
import com.lansalor.ui.toolbar.ArloInstallerToolbarDecoration_Factory;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.lansalor.ui.toolbar.DecoratedToolbarController_DecoratedToolbarControllerFactory_Impl;
import com.lansalor.ui.toolbar.DecoratedToolbarController_Factory;
import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor;
import com.lansalor.ui.toolbar.ToolbarDecoration;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DaggerUIUtilsApiComponentInternal {
  /**
   * Not meant to be instantiated; factory() is the only entry point.
   */
  private DaggerUIUtilsApiComponentInternal() {
  }

  public static UIUtilsApiComponentInternal.Factory factory() {
    return new Factory();
  }

  /**
   * Holds no state; each create call produces a separate component with its own provider chain.
   */
  private static final class Factory implements UIUtilsApiComponentInternal.Factory {
    @Override
    public UIUtilsApiComponentInternal create(UIUtilsApiComponentInternal.Dependencies dependencies) {
      // A null Dependencies fails here at creation instead of later, when the first provider in
      // the chain asks it for the interactor.
      Preconditions.checkNotNull(dependencies);
      return new UIUtilsApiComponentInternalImpl(dependencies);
    }
  }

  private static final class UIUtilsApiComponentInternalImpl extends UIUtilsApiComponentInternal {
    private final UIUtilsApiComponentInternalImpl uIUtilsApiComponentInternalImpl = this;

    /**
     * Adapter that reads the interactor from Dependencies; it starts the provider chain.
     */
    private Provider<GetToolbarDecoratorDataInteractor> getGetToolbarDecoratorDataInteractorProvider;

    private Provider<ArloInstallerToolbarDecoration> arloInstallerToolbarDecorationProvider;

    /**
     * Supplies the decoration list that DecoratedToolbarController_Factory receives.
     */
    private Provider<List<ToolbarDecoration>> providesDecoratorsProvider;

    /**
     * Held as the concrete factory type because the assisted factory's create takes it in that
     * form.
     */
    private DecoratedToolbarController_Factory decoratedToolbarControllerProvider;

    private Provider<DecoratedToolbarController.DecoratedToolbarControllerFactory> decoratedToolbarControllerFactoryProvider;

    private UIUtilsApiComponentInternalImpl(UIUtilsApiComponentInternal.Dependencies dependencies) {

      initialize(dependencies);
    }

    /**
     * Each assignment uses the provider set just before it, so the order must stay. Moving a line
     * above its input would pass a still-null field into create.
     */
    private void initialize(final UIUtilsApiComponentInternal.Dependencies dependencies) {
      // The interactor is not built in this component; it is pulled from the supplied Dependencies
      // each time the provider is asked.
      this.getGetToolbarDecoratorDataInteractorProvider = new GetGetToolbarDecoratorDataInteractorProvider(dependencies);
      this.arloInstallerToolbarDecorationProvider = ArloInstallerToolbarDecoration_Factory.create(getGetToolbarDecoratorDataInteractorProvider);
      this.providesDecoratorsProvider = UIUtilsModule_Companion_ProvidesDecoratorsFactory.create(arloInstallerToolbarDecorationProvider);
      this.decoratedToolbarControllerProvider = DecoratedToolbarController_Factory.create(providesDecoratorsProvider);
      this.decoratedToolbarControllerFactoryProvider = DecoratedToolbarController_DecoratedToolbarControllerFactory_Impl.create(decoratedToolbarControllerProvider);
    }

    @Override
    public DecoratedToolbarController.DecoratedToolbarControllerFactory assistFactory() {
      // Returns whatever the last provider in the chain yields. Nothing is resolved until this
      // call, and then the chain is walked as far as the assisted factory needs.
      return decoratedToolbarControllerFactoryProvider.get();
    }

    /**
     * Calls the Dependencies getter on every get. The component keeps no copy of the interactor,
     * and a null return throws NullPointerException via checkNotNullFromComponent.
     */
    private static final class GetGetToolbarDecoratorDataInteractorProvider implements Provider<GetToolbarDecoratorDataInteractor> {
      private final UIUtilsApiComponentInternal.Dependencies dependencies;

      GetGetToolbarDecoratorDataInteractorProvider(
          UIUtilsApiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetToolbarDecoratorDataInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetToolbarDecoratorDataInteractor());
      }
    }
  }
}
