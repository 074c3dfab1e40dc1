/*
 * Lists the outcomes an onboarding service run reports to its listeners.
 */
package syvania.onboard;

public enum OnboardingServiceEvent
{
    FAILURE, STOPPED, BEFORE_FINALIZE_ONBOARDING, ONBOARDING_FINISHED_SUCCESSFULLY, RETURN_TO_HOME_ACTIVITY, RESTART_APP
}
