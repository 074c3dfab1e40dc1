package com.lansalor.devices.account.login

/**
 * Should be ordered with the log ascending order
 */
public enum class LoginState {
    NONE,
    STARTED,
    STARTED_FAST,
    FINISHED;

    /**
     * This relies on declaration order, so STARTED_FAST counts as at least STARTED.
     */
    fun isAtLeast(otherState: LoginState) = this >= otherState
}
