/*
 * Declares a read-only property through which internal callers obtain an NfcModule.
 */
package com.lansalor.app.setup.nfc.repository.module

internal interface NfcModuleProvider {
    val nfcModule: NfcModule
}
