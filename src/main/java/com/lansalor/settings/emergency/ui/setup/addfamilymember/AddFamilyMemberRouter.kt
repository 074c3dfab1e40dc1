/*
 * Opens the platform date picker and a gender popup for the family member form, and hands each
 * choice back through a callback. It also builds navigation actions to the pet step, or to this
 * same step again. It holds no state, and each method takes its Context or NavController from the
 * caller.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember

import android.app.DatePickerDialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import androidx.navigation.NavController
import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.settingsemergencyresponse.R
import java.util.Calendar
import javax.inject.Inject

class AddFamilyMemberRouter @Inject constructor() {

    fun openDatePickerDialog(
        context: Context,
        dateOfBirth: Long,
        onDatePicked: (birthDate: Long) -> Unit
    ) {
        // The calendar is seeded with the current birth date, so the dialog opens on that day.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = dateOfBirth
        }
        DatePickerDialog(
            context,
            { picker, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                // Calendar and the picker both use zero-based months, so values pass straight
                // through. Setting only year, month and day keeps the time of day from
                // dateOfBirth.
                onDatePicked(calendar.timeInMillis)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    fun openGenderPopUp(context: Context, anchorView: View?, onGenderPicked: (Gender) -> Unit) {
        PopupMenu(
            context, anchorView, Gravity.END or Gravity.BOTTOM
        ).apply {
            inflate(R.menu.gender_selection_menu)
            setOnMenuItemClickListener { item ->
                onGenderPicked(
                    when (item.itemId) {
                        // Any item id other than the three listed here maps to DeclineToState.
                        R.id.genderMale -> Gender.Male
                        R.id.genderFemale -> Gender.Female
                        R.id.genderOther -> Gender.Other
                        else -> Gender.DeclineToState
                    }
                )
                // Returning true marks the menu click as handled.
                true
            }
        }.run {
            show()
        }
    }

    fun navigateToAddPetScreen(navController: NavController, userLocationId: String) {
        AddFamilyMemberFragmentDirections.actionAddFamilyMemberStepToAddPetStep(
            userLocationId,
            null
        ).also { navController.navigate(it) }
    }

    fun navigateToAddAnotherFamilyMember(
        navController: NavController,
        userLocationId: String,
        alreadyAddedFamilyMembers: List<UiFamilyMember>
    ) {
        // The list is turned into an array because the factory takes alreadyAddedFamilyMembers as
        // an Array.
        AddFamilyMemberFragmentDirections.actionAddFamilyMemberStepSelf(
            userLocationId,
            alreadyAddedFamilyMembers.toTypedArray()
        ).also { navController.navigate(it) }
    }
}
