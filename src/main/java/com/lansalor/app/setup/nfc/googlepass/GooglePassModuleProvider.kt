/*
 * Gives callers a GooglePassModule, from which they obtain the GooglePassRepository.
 */
package com.lansalor.app.setup.nfc.googlepass

interface GooglePassModuleProvider {
    val googlePassModule: GooglePassModule
}
