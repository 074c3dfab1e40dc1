/*
 * Shows a cancelable alert dialog whose single positive button forwards to the add-family-member
 * step. Dependencies are injected when the dialog is built. The button callback then uses the
 * router with the user location id read from the navigation arguments. The presenter this dialog
 * creates holds no logic of its own.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.lansalor.commonresources.R
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.BaseNavigationViewDialog

import javax.inject.Inject

internal class ProvideInfoInEnglishDialogFragment : BaseNavigationViewDialog<ProvideInfoInEnglishContract.View, ProvideInfoInEnglishPresenter>(), ProvideInfoInEnglishContract.View {

    /**
     * Both loading callbacks are left empty, since this dialog shows no progress state.
     */
    override fun startLoading() {}
    override fun stopLoading() {}
    private val args: ProvideInfoInEnglishDialogFragmentArgs by navArgs()
    @Inject
    lateinit var router: ProvideInfoInEnglishRouter

    override fun createPresenter() = ProvideInfoInEnglishPresenter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection has to run before the button can be pressed; otherwise reading the lateinit
        // router would throw.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.a68aff95bea9b419b8c48170fe5a1ab72)
            .setMessage(R.string.aab74dae6a1d50e4e40de4205b160eb95)
            .setCancelable(true)
            .setPositiveButton(R.string.ae677fcdd25e43fbd1b34576feb0623a2) { dialog, whichButton ->
                router.navigateToAddFamilyMember(findNavController(), args.userLocationId)
            }
            .create()
    }
}
