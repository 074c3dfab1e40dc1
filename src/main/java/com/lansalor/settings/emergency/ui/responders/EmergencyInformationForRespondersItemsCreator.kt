/*
 * Builds the flat list of entry-adapter rows for the emergency-responders screen: a family-member
 * section followed by a pet section. create lays out each section as a header row with an add
 * icon, then addItems appends either a single placeholder card, when the list is empty, or each
 * model's rows with separators between models. Taps on header icons, placeholder buttons and
 * pencil icons go to the ActionsListener supplied by the caller. Edit taps pass along the member
 * or pet that the row was built from. Dates of birth go through the injected dateAdapter, and
 * colors are read from the context's theme attributes.
 */
package com.lansalor.settings.emergency.ui.responders

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.lansalor.base.creation.Factory
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.settingsemergencyresponse.databinding.EmergencySettingsAlertBinding
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

import android.content.Context

/**
 * The context serves three purposes: it resolves strings, supplies theme attributes through
 * AttrUtil and inflates the placeholder card, so its theme decides every color used here.
 */
internal class EmergencyInformationForRespondersItemsCreator(
    private val context: Context,
    private val familyMembers: List<UiFamilyMember>,
    private val pets: List<UiPet>,
    private val dateAdapter: Adapter<Long, String>,
    private val actionsListener: ActionsListener
) : Factory<List<Item>> {

    /**
     * Each call builds a new list in a fixed order: family header, family rows or placeholder, pet
     * header, then pet rows or placeholder. For example, two members and no pets give 1 + 5 + 1 +
     * 5 + 1 + 1 = 14 items.
     */
    override fun create(): List<Item> = buildList {
        add(
            createSectionItem(
                context.getString(R.string.a827a08fe9161c6101607436251e30a73),
                actionsListener::onFamilyMemberAdd
            )
        )
        // Passing this, the buildList receiver, makes addItems append straight into the list being
        // built, keeping the sections in call order.
        addItems(
            this,
            familyMembers,
            {
                createEmptySectionItem(
                    context.getString(R.string.a22d2db8b6a06f8602cef1016b4d6d067),
                    context.getString(R.string.ac2909e50103c21b88b862316b8b2730b),
                    context.getString(R.string.afcdc9860ecc7bf10a1efc5bed8fca0a2),
                    actionsListener::onFamilyMemberAdd
                )
            },
            {
                createFamilyMemberItems(it)
            }
        )

        add(
            createSectionItem(
                context.getString(R.string.af06a92a09145e0d6decca95e66b8e8ff),
                actionsListener::onPetAdd
            )
        )
        addItems(
            this,
            pets,
            {
                createEmptySectionItem(
                    context.getString(R.string.a7ecdea32e3efc7b74bc9b6299700efe1),
                    context.getString(R.string.aed912014692889ab5f490bfa6af11afc),
                    context.getString(R.string.a84c8b78af88c451ddf1ce90008c93bb6),
                    actionsListener::onPetAdd
                )
            },
            {
                createPetItems(it)
            }
        )
    }

    // Adds the empty placeholder when there is no model, otherwise the items of each model separated by separators.
    private fun <UiItemModel> addItems(
        result: MutableList<Item>,
        model: List<UiItemModel>,
        emptyModelCreator: () -> Item,
        modelItemsCreator: (model: UiItemModel) -> List<Item>
    ) {
        // An empty list yields exactly one placeholder item and no separators.
        if (model.isEmpty()) {
            result.add(emptyModelCreator())
        } else {
            result.addAll(
                modelItemsCreator(model.first())
            )
            // Separators go only between models, never before the first or after the last. Three
            // pets give 3 × 3 rows plus 2 separators, 11 items.
            model.drop(1).forEach {
                result.add(createSeparatorItem())
                result.addAll(
                    modelItemsCreator(it)
                )
            }
        }
    }

    /**
     * A section header gets a transparent background, a title in the theme's disabled text color
     * and a gray-tinted plus icon. Tapping the icon runs the section's add callback.
     */
    private fun createSectionItem(sectionTitle: String, sectionAddActionListener: () -> Unit): Item =
        EntryItem(sectionTitle).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setTitleTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.textColorDisabled))
            setRightDrawable(
                DrawableCompat.wrap(requireNotNull(ContextCompat.getDrawable(context, R.drawable.ic_addthick_green))).apply {
                    setTint(AttrUtil.getColorFromAttr(context, R.attr.uiColorGray))
                }
            )
            setRightImageClickListener {
                sectionAddActionListener()
            }
        }

    private fun createEmptySectionItem(
        title: String,
        description: String,
        action: String,
        actionListener: () -> Unit
    ): Item {
        // The card is inflated without a parent, and its root becomes the custom view of an
        // otherwise empty EntryItem.
        val binding = EmergencySettingsAlertBinding.inflate(LayoutInflater.from(context))
        with(binding) {
            binding.title.setText(title)
            binding.description.setText(description)
            binding.action.setText(action)
            // The button runs the same add callback as the matching section header, so both open
            // the add flow for that section.
            binding.action.setOnClickListener { actionListener() }
        }

        return EntryItem().apply {
            setCustomView(binding.root)
        }
    }

    /**
     * Each member produces five rows: a name row with a pencil that calls onFamilyMemberEdit for
     * this member, then the date of birth, gender, language and additional info.
     */
    private fun createFamilyMemberItems(member: UiFamilyMember): List<Item> = buildList {
        add(
            EntryItem(member.name).apply {
                setRightDrawable(getPencilDrawable())
                setRightImageClickListener {
                    actionsListener.onFamilyMemberEdit(member)
                }
            }
        )
        add(
            EntryItem(context.getString(R.string.accd41dac2cc2284362975a05bd9ce363)).apply {
                // dateOfBirth is a Long, and dateAdapter turns it into the displayed string.
                setText(dateAdapter.convert(member.dateOfBirth))
                setTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.textColorDisabled))
            }
        )
        add(
            EntryItem(context.getString(R.string.adaab80c5dadc81fa2d019c562f805994)).apply {
                setText(member.gender.toUiString(context.resources))
                setTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.textColorDisabled))
            }
        )
        add(
            EntryItem(context.getString(R.string.a9a5e47e5d049ebe6b58467336720ac15)).apply {
                setText(member.language)
                setTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.textColorDisabled))
            }
        )
        add(
            EntryItem(context.getString(R.string.a95c609ab82592731db8e6ca8f11320a4)).apply {
                setSubtitleTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.textColorDisabled))
                // Additional info is shown as a subtitle instead of text. If it is blank, meaning
                // empty or whitespace only, the not-available string is shown instead.
                setSubtitle(member.additionalInfo.ifBlank { context.getString(R.string.emergency_response_settings_n_a) })
            }
        )
    }

    /**
     * Each pet produces three rows: a name row whose pencil calls onPetEdit, then the type and the
     * additional info, with the same blank fallback as for members.
     */
    private fun createPetItems(pet: UiPet): List<Item> = buildList {
        add(
            EntryItem(pet.name).apply {
                setRightDrawable(getPencilDrawable())
                setRightImageClickListener {
                    actionsListener.onPetEdit(pet)
                }
            }
        )
        add(
            EntryItem(context.getString(R.string.aa510b97164f684b9e51f52d70709f476)).apply {
                setText(pet.type)
                setTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.textColorDisabled))
            }
        )
        add(
            EntryItem(context.getString(R.string.a95c609ab82592731db8e6ca8f11320a4)).apply {
                setSubtitleTextColorId(AttrUtil.getResourceFromAttr(context, R.attr.textColorDisabled))
                setSubtitle(pet.additionalInfo.ifBlank { context.getString(R.string.emergency_response_settings_n_a) })
            }
        )
    }

    private fun createSeparatorItem(): Item = SeparatorItem().apply {
        setHeightSeparator(20)
    }

    /**
     * Each call fetches the pencil drawable again and tints it with the theme's colorAccent. Like
     * the header icon, it throws if the resource cannot be resolved.
     */
    private fun getPencilDrawable(): Drawable =
        DrawableCompat.wrap(
            requireNotNull(ContextCompat.getDrawable(context, R.drawable.ic_pencil))
        ).also {
            DrawableCompat.setTint(it, AttrUtil.getColorFromAttr(context, androidx.appcompat.R.attr.colorAccent))
        }

    /**
     * The add callbacks take no arguments, while the edit callbacks receive the exact model
     * instance that the tapped row was created from.
     */
    interface ActionsListener {
        fun onFamilyMemberAdd()
        fun onFamilyMemberEdit(member: UiFamilyMember)
        fun onPetAdd()
        fun onPetEdit(pet: UiPet)
    }
}
