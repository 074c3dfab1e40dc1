/*
 * Exposes a BaseMapper from TransLogEventRealmObject to a String-keyed value map. The companion of
 * RepositoryModule builds it from a TransactionalLogEventToContentValuesMapMapper. Consumers
 * depend only on the BaseMapper type, while get resolves the concrete mapper dependency and
 * forwards it to the static helper.
 */
package com.lansalor.transactionallog.di.module;

import com.lansalor.base.function.BaseMapper;
import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject;
import com.lansalor.transactionallog.data.local.room.TransactionalLogEventToContentValuesMapMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideRealmObjectMapperFactory implements Factory<BaseMapper<TransLogEventRealmObject, Map<String, Object>>> {
  private final Provider<TransactionalLogEventToContentValuesMapMapper> mapperProvider;

  public RepositoryModule_Companion_ProvideRealmObjectMapperFactory(
      Provider<TransactionalLogEventToContentValuesMapMapper> mapperProvider) {
    this.mapperProvider = mapperProvider;
  }

  @Override
  public BaseMapper<TransLogEventRealmObject, Map<String, Object>> get() {
    // The concrete mapper is resolved eagerly on each get before the companion is called.
    return provideRealmObjectMapper(mapperProvider.get());
  }

  public static RepositoryModule_Companion_ProvideRealmObjectMapperFactory create(
      Provider<TransactionalLogEventToContentValuesMapMapper> mapperProvider) {
    return new RepositoryModule_Companion_ProvideRealmObjectMapperFactory(mapperProvider);
  }

  public static BaseMapper<TransLogEventRealmObject, Map<String, Object>> provideRealmObjectMapper(
      TransactionalLogEventToContentValuesMapMapper mapper) {
    // Delegates to the companion with no module instance; a null mapper from the companion throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideRealmObjectMapper(mapper));
  }
}
