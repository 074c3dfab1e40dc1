/*
 * Empty binding interface; repository bindings live in FeatureFlagModule.
 */
package com.lansalor.feature.escalated.alert.api.di.module

import dagger.Module

@Module
internal interface RepositoryModule
