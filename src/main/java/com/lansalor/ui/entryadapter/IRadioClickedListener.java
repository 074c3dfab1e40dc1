/*
 * Callback receiving the EntryItemRadio row that was clicked.
 */
package com.lansalor.ui.entryadapter;

public interface IRadioClickedListener
{
    void onRadioClick(EntryItemRadio radio);
}
