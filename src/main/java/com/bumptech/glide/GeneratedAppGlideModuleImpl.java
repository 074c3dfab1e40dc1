package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.lansalor.app.utils.glide.ImagesCacheModule;
import com.lansalor.feed.module.FeedGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide's annotation processor gives it: the app's
 * {@link ImagesCacheModule}, after the library module that the indexer names
 * ({@link FeedGlideModule}), and the request manager factory that makes the app's GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final ImagesCacheModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new ImagesCacheModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    new FeedGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
