/*
 * Checked exception carrying a message, declared by the export and import directory getters.
 */
package com.galvivel.app.mbpro.utils;

public class DirException extends Exception {
	public DirException(String msg){
		super(msg);
	}
}
