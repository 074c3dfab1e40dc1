package com.lansalor.app.account.login

enum class LoginState {
    NONE,

    /**
     * State, set by [LoginStateHolder.onLoginStarted]
     */
    STARTED,

    /**
     * State, set by [LoginStateHolder.onFastLoginStarted]
     */
    STARTED_FAST,

    /**
     * State, set by [LoginStateHolder.onLoginFinished]
     */
    FINISHED;

    /**
     * Compares declaration order, so reordering the entries changes this check. For example,
     * FINISHED is at least STARTED, and STARTED_FAST is at least STARTED.
     */
    fun isAtLeast(otherState: LoginState) = compareTo(otherState) >= 0
}
