/*
 * Supplies the list of ToolbarDecoration entries used by DecoratedToolbarController. The
 * UIUtilsModule companion builds the list from an ArloInstallerToolbarDecoration. Each get
 * resolves the decoration and passes it to the static helper; no module instance is needed.
 */
package com.lansalor.ui.di;

import com.lansalor.ui.toolbar.ArloInstallerToolbarDecoration;
import com.lansalor.ui.toolbar.ToolbarDecoration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class UIUtilsModule_Companion_ProvidesDecoratorsFactory implements Factory<List<ToolbarDecoration>> {
  private final Provider<ArloInstallerToolbarDecoration> decorationProvider;

  public UIUtilsModule_Companion_ProvidesDecoratorsFactory(
      Provider<ArloInstallerToolbarDecoration> decorationProvider) {
    this.decorationProvider = decorationProvider;
  }

  @Override
  public List<ToolbarDecoration> get() {
    // The decoration is resolved on every get, so each call can produce a new list.
    return providesDecorators(decorationProvider.get());
  }

  public static UIUtilsModule_Companion_ProvidesDecoratorsFactory create(
      Provider<ArloInstallerToolbarDecoration> decorationProvider) {
    return new UIUtilsModule_Companion_ProvidesDecoratorsFactory(decorationProvider);
  }

  public static List<ToolbarDecoration> providesDecorators(
      ArloInstallerToolbarDecoration decoration) {
    // A null list from the companion is rejected here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(UIUtilsModule.Companion.providesDecorators(decoration));
  }
}
