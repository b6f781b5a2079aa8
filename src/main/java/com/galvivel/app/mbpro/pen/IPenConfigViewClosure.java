/*
 * Applied to a MyToggleButton; the boolean result goes back to the caller.
 */
package com.galvivel.app.mbpro.pen;

interface IPenConfigViewClosure {
	boolean call(MyToggleButton e);
}
