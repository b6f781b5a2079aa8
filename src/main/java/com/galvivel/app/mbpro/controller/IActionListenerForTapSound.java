/*
 * Callback invoked when a button tap should play the tap sound; instances are registered through
 * ITapSound.
 */
package com.galvivel.app.mbpro.controller;

public interface IActionListenerForTapSound {

	public abstract void buttonTapped();

}
