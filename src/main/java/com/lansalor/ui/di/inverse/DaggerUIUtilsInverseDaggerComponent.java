/*
 * Supplies the toolbar decorator data interactor by passing it through from a
 * UIUtilsInverseDependencies object given to the factory. No instance is held beyond that
 * dependencies object, so each request reads the getter anew.
 */
package com.lansalor.ui.di.inverse;

import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor;

import dagger.internal.Preconditions;

public final class DaggerUIUtilsInverseDaggerComponent {
    private DaggerUIUtilsInverseDaggerComponent() {
    }

    public static UIUtilsInverseDaggerComponent.Factory factory() {
        return new Factory();
    }

    private static final class Factory implements UIUtilsInverseDaggerComponent.Factory {
        @Override
        public UIUtilsInverseDaggerComponent create(UIUtilsInverseDependencies uIUtilsInverseDependencies) {
            // Null dependencies are refused at creation, so the accessor can use the field
            // directly.
            Preconditions.checkNotNull(uIUtilsInverseDependencies);
            return new UIUtilsInverseDaggerComponentImpl(uIUtilsInverseDependencies);
        }
    }

    private static final class UIUtilsInverseDaggerComponentImpl implements UIUtilsInverseDaggerComponent {
        private final UIUtilsInverseDependencies uIUtilsInverseDependencies;
        private final UIUtilsInverseDaggerComponentImpl uIUtilsInverseDaggerComponentImpl = this;

        private UIUtilsInverseDaggerComponentImpl(UIUtilsInverseDependencies uIUtilsInverseDependencies) {
            this.uIUtilsInverseDependencies = uIUtilsInverseDependencies;
        }

        @Override
        public GetToolbarDecoratorDataInteractor getToolbarDecoratorDataInteractor() {
            // Forwarded on every call; a null from the dependencies throws through
            // checkNotNullFromComponent rather than being returned.
            return Preconditions.checkNotNullFromComponent(uIUtilsInverseDependencies.getGetToolbarDecoratorDataInteractor());
        }
    }
}
