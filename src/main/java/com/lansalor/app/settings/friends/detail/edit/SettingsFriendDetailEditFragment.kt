/*
 * Edit screen for a friend whose email must be passed in the arguments bundle. The presenter
 * registers edit and delete listeners through the view interface. The resend invite button and the
 * toolbar save action both call the edit listener. The delete button asks for confirmation before
 * it calls the delete listener.
 */
package com.lansalor.app.settings.friends.detail.edit

import android.os.Bundle
import android.view.View
import com.lansalor.app.settings.friends.detail.base.SettingsFriendDetailBaseFragment
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.ui.view.ArloToolbar

class SettingsFriendDetailEditFragment : SettingsFriendDetailBaseFragment(), SettingsFriendDetailEditView {

    /**
     * Both listeners are lateinit, so they must be set before the user taps resend, save or
     * confirms delete; otherwise reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var editFriendRequestListener: SettingsFriendDetailEditView.OnEditFriendRequestListener
    private lateinit var deleteFriendRequestListener: SettingsFriendDetailEditView.OnDeleteFriendRequestListener

    override fun createPresenter(bundle: Bundle): SettingsFriendDetailEditPresenter {
        // A bundle without "email" stops presenter creation with IllegalArgumentException instead
        // of building a presenter with a null email.
        return SettingsFriendDetailEditPresenter(bundle.getString("email") ?: throw IllegalArgumentException("Bundle has no argument: email."))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnResendInvite.text = getString(R.string.edit_friends_activity_resend_invite)
        // Resend calls the same editFriend as the toolbar save, but it sends no analytics event.
        binding.btnResendInvite.setOnClickListener {
            editFriendRequestListener.editFriend()
        }
        binding.btnDeleteFriend.visibility = View.VISIBLE
        binding.btnDeleteFriend.setOnClickListener {
            // Deletion runs only from the positive button of the confirm dialog; the title and the
            // negative handler are null.
            val alert = Alert(context, Alert.ALERT_TYPE.CONFIRM)
            alert.show(
                null,
                getString(R.string.confirm_remove_friend),
                { _, _ -> deleteFriendRequestListener.deleteFriend() },
                null
            )
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(R.string.title_edit))
        arloToolbar.showActionButton(saveString) { handleSaveAction() }
    }

    private fun handleSaveAction() {
        AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend", "Save", null)
        editFriendRequestListener.editFriend()
    }

    override fun setOnEditFriendRequestListener(listener: SettingsFriendDetailEditView.OnEditFriendRequestListener) {
        editFriendRequestListener = listener
    }

    override fun setOnDeleteFriendRequestListener(listener: SettingsFriendDetailEditView.OnDeleteFriendRequestListener) {
        deleteFriendRequestListener = listener
    }

    override fun setResendInviteVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        binding.btnResendInvite.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
