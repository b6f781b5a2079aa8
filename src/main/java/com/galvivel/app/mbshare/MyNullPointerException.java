/*
 * Checked exception with a fixed message, which callers must declare or catch.
 */
package com.galvivel.app.mbshare;

/**
 * <NULL>例外。
 */
@SuppressWarnings("serial")
public class MyNullPointerException extends Exception {

	/**
	 * Constructor.
	 */
	public MyNullPointerException() {
		super("NULL pointer exception.");
	}
	
}
