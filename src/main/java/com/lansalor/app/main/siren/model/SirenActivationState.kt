/*
 * The states the siren confirmation sheet renders: waiting, sending, switched on, failed.
 */
package com.lansalor.app.main.siren.model

enum class SirenActivationState {
    Idle,
    Activated,
    Loading,
    Error
}
