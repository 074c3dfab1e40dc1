/*
 * Builder functions create entry adapter items and run a configuration block on each with apply,
 * so callers set fields inside a lambda whose receiver is the new item. The OrNull variants create
 * nothing and skip the block when needToCreate is false, returning null.
 */
package com.lansalor.ui.entryadapter

fun entryItem(block: EntryItem.() -> Unit): EntryItem {
    return EntryItem().apply(block)
}

fun entryItemRadio(block: EntryItemRadio.() -> Unit): EntryItemRadio {
    return EntryItemRadio().apply(block)
}

fun separatorItem(block: SeparatorItem.() -> Unit): SeparatorItem {
    return SeparatorItem().apply(block)
}

fun entryItemCheck(block: EntryItemCheck.() -> Unit): EntryItemCheck {
    // Both constructor arguments start as null, leaving the block to set them.
    return EntryItemCheck(null, null).apply(block)
}

fun entryItemSwitch(block: EntryItemSwitch.() -> Unit): EntryItemSwitch {
    return EntryItemSwitch(null).apply(block)
}

fun sectionItem(block: SectionItem.() -> Unit): SectionItem {
    return SectionItem(null).apply(block)
}

fun descriptionItem(block: DescriptionItem.() -> Unit): DescriptionItem {
    // Starts from an empty string that the block can replace.
    return DescriptionItem("").apply(block)
}

fun entryItemOrNull(needToCreate: Boolean, block: EntryItem.() -> Unit): EntryItem? {
    return if (needToCreate) {
        EntryItem().apply(block)
    } else {
        null
    }
}

fun separatorItemOrNull(needToCreate: Boolean, block: SeparatorItem.() -> Unit): SeparatorItem? {
    return if (needToCreate) {
        SeparatorItem().apply(block)
    } else {
        null
    }
}
