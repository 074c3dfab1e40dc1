/*
 * Presenter for the dialog; it adds no behavior beyond its base class.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish

internal class ProvideInfoInEnglishPresenter : ProvideInfoInEnglishContract.Presenter()
