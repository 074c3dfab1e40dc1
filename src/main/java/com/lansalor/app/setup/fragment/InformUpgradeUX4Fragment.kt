/*
 * Shows a setup screen about an upgrade, with an image and description chosen from the setup
 * flow's product type. Only pro5 and securityGroup get their own image and product name. The back
 * button returns through setupFlow. Continue sets up the migration module with a router built from
 * this context and the product type's fast-forward value, then opens MigrationHostDialog.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentInformUpgradeUx4Binding
import com.lansalor.app.migration.data.initializeMigrationModule
import com.lansalor.app.migration.ui.MigrationRouterImpl
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.migration.ui.MigrationHostDialog

class InformUpgradeUX4Fragment : SetupNewBaseFragment(), View.OnClickListener {

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentInformUpgradeUx4Binding.inflate(inflater, container, false)

        // Both buttons route to this fragment's onClick, which dispatches on the view id.
        binding.setupFragmentButtonContinue.setOnClickListener(this)
        binding.setupImageBack.setOnClickListener(this)
        binding.setupTextDescription.text = getTextDescription()
        // Product types without a drawable keep the image from the layout.
        getImageResourceId()?.let {
            binding.contentImage.setImageResource(it)
        }

        return binding.root
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.setup_image_back -> {
                setupFlow.onBack()
            }

            R.id.setup_fragment_button_continue -> {
                val context = requireContext()
                val productType = setupFlow.productType
                // When productType is null, fastForward stays null and the adapter is never
                // consulted.
                val fastForward = productType?.let {
                    ProductTypeToFastForwardAdapter().convert(it)
                }
                // The module is set up again on every Continue tap, always before the dialog is
                // shown.
                initializeMigrationModule(
                    MigrationRouterImpl(
                        context = context,
                        fastForward = fastForward
                    )
                )
                // Shown through childFragmentManager, so the dialog is a child of this fragment.
                MigrationHostDialog().show(childFragmentManager, "MigrationHostDialog")
            }

            else -> {
                // Noop.
            }
        }
    }

    private fun getImageResourceId(): Int? {
        return when(setupFlow.productType) {
            ProductType.pro5 -> R.drawable.ic_migration_pro5
            ProductType.securityGroup -> R.drawable.ic_maple
            else -> null
        }
    }

    private fun getTextDescription(): String {
        val productName = when (setupFlow.productType) {
            ProductType.pro5 -> getString(com.lansalor.commonresources.R.string.aeac090ae125463085179a52fb52e5b52)
            ProductType.securityGroup -> getString(com.lansalor.commonresources.R.string.a3e48363a2e75a9af1761a25b3da2b5f8)
            else -> ""
        }

        val template = getString(com.lansalor.commonresources.R.string.a51e79968e2c05945df993bab87885a9a)
        // productName is the template's first format argument, formatted in the default locale.
        return String.format(template, productName)
    }
}
