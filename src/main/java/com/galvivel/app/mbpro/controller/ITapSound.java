/*
 * Lets a component accept listeners that are told when a button is tapped, so the tap sound can be
 * played.
 */
package com.galvivel.app.mbpro.controller;

public interface ITapSound {

	public abstract void addActionListenerForTapSound(
			final IActionListenerForTapSound listener);

}
