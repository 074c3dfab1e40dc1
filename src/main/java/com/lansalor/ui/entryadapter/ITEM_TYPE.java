package com.lansalor.ui.entryadapter;

/**
 * Types of items in the list adapter.
 */
public enum ITEM_TYPE
{
	/**
	 * Ordinals follow this declaration order, so reordering changes them.
	 */
	separator,
	section,
	entryItem,
	description,
	button,
}
