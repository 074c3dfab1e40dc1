/*
 * Supplies the installer data that decides whether the installer banner is shown.
 */
package com.lansalor.ui.toolbar

interface GetToolbarDecoratorDataInteractor {
    operator fun invoke(): InstallerToolbarDecoratorData
}
