/*
 * Defines one page of the hub's modes carousel and the arguments it needs. The arguments arrive
 * serialized in the fragment's bundle under EXTRA_FRAGMENT_BUNDLE and are read in onViewCreated,
 * after the layout was inflated in onCreateContentView. The binding is held from content creation
 * until onDestroyView clears it.
 */
package com.lansalor.app.setup.security.hub.mode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupSecurityHubHowItWorksLayoutBinding
import com.lansalor.app.databinding.SetupSecurityHubModeTypeLayoutBinding
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.routines.domain.modes.ModeType
import java.io.Serializable

/**
 * What the custom carousel page gets: the mode it explains and whether emergency response is
 * offered.
 */
data class SetupSecurityHubModesHowItWorksFragmentArguments(
    val mode: ModeType,
    val isEmergencyResponseAvailable: Boolean
) : Serializable

/**
 * One page of the hub's "how it works" carousel: the three modes are listed and the one this page
 * explains is highlighted next to its illustration.
 */
class SetupSecurityHubModesHowItWorksFragment : SetupSimpleFragment() {

    private var binding: SetupSecurityHubHowItWorksLayoutBinding? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base fragment's view is returned; this layout is placed inside it as the main
        // content.
        val view: View? = super.onCreateContentView(inflater, container, savedInstanceState)

        binding = SetupSecurityHubHowItWorksLayoutBinding.inflate(inflater, container, false).also {
            setMainContentView(it.root)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing or wrong-typed arguments leave the page as inflated, with no mode data bound.
        val args = arguments?.getSerializable(EXTRA_FRAGMENT_BUNDLE) as? SetupSecurityHubModesHowItWorksFragmentArguments ?: return
        binding?.let {
            // All three rows get their text and icon; only the row matching args.mode keeps full
            // opacity.
            bindMode(it.armAway, R.string.settings_entry_exit_arm_away_title, R.drawable.ic_arm_away_positive, args.mode == ModeType.ArmAway)
            bindMode(it.armHome, R.string.settings_entry_exit_arm_home_title, R.drawable.ic_arm_home_positive, args.mode == ModeType.ArmHome)
            bindMode(it.standby, R.string.status_label_standby, R.drawable.ic_standby_positive, args.mode == ModeType.Standby)
            // These when expressions have no else, so they name every ModeType; adding a mode type
            // needs a title and picture in both.
            it.title.setText(
                when (args.mode) {
                    ModeType.ArmAway -> R.string.settings_entry_exit_arm_away_title
                    ModeType.ArmHome -> R.string.settings_entry_exit_arm_home_title
                    ModeType.Standby -> R.string.status_label_standby
                }
            )
            it.illustrationImage.setImageResource(
                when (args.mode) {
                    ModeType.ArmAway -> R.drawable.img_hub_arm_away
                    ModeType.ArmHome -> R.drawable.img_hub_arm_home
                    ModeType.Standby -> R.drawable.img_hub_standby
                }
            )
            // Emergency response is explained behind "learn more" only where it is offered.
            it.learnMore.visibility = if (args.isEmergencyResponseAvailable) View.VISIBLE else View.GONE
        }
    }

    private fun bindMode(modeBinding: SetupSecurityHubModeTypeLayoutBinding, titleResId: Int, iconResId: Int, isSelected: Boolean) {
        modeBinding.title.setText(titleResId)
        modeBinding.icon.setImageResource(iconResId)
        // Unselected rows are drawn at 0.4 opacity, so for ArmHome the ArmAway and standby rows
        // are dimmed.
        modeBinding.root.alpha = if (isSelected) 1f else UNSELECTED_ALPHA
    }

    override fun onDestroyView() {
        // Cleared so the views are not held after they are destroyed.
        binding = null
        super.onDestroyView()
    }

    private companion object {
        const val EXTRA_FRAGMENT_BUNDLE = "com.lansalor.app.EXTRA_FRAGMENT_BUNDLE"
        const val UNSELECTED_ALPHA = 0.4f
    }
}
