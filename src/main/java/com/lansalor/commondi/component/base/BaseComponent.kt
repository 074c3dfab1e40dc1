package com.lansalor.commondi.component.base

/**
 * Marks a dependency-injection component that a component holder can keep.
 */
interface BaseComponent
