/*
 * Callback with no arguments, run when an OK button is clicked.
 */
package com.galvivel.app.mbpro;

interface IOkButtonClickListener {
	void clicked();
}
