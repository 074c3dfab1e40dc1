/*
 * Declares a Dagger component with no modules, so its provisions come from the
 * FeedUIInverseDependencies given to the factory, which returns the public component type.
 */
package com.lansalor.feed.di.component.inverse

import dagger.Component

/**
 * Feed inverse UI Dagger component.
 */
@Component(
    dependencies = [FeedUIInverseDependencies::class]
)
interface FeedUIInverseDaggerComponent : FeedsUIInverseComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: FeedUIInverseDependencies): FeedsUIInverseComponent
    }
}
