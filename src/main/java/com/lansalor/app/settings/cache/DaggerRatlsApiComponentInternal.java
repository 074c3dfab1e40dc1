/*
 * Builds the component that hands out HasVideoCacheInteractor instances. Both factory() and
 * create() yield a fresh component with no inputs or state, and each request for the interactor is
 * forwarded to the static provider method, so the component itself keeps no interactor instance.
 */
package com.lansalor.app.settings.cache;

import com.lansalor.app.settings.cache.domain.HasVideoCacheInteractor;

public final class DaggerRatlsApiComponentInternal {

    private static final class RatlsApiComponentInternalImpl implements RatlsApiComponentInternal {

        private final RatlsApiComponentInternalImpl ratlsApiComponentInternalImpl = this;

        @Override
        public HasVideoCacheInteractor provideHasVideoCacheInteractor() {
            return InteractorModule_Companion_ProvideHasVideoCacheInteractorFactory
                    .provideHasVideoCacheInteractor();
        }
    }

    private static final class Factory implements RatlsApiComponentInternal.Factory {

        @Override
        public RatlsApiComponentInternal create() {
            return new RatlsApiComponentInternalImpl();
        }
    }

    private DaggerRatlsApiComponentInternal() {
    }

    public static RatlsApiComponentInternal.Factory factory() {
        return new Factory();
    }

    /**
     * Shortcut equal to factory().create(), possible because the component takes no inputs.
     */
    public static RatlsApiComponentInternal create() {
        return new Factory().create();
    }
}
