/*
 * Builds DecoratedToolbarController objects by combining runtime arguments with an injected list
 * of ToolbarDecoration. It does not implement Dagger's Factory, because get needs the app bar
 * layout and activity from the caller.
 * DecoratedToolbarController_DecoratedToolbarControllerFactory_Impl supplies those by calling get.
 */
package com.lansalor.ui.toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DecoratedToolbarController_Factory {
  private final Provider<List<ToolbarDecoration>> decorationsProvider;

  public DecoratedToolbarController_Factory(
      Provider<List<ToolbarDecoration>> decorationsProvider) {
    this.decorationsProvider = decorationsProvider;
  }

  public DecoratedToolbarController get(AppBarLayout appBarLayout, AppCompatActivity activity) {
    // Fetches the decorations list from its provider on every call and passes it after the two
    // caller arguments.
    return newInstance(appBarLayout, activity, decorationsProvider.get());
  }

  public static DecoratedToolbarController_Factory create(
      Provider<List<ToolbarDecoration>> decorationsProvider) {
    return new DecoratedToolbarController_Factory(decorationsProvider);
  }

  public static DecoratedToolbarController newInstance(AppBarLayout appBarLayout,
      AppCompatActivity activity, List<ToolbarDecoration> decorations) {
    return new DecoratedToolbarController(appBarLayout, activity, decorations);
  }
}
