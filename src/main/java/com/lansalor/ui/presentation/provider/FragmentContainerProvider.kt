/*
 * Requires implementers to expose the integer id of a fragment container.
 */
package com.lansalor.ui.presentation.provider

interface FragmentContainerProvider {

    val containerId: Int
}
