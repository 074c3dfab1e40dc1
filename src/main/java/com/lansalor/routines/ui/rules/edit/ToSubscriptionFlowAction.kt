/*
 * Callback that, when invoked, asks the view's subscription flow router to open the subscription
 * flow.
 */
package com.lansalor.routines.ui.rules.edit

internal class ToSubscriptionFlowAction(private val view: RuleContract.View) : () -> Unit {
    override fun invoke() {
        view.getSubscriptionFlowRouter().toSubscriptionFlow()
    }
}
