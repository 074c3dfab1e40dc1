/*
 * Empty module listed by the component; contributes no bindings.
 */
package com.lansalor.feature.escalated.alert.api.di.module

import dagger.Module

@Module
internal class InteractorModule
