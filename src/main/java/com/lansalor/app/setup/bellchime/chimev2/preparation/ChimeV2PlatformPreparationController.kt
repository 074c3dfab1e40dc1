/*
 * Hook a setup flow implements to run platform preparation, signalling completion by callback.
 */
package com.lansalor.app.setup.bellchime.chimev2.preparation

interface ChimeV2PlatformPreparationController {

    fun initiatePlatformPreparation(
        finishCallback: () -> Unit
    )

}
