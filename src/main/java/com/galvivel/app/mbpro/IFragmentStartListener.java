package com.galvivel.app.mbpro;

/**
 * An interface that is called when fragment has started.
 */
public interface IFragmentStartListener {
	
	/**
	 * This is called if fragment has started.
	 */
	void onStart();
}
