/*
 * Emits false into the presenter's progressFlow from a private suspending extension.
 */
package com.lansalor.app.library

private suspend fun LibraryNewPresenter.emitFalseProgress() {
    progressFlow.emit(false)
}
