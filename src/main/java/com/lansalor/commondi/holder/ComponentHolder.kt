package com.lansalor.commondi.holder

/**
 * The same holder as [FeatureComponentHolder], under the name some features use.
 */
typealias ComponentHolder<Component> = FeatureComponentHolder<Component>
