/*
 * Implements DecoratedToolbarControllerFactory by forwarding the two caller-supplied arguments,
 * the app bar layout and the activity, to DecoratedToolbarController_Factory, which adds the
 * injected decorations list. The static create wraps a single instance in an InstanceFactory, so
 * every get on the returned Provider yields that same factory object.
 */
package com.lansalor.ui.toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DecoratedToolbarController_DecoratedToolbarControllerFactory_Impl implements DecoratedToolbarController.DecoratedToolbarControllerFactory {
  private final DecoratedToolbarController_Factory delegateFactory;

  DecoratedToolbarController_DecoratedToolbarControllerFactory_Impl(
      DecoratedToolbarController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DecoratedToolbarController create(AppBarLayout appBarLayout, AppCompatActivity activity) {
    return delegateFactory.get(appBarLayout, activity);
  }

  public static Provider<DecoratedToolbarController.DecoratedToolbarControllerFactory> create(
      DecoratedToolbarController_Factory delegateFactory) {
    return InstanceFactory.create(new DecoratedToolbarController_DecoratedToolbarControllerFactory_Impl(delegateFactory));
  }
}
